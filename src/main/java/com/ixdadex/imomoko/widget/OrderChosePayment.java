package com.ixdadex.imomoko.widget;

import android.app.Activity;
import android.view.View;

/**
 * Bottom popup of the order details screen for paying a pending order: the same choices as the
 * checkout's payment popup.
 */
public class OrderChosePayment extends chosePayment {

    public OrderChosePayment(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
    }
}
