package com.ixdadex.imomoko.adapter;

import android.content.Context;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.BrandsContentImageBean;

import java.util.List;

/**
 * Grid cells of one letter section on the brands screen: each shows a brand name.
 */
public class BrandsContentGridViewAdapter extends NameListAdapter<BrandsContentImageBean> {

    public BrandsContentGridViewAdapter(Context context, List<BrandsContentImageBean> list) {
        super(context, list, R.layout.item_brands_grid);
    }

    @Override
    protected String getName(BrandsContentImageBean item) {
        return item.getName();
    }
}
