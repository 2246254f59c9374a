/*
 * Shows one list popup at a time below an anchor view, and keeps it in a static field so a later
 * call or closePopupWindow can close it.
 */
package com.ixdadex.imomoko.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdadex.imomoko.R;

/**
 * 下拉列表弹窗：在 anchor 下方显示一个列表
 */
public class PopWindowUtils {

    // 当前显示的弹窗，closePopupWindow 关闭它
    private static PopupWindow popupWindow;

    /**
     * 加载 layoutRes（其中有 id 为 pop_list_view 的 ListView），设置 adapter 和点击监听，
     * 以 xOff/yOff 为偏移显示在 anchor 下方，宽度与 anchor 相同
     */
    public static PopupWindow showListPopWindow(Activity activity, int layoutRes, View anchor,
                                                AdapterView.OnItemClickListener listener,
                                                ListAdapter adapter, int xOff, int yOff) {
        // Closing first means a second call replaces the old popup instead of stacking two.
        closePopupWindow(activity);
        View contentView = activity.getLayoutInflater().inflate(layoutRes, null);
        // If layoutRes has no pop_list_view this is null and the next line throws.
        ListView listView = (ListView) contentView.findViewById(R.id.pop_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);

        // Width is read from the anchor now, so an anchor not yet laid out gives a width of 0.
        PopupWindow window = new PopupWindow(contentView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input first, including the back key that closes it.
        window.setFocusable(true);
        // 有背景时点击弹窗外部才会关闭
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor, xOff, yOff);
        popupWindow = window;
        return window;
    }

    /**
     * 关闭 showListPopWindow 显示的弹窗
     */
    public static void closePopupWindow(Activity activity) {
        // The activity argument is not used.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Cleared even when the popup was already closed elsewhere, so the static field stops
            // holding the old window and its views.
            popupWindow = null;
        }
    }
}
