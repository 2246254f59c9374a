package com.ixdadex.imomoko.adapter;

import android.content.Context;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.AddressJsonBean;

import java.util.List;

/**
 * Rows of the province popup list (local Chinese address data): each shows the province name.
 */
public class AddressStateAdapter extends NameListAdapter<AddressJsonBean.StateEntity> {

    public AddressStateAdapter(Context context, List<AddressJsonBean.StateEntity> list) {
        super(context, list, R.layout.item_pop_list);
    }

    @Override
    protected String getName(AddressJsonBean.StateEntity item) {
        return item.getName();
    }
}
