/*
 * Edits the user's name, email and, optionally, password. initTitle prefills the fields from
 * LMSharedPreferences, using the plain keys when logged in and the "guest_" keys otherwise.
 * Tapping the title's right text makes onClick copy all six fields into the str_ fields, then
 * submitUserInfoForPassword builds a UserChangePasswordBean, serializes it with Gson and PUTs it
 * with the stored token to HttpPath.USER_MODIFY_PASSWORD. On code 200 the returned profile and
 * tokens overwrite the stored values and the app moves to TabHostActivity. isChangePassword is
 * written while building the request and read again in the response callback.
 */
package com.ixdadex.imomoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ixdadex.imomoko.bean.UserChangePasswordBean;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.CommonUtils;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.ClearEditText;

import org.json.JSONObject;

public class UserInfoChangeActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.title_iv_left)
	ImageView iv_title_left;
	@ViewInject(R.id.title_right_tv)
	TextView tv_title_right;
	@ViewInject(R.id.title_tv)
	TextView tv_title;
	@ViewInject(R.id.user_info_email)
	ClearEditText et_email;
	@ViewInject(R.id.user_info_first)
	ClearEditText et_first;
	@ViewInject(R.id.user_info_last)
	ClearEditText et_last;
	@ViewInject(R.id.user_info_password)
	ClearEditText et_password;
	@ViewInject(R.id.user_info_new_password)
	ClearEditText et_new_password;
	@ViewInject(R.id.user_info_re_password)
	ClearEditText et_re_password;
	/**
	 * Snapshots taken by onClick just before submitting; submitUserInfoForPassword reads only
	 * these, not the views.
	 */
	private String str_email,str_first,str_last,str_current_password,str_new_password,str_conformation;
	@ViewInject(R.id.rl_user_password)
	LinearLayout ll_password;
	@ViewInject(R.id.is_change_password)
	TextView tv_is_change;

	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	/**
	 * isChange mirrors whether the password section was last shown or hidden by the toggle;
	 * isChangePassword records whether password fields went into the last request.
	 */
	private boolean isChange = false,isChangePassword = false;
	
	@OnClick(R.id.title_iv_left)
	public void backClick(View v){
		finish();
	}
	@OnClick(R.id.is_change_password)
	public void inChangeClick(View v){
		// Each tap flips the section, so the first tap always makes it visible and the next hides
		// it, whatever visibility the layout starts with.
		if(isChange){
			ll_password.setVisibility(View.GONE);
			isChange = false;
		}else{
			ll_password.setVisibility(View.VISIBLE);
			isChange = true;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_userinfo);
		ViewUtils.inject(this);
		initTitle();
		// The right title text is routed through this activity's onClick, which dispatches on the
		// view id, rather than through an @OnClick method.
		tv_title_right.setOnClickListener(this);
	}
	private void initTitle() {
		if(CommonPrefences.getIsLogin(this)){
			LMSharedPreferences lsp = new LMSharedPreferences(this);
			String firstName = lsp.getString("firstname");
			String lastName  = lsp.getString("lastname");
			String email     = lsp.getString("email");
			et_first.setText(firstName);
			et_last.setText(lastName);
			et_email.setText(email);
		}else{
			LMSharedPreferences lsp = new LMSharedPreferences(this);
			String firstName = lsp.getString("guest_firstname");
			String lastName  = lsp.getString("guest_lastname");
			String email     = lsp.getString("guest_email");
			et_first.setText(firstName);
			et_last.setText(lastName);
			et_email.setText(email);
		}
		// Called directly with hasFocus true on each prefilled field, as though each had just
		// gained focus.
		et_first.onFocusChange(et_first, true);
		et_last.onFocusChange(et_last, true);
		et_email.onFocusChange(et_email, true);
		
		iv_title_left.setVisibility(View.VISIBLE);
		iv_title_left.setImageResource(R.drawable.title_back_icon);
		tv_title.setText(R.string.user_info_title_str);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText(R.string.user_info_submit_str);

		// Tapping the background hides the soft keyboard.
		RelativeLayout root_layout = (RelativeLayout)findViewById(R.id.root_layout);
		root_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.exitKeyboard(UserInfoChangeActivity.this);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			str_first = et_first.getText().toString();
			str_last  = et_last.getText().toString();
			str_email = et_email.getText().toString();
			str_current_password = et_password.getText().toString();
			str_new_password = et_new_password.getText().toString();
			str_conformation = et_re_password.getText().toString();
			submitUserInfoForPassword();
			break;
		default:
			break;
		}
	}
	private void submitUserInfoForPassword() {
		showDialog();
		UserChangePasswordBean bean = new UserChangePasswordBean();
		LMSharedPreferences lpf = new LMSharedPreferences(this);
		// Stored values are used only when all three fields are blank; if any one is filled, all
		// three are sent as typed, e.g. first name "Ann" with an empty last name and email sends
		// both of those empty.
		if(StringUtil.isEmpty(str_first) && StringUtil.isEmpty(str_last) && StringUtil.isEmpty(str_email)){
			bean.setFirstname(lpf.getString("firstname"));
			bean.setLastname(lpf.getString("lastname"));
			bean.setEmail(lpf.getString("email"));
		}else{
			bean.setFirstname(str_first);
			bean.setLastname(str_last);
			bean.setEmail(str_email);
		}
		// Sent as true on every submit, whatever the user's previous setting.
		bean.setIs_subscribed(true);
		// The password part is included when at least one of the three fields has text; typing
		// only a new password sends it with empty current and confirmation values.
		if(StringUtil.isEmpty(str_current_password) && StringUtil.isEmpty(str_new_password) && StringUtil.isEmpty(str_conformation)){
			isChangePassword = false;
		}else{
			isChangePassword = true;
			bean.setChange_password(isChangePassword);
			bean.setCurrent_password(str_current_password);
			bean.setNew_password(str_new_password);
			bean.setConformation(str_conformation);
		}
		Gson gson = new Gson();
		String sendJson = gson.toJson(bean, UserChangePasswordBean.class);
		String token = StringUtil.getToken(this);
		HttpTools.PUT(sendJson, token ,HttpPath.USER_MODIFY_PASSWORD, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				dismissDialog();
				try {
					JSONObject jb = new JSONObject(responseInfo.result.toString());
					// The code string is parsed as an integer; text that is not a number throws
					// into the catch, which only prints the trace.
					switch (Integer.parseInt(jb.getString("code"))) {
					case 200:
						StringUtil.showToast(UserInfoChangeActivity.this, R.string.update_success_hint_message);
						if(isChangePassword){
							// Only set when password fields were sent with this request.
							CommonPrefences.setIsPassword(UserInfoChangeActivity.this, true);
						}
						// All six data fields are read before anything is written, so a reply
						// missing any of them throws before the preferences change.
						JSONObject userLoginData = jb.getJSONObject("data");
						String firstName = userLoginData.getString("firstname");
						String lastName  = userLoginData.getString("lastname");
						String email     = userLoginData.getString("email");
						String username  = userLoginData.getString("username");
						String token_result = userLoginData.getString("access_token");
						String token_secret_result = userLoginData.getString("access_token_secret");
						// Writes the logged-in keys, not the "guest_" ones, even when the form was
						// prefilled from guest values.
						LMSharedPreferences lsp = new LMSharedPreferences(UserInfoChangeActivity.this);
						lsp.putString("username",username);
						lsp.putString("access_token",token_result);
						lsp.putString("access_token_secret",token_secret_result);
						lsp.putString("firstname", firstName);
						lsp.putString("lastname", lastName);
						lsp.putString("email", email);
						Intent intent = new Intent(UserInfoChangeActivity.this,TabHostActivity.class);
						startActivity(intent);
						finish();
						break;

					default:
						StringUtil.showToast(UserInfoChangeActivity.this, R.string.update_err_hint_message);
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				StringUtil.showToast(UserInfoChangeActivity.this, R.string.update_err_hint_message);
				dismissDialog();
				e.printStackTrace();
			}
		});
	}
}
