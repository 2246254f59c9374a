/*
 * Binds order summaries to RecyclerView rows and passes taps to one listener. A row tap reports
 * the order id. A delete tap also reports the row's current position, so the caller can remove
 * that row. The caller sets both the list and the listener; the adapter keeps the same references
 * and checks neither.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.OrderListBean;

import java.util.List;

/**
 * Rows of the order history: order number, date, total and status, plus a delete control. A tap
 * on the row or on delete reports the order's order_id to the listener.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private List<OrderListBean> mDataList;
    private OrderListAdapterItemClick mListener;

    public OrderListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference; it must be set before the adapter is attached.
     */
    public void setOrderListData(List<OrderListBean> list) {
        this.mDataList = list;
    }

    public void setOrderListAdapterClickListener(OrderListAdapterItemClick listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The bound bean is captured, so each click sends the id of the order shown at bind time.
        // The click listeners are set again on every bind, so a recycled holder never keeps an
        // older order.
        final OrderListBean bean = mDataList.get(position);
        holder.numberTv.setText(bean.getIncrement_id());
        holder.dateTv.setText(bean.getCreated_at());
        holder.priceTv.setText(bean.getGrand_total());
        holder.statusTv.setText(bean.getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set with setOrderListAdapterClickListener before the first
                // tap.
                mListener.onOrderListItemClick(v, bean.getOrder_id());
            }
        });
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so it matches the
                // row's current place even after earlier rows were removed.
                mListener.onOrderListItemDelete(v, holder.getLayoutPosition(), bean.getOrder_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is not treated as empty here, so setOrderListData must come first.
        return mDataList.size();
    }

    /**
     * Looks up the five TextViews once per inflated row, so binding needs no further searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView numberTv;
        private TextView dateTv;
        private TextView priceTv;
        private TextView statusTv;
        private TextView deleteTv;

        public MyViewHolder(View v) {
            super(v);
            numberTv = (TextView) v.findViewById(R.id.order_list_item_number);
            dateTv = (TextView) v.findViewById(R.id.order_list_item_date);
            priceTv = (TextView) v.findViewById(R.id.order_list_item_price);
            statusTv = (TextView) v.findViewById(R.id.order_list_item_status);
            deleteTv = (TextView) v.findViewById(R.id.order_list_item_delete);
        }
    }

    /**
     * Implemented by the screen that owns the list; the adapter calls only these two methods.
     */
    public interface OrderListAdapterItemClick {
        void onOrderListItemClick(View v, String orderId);

        void onOrderListItemDelete(View v, int position, String orderId);
    }
}
