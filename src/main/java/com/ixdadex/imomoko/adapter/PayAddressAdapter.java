/*
 * Shows the user's saved addresses in a RecyclerView, one text row per address, and reports which
 * row was tapped. The constructor keeps the caller's list, and both binding and the click handler
 * read it by position. Taps go to the listener stored by setPayAddressItemClickListener, which is
 * called without a null check, so it must be set before any row can be tapped.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.UserAddressListBean;

import java.util.List;

public class PayAddressAdapter extends RecyclerView.Adapter<PayAddressAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list, kept by reference, so any change to it shows in getItemCount and later
     * binds.
     */
    private List<UserAddressListBean.AddressListResult> mDataList;
    private LayoutInflater mInflater;

    //click listener
    private PayAddressItemClickListener mListener;

    public PayAddressAdapter(Context context, List<UserAddressListBean.AddressListResult> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_pay_address, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The row text joins the parts with bare commas, so street "Main St", region "CA" and city
        // "LA" show as "Main St,CA,LA".
        holder.mTv.setText(mDataList.get(position).getStreet() + "," + mDataList.get(position).getRegion() + "," +
                mDataList.get(position).getCity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the same joined string that is shown, plus the address id,
                // read at the position captured when this row was bound.
                mListener.onPayAddressItemClicked(mDataList.get(position).getStreet() + "," +
                                mDataList.get(position).getRegion() + "," + mDataList.get(position).getCity(),
                        mDataList.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTv;

        public MyViewHolder(View v) {
            super(v);
            mTv = (TextView) v.findViewById(R.id.pay_item_tv);
        }
    }

    public void setPayAddressItemClickListener(PayAddressItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The host implements this to receive the chosen address text and its id.
     */
    public interface PayAddressItemClickListener {
        void onPayAddressItemClicked(String address,String addressId);
    }

}
