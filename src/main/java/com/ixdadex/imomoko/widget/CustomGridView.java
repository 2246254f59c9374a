package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows when its parent leaves the height open (for example
 * inside a RecyclerView row), so it never scrolls on its own.
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, fullHeight(heightMeasureSpec));
    }

    /**
     * An open (UNSPECIFIED) height becomes AT_MOST without bound, which makes a GridView or a list measure every
     * row instead of only the first one.
     */
    static int fullHeight(int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        }
        return heightMeasureSpec;
    }
}
