/*
 * Collects registration details from six text fields, checks them locally, and posts them as JSON
 * to the registration endpoint. onCreate sets the layout, injects the annotated views, then runs
 * initTitle and init in that order. The submit button goes through onClick, which calls
 * validateUserInputs, then checks the email format, and only then calls subMitUserInfo. A reply
 * whose code is "200" stores the entered values in shared preferences under subscription_* keys
 * and opens the login screen; any other code shows the server's message. A size listener on the
 * root layout shifts the content up while its size is flagged as changed.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.RegisterPostBean;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.ResizeLayout;

import org.json.JSONObject;

/**
 * 用户注册界面
 * 
 */
public class UserRegisterActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ResizeLayout.OnSizeChangedListenner {
	
	/**
	 * 完成按钮
	 * */
	@ViewInject(R.id.register_submit_btn)
	Button submit_btn;
	
	/**
	 * 输入框
	 * */
	// firstname 输入框
	@ViewInject(R.id.register_firstname_tv)
	EditText first_name_edit;
	// Lastname 输入框
	@ViewInject(R.id.register_lastname_tv)
	EditText last_name_edit;
	// User name 输入框
	@ViewInject(R.id.register_username_tv)
	EditText user_name_edit;
	// Mailbox 输入框
	@ViewInject(R.id.register_mainbox_tv)
	EditText email_box_edit;
	// Password 输入框
	@ViewInject(R.id.register_password_tv)
	EditText password_edit;
	// Password again 输入框
	@ViewInject(R.id.register_repassword_tv)
	EditText re_password_edit;
	
	/**
	 * Bound by view injection to the title's right-hand text, so tapping it opens the login screen
	 * while this screen stays on the back stack.
	 */
	@OnClick(R.id.title_right_tv)
	public void loginOnClick(View view){
		Intent intent = new Intent(this, UserLoginActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.title_iv_left)
	public void backOnClick(View view){
		finish();
	}
	
	@ViewInject(R.id.title_tv)
	TextView title_tv;

	@ViewInject(R.id.title_right_tv)
	TextView login_tv;
	
	@ViewInject(R.id.title_iv_left)
	ImageView left_img;	

	// {{布局动画
	private ResizeLayout layout;
	// }}布局动画

	@ViewInject(R.id.title_iv_right)
	ImageView right_img;

	private Context mContext;

	/**
	 * Records the last checked state reported to onCheckedChanged.
	 */
	private boolean isSelect;

	/**
	 * Holds the most recent request body; each submit replaces it with a fresh bean.
	 */
	private RegisterPostBean bean;

	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		mContext = this;
		// Injection must run after setContentView so the annotated fields resolve against this
		// layout, and before initTitle and init, which read those fields.
		ViewUtils.inject(this);
		initTitle();
		init();
	}

	private void initTitle() {
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText(R.string.register_title_name);
		
		login_tv.setVisibility(View.VISIBLE);
		login_tv.setText(R.string.register_sing_in_str);
		
		left_img.setVisibility(View.VISIBLE);
		left_img.setImageResource(R.drawable.arrows_icon);
	}

