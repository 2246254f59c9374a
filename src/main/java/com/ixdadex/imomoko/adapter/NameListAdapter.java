package com.ixdadex.imomoko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdadex.imomoko.R;

import java.util.List;

/**
 * Rows (or grid cells) that each show one item's name in the TextView "name" of the given layout;
 * positions index the given list, and a null list shows no rows.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
    private List<T> mList;
    private LayoutInflater mInflater;
    private int mLayoutRes;

    protected NameListAdapter(Context context, List<T> list, int layoutRes) {
        this.mList = list;
        this.mLayoutRes = layoutRes;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract String getName(T item);

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutRes, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getName(mList.get(position)));
        return convertView;
    }
}
