/*
 * Shows product reviews in a RecyclerView, one text row per review, with each row's text taken
 * from the review's detail. setReviewData must be called before the list is laid out, because
 * getItemCount reads the stored list with no null check.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.ReviewDataBean;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ReviewDataBean> mList;

    public ReviewAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    //评论列表的数据

    public void setReviewData(List<ReviewDataBean> list) {
        // Only replaces the reference; the RecyclerView is not told to refresh here.
        this.mList = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.review_item_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the detail text is shown; no other review fields are bound.
        holder.mContentTv.setText(mList.get(position).getDetail());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the review text view so binding does no lookup.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mContentTv;

        public MyViewHolder(View v) {
            super(v);
            mContentTv = (TextView) v.findViewById(R.id.review_item_content);
        }
    }
}
