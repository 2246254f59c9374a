package com.ixdadex.imomoko.adapter;

import android.content.Context;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.bean.AddressJsonBean;

import java.util.List;

/**
 * Rows of the city popup list of one province (local Chinese address data): each shows the city
 * name. The list is null when no province matched before the first city lookup.
 */
public class AddressCityAdapter extends NameListAdapter<AddressJsonBean.StateEntity.CityEntity> {

    public AddressCityAdapter(Context context, List<AddressJsonBean.StateEntity.CityEntity> list) {
        super(context, list, R.layout.item_pop_list);
    }

    @Override
    protected String getName(AddressJsonBean.StateEntity.CityEntity item) {
        return item.getName();
    }
}
