package com.ixdadex.imomoko.adapter;

import android.content.Context;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.CountryBean;

import java.util.List;

/**
 * Rows of the region popup list of a foreign country: each shows the region name.
 */
public class CityAdapter extends NameListAdapter<CountryBean> {

    public CityAdapter(Context context, List<CountryBean> list) {
        super(context, list, R.layout.item_pop_list);
    }

    @Override
    protected String getName(CountryBean item) {
        return item.getName();
    }
}
