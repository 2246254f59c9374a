/*
 * Sends a password-reset request for an email address the user types. The button handler rejects
 * an empty field with a toast; otherwise changePassword shows the progress dialog and calls
 * HttpTools.requestForget with the address appended as a query parameter to HttpPath.USER_FORGET.
 * A "200" code clears the login flag and replaces this screen with UserLoginActivity. Any other
 * code, or an unparsable reply, shows a failure toast, and a transport failure shows a generic
 * submit toast.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import org.json.JSONObject;

public class UserChangePassword extends BaseActivity {
	@ViewInject(R.id.ed_email_test)
	EditText ed_email_test;
	@ViewInject(R.id.change_button)
	Button change_btn;
	@ViewInject(R.id.title_iv_left)
	ImageView title_left;
	@ViewInject(R.id.title_tv)
	TextView title_tv;
	/**
	 * Assigned in onCreate before any click can run, so the request callbacks always have a
	 * context for their toasts.
	 */
	private Context mContext;
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
        mContext = this;
        // Must follow setContentView so the annotated fields resolve to views in this layout, and
        // must precede initView, which uses them; it also binds the @OnClick methods.
        ViewUtils.inject(this);
        initView();
	}
	
	private void initView(){
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText(R.string.forgot_title_name);
		title_left.setImageResource(R.drawable.title_back_icon);
		title_left.setVisibility(View.VISIBLE);
	}
	

	@OnClick(R.id.title_iv_left)
	public void backOnClick(View v) {
		this.finish();
	}
	
    @OnClick(R.id.change_button)
    public void onChangeButtonClick(View view){
    	String ed_email = ed_email_test.getText().toString();
    	// Only emptiness is checked here; any non-empty text is sent, URL-encoded.
    	if(TextUtils.isEmpty(ed_email)){
    		StringUtil.showToast(this, R.string.validate_email_hind);
    	}else{
    		changePassword(ed_email);
    	}
    }
    
    
    private void changePassword(String ed_email){
    	showDialog();
		HttpTools.requestForget(HttpPath.USER_FORGET + "&email=" +  Uri.encode(ed_email), new RequestCallBack() {
    		@Override
    		public void onSuccess(ResponseInfo responseInfo) {
	    		// Dismissed first so the dialog closes on every branch below, including the catch.
	    		dismissDialog();
	    		Log.d("User Back Result:", responseInfo.result.toString());
	    		try {
					JSONObject j1 = new JSONObject(responseInfo.result.toString());
					// The code is compared as text; a numeric 200 in the JSON also reads back as
					// "200", and a missing code throws into the catch, which shows the failure
					// toast.
					String code = j1.getString("code");
					if(code.equals("200")){
						StringUtil.showToast(mContext, R.string.password_submit_success);
					    //修改完密码后登出 
						CommonPrefences.setIsLogin(UserChangePassword.this, false);
						Intent intent = new Intent(UserChangePassword.this,UserLoginActivity.class);
						startActivity(intent);
						// Finishing removes this screen, so pressing back on the login screen does
						// not return here.
						finish();
					}else{
						StringUtil.showToast(mContext, R.string.password_submit_fail);
					}
				} catch (Exception e) {
					StringUtil.showToast(mContext, R.string.password_submit_fail);
					e.printStackTrace();
				}
    		}
    		@Override
    		public void onFailure(HttpException e, String s) {
    			StringUtil.showToast(mContext, R.string.submit_fail);
    			e.printStackTrace();
    			dismissDialog();
    		}
    	});
    }
}
