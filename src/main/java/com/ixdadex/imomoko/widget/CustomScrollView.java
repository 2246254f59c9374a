package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView holding the cart content (item list and code fields). Rows that slide sideways take
 * over the touch themselves once they start dragging, so vertical scrolling stays here.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
