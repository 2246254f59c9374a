/*
 * Wraps one progress dialog per owner, created on first use. Show and dismiss can be repeated
 * safely, so overlapping requests never stack dialogs.
 */
package com.ixdadex.imomoko.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixdadex.imomoko.R;

/**
 * 界面请求时的进度对话框：同一时间只显示一个
 */
class LoadingDialog {

    private ProgressDialog mProgressDialog;

    /**
     * 显示加载对话框；已经显示或界面已结束时什么都不做
     */
    void show(Activity activity) {
        // Calls for a missing, finishing or destroyed activity are ignored, so no dialog is shown
        // on a dead window.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Built once with the first activity passed in; later calls reuse it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(activity.getString(R.string.base_loading));
            // Touches outside do not close it; only dismiss does.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭加载对话框；没有显示时什么都不做
     */
    void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
