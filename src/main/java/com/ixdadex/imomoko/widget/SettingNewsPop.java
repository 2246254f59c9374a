package com.ixdadex.imomoko.widget;

import android.app.Activity;
import android.view.View;

import com.ixdadex.imomoko.R;

/**
 * Bottom popup of the settings screen for the newsletter: subscribe (alipay_tv), unsubscribe
 * (paypal_tv) and cancel (cancel_newsletter).
 */
public class SettingNewsPop extends OptionsPopup {

    public SettingNewsPop(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_setting_news, itemsOnClick,
                R.id.alipay_tv, R.id.paypal_tv, R.id.cancel_newsletter);
    }
}
