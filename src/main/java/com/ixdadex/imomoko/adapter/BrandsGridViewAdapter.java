package com.ixdadex.imomoko.adapter;

import android.content.Context;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.BrandsImageBean;

import java.util.List;

/**
 * Grid cells of one brand section in the category tab: each shows a brand name.
 */
public class BrandsGridViewAdapter extends NameListAdapter<BrandsImageBean> {

    public BrandsGridViewAdapter(Context context, List<BrandsImageBean> list) {
        super(context, list, R.layout.item_brands_grid);
    }

    @Override
    protected String getName(BrandsImageBean item) {
        return item.getName();
    }
}
