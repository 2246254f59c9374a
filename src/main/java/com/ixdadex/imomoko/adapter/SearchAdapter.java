/*
 * Contains only a bare view holder that wraps an item view without caching any child views; the
 * outer class has no adapter logic.
 */
package com.ixdadex.imomoko.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchAdapter {

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(View view){
            super(view);
        }
    }
}
