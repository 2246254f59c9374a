package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.AddressJsonBean;

import java.util.List;

/**
 * Rows of the city popup list of one province (local Chinese address data): each shows the city
 * name.
 */
public class AddressCityAdapter extends BaseAdapter {
    private List<AddressJsonBean.StateEntity.CityEntity> mList;
    private LayoutInflater mInflater;

    public AddressCityAdapter(Context context, List<AddressJsonBean.StateEntity.CityEntity> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is null when no province matched before the first city lookup.
        return mList == null ? 0 : mList.size();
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
