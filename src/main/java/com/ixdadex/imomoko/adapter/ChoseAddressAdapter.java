/*
 * Lists a user's saved addresses, one item_chose_address row per AddressListResult, showing only
 * each entry's city. onBindViewHolder fills the row and stores its adapter position as the row
 * view's tag, so code holding the view can recover which entry it shows. The constructor keeps the
 * list by reference, along with a position and a listener, and isChange is stored through
 * setIsChangAdapter.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.UserAddressListBean;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChoseAddressAdapter extends RecyclerView.Adapter<ChoseAddressAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	private List<UserAddressListBean.AddressListResult> mDataList;
	/**
	 * Overwritten on every bind, so it holds the entry of the most recently bound row.
	 */
	private UserAddressListBean.AddressListResult resultData;
	private List<View> mSelectViewList = new ArrayList<View>();
	private onRecyclerViewItemClickListener mListener;
	private boolean isChange;
	private int choseAddressPosition;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView address_iv;
		public TextView address_tv;

		public MyViewHolder(View view) {
			super(view);
			address_iv = (ImageView) view.findViewById(R.id.chose_address_iv);
			address_tv = (TextView) view.findViewById(R.id.chose_address_tv);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
	}

	public ChoseAddressAdapter(Context context,int position,List<UserAddressListBean.AddressListResult> results,onRecyclerViewItemClickListener listener) {
		mInflater = LayoutInflater.from(context);
		mListener = listener;
		this.choseAddressPosition = position;
		this.mDataList = results;
	}

	public void setIsChangAdapter(boolean isChange){
		this.isChange = isChange;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_chose_address, parent,false);
		MyViewHolder viewHolder = new MyViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		resultData = mDataList.get(position);
		String city = resultData.getCity();
		holder.address_tv.setText(city);
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		// One row per address; the list must be non-null when the adapter is attached.
		return mDataList.size();
	}
}
