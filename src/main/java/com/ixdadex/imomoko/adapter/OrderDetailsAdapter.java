/*
 * Binds ordered items into rows with image, name, sku, price and quantity. The list is supplied
 * through setOrderDetailsDataList and read without null checks, so it must be set before the
 * RecyclerView first asks for the row count.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.OrderDetailsBean;

import java.util.List;

/**
 * OrderDetailsAdapter
 */

public class OrderDetailsAdapter extends
        RecyclerView.Adapter<OrderDetailsAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private BitmapUtils bitmapUtils;
    private List<OrderDetailsBean> mDataList;

    public OrderDetailsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
    }

    /**
     * Stores the list by reference and does not notify, so the caller refreshes the RecyclerView
     * afterwards.
     */
    public void setOrderDetailsDataList(List<OrderDetailsBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_details, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bitmapUtils.display(holder.imageIv, mDataList.get(position).getImage());
        holder.nameTv.setText(mDataList.get(position).getName());
        holder.item_idTv.setText("Sku# "+mDataList.get(position).getSku());
        // The price string is shown exactly as received, while the sku gets a "Sku# " prefix.
        holder.priceTv.setText(mDataList.get(position).getPrice());
        // Quantity arrives as a decimal string. It is parsed as a float and truncated toward zero,
        // so "2.0000" shows Qty:2 and "1.9" shows Qty:1. A non-numeric value throws
        // NumberFormatException.
        int qty = (int) Float.parseFloat(mDataList.get(position).getQty_ordered());
        holder.qty_orderedTv.setText("Qty:"+qty);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIv;
        private TextView item_idTv;
        private TextView nameTv;
        private TextView qty_orderedTv;
        private TextView priceTv;

        public MyViewHolder(View v) {
            super(v);
            imageIv = (ImageView) v.findViewById(R.id.order_details_iv);
            item_idTv = (TextView) v.findViewById(R.id.order_details_item_id);
            nameTv = (TextView) v.findViewById(R.id.order_details_name);
            priceTv = (TextView) v.findViewById(R.id.order_details_price);
            qty_orderedTv = (TextView) v.findViewById(R.id.order_details_qty);
        }
    }
}
