package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that is as tall as all its visible rows when its parent leaves the height
 * open (for example inside a ScrollView of the sliding menu).
 */
public class ExpandListView extends ExpandableListView {

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, CustomGridView.fullHeight(heightMeasureSpec));
    }
}
