/*
 * Shows brand index labels in a list-style BaseAdapter, one BrandsLable per row. Rows reuse
 * convertView and keep their TextView in a tag holder. Labels "X" and "Z" are drawn in
 * common_line_color and all others in black. The color is set on every call because reused views
 * keep their last color.
 */
package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.BrandsLable;

import java.util.List;

public class CateTitleBrandsAdapter extends BaseAdapter{
	private List<BrandsLable> mBrandsList = null;
	private Context mContext;
	private LayoutInflater mInflater;

	public CateTitleBrandsAdapter(Context context,List<BrandsLable> mainList){
		mContext = context;
		mBrandsList = mainList;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return mBrandsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position itself, not the BrandsLable at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// The holder is created once per inflated view and recovered from the tag on reuse.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_category_brands_title, parent, false);
			holder = new ViewHolder();
			holder.categoryGridName = (TextView) convertView.findViewById(R.id.brands_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// getLable must not return null, since equals is called on it.
		String name = mBrandsList.get(position).getLable();
		if(name.equals("Z")){
			holder.categoryGridName.setTextColor(mContext.getResources().getColor(R.color.common_line_color));
		}else if(name.equals("X")){
			holder.categoryGridName.setTextColor(mContext.getResources().getColor(R.color.common_line_color));
		}else{
			holder.categoryGridName.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		holder.categoryGridName.setText(name);		
		return convertView;
	}
	
	class ViewHolder{
		/**
		 * Caches the lookup of brands_title so reused views skip findViewById.
		 */
		TextView categoryGridName ;
	}
}
