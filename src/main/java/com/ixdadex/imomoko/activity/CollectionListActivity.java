/*
 * Shows the user's wish list and acts on it. It fetches the saved items, deletes one, or adds one
 * to the shopping cart, each through a token-carrying request that shows a progress dialog until
 * the reply. The adapter is built in initView but attached to the RecyclerView only after a 200
 * query response fills the list. The adapter reports taps through the sliding-view interface. An
 * item tap opens the product detail, the delete button sends the delete request with the row
 * position, and the cart button posts the product with quantity 1.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.CollectionsAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.AddShoppingCartBean;
import com.ixdadex.imomoko.bean.CollectionDataBean;
import com.ixdadex.imomoko.bean.CollectionMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏页面
 */
public class CollectionListActivity extends BaseActivity implements
		CollectionsAdapter.IonSlidingViewClickListener {
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();

	private TextView mTitleTv;
	private ImageView mBackIv;
	private RecyclerView mRecyclerView;
	private CollectionsAdapter mAdapter;
	/**
	 * Rows from the last successful query. The adapter is given this list, and a successful delete
	 * removes from it by position.
	 */
	List<CollectionDataBean> list;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_list_layout);
		mContext = this;
		initView();
		QUERY_COLLECTIONS();
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mTitleTv.setText(R.string.user_wish_list_title);

		mBackIv = (ImageView) findViewById(R.id.title_iv_left);
		mBackIv.setVisibility(View.VISIBLE);
		mBackIv.setImageResource(R.drawable.title_back_icon);
		mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mRecyclerView = (RecyclerView) findViewById(R.id.collection_recycler);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

		// Built here but not attached yet; resetCollectionAdapter hands it the data and sets it on
		// the list.
		mAdapter = new CollectionsAdapter(mContext);
	}

	// **************************************************
	// 查询收藏列表
	// **************************************************
	private void QUERY_COLLECTIONS() {
		showDialog();
		String token = StringUtil.getToken(this);
		HttpTools.QUERY_COLLECTIONS(HttpPath.COLLECTIONS, token,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						dismissDialog();
						String s = responseInfo.result.toString();
						logger.i("查询收藏列表返回值：" + s);
						try {
							JSONObject jb = new JSONObject(s);
							String code = jb.getString("code");
							// Only code 200 fills the list. Any exception, including a code that
							// is not a number, is caught and printed, and the screen stays empty.
							switch (Integer.parseInt(code)) {
							case 200:
								Gson gson = new Gson();
								CollectionMainBean mainBean = gson.fromJson(s,
										CollectionMainBean.class);
								list = mainBean.getData();
								resetCollectionAdapter();
								break;

							default:
								break;
							}
						} catch (Exception e) {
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

	// **************************************************
	// 删除收藏列表
	// **************************************************
	private void DELETE_COLLECTIONS(String id, final int position) {
		// The position is captured when the delete button is tapped. It removes that row only
		// after a 200 reply; a non-200 reply or a failure shows the error toast and keeps the row.
		showDialog();
		String token = StringUtil.getToken(this);
		HttpTools.DELETE_COLLECTIONS(HttpPath.COLLECTIONS, token, id,
				new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						dismissDialog();
						String s = responseInfo.result.toString();
						logger.d("删除收藏列表返回值：" + s);
						try {
							JSONObject jb = new JSONObject(s);
							String code = jb.getString("code");
							if (code.equals("200")) {
								StringUtil.showToast(
										CollectionListActivity.this,
										R.string.collection_success);
								list.remove(position);
								mAdapter.notifyDataSetChanged(); // 注意刷新
							} else {
								StringUtil.showToast(
										CollectionListActivity.this,
										R.string.collection_err);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						StringUtil.showToast(CollectionListActivity.this,
								R.string.collection_err);
						e.printStackTrace();
						dismissDialog();
					}
				});
	}

	/**
	 * 添加购物车
	 * 
	 * @param productId
	 */
	private void addShoppingCart(String productId) {
		showDialog();
		// The request body is this bean serialized by Gson, holding the product id and a fixed
		// quantity of 1.
		AddShoppingCartBean shoppingBean = new AddShoppingCartBean();
		shoppingBean.setId(productId);
		shoppingBean.setQty("1");

		Gson gson = new Gson();
		String sendJson = gson.toJson(shoppingBean, AddShoppingCartBean.class);
		String token = StringUtil.getToken(this);
		HttpTools.POST_ADD_SHOPPING_CART(token, HttpPath.ADD_SHOPPING_CART,
				sendJson, new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						dismissDialog();
						String s = responseInfo.result.toString();
						logger.d(s);
						try {
							JSONObject jb = new JSONObject(s);
							String code = jb.getString("code");
							// Codes 200 and 404 show fixed success and error toasts, and any other
							// code shows the server's msg field. A JSON error is printed with no
							// toast.
							switch (Integer.parseInt(code)) {
							case 200:
								StringUtil.showToast(CollectionListActivity.this,
										R.string.add_success_hint_message);
								break;
							case 404:
								StringUtil.showToast(CollectionListActivity.this,
										R.string.add_err_hint_message);
								break;

							default:
								Toast.makeText(mContext, jb.getString("msg"),
										Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						StringUtil.showToast(CollectionListActivity.this,
								R.string.add_err_hint_message);
						e.printStackTrace();
						dismissDialog();
					}
				});
	}
	
	/**
	 * 重置适配器的数据
	 */
	private void resetCollectionAdapter() {
		// A null list, as from a response with no data field, leaves the adapter unattached, so
		// nothing is shown.
		if (list != null) {
			mAdapter.setOnCollectionDataList(list);
			mRecyclerView.setAdapter(mAdapter);
		}
	}
	
	// Item点击时间，跳转商品详情
	@Override
	public void onItemClick(String productId) {
		// The product id from the tapped row is passed to CommodityDetailActivity under the
		// productId extra.
		Intent detailIntent = new Intent(this, CommodityDetailActivity.class);
		detailIntent.putExtra("productId", productId);
		startActivity(detailIntent);
	}

	// 删除收藏
	@Override
	public void onDeleteBtnClick(View view, int position, String wishlist_itemId) {
		// The id named wishlist_itemId is the one sent to the delete-collection request.
		DELETE_COLLECTIONS(wishlist_itemId, position);
	}

	// 添加购物车
	@Override
	public void onAddShoppingCartClick(String productId) {
		// Each tap sends its own add request with quantity 1 and shows a toast for the result.
		addShoppingCart(productId);
	}
}
