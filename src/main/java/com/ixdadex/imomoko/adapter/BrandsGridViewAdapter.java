package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.BrandsImageBean;

import java.util.List;

/**
 * Grid cells of one brand section in the category tab: each shows a brand name; grid position x
 * is list index x.
 */
public class BrandsGridViewAdapter extends BaseAdapter {
    private List<BrandsImageBean> mList;
    private LayoutInflater mInflater;

    public BrandsGridViewAdapter(Context context, List<BrandsImageBean> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_brands_grid, parent, false);
            nameTv = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        nameTv.setText(mList.get(position).getName());
        return convertView;
    }
}
