package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.CountryBean;

import java.util.List;

/**
 * Rows of the country popup list: each shows the country name; positions index the given list.
 */
public class CountryAdapter extends BaseAdapter {
    private List<CountryBean> mList;
    private LayoutInflater mInflater;

    public CountryAdapter(Context context, List<CountryBean> list) {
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
            convertView = mInflater.inflate(R.layout.item_pop_list, parent, false);
            nameTv = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        nameTv.setText(mList.get(position).getName());
        return convertView;
    }
}
