/*
 * Lists the user's delivery addresses from the server. It lets the user switch the list into the
 * adapter's change mode or open the new-address screen. onCreate binds the views, sets up the
 * list, starts the request and then attaches the right-title listener. The adapter exists only
 * after a 200 response, and the right-title branch checks it for null before switching modes.
 */
package com.ixdadex.imomoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.ChoseAddressAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.UserAddressListBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.FullyLinearLayoutManager;
import com.ixdadex.imomoko.widget.RecyclerViewItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收货地址的列表
 */
public class ChoseAddressActivity extends BaseActivity implements
		View.OnClickListener {

	//标题栏左侧按钮
	@ViewInject(R.id.title_iv_left)
	ImageView iv_title_left;
	//标题栏中间文字
	@ViewInject(R.id.title_tv)
	TextView tv_title;
	//标题栏右侧按钮
	@ViewInject(R.id.title_right_tv)
	TextView tv_title_right;
	//添加新地址按钮
	private Button addAddress_btn;
	// recyclerview
	private RecyclerView recyclerView;
	//适配器
	private ChoseAddressAdapter addressAdapter;
	//布局方式
	private LinearLayoutManager manager; 
	//监听器
	private onRecyclerViewItemClickListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_address);
		ViewUtils.inject(this);
		init();
		getResult();
		// This runs after ViewUtils.inject, so it replaces any click listener the injection set on
		// the same view, and right-title taps reach onClick.
		tv_title_right.setOnClickListener(this);
	}

	// 获取用户地址列表
	private void getResult() {
		// The request carries the stored token. The body is read as JSON first, and only a code of
		// 200 leads to Gson mapping and a new adapter.
		String token = StringUtil.getToken(this);
		HttpTools.GET(token, HttpPath.GET_USER_ADDRESS_LIST, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				Log.d("get address list", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					String code = jsonObject.getString("code");
					switch (Integer.parseInt(code)) {
					case 200:
						Gson gson = new Gson();
						UserAddressListBean beans = gson.fromJson(responseInfo.result.toString(),
								UserAddressListBean.class);
						List<UserAddressListBean.AddressListResult> results = beans.getData();
						// A new adapter is built from this response with mode 1 and the mListener
						// field. It replaces any adapter already set on the list.
						addressAdapter = new ChoseAddressAdapter(ChoseAddressActivity.this, 1, results, mListener);
						recyclerView.setAdapter(addressAdapter);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Failure is silent. No adapter is set, so the list stays empty and right-title taps
			// are ignored.
			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	private void init() {
		//初始化标题栏
		iv_title_left.setVisibility(View.VISIBLE);
		iv_title_left.setImageResource(R.drawable.title_back_icon);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.address_list_title_str);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText(R.string.address_list_righttitle_str);
		//初始化添加新地址按钮
		addAddress_btn = (Button) findViewById(R.id.add_new_address);
		addAddress_btn.setOnClickListener(this);
		//设置RecyclerView
		recyclerView = (RecyclerView) findViewById(R.id.chose_address_recycler);
		// The divider decoration is given the manager's orientation, so it must be built after
		// setOrientation.
		recyclerView.setHasFixedSize(true);
		manager = new FullyLinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new RecyclerViewItemDecoration(
				ChoseAddressActivity.this, manager.getOrientation()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_address:
			//跳转到新建地址页面
			Intent intent = new Intent(ChoseAddressActivity.this,
					NewAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.title_right_tv:
			// 地址列表尚未加载完成时不处理
			if (addressAdapter == null) {
				break;
			}
			// This only turns the change mode on. The full refresh makes every row rebind under
			// the new mode.
			addressAdapter.setIsChangAdapter(true);
			Log.d("xx", "true");
			addressAdapter.notifyDataSetChanged();
			
			break;
		}
	}
	@OnClick(R.id.title_iv_left)
	public void backClick(View view){
		finish();
	}
	/**
	 * Right-title taps are handled in onClick, and this injected handler has an empty body.
	 */
	@OnClick(R.id.title_right_tv)
	public void rightClick(View view){
	}
}
