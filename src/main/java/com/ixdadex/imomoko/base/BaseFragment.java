package com.ixdadex.imomoko.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.ixdadex.imomoko.R;

/**
 * 所有 Fragment 的基类：提供请求时的进度对话框
 */
public class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    @Override
    public void onDestroy() {
        dismissDialog();
        mProgressDialog = null;
        super.onDestroy();
    }

    /**
     * 显示加载对话框；已经显示时不再显示第二个
     */
    public void showDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(getString(R.string.base_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭加载对话框；没有显示或界面已销毁时什么都不做
     */
    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
