package com.ixdadex.imomoko.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdadex.imomoko.R;

/**
 * Header above the item list of an order: number, total, date and shipping amount
 * (order_list_item_number, order_list_item_price, order_list_item_date, order_item_method_name)
 * and the pay button bt_order_details_payment. The activity fills and wires them.
 */
public class OrderDetailsHeader extends FrameLayout {

    public OrderDetailsHeader(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.order_details_header, this);
    }
}
