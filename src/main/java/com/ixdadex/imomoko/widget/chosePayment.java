package com.ixdadex.imomoko.widget;

import android.app.Activity;
import android.view.View;

import com.ixdadex.imomoko.R;

/**
 * Bottom popup of the checkout screen for picking the payment way: credit card, Alipay, PayPal and
 * cancel (creditcard_tv, alipay_tv, paypal_tv, cancel_tv).
 */
public class chosePayment extends OptionsPopup {

    public chosePayment(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_chose_payment, itemsOnClick,
                R.id.creditcard_tv, R.id.alipay_tv, R.id.paypal_tv, R.id.cancel_tv);
    }
}
