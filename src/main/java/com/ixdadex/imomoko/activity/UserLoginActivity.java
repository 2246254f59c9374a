/*
 * Signs a user in by email and password. loginOnClick reads both fields, validateUserInputs
 * rejects an empty one, and submitUserInfo POSTs a Gson-serialized LoginPostBean to
 * HttpPath.USER_LOGIN. On code "200" the callback sets the login flag, copies the returned profile
 * and tokens into LMSharedPreferences, remembers or clears the username according to the save_user
 * checkbox, then returns a result and opens TabHostActivity. The title's right text opens
 * registration and the forget link opens UserChangePassword. email_str and password_str are set by
 * the click handler and read by getJsonString and the callback.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.base.Constants;
import com.ixdadex.imomoko.bean.LoginPostBean;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.CommonUtils;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity {
	@ViewInject(R.id.title_iv_left)
	ImageView left_img;
	@ViewInject(R.id.title_iv_right)
	ImageView right_img;
	@ViewInject(R.id.title_tv)
	TextView title_tv;
	@ViewInject(R.id.title_right_tv)
	TextView register_tv;
	@ViewInject(R.id.login_forget_str)
	TextView forget_tv;
	@ViewInject(R.id.login_email_ed)
	ClearEditText email_edit;
	@ViewInject(R.id.login_password_ed)
	ClearEditText password_edit;
	@ViewInject(R.id.login_btn)
	Button loginBtn;
	@ViewInject(R.id.user_login_ll)
	LinearLayout user_login_ll;

	/**
	 * Set on each login tap; password_str is read again in the success callback, after the request
	 * returns.
	 */
	private String email_str,password_str;
	private CheckBox save_user;
	
	private Context mContext;
	private LoginPostBean bean;
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	/**
	 * Starts true, so the username is remembered unless the checkbox listener has reported
	 * unchecked.
	 */
	boolean isSave = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
        ViewUtils.inject(this);
        initView();
        initTitle();
        initData();
	}
	private void initView(){
		save_user = (CheckBox) findViewById(R.id.save_user);
		save_user.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					isSave = true;
				}else{
					isSave = false;
				}
			}
		});
	}
	private void initTitle() {
		// A username remembered by an earlier login prefills the email field; the empty string
		// stored when saving was off leaves it blank.
		String userName = CommonPrefences.getUserName(this);
		if(!TextUtils.isEmpty(userName)){
			email_edit.setText(CommonPrefences.getUserName(this));
		}
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText(R.string.login_title_name);
		left_img.setVisibility(View.VISIBLE);
		left_img.setImageResource(R.drawable.title_back_icon);
		RelativeLayout root_layout = (RelativeLayout)findViewById(R.id.root_layout);
		root_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.exitKeyboard(UserLoginActivity.this);
			}
		});
	}

	private void initData(){
		// Set during onCreate; forgetPasswordOnClick uses it, and clicks only arrive after
		// onCreate has finished.
		mContext = this;
	}

	@OnClick(R.id.title_iv_left)
	public void backOnClick(View v) {
		this.finish();
	}
	
	@OnClick(R.id.title_right_tv)
	public void registerOnClick(View v){
		Intent intent = new Intent(this,UserRegisterActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.login_forget_str)
	public void forgetPasswordOnClick(View v){
		Intent intent = new Intent(mContext,UserChangePassword.class);
		startActivity(intent);
	}
	@OnClick(R.id.login_btn)
	public void loginOnClick(View v) {
		email_str = email_edit.getText().toString();
		password_str = password_edit.getText().toString();
		if(validateUserInputs(email_str,password_str)){
			submitUserInfo();
		}
	}
	private boolean validateUserInputs(String email_str, String password_str) {
		// Email is checked before password, so with both empty only the email field gets focus and
		// only the email toast appears.
		boolean flag = false;
		if(TextUtils.isEmpty(email_str)){
			email_edit.requestFocus();
			StringUtil.showToast(this,R.string.login_validate_email_hind);
		}else if(TextUtils.isEmpty(password_str)){
			password_edit.requestFocus();
			StringUtil.showToast(this,R.string.login_validate_password_hind);
		}else{
			flag = true;
		}
		return flag;
	}
	private void submitUserInfo() {
		showDialog();
		String jsonData = getJsonString();
        HttpTools.POST(jsonData,HttpPath.USER_LOGIN, new RequestCallBack() {
    		@Override
    		public void onSuccess(ResponseInfo responseInfo) {
    			String jsonResult = responseInfo.result.toString();
    			dismissDialog();
    			try {
					JSONObject j1 = new JSONObject(jsonResult);
					String code = j1.getString("code");
					// The value is discarded, but getString throws when "msg" is absent, sending
					// such a reply to the catch even with code 200.
					j1.getString("msg");
					if(code.equals("200")){
						StringUtil.showToast(UserLoginActivity.this, R.string.login_success_hint);
						//保存用户登录状态
						CommonPrefences.setIsLogin(UserLoginActivity.this, true);
						
						JSONObject userLoginData = j1.getJSONObject("data");
						String firstName = userLoginData.getString("firstname");
						String lastName  = userLoginData.getString("lastname");
						String email     = userLoginData.getString("email");
						String username  = userLoginData.getString("username");
						String token_result = userLoginData.getString("access_token");
						String token_secret_result = userLoginData.getString("access_token_secret");
						LMSharedPreferences lsp = new LMSharedPreferences(UserLoginActivity.this);
						lsp.putString("username",username);
						lsp.putString("access_token",token_result);
						lsp.putString("access_token_secret",token_secret_result);
						lsp.putString("firstname", firstName);
						lsp.putString("lastname", lastName);
						lsp.putString("email", email);
						// The newsletter in UserSettingActivity sends these for the signed-in customer.
						lsp.putString("subscription_first_name", firstName);
						lsp.putString("subscription_last_name", lastName);
						lsp.putString("subscription_username", username);
						lsp.putString("subscription_email", email);
						// Stores the password as typed, not a value from the response.
						lsp.putString("subscription_password", password_str);
						if(isSave){
							// Stores the username from the response, not the typed email; the
							// empty string makes initTitle leave the field blank next time.
							CommonPrefences.setUserName(UserLoginActivity.this, username);
						}else{
							CommonPrefences.setUserName(UserLoginActivity.this, "");
						}
						Log.d("share保存的消息", "msg:"+username);
						Intent intent = new Intent(UserLoginActivity.this,TabHostActivity.class);
				        intent.putExtra("login_flag", 556);
						// setResult precedes finish so a caller that started this screen for a
						// result receives LOGIN_RESULT_CODE with this intent; finish does not end
						// the method, so startActivity still opens TabHostActivity with the same
						// intent.
						setResult(Constants.LOGIN_RESULT_CODE, intent);
						UserLoginActivity.this.finish();
						startActivity(intent);
					}
					else{
						StringUtil.showToast(UserLoginActivity.this, R.string.login_err_hint);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    		@Override
    		public void onFailure(HttpException e, String s) {
    			StringUtil.showToast(UserLoginActivity.this, R.string.login_err_hint);
    			e.printStackTrace();
    			dismissDialog();
    		}
    	});
	}
	/**
	 * Builds a fresh bean from the current field snapshots on each call and keeps it in the bean
	 * field before serializing it.
	 */
	private String getJsonString() {
		bean = new LoginPostBean();
		bean.setUsername(email_str);
		bean.setPassword(password_str);
		Gson gson = new Gson();
		return gson.toJson(bean, LoginPostBean.class);
	}

}
