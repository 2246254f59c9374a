package com.ixdadex.imomoko.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Bottom popup of a few options: taps on the given option views go to the given listener, which
 * also dismisses the popup.
 * <p>
 * It holds a PopupWindow instead of extending it: callers pass findViewById(...) as the parent,
 * which PopupWindow's two showAtLocation overloads (View and IBinder) would make ambiguous.
 */
public class OptionsPopup {
    private PopupWindow mPopupWindow;

    public OptionsPopup(Activity context, int layoutRes, View.OnClickListener itemsOnClick, int... optionIds) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int id : optionIds) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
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
