package com.ixdadex.imomoko.adapter;

import android.content.Context;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.CountryBean;

import java.util.List;

/**
 * Rows of the country popup list: each shows the country name.
 */
public class CountryAdapter extends NameListAdapter<CountryBean> {

    public CountryAdapter(Context context, List<CountryBean> list) {
        super(context, list, R.layout.item_pop_list);
    }

    @Override
    protected String getName(CountryBean item) {
        return item.getName();
    }
}
