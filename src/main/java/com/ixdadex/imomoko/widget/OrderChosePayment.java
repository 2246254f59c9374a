package com.ixdadex.imomoko.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixdadex.imomoko.R;

/**
 * Bottom popup of the order details screen for paying a pending order. Taps on credit card,
 * Alipay, PayPal and cancel (creditcard_tv, alipay_tv, paypal_tv, cancel_tv) go to the given
 * listener, which also dismisses the popup.
 * <p>
 * It holds a PopupWindow instead of extending it: callers pass findViewById(...) as the parent,
 * which PopupWindow's two showAtLocation overloads (View and IBinder) would make ambiguous.
 */
public class OrderChosePayment {
    private PopupWindow mPopupWindow;

    public OrderChosePayment(Activity context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_chose_payment, null);
        view.findViewById(R.id.creditcard_tv).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.alipay_tv).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.paypal_tv).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancel_tv).setOnClickListener(itemsOnClick);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A touch outside the popup closes it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
