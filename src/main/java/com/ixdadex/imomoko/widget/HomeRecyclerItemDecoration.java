package com.ixdadex.imomoko.widget;

import android.content.Context;

import com.ixdadex.imomoko.R;

/**
 * Gap of divider_address_height in the background color after every item: below it for a
 * vertical list, to its right for a horizontal one. Separates the cards of the home, weekly,
 * category and cart lists.
 */
public class HomeRecyclerItemDecoration extends RecyclerViewItemDecoration {

    public HomeRecyclerItemDecoration(Context context, int orientation) {
        super(context, orientation, R.dimen.divider_address_height, R.color.background);
    }
}
