/*
 * Base for fragments: gives each one a loading dialog tied to its host activity and closes it when
 * the fragment is destroyed.
 */
package com.ixdadex.imomoko.base;

import android.support.v4.app.Fragment;

/**
 * 所有 Fragment 的基类：提供请求时的进度对话框
 */
public class BaseFragment extends Fragment {

    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    public void showDialog() {
        // Before the fragment is attached, getActivity() is null, and show then does nothing.
        mLoadingDialog.show(getActivity());
    }

    public void dismissDialog() {
        mLoadingDialog.dismiss();
    }
}
