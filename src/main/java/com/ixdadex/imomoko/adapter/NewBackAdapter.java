/*
 * Binds NewDataBean products into image cards showing brand, short name and price. Taps on the
 * card and on its cart icon go to an onRecyclerViewItemClickListener passed in at construction.
 * The row count comes from the bean list, which is held by reference.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.NewDataBean;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * New背景图单独显示
 */
public class NewBackAdapter extends RecyclerView.Adapter<NewBackAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<Drawable> mList;
    private onRecyclerViewItemClickListener mListener;
    private List<NewDataBean> mListBean;
    private BitmapUtils bitmapUtils;

    /**
     * Binding dereferences the bean list and clicks dereference the callback, so both must be
     * non-null.
     */
    public NewBackAdapter(Context context, List<NewDataBean> mListBean, onRecyclerViewItemClickListener callback) {
        mInflater = LayoutInflater.from(context);
        mListener = callback;
        this.mListBean = mListBean;
        bitmapUtils = new BitmapUtils(context);
        mList = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            mList.add(context.getResources().getDrawable(R.drawable.ic_launcher));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_newback, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final NewDataBean bean = mListBean.get(position);
        holder.brand_value_tv.setText(bean.getBrand_value());
        holder.name_tv.setText(bean.getShortname());
        // The final price string is converted by StringUtil.StringChangeToFloat and shown after a
        // dollar sign.
        holder.final_price_tv.setText("$"+StringUtil.StringChangeToFloat(bean.getFinal_price()));
        // A null or empty image URL falls back to the bundled default icon; any other value is
        // loaded by BitmapUtils.
        if (bean.getImage_url() != null && !bean.getImage_url().equals("")) {
            bitmapUtils.display(holder.item_img, bean.getImage_url());
        } else {
            holder.item_img.setImageResource(R.drawable.weekly_default_icon);
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time, so the entity id is looked up at
                // that index of the list when the card is tapped.
                mListener.onRecyclerHomeClicked(v, position, mListBean.get(position).getEntity_id());
            }
        });
        // The cart icon is a clickable child, so a tap on it goes to the cart callback instead of
        // the card callback.
        holder.shopping_cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRecyclerItemCartClicked(v, position, mListBean.get(position).getEntity_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListBean.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_img;
        public ImageView shopping_cart_img;
        public TextView brand_value_tv;
        public TextView name_tv;
        public TextView final_price_tv;

        public MyViewHolder(View view) {
            super(view);
            shopping_cart_img = (ImageView) view.findViewById(R.id.new_shopping_cart);
            brand_value_tv = (TextView) view.findViewById(R.id.brand_value_tv);
            name_tv = (TextView) view.findViewById(R.id.new_name_tv);
            final_price_tv = (TextView) view.findViewById(R.id.final_price_tv);
            item_img = (ImageView) view.findViewById(R.id.new_img_id);
        }
    }
}
