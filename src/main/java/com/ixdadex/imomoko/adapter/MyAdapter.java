/*
 * Fills a RecyclerView with placeholder rows. The constructor builds a fixed list of launcher-icon
 * drawables, and each row shows one of them as the background of its image view.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdadex.imomoko.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemAdapter
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private List<Drawable> mListDate;

    public MyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mListDate = new ArrayList<>();
        // Adds 100 drawables only on Android 5.0 (API 21) and later, where getDrawable with a
        // theme argument exists. On older versions the list stays empty and the adapter reports
        // zero rows.
        for (int i = 0; i < 100; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mListDate.add(context.getResources().getDrawable(R.drawable.ic_launcher,null));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_newback, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setBackground needs API 16. Rows exist only on API 21 and later, so this check passes
        // whenever a row is bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.item_img.setBackground(mListDate.get(position));
        }
        // Stores the row position in the tag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mListDate.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_img;

        public ViewHolder(View view) {
            super(view);
            item_img = (ImageView) view.findViewById(R.id.new_img_id);
        }
    }
}
