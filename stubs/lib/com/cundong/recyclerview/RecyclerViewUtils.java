// Stand-in for HeaderAndFooterRecyclerView's RecyclerViewUtils, written for this project from its
// callers: sets the header/footer on the HeaderAndFooterRecyclerViewAdapter already set on the list.
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).setHeaderView(view);
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).setFooterView(view);
    }
}