	private void init() {
		// 屏幕改变大小监听
		layout = (ResizeLayout) findViewById(R.id.change_size_layout);
		layout.setOnSizeChangedListenner(this);
		
		// 完成按钮添加监听
		submit_btn.setOnClickListener(this);
		// init runs after initTitle, so the left image ends up showing title_back_icon rather than
		// arrows_icon. Registering this activity as the click listener is what lets onClick's
		// cases handle the back and right-hand title images.
		left_img.setImageResource(R.drawable.title_back_icon);
		left_img.setOnClickListener(this);
		right_img.setImageResource(R.drawable.arrows_icon);
		right_img.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_submit_btn:// 完成按钮提交用户注册信息
			// 获取输入的用户信息
			String firstName = first_name_edit.getText().toString();
			String lastName = last_name_edit.getText().toString();
			String userName = user_name_edit.getText().toString();
			String email = email_box_edit.getText().toString();
			String passWord = password_edit.getText().toString();
			String rePassWord = re_password_edit.getText().toString();
			// 验证数据
			boolean result = validateUserInputs(firstName, lastName, userName,
					email, passWord, rePassWord);
			// The email format is checked only after every field passes validateUserInputs, so an
			// empty email gets the empty-field hint, not the format error.
			if (result) {
				if (StringUtil.isEmail(email)) {
					// 提交注册信息
					subMitUserInfo(firstName, lastName, userName, email,
							passWord, rePassWord);
				}else {
					StringUtil.showToast(this, R.string.isemail_err);
				}
			}
			break;
		case R.id.title_iv_left:// 关闭该界面
			finish();
			break;
		case R.id.title_iv_right:// 跳转登录界面
			Intent intent = new Intent(this, UserLoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the rules in a fixed order and reports only the first failure as a toast, moving
	 * focus to the field when it is blank. For example, with every field filled but a password of
	 * "abc12" (5 characters), the length rule fails before the two passwords are compared. The
	 * length rule applies to passWord only; the retyped value must then match it exactly. Returns
	 * true only when every check passes.
	 */
	private boolean validateUserInputs(String firstName, String lastName,
			String userName, String email, String passWord, String rePassWord) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(firstName)) {
			first_name_edit.requestFocus();
			StringUtil.showToast(this, R.string.validate_first_hind);
		} else if (TextUtils.isEmpty(lastName)) {
			last_name_edit.requestFocus();
			StringUtil.showToast(this, R.string.validate_last_hind);
		} else if (TextUtils.isEmpty(userName)) {
			user_name_edit.requestFocus();
			StringUtil.showToast(this, R.string.validate_username_hind);
		} else if (TextUtils.isEmpty(email)) {
			email_box_edit.requestFocus();
			StringUtil.showToast(this, R.string.validate_email_hind);
		} else if (TextUtils.isEmpty(passWord)) {
			password_edit.requestFocus();
			StringUtil.showToast(this, R.string.validate_password_hind);
		} else if (TextUtils.isEmpty(rePassWord)) {
			re_password_edit.requestFocus();
			StringUtil.showToast(this, R.string.validate_password_hind);
		} else if(passWord.length() < 6){
			StringUtil.showToast(this, R.string.validate_password_length_hind);
		} else if (!TextUtils.equals(passWord, rePassWord)) {
			StringUtil.showToast(this, R.string.validate_two_password_fail_hind);
		} else {
			isSuccess = true;
		}

		return isSuccess;
	}

	private void subMitUserInfo(final String firstName, final String lastName,
				final String userName, final String email, final String passWord,
				final String rePassWord) {
		// The progress dialog opened here is closed in both onSuccess and onFailure.
		showDialog();
		bean = new RegisterPostBean();
		bean.setFirstname(firstName);
		bean.setLastname(lastName);
		bean.setUsername(userName);
		bean.setEmail(email);
		bean.setPassword(passWord);
		// New accounts are always sent as not subscribed; the settings screen later posts the same
		// bean shape with the flag set either way.
		bean.setIs_subsrcibed(false);
		Gson gson = new Gson();
		String jsonString = gson.toJson(bean, RegisterPostBean.class);
		HttpTools.POST(jsonString, HttpPath.USER_REGISTER,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						dismissDialog();
						JSONObject j1;
						String json_str = responseInfo.result
								.toString();
						logger.d("服务器返回的Result:"+json_str);
						try {
							j1 = new JSONObject(json_str);
							// The code is read as a string and compared to "200". A reply that is
							// not JSON or has no code field throws into the catch below, which
							// only prints the trace, so the user sees no message.
							String code_str = j1.getString("code");
							if(code_str.equals("200")) {
								// 把提交成功后的数据保存入SharedPreferences
								LMSharedPreferences lsp = 
										new LMSharedPreferences(UserRegisterActivity.this);
								// These keys are read back by the settings screen when it posts a
								// subscription change for a logged-in user.
								lsp.putString("subscription_first_name",firstName);
								lsp.putString("subscription_last_name",lastName);
								lsp.putString("subscription_username",userName);
								lsp.putString("subscription_email",email);
								lsp.putString("subscription_password",passWord);
								// 提示注册成功
								StringUtil.showToast(UserRegisterActivity.this, R.string.http_request_success);
								Intent intent = new Intent(UserRegisterActivity.this, UserLoginActivity.class);
								// finish only marks this activity to close once the callback
								// returns, so starting the login screen afterwards still works and
								// leaves no way back to registration.
								finish();
								startActivity(intent);
							}else{
								Toast.makeText(UserRegisterActivity.this, j1
										.getString("msg"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dismissDialog();
						StringUtil.showToast(UserRegisterActivity.this, R.string.http_request_fail);
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isSelect = true;
		} else {
			isSelect = false;
		}
	}

	/**
	 * 监听键盘控制layout改变界面方法
	 * @param isChanged 是则键盘显示，否则隐藏
	 * @param w
	 * @param h layout当前的高
	 */
	@Override
	public void onSizeChange(boolean isChanged, int w, int h) {
		// While isChanged is true the root layout gets a top padding of -150 pixels, moving its
		// content up by that amount; a false value restores zero padding.
		if (isChanged) {
			layout.setPadding(0, -150, 0, 0);
			Log.d("gaibian","woyaogaibao");
		} else {
			layout.setPadding(0, 0, 0, 0);
			Log.d("gaibian","woyaogaibao");
		}
	}

}
