package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports when its height changes because the soft keyboard opened or closed:
 * a smaller height means the keyboard is shown.
 */
public class ResizeLayout extends LinearLayout {
    private OnSizeChangedListenner mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) is not a keyboard change.
        if (mListener != null && oldh != 0 && h != oldh) {
            mListener.onSizeChange(h < oldh, w, h);
        }
    }

    public interface OnSizeChangedListenner {
        /**
         * @param isChanged true when the keyboard is shown, false when it is hidden
         * @param w         current width
         * @param h         current height
         */
        void onSizeChange(boolean isChanged, int w, int h);
    }
}
