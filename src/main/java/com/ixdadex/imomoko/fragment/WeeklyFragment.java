/*
 * Shows a vertical list of weekly deals fetched from the server, and lets the user open a
 * product's detail screen or add one unit of it to the cart. The root view is inflated once and
 * reused each time the view is recreated; onDestroyView detaches it so it can be returned again.
 * The deals request runs on the first view creation and again each time the fragment is unhidden
 * after that. A 200 reply is parsed with Gson and pushed into the adapter. Title-bar icons
 * broadcast a back event or open the cart, and both network calls show a progress dialog that
 * their callbacks dismiss.
 */
package com.ixdadex.imomoko.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.activity.CommodityDetailActivity;
import com.ixdadex.imomoko.activity.ShoppingCartActivity;
import com.ixdadex.imomoko.adapter.WeeklyRecyclerItemAdapter;
import com.ixdadex.imomoko.base.BaseFragment;
import com.ixdadex.imomoko.bean.AddShoppingCartBean;
import com.ixdadex.imomoko.bean.DealsDataBean;
import com.ixdadex.imomoko.bean.DealsMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.HomeRecyclerItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyFragment extends BaseFragment implements OnClickListener{

	/**
	 * Root view kept across onCreateView calls, so inflation, view setup and the first fetch
	 * happen once per fragment instance.
	 */
	private View layout;
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	private onRecyclerViewItemClickListener listener;
	private WeeklyRecyclerItemAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mManager;
	private Context mContext;
	/**
	 * Read at first inflation; any non-empty value makes the back icon visible and clickable.
	 */
	private String isShowTitle;
	private TextView title_tv;
	private ImageView price_img,title_right_iv;
	/**
	 * Last list parsed from a 200 deals reply, which may be null or empty.
	 */
	private List<DealsDataBean> mList;
	/**
	 * Stays true until the first deals request starts; onHiddenChanged checks it so that
	 * re-showing refetches only after that initial request.
	 */
	private boolean isFirstGet = true;
	private ImageView mBackIv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached layout is returned as is, skipping argument reading, view setup and the fetch.
		if(layout != null){
		}else{
			layout = inflater.inflate(R.layout.fragment_weekly, container, false);
			isShowTitle = getArguments().getString("isShowTitle");
			mContext = getActivity();
			initView(layout);
			
			if(isFirstGet){
				getDealsData();	
			}
		}
		return layout;
	}

	/**
	 * Sets the data and re-sets the adapter on the RecyclerView; this is what first attaches it,
	 * since initView only constructs it.
	 */
	private void resetAdapter(List<DealsDataBean> list) {
		mAdapter.setWeeklyListData(list);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent, so the cached layout is removed here; otherwise the
		// container would fail to add it when the next onCreateView returns it.
		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
	}

	/**
	 * 网络请求、折扣
	 */
	private void getDealsData() {
		// Cleared before the request is sent, so later shows refetch even if this request fails.
		isFirstGet = false;
		showDialog();
		HttpTools.GET_MESSAGE_FOR_ACTION("deal", HttpPath.GET_MESSAGE_FOR_ACTION, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				dismissDialog();
				String s = responseInfo.result.toString();
				logger.i("JsonResult:" + s);
				JSONObject JO = null;
				try {
					JO = new JSONObject(s);
					// The status arrives as a string in "code" and is parsed to int; only 200 is
					// acted on, and any other code is ignored without feedback.
					String co=JO.getString("code");
					int code=Integer.parseInt(co);
					switch (code) {
					case 200:
						Gson gson=new Gson();
						DealsMainBean mainBean=gson.fromJson(s, DealsMainBean.class);
						mList=mainBean.getData();
						// A 200 reply with null or empty data shows a toast and leaves the adapter
						// unchanged, so any deals already shown stay on screen.
						if (mList == null || mList.size() == 0) {
							StringUtil.showToast(mContext,R.string.no_data);
						}else {
							resetAdapter(mList);
						}
						break;

					default:
						break;
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
				dismissDialog();
			}
		});
	}
	
	/**
	 * Public toggles for the back icon; both use mBackIv, so they need initView to have run first.
	 */
	public void goneBackIcon(){
		mBackIv.setVisibility(View.GONE);
	}
	
	public void showBackIcon(){
		mBackIv.setVisibility(View.VISIBLE);
		mBackIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back is signalled by a broadcast with action ACTION_NAME and extra name "Back",
				// the same one initView's listener sends.
				Intent mIntent = new Intent(HttpPath.ACTION_NAME);  
				mIntent.putExtra("name","Back");
				getActivity().sendBroadcast(mIntent);
			}
		});
	}

	private void initView(View view) {
		mBackIv = (ImageView) view.findViewById(R.id.title_iv_left);
		mBackIv.setImageResource(R.drawable.title_back_icon);
		// With an empty or missing argument the icon keeps the visibility from the layout and gets
		// no click listener.
		if(!TextUtils.isEmpty(isShowTitle)){
			mBackIv.setVisibility(View.VISIBLE);
			mBackIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(HttpPath.ACTION_NAME);  
					mIntent.putExtra("name","Back");
					getActivity().sendBroadcast(mIntent);
				}
			});
		}
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		title_tv.setText(R.string.weekly_title);
		title_right_iv = (ImageView) view.findViewById(R.id.title_iv_right);
		title_right_iv.setVisibility(View.VISIBLE);
		title_right_iv.setImageResource(R.drawable.account_cart);
		title_right_iv.setOnClickListener(this);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.week_recycler_id);
		mRecyclerView.setHasFixedSize(true);
		mManager = new LinearLayoutManager(getActivity());
		mManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mManager);
		mRecyclerView.addItemDecoration(new HomeRecyclerItemDecoration(getActivity(), mManager.getOrientation()));

		listener = new onRecyclerViewItemClickListener() {
			@Override
			public void onRecyclerHomeClicked(View view, int position, String model) {
				Intent intent=new Intent(getActivity(),CommodityDetailActivity.class);
				intent.putExtra("productId", model);
				startActivity(intent);
			}

			@Override
			public void onRecyclerItemCartClicked(View view, int position, String productId) {
				addShoppingCart(productId);
			}
		};

		// Built here but attached only in resetAdapter, so the list stays empty until deals
		// arrive.
		mAdapter = new WeeklyRecyclerItemAdapter(mContext, listener);

	}

	/**
	 * 添加到购物车
	 */
	private void addShoppingCart(String productId) {
		showDialog();
		// The body is this bean as JSON with the given id and a fixed quantity of "1", so each tap
		// adds one unit.
		AddShoppingCartBean shoppingBean=new AddShoppingCartBean();
		shoppingBean.setId(productId);
		shoppingBean.setQty("1");
		Gson gson=new Gson();
		String sendJson=gson.toJson(shoppingBean, AddShoppingCartBean.class);
		String token=StringUtil.getToken(getActivity());
		HttpTools.POST_ADD_SHOPPING_CART(token,HttpPath.ADD_SHOPPING_CART, sendJson, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				dismissDialog();
				String s = responseInfo.result.toString();
				logger.d(s);
				try {
					JSONObject j0=new JSONObject(s);
					String codeStr=j0.getString("code");
					int code=Integer.parseInt(codeStr);
					// 200 gives a success toast and 404 an error toast; any other code just closes
					// the dialog.
					switch (code) {
					case 200:
						StringUtil.showToast(getActivity(),R.string.add_success_hint_message);
						break;
					case 404:
						StringUtil.showToast(getActivity(),R.string.add_err_hint_message);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
				dismissDialog();
				// A transport failure shows the same error toast as a 404 reply.
				StringUtil.showToast(getActivity(),R.string.add_err_hint_message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the cart icon registers this fragment as its listener.
		switch (v.getId()) {
		case R.id.title_iv_right:
			Intent intent=new Intent(mContext,ShoppingCartActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refetches on becoming visible, but only once onCreateView has issued the initial
		// request.
		if(!hidden){
			if(!isFirstGet){
				getDealsData();
			}
		}
	}


}
