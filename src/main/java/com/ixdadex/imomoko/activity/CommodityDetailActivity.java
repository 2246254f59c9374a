/*
 * Builds a product detail screen from a product id passed in the launching intent. onCreate wires
 * the views and then starts two independent asynchronous requests: one for the product details and
 * one for its reviews, whose callbacks fill in the already-bound views. Taps on the cart and
 * favourites rows send token-carrying POSTs for that same productId, and other taps open the
 * review or cart screens or close the screen. The details, cart and favourites requests each show
 * a progress dialog that both their success and failure callbacks dismiss.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.AddShoppingCartBean;
import com.ixdadex.imomoko.bean.ReviewDataBean;
import com.ixdadex.imomoko.bean.ReviewMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared click handler for the back icon, add-to-cart text and favourites and review
 * rows; the write-review and cart icons use their own listeners.
 */
public class CommodityDetailActivity extends BaseActivity implements OnClickListener{

	private Context mContext;
	
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();

	private ImageView mShpppingIv;
	private TextView mShpppingTv;
	/**
	 * Taken once from the intent and reused by every request and review screen launch; it stays
	 * null if the launching intent did not supply the extra.
	 */
	private String productId;
	
	private ImageView mProductImg;
	private TextView mProductName;
	private TextView mProductSku;
	private TextView mProductFinalPrice,details_price,tv_is_in_stock;

	private TextView tv_review_number;
	
	private RelativeLayout mCollectionsRl,mReviewRl;
	//webview
	private WebView mWebView;
	
	//header
	private TextView mTitleTv;
	private ImageView mBackIv;
	
	private TextView mReviewName;
	private TextView mReviewContent;
	
