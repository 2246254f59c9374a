// Stand-in for the SlidingMenu library's SlidingMenu, written for this project from its caller
// (TabHostActivity): a FrameLayout whose XML children are the content; setMenu adds a left menu
// behind them that toggle() shows (content shifted right) or hides. No dragging, no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;

    private View mMenu;
    private int mBehindOffset;
    private boolean mOpen;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only LEFT exists here: the menu always sits at the left edge. */
    public void setMode(int mode) {
    }

    /** The app sets no shadow drawable, so there is no shadow to size. */
    public void setShadowWidthRes(int resId) {
    }

    /** The menu is as wide as this view minus this offset; that much content stays visible. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** Inflates the menu into this view, behind the content; it starts hidden. */
    public void setMenu(int layoutRes) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mMenu.setVisibility(GONE);
        addView(mMenu, 0);
    }

    public void toggle() {
        mOpen = !mOpen;
        if (mMenu != null) {
            mMenu.setVisibility(mOpen ? VISIBLE : GONE);
        }
        shiftContent();
        if (mOpen && mOpenedListener != null) {
            mOpenedListener.onOpened();
        } else if (!mOpen && mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMenu != null) {
            mMenu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        shiftContent();
    }

    /** Moves the content children right by the menu width while the menu is open. */
    private void shiftContent() {
        float dx = mOpen ? Math.max(0, getWidth() - mBehindOffset) : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mMenu) {
                child.setTranslationX(dx);
            }
        }
    }
}
