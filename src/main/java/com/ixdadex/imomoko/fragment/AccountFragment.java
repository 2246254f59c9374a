/*
 * Builds and runs the account screen, which shows the user's name and reward points and links to
 * the order, wish-list, address, profile, credit, settings, cart and search screens. The view is
 * inflated once and reused; onDestroyView detaches it from its parent so a later onCreateView can
 * return the same instance. Login state from CommonPrefences decides the labels, whether the
 * points request is sent, and whether most taps open their target or the login screen instead.
 * Signing out is passed to a RegisterListener that the host must supply through
 * setRegisterListener.
 */
package com.ixdadex.imomoko.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.activity.CollectionListActivity;
import com.ixdadex.imomoko.activity.OrderListActivity;
import com.ixdadex.imomoko.activity.SearchActivity;
import com.ixdadex.imomoko.activity.SettingsWebViewActivity;
import com.ixdadex.imomoko.activity.ShoppingCartActivity;
import com.ixdadex.imomoko.activity.UserInfoChangeActivity;
import com.ixdadex.imomoko.activity.UserLoginActivity;
import com.ixdadex.imomoko.activity.UserSettingActivity;
import com.ixdadex.imomoko.base.BaseFragment;
import com.ixdadex.imomoko.base.Constants;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.sliding.AddressActivity;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the views wired to `this` in init through one switch on the view id; the
 * points row uses its own anonymous listener instead.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {

	private SlidingMenu slidingMenu;
	private View layout;
	/**
	 * Set from getActivity when the view is first inflated; several intents in onClick use it as
	 * their context.
	 */
	private Context mContext;
	private TextView title_content, title_iv_left, user_name_Tv, pointNume;
	private ImageView title_right;
	private RelativeLayout rl_myinfo, rl_credit, rl_address_book,
			rl_other_setting, rl_drawer_home, rl_drawer_sign_out;
	private LinearLayout ll_wish_list, ll_orderHistory;
	/**
	 * Receives the sign-out request from loginOut; it must be set before the user confirms
	 * sign-out, since loginOut calls it without a null check.
	 */
	private RegisterListener mRegisterListener;

	private LogManagerUtil logger = LogManagerUtil.Roger_Log();

	private int listcount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view kept from an earlier creation is returned as is, so init and getPoint run only
		// for the first inflation; later refreshes come from onResume.
		if (null != layout) {
			return layout;
		} else {
			layout = inflater.inflate(R.layout.fragment_account, container,
					false);
			mContext = getActivity();
			// 初期化
			init(layout);
			// Must follow init, because getPoint writes to pointNume, which init assigns.
			getPoint();

			return layout;
		}

	}

	/**
	 * 获取用户的积分
	 */
	private void getPoint() {
		// Logged-out users get "0" straight away without a network call.
		if (CommonPrefences.getIsLogin(getActivity())) {
			getPointRequest();
		} else {
			pointNume.setText("0");
		}
	}

	/**
	 * 获取积分请求
	 */
	private void getPointRequest() {
		// Any progress dialog shown here is dismissed in both onSuccess and onFailure.
		showDialog();
		String token = StringUtil.getToken(getActivity());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "rewardpoint");
		// Sends a GET to the points path with the stored token and the single parameter
		// action=rewardpoint.
		HttpTools.GET_WITH_PARAMS(token, map, HttpPath.MY_POINT,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						dismissDialog();

						String jsonResult = responseInfo.result.toString();
						logger.d(jsonResult);
						try {
							JSONObject jb = new JSONObject(jsonResult);
							String code = jb.getString("code");
							// The code arrives as a string and is parsed to an int. Only 200
							// updates the label, so any other code leaves the previous points text
							// in place.
							switch (Integer.parseInt(code)) {
							case 200:
								JSONObject jsonObject = jb
										.getJSONObject("data");
								// Reads data.points_balance as a string and shows it unchanged,
								// e.g. {"code":"200","data":{"points_balance":"120"}} shows "120".
								pointNume.setText(jsonObject
										.getString("points_balance"));
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							// A malformed body or missing key is only printed; the label keeps its
							// old value.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// On network failure the dialog is closed and the label is not changed.
						e.printStackTrace();
						dismissDialog();
					}
				});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the cached layout lets it be added to a new container the next time
		// onCreateView returns it.
		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
	};

	private void init(View layout) {

		title_iv_left = (TextView) layout.findViewById(R.id.title_iv_left);
		title_iv_left.setOnClickListener(this);

		title_right = (ImageView) layout.findViewById(R.id.title_iv_right);
		title_content = (TextView) layout.findViewById(R.id.title_tv);

		// The title text is hidden, and the right icon is set to the cart image with a search icon
		// beside it.
		title_content.setVisibility(View.GONE);
		title_right.setImageResource(R.drawable.account_cart);
		title_right.setVisibility(View.VISIBLE);

		ImageView title_iv_right_serch = (ImageView) layout
				.findViewById(R.id.title_iv_right_serch);
		title_iv_right_serch.setVisibility(View.VISIBLE);
		title_iv_right_serch.setOnClickListener(this);

		title_right.setOnClickListener(this);

		RelativeLayout account_point = (RelativeLayout) layout
				.findViewById(R.id.account_point);
		account_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users open the points web page titled with user_points_str; others are
				// sent to login.
				if (CommonPrefences.getIsLogin(getActivity())) {
					String title = getString(R.string.user_points_str);
					Intent intents = new Intent(getActivity(),
							SettingsWebViewActivity.class);
					intents.putExtra("title", title);
					intents.putExtra("url",
							"http://shop.example:8031/membership");
					startActivity(intents);
				} else {
					Intent loginIntent = new Intent(getActivity(),
							UserLoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});

		user_name_Tv = (TextView) layout.findViewById(R.id.account_user_tv);
		user_name_Tv.setText(R.string.user_title);

		LMSharedPreferences lpf = new LMSharedPreferences(getActivity());
		// Sets the name and the left button's label from the current login state; onResume repeats
		// the same logic on every return to the screen.
		if (CommonPrefences.getIsLogin(getActivity())) {
			user_name_Tv.setClickable(false);

			String username = lpf.getString("username");
			user_name_Tv.setText("" + username);
			title_iv_left.setText(R.string.user_top_left_out_title);
		} else {
			title_iv_left.setText(R.string.user_top_left_in_title);
			user_name_Tv.setClickable(true);
		}

		// The listener is attached in both states; onClick then ignores taps on the name while
		// logged in.
		user_name_Tv.setOnClickListener(this);

		ll_orderHistory = (LinearLayout) layout
				.findViewById(R.id.account_order_history);
		ll_orderHistory.setOnClickListener(this);

		ll_wish_list = (LinearLayout) layout
				.findViewById(R.id.account_wish_list);
		ll_wish_list.setOnClickListener(this);

		rl_address_book = (RelativeLayout) layout
				.findViewById(R.id.account_address_book);
		rl_address_book.setOnClickListener(this);

		rl_myinfo = (RelativeLayout) layout.findViewById(R.id.account_myinfo);
		rl_myinfo.setOnClickListener(this);

		rl_credit = (RelativeLayout) layout
				.findViewById(R.id.account_store_credit);
		rl_credit.setOnClickListener(this);

		rl_other_setting = (RelativeLayout) layout
				.findViewById(R.id.account_other_setting);
		rl_other_setting.setOnClickListener(this);

		pointNume = (TextView) layout.findViewById(R.id.account_point_num);
	}

	@Override
	public void onResume() {
		// This runs after onCreateView as well, so on first display getPoint is called from both
		// places. It also refreshes the name, points and sign-in/out button after returning from
		// login or other screens.
		super.onResume();
		LMSharedPreferences lpf = new LMSharedPreferences(getActivity());
		if (CommonPrefences.getIsLogin(getActivity())) {
			user_name_Tv.setClickable(false);

			String username = lpf.getString("username");
			user_name_Tv.setText("" + username);
			title_iv_left.setText(R.string.user_top_left_out_title);
			getPoint();
		} else {
			user_name_Tv.setClickable(true);
			user_name_Tv.setText(R.string.user_title);
			title_iv_left.setText(R.string.user_top_left_in_title);
			getPoint();
		}

	}

	@Override
	public void onClick(View v) {
		// Order history, profile, store credit and address book all require login and fall back to
		// the login screen. The wish list, settings, cart and search open in any state.
		switch (v.getId()) {
		// 点击用户名 调转到用户登录或查看用户信息
		case R.id.account_user_tv:
			if (!CommonPrefences.getIsLogin(getActivity())) {
				Log.d("user_login", "准备跳转到登录界面......");
				Intent loginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				// Started with request code 33, but onActivityResult checks only the result code.
				startActivityForResult(loginIntent, 33);
			}
			break;
		case R.id.account_order_history:
			// 获取当前登录状态
			if (CommonPrefences.getIsLogin(getActivity())) {
				Intent order_history = new Intent(getActivity(),
						OrderListActivity.class);
				startActivity(order_history);
			} else {
				Intent loginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		case R.id.account_wish_list:
			// Opens without a login check, unlike the other account entries.
			Intent wishIntent = new Intent(mContext,
					CollectionListActivity.class);
			startActivity(wishIntent);
			break;
		case R.id.account_myinfo:

			if (CommonPrefences.getIsLogin(getActivity())) {
				Intent userInfoChangeActivity = new Intent(mContext,
						UserInfoChangeActivity.class);
				startActivity(userInfoChangeActivity);
			} else {
				Intent loginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.account_store_credit:

			if (CommonPrefences.getIsLogin(getActivity())) {
				Intent intents = new Intent(getActivity(),
						SettingsWebViewActivity.class);
				intents.putExtra("title", "STORE CREDIT");
				intents.putExtra("url",
						"http://dev.shop.example/storecredit/info/");
				startActivity(intents);
			} else {
				Intent loginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.account_address_book:

			if (CommonPrefences.getIsLogin(getActivity())) {
				Intent addressIntent = new Intent(mContext,
						AddressActivity.class);
				// The "activity_type" extra set to "address" is passed to AddressActivity.
				addressIntent.putExtra("activity_type", "address");
				startActivity(addressIntent);
			} else {
				Intent loginIntent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.account_other_setting:
			Intent settingIntent = new Intent(mContext,
					UserSettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.drawer_home:
			Log.d("sliding sub menu: ", "ssssss");
			break;
		case R.id.title_iv_left:
			// 判断用户是否已经登录
			if (CommonPrefences.getIsLogin(getActivity())) {
				// When logged in, the left button asks for confirmation and only the positive
				// button signs out; the negative button just closes the dialog.
				new AlertDialog.Builder(getActivity())
						.setMessage(
								getActivity().getResources().getString(
										R.string.exit_login_hind))
						.setPositiveButton(
								getActivity().getResources().getString(
										R.string.exit_login_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										loginOut();
									}
								})
						.setNegativeButton(
								getActivity().getResources().getString(
										R.string.exit_login_cancal), null)
						.create().show();
			} else {
				// When logged out, the same left button opens the login screen.
				Intent intent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.title_iv_right:
			Intent intent_cart = new Intent(getActivity(),
					ShoppingCartActivity.class);
			// The cart is started for a result with request code 0.
			startActivityForResult(intent_cart, 0);
			break;
		case R.id.title_iv_right_serch:
			Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
			startActivity(searchIntent);
			break;
		}

	}

	// 退出登录
	private void loginOut() {
		// Sign-out itself happens in the listener; nothing in this class clears login state or
		// resets the labels, which onResume refreshes later.
		mRegisterListener.onUserLogin();
	}

	/**
	 * 注册点击接口
	 */
	public interface RegisterListener {
		public void onUserLogin();
	}

	/**
	 * Switches on resultCode, not requestCode, so any screen started for a result that returns
	 * LOGIN_RESULT_CODE causes the name to be reloaded from preferences.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("onActivityResult", "结果回传" + requestCode);
		switch (resultCode) {
		case Constants.LOGIN_RESULT_CODE:
			Log.d("onActivityResult", "结果回传");
			String username = new LMSharedPreferences(getActivity())
					.getString("username");
			// Sets the raw stored value, without the "" + prefix used in init and onResume.
			user_name_Tv.setText(username);
			break;

		}
	}

	/**
	 * The host must call this before any sign-out confirmation can reach loginOut.
	 */
	public void setRegisterListener(RegisterListener listener) {
		mRegisterListener = listener;
	}
}