	//bitmapUtils
	private BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_details);
		AppManager.getAppManager().addActivity(this);
		mContext = CommodityDetailActivity.this;
		this.productId = getIntent().getStringExtra("productId");
		bitmapUtils = new BitmapUtils(this);
		
		// Views must be bound before the requests start, because their callbacks write straight
		// into these fields.
		initView();
		
		QUERY_PRODUCT_DETAILS();
		
		QUERY_PRODUCT_REVIEW();	
	}
	/**
	 * 初始化空间
	 */
	private void initView(){
		TextView tv_review_write = (TextView) findViewById(R.id.tv_review_write);
		tv_review_write.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent reViewIntent = new Intent(CommodityDetailActivity.this,ReViewActivity.class);
				reViewIntent.putExtra("productId", productId);
				startActivity(reViewIntent);
			}
		});
		
		tv_is_in_stock =(TextView) findViewById(R.id.tv_is_in_stock);
		
		mCollectionsRl = (RelativeLayout) findViewById(R.id.details_collections_rl);
		mCollectionsRl.setOnClickListener(this);
		
		mReviewRl = (RelativeLayout) findViewById(R.id.review_view);
		mReviewRl.setOnClickListener(this);
		
		mShpppingTv = (TextView) findViewById(R.id.details_add_shopping_cart);
		mShpppingTv.setOnClickListener(this);
		
		mReviewName = (TextView) findViewById(R.id.review_name);
		mReviewContent = (TextView) findViewById(R.id.review_content);
		
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mTitleTv.setText(R.string.products_details_title);
		
		mBackIv = (ImageView) findViewById(R.id.title_iv_left);
		mBackIv.setVisibility(View.VISIBLE);
		mBackIv.setImageResource(R.drawable.title_back_icon);
		mBackIv.setOnClickListener(this);
		
		mShpppingIv = (ImageView) findViewById(R.id.title_iv_right);
		mShpppingIv.setVisibility(View.VISIBLE);
		mShpppingIv.setImageResource(R.drawable.menu_3);
		mShpppingIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ShoppingCartActivity.class);
				startActivity(intent);
			}
		});
		
		mWebView = (WebView) findViewById(R.id.details_webview);
		// A plain WebViewClient keeps links tapped in the description inside this WebView instead
		// of handing them to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		
		mProductImg = (ImageView) findViewById(R.id.details_img);
		mProductName = (TextView) findViewById(R.id.details_name);
		mProductSku = (TextView) findViewById(R.id.details_sku);
		mProductFinalPrice = (TextView) findViewById(R.id.details_final_price);
		details_price = (TextView) findViewById(R.id.details_price);
		// setPaintFlags replaces the whole flag set, so this text is drawn with strike-through as
		// the crossed-out original price.
		details_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);  
		
		tv_review_number =(TextView) findViewById(R.id.tv_review_number);
	}
	/**
	 * 提交评论 */
	private void SUBMIT_REVIEW(){
		try {
			JSONObject sendJson =new JSONObject();
			sendJson.put("product", productId);
			sendJson.put("ratings", "10");
			sendJson.put("nickname", "from dana");
			sendJson.put("title", "review title");
			sendJson.put("detail", "this is review msg");
			logger.d("提交的Json:"+sendJson.toString());
			HttpTools.SUBMIT_REVIEW(HttpPath.POST_PRODUCT_REVIEW, sendJson.toString(), new RequestCallBack() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					String s = responseInfo.result.toString();
					logger.d("提交产品评论："+s);
				}
				
				@Override
				public void onFailure(HttpException e, String s) {
					logger.d("提交评论异常"+s);
				}
			});
		} catch (Exception e) {
		}
	}
	/**
	 * 获取评论 
	 */
	private void QUERY_PRODUCT_REVIEW() {
		// Read once here so the callback can append the localised label to the count.
		final String reviewString=getResources().getString(R.string.products_review_num);
		HttpTools.QUERY_PRODUCT_REVIEW(HttpPath.GET_PRODUCT_REVIEW, productId, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String s = responseInfo.result.toString();
				try {
						Gson gson = new Gson();
						ReviewMainBean mReviewMainBean = gson.fromJson(s, ReviewMainBean.class);
						List<ReviewDataBean> mList =mReviewMainBean.getData();
						// Only the first returned review is shown; the count is the number of
						// entries in this response, e.g. three entries give "3 " plus the label.
						if(mList!=null&&mList.size()>0){
							mReviewName.setText("By"+mList.get(0).getNickname()+","+mList.get(0).getCreated_at());
							mReviewContent.setText(mList.get(0).getDetail());
							tv_review_number.setText(mList.size()+" "+reviewString);
						}else{
							tv_review_number.setText("0 "+reviewString);
							mReviewName.setVisibility(View.GONE);
							mReviewContent.setText(R.string.review_coment);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
			}
		});
		
	}
	/***
	 * 查询商品详情
	 */
	private void QUERY_PRODUCT_DETAILS(){
		showDialog();
		HttpTools.QUERY_PRODUCT_DETAILS(HttpPath.GET_PRODUCT_DETAIL,productId,new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// Dismissed before parsing so a malformed response still clears the dialog.
				dismissDialog();
				String s = responseInfo.result.toString();
				try {
					JSONObject json = new JSONObject(s);
					JSONObject dataJson = json.getJSONObject("data");
					// Compared as a string: a JSON boolean true reads back as "true", while any
					// other value, such as "1", shows the out-of-stock text.
					if(dataJson.getString("isavailable").equals("true")){
						tv_is_in_stock.setText(R.string.is_in_stock);
					}else{
						tv_is_in_stock.setText(R.string.is_no_stock);
					}
					String html_str =dataJson .getString("description");
					// A null base URL means relative links in the description HTML resolve against
					// about:blank.
					mWebView.loadDataWithBaseURL(null,html_str, "text/html", "utf-8", null);
					bitmapUtils.display(mProductImg, dataJson.getString("image_url"));
					mProductName.setText(dataJson.getString("name"));
					mProductSku.setText("SKU "+dataJson.getString("sku"));
					BigDecimal finalPrice = StringUtil.StringChangeToFloat(dataJson.getString("final_price"));
					mProductFinalPrice.setText("$"+finalPrice);
					
					String price = dataJson.getString("price");
					// The struck-through price is shown only when "price" is present and differs
					// from final_price; e.g. final 19.9 and price 25 show "$25", while equal
					// values hide it.
					if(StringUtil.isEmpty(price)){
						details_price.setVisibility(View.GONE);
					}else{
						BigDecimal stPrice = StringUtil.StringChangeToFloat(dataJson.getString("price"));
						// BigDecimal.equals compares scale as well as value, so 19.9 and 19.90
						// count as different here.
						if(finalPrice.equals(stPrice)){
							details_price.setVisibility(View.GONE);
						}else{
							details_price.setText("$"+stPrice);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissDialog();
				logger.d("异常："+s);
			}
		});
	}
	/**
	 * 加入购物车
	 * @return void
	 */
	private void addShoppingCart(String productId){ 
		showDialog();
		// The item is always sent with quantity 1, serialised through Gson from the bean.
		AddShoppingCartBean shoppingBean = new AddShoppingCartBean();
		shoppingBean.setId(productId);
		shoppingBean.setQty("1");
		Gson gson = new Gson();
		String sendJson =gson.toJson(shoppingBean, AddShoppingCartBean.class);
		String token = StringUtil.getToken(this);
		HttpTools.POST_ADD_SHOPPING_CART(token,HttpPath.ADD_SHOPPING_CART, sendJson, new RequestCallBack() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					dismissDialog();
					String s = responseInfo.result.toString();
					logger.d("添加购物车:"+s);
					try {
						JSONObject json = new JSONObject(s);
						// The body's "code" field decides the toast; 200, whether sent as a number
						// or a string, reads back as "200" and means success.
						if(json.getString("code").equals("200")){
							StringUtil.showToast(CommodityDetailActivity.this,R.string.add_success_hint_message);
						}else{
							StringUtil.showToast(CommodityDetailActivity.this,R.string.add_err_hint_message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException e, String s) {
					// A transport failure also dismisses the dialog and shows a generic
					// request-failure toast.
					e.printStackTrace();
					dismissDialog();
					StringUtil.showToast(CommodityDetailActivity.this,R.string.http_request_fail);
				}
			});
	}
	/**
	 * 添加收藏
	 */
	private void ADD_COLLECTIONS(){
		try {
			showDialog();
			JSONObject sendJson = new JSONObject();
			sendJson.put("product", productId);
			// Uses the same product-plus-quantity-1 payload as the cart request, but built as a
			// raw JSONObject.
			sendJson.put("qty", "1");
			String token = StringUtil.getToken(this);
			HttpTools.ADD_COLLECTIONS(HttpPath.COLLECTIONS,token, sendJson.toString(), new RequestCallBack() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					dismissDialog();
					String s = responseInfo.result.toString();
					try {
						JSONObject json = new JSONObject(s);
						String code = json.getString("code");
						// The code is parsed as an integer; only 200 is treated as success and
						// every other value shows the error toast.
						switch (Integer.parseInt(code)) {
						case 200:
							StringUtil.showToast(CommodityDetailActivity.this,R.string.add_success_hint_message);
							break;

						default:
							StringUtil.showToast(CommodityDetailActivity.this,R.string.add_err_hint_message);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException e, String s) {
					StringUtil.showToast(CommodityDetailActivity.this,R.string.http_request_fail);
					dismissDialog();
				}
			});
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.details_add_shopping_cart:
			addShoppingCart(productId);
			break;
		case R.id.details_collections_rl:
			ADD_COLLECTIONS();
			break;
		case R.id.review_view:
			Intent reViewIntent = new Intent(CommodityDetailActivity.this,ReViewActivity.class);
			reViewIntent.putExtra("productId", productId);
			startActivity(reViewIntent);
			
		// The review_view case has no break and continues into this default, which only breaks.
		default:
			break;
		}
	}

}
