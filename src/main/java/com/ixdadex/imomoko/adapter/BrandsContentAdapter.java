/*
 * Shows a vertical list of labelled brand sections, each with a grid of entries, and passes a tap
 * on a grid cell to one registered listener. Each row inflates item_category_rightcontent_2, sets
 * the section label and gives the row's CustomGridView a new BrandsContentGridViewAdapter over
 * that section's getmDataBean list. A tap is reported as the cell index plus the id and name read
 * from that same list. The callback fires only after setGridViewItemClickListener has stored a
 * listener.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.BrandsContentDataBean;
import com.ixdadex.imomoko.bean.BrandsContentImageBean;
import com.ixdadex.imomoko.widget.CustomGridView;

import java.util.List;

public class BrandsContentAdapter extends RecyclerView.Adapter<BrandsContentAdapter.ViewHolder>{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BrandsContentDataBean> list;
	/**
	 * Holds the entries of whichever section was bound or tapped most recently, so the click
	 * handler reloads it before reading.
	 */
	private List<BrandsContentImageBean> mImagesList;

	public BrandsContentAdapter(Context context,List<BrandsContentDataBean> mainList){	
		mContext = context;
		list = mainList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Receives the tapped cell's index inside its own section grid, plus that entry's id and name.
	 */
	public static interface onGridViewItemClickListener{
		void onGridViewItemClicked(int position,String id,String name);
	}

	private onGridViewItemClickListener gridview_listener;

	public class ViewHolder extends RecyclerView.ViewHolder{		
		private TextView brands_label;
		private CustomGridView customGridView;

		public ViewHolder(View view){
			super(view);
			brands_label = (TextView) view.findViewById(R.id.brands_label);
			customGridView =(CustomGridView) view.findViewById(R.id.item_grid_view);
		}
	}

	@Override
	public BrandsContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_category_rightcontent_2, parent,false);		
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		mImagesList = list.get(position).getmDataBean();
		final int pos = position;
		String label = list.get(position).getLabel();
		holder.brands_label.setText(label);
		// A new grid adapter on every bind means a recycled row shows only this section's entries.
		BrandsContentGridViewAdapter adapter = new BrandsContentGridViewAdapter(mContext,list.get(position).getmDataBean());
		holder.customGridView.setAdapter(adapter);
		// Replacing the listener on each bind stops a recycled grid from reporting cells of its
		// earlier section.
		holder.customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int x, long id) {
                // The grid index doubles as the list index; tapping the third cell reads element 2
                // of this section.
                mImagesList = list.get(pos).getmDataBean();
                if (gridview_listener != null) {
                    gridview_listener.onGridViewItemClicked(x,mImagesList.get(x).getId(),mImagesList.get(x).getName());
                }
            }
        });
	}

	/**
	 * Replaces any earlier listener; null turns grid taps into no-ops.
	 */
	public void setGridViewItemClickListener(onGridViewItemClickListener listener){
		gridview_listener = listener;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
