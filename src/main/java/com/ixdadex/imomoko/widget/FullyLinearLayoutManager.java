package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView that sits inside a ScrollView with a wrap_content
 * height. LinearLayoutManager auto-measures, and with the open height the ScrollView gives, it
 * lays out every row, so the list is as tall as its content and the ScrollView does the
 * scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
