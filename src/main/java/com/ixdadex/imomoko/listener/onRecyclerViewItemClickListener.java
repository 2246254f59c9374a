/*
 * Callback interface that reports a tapped RecyclerView row's view and position, plus one string.
 */
package com.ixdadex.imomoko.listener;

import android.view.View;

//RecyclerView的点击监听界面
public interface onRecyclerViewItemClickListener {

    void onRecyclerHomeClicked(View view,int position,String activity_type);
    void onRecyclerItemCartClicked(View view, int position, String id);

}
