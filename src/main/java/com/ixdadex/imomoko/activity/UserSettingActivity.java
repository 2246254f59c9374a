/*
 * Runs the settings screen: a language picker dialog, email and phone shortcuts, four pages shown
 * in an in-app web view, and a newsletter subscription popup. Clicks arrive either through
 * injected @OnClick methods or through onClick. onClick serves the newsletter row and also the
 * buttons inside the language dialog and the subscription popup, since both are given this
 * activity as their listener. The language dialog and its radio group are created once and reused,
 * sharing the selectLanguage field with onClick. Subscription changes rebuild a registration bean
 * from stored preferences and post it to the registration endpoint with the chosen flag.
 */
package com.ixdadex.imomoko.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.SettingNewsPop;

import org.json.JSONObject;

/**
 *     用户的设置界面
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	private Dialog dialog;
	private RadioGroup rg_select_lanuage;
	/**
	 * Holds the language code chosen in the dialog: "en", "zh", or "1" meaning no choice. It stays
	 * null until the radio group first reports a change.
	 */
	private String selectLanguage;
	/**
	 * Created anew on each newsletter tap by a logged-in user; the popup's buttons report to
	 * onClick, which dismisses it.
	 */
	private SettingNewsPop mPopupWindow;
	
	//顶部的title
	@ViewInject(R.id.title_tv)
	TextView tv_title;
	
	// 返回键
	@ViewInject(R.id.title_iv_left)
	ImageView iv_title_left;

	// 切换语言的跳转
	@ViewInject(R.id.user_setting_language)
	RelativeLayout rl_change_language;
	
	// 返回
	@OnClick(R.id.title_iv_left)
	public void backOnClick(View view){
		finish();
	}
	
	// 更换语言
	@OnClick(R.id.setting_intent_changelanguage_ll)
	public void changeLanguage(View view){
		// 第一次调用该方法时，new一个新的dailog，
		// 以后再调用会直接显示dailog，如果传入数据改变则每次调用都要dailog=null
		// 否则只在第一次调用时更新界面
		if(dialog == null){
			View view_language = getLayoutInflater().inflate(R.layout.dialog_select_lanuage, null);
			TextView done = (TextView) view_language.findViewById(R.id.bt_lanuage_done);
			TextView clear = (TextView) view_language.findViewById(R.id.bt_lanuage_clear);
			dialog = new Dialog(this,R.style.Custom_Dialog_Theme);
			dialog.setCanceledOnTouchOutside(true);
			// The dialog's done and clear buttons are routed to this activity's onClick rather
			// than handled here.
			done.setOnClickListener(this);
			clear.setOnClickListener(this);
			dialog.setContentView(view_language);
			rg_select_lanuage = (RadioGroup) view_language.findViewById(R.id.rg_select_lanuage);
			// clearCheck also reports here with an id matching neither button, so clearing the
			// group leaves selectLanguage at "1".
			rg_select_lanuage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.rb_english) {//选择英文
						selectLanguage = "en";
					} else if(checkedId == R.id.rb_chinese){//选择中文
						selectLanguage = "zh";
					}else{
						selectLanguage = "1";
					}
				}
			});
		}
		dialog.show();
	}
	
	// 发送email
	@OnClick(R.id.email_tv)
	public void emailClick(View view){
		StringUtil.sendEmail(this);
	}

	// 拨打电话
	@OnClick(R.id.call_tv)
	public void callClick(View view){
		StringUtil.playPhone(this);
	}

	// 产品配送
	@OnClick(R.id.setting_shipping_ll)
	public void shippingClick(View view){
		// Each of the four page shortcuts passes a title from string resources and a fixed address
		// under the "title" and "url" extras that SettingsWebViewActivity receives.
		String title = getString(R.string.setting_title_04);
		Intent intents = new Intent(this, SettingsWebViewActivity.class);
		intents.putExtra("title", title);
		intents.putExtra("url", "https://www.store.example/shipping-information");
		startActivity(intents);
	}
	
	// 奖励规则
	@OnClick(R.id.setting_rewords_ll)
	public void rewordsClick(View view){
		String title = getString(R.string.setting_title_01);
		Intent intents = new Intent(this, SettingsWebViewActivity.class);
		intents.putExtra("title", title);
		intents.putExtra("url", "https://www.store.example/brands/dicila.html");
		startActivity(intents);
	}

	// FAQ
	@OnClick(R.id.setting_faq_ll)
	public void faqClick(View view){
		String title = getString(R.string.setting_title_02);
		Intent intents = new Intent(this, SettingsWebViewActivity.class);
		intents.putExtra("title", title);
		intents.putExtra("url", "https://www.store.example/faq");
		startActivity(intents);
	}

	// 会员条款
	@OnClick(R.id.setting_membership_ll)
	public void membershipClick(View view){
		String title = getString(R.string.setting_title_03);
		Intent intents = new Intent(this, SettingsWebViewActivity.class);
		intents.putExtra("title", title);
		intents.putExtra("url", "https://www.store.example/membership");
		startActivity(intents);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		ViewUtils.inject(this);
		mContext = this;
		tv_title.setText(R.string.setting_title_str);
		tv_title.setVisibility(View.VISIBLE);
		iv_title_left.setImageResource(R.drawable.title_back_icon);
		iv_title_left.setVisibility(View.VISIBLE);
		
		// The newsletter row is wired by hand instead of by injection, so its tap lands in
		// onClick.
		RelativeLayout sign_up_for_newsletter = (RelativeLayout) findViewById(R.id.sign_up_for_newsletter);
		sign_up_for_newsletter.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sign_up_for_newsletter://订阅邮箱
			// Only logged-in users see the subscription popup, anchored to the bottom centre of
			// the payment_content view; others are sent to the login screen instead.
			if(CommonPrefences.getIsLogin(this)){
				mPopupWindow = new SettingNewsPop(this,this);
				mPopupWindow.showAtLocation(
						findViewById(R.id.payment_content),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				Intent mIntent = new Intent(this, UserLoginActivity.class);
				this.startActivity(mIntent);
			}
			break;
		case R.id.cancel_newsletter:
			mPopupWindow.dismiss();
			break;
		// The alipay_tv button subscribes and paypal_tv unsubscribes; both close the popup before
		// posting.
		case R.id.alipay_tv:
			mPopupWindow.dismiss();
			isSubscriptionNews(true);
			break;
		case R.id.paypal_tv:
			mPopupWindow.dismiss();
			isSubscriptionNews(false);
			break;
		case R.id.bt_lanuage_clear:
			dialog.dismiss();
			// Resetting to "1" and clearing the radio group makes a later done press without a new
			// choice just close the dialog.
			selectLanguage = "1";
			rg_select_lanuage.clearCheck();
			break;
		case R.id.bt_lanuage_done:
			// A real choice calls setIsDelectCategory and setIsDelectBaners with true, applies the
			// language, and restarts at the tab host. With no choice or "1", the dialog simply
			// closes.
			if(!TextUtils.isEmpty(selectLanguage) && !selectLanguage.equals("1")){
				CommonPrefences.setIsDelectCategory(this, true);
				CommonPrefences.setIsDelectBaners(this, true);
				switchLanguage(selectLanguage);
				dialog.dismiss();
				startIntent();
			}else{
				dialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Opens the tab host and then finishes this screen, so back does not return to the settings
	 * view shown in the old language.
	 */
	private void startIntent() {
		StringUtil.showToast(this, R.string.language_change);
		Intent intent = new Intent(this,TabHostActivity.class);
		this.startActivity(intent);
		this.finish();
	}
	//订阅/取消订阅信息
	private void isSubscriptionNews(boolean isSubscription) {
		LMSharedPreferences lsp = new LMSharedPreferences(this);
		showDialog();
		RegisterPostBean bean = new RegisterPostBean();
		if(CommonPrefences.getIsLogin(this)){
			bean.setFirstname(lsp.getString("subscription_first_name"));
			bean.setLastname(lsp.getString("subscription_last_name"));
			bean.setUsername(lsp.getString("subscription_username"));
			bean.setEmail(lsp.getString("subscription_email"));
			bean.setPassword(lsp.getString("subscription_password"));
		}else{
			bean.setFirstname(lsp.getString("guest_firstname"));
			bean.setLastname(lsp.getString("guest_lastname"));
			bean.setUsername(lsp.getString("guest_username"));
			bean.setEmail(lsp.getString("guest_email"));
			bean.setPassword(lsp.getString(""));
		}
		bean.setIs_subsrcibed(isSubscription);
		Gson gson = new Gson();
		String jsonString = gson.toJson(bean, RegisterPostBean.class);
		HttpTools.POST(jsonString, HttpPath.USER_REGISTER,new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				dismissDialog();
				JSONObject j1;
				String json_str = responseInfo.result.toString();
				try {
					j1 = new JSONObject(json_str);
					String code_str = j1.getString("code");
					// Only the string "200" counts as success and any other code shows the failure
					// toast; a reply that is not JSON is caught and printed without a toast.
					if(code_str.equals("200")){
						// 提示注册成功
						StringUtil.showToast(UserSettingActivity.this, R.string.http_request_success);
					}else{
						StringUtil.showToast(UserSettingActivity.this, R.string.http_request_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				dismissDialog();
				StringUtil.showToast(UserSettingActivity.this, R.string.http_request_fail);
			}
		});
	}
}
