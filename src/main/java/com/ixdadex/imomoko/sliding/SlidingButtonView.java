package com.ixdadex.imomoko.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.ixdadex.imomoko.R;

/**
 * Row that slides left to reveal its delete button. It holds one horizontal child with the row
 * content (layout_content, made screen wide by the adapter) followed by tv_delete. On release the
 * row settles either fully open (more than half of tv_delete showing) or closed.
 */
public class SlidingButtonView extends HorizontalScrollView {
    private IonSlidingButtonListener mListener;

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new size (for example a reused row) starts closed.
        if (changed) {
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Opens when more than half of the delete button shows, otherwise closes.
     */
    private void settle() {
        int menuWidth = getMenuWidth();
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            if (mListener != null) {
                mListener.onMenuIsOpen(this);
            }
        } else {
            closeMenu();
        }
    }

    private int getMenuWidth() {
        View delete = findViewById(R.id.tv_delete);
        return delete == null ? 0 : delete.getWidth();
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface IonSlidingButtonListener {
        /**
         * The row's delete button is now fully shown.
         */
        void onMenuIsOpen(View view);

        /**
         * A finger went down on or moved over this row.
         */
        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
