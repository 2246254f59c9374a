/*
 * Loads the user's shopping cart from the server into a RecyclerView, sums the row totals into a
 * price, and lets the user change quantities, delete one or all items, apply discount or gift
 * codes, and go on to payment. Each change request shows a dialog and sends the stored token; on a
 * 200 code it calls getShoppingCarts, which parses the reply with Gson and hands the list to
 * resetShoppingCartAdapter to redraw the list and recompute totalPrice. Whether a coupon worked is
 * judged by comparing the recomputed total with tagTotalPrice, the total before the code was sent.
 * isHttpTagTotalPrice is set by addCoupon and cleared by the next cart load. The adapter reports
 * item clicks back through ShopCartWithDeleteListener.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.ixdadex.imomoko.adapter.ShopWithDeleteAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.ShoppingCartDataBean;
import com.ixdadex.imomoko.bean.ShoppingCartMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.CustomScrollView;
import com.ixdadex.imomoko.widget.FullyLinearLayoutManager;
import com.ixdadex.imomoko.widget.HomeRecyclerItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's item listener and, through onClick, as the click listener of the checkout
 * button.
 */
public class ShoppingCartActivity extends BaseActivity implements ShopWithDeleteAdapter.ShopCartWithDeleteListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private FullyLinearLayoutManager manager;
    private Context mContext;
    private ShopWithDeleteAdapter mShoppingAdapter;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.title_iv_left)
    ImageView img_left;
    @ViewInject(R.id.title_right_tv)
    TextView tv_right;
    private TextView mCostTv;
    /**
     * Holds the list from the last 200 cart reply. It is null until the first one arrives, and
     * checkout refuses to go on while it is null or empty.
     */
    private List<ShoppingCartDataBean> dataBeanList;
    /**
     * Read once in onCreate and sent with every cart, coupon and delete request.
     */
    private String token;
    @ViewInject(R.id.image_not_network)
    ImageView image_not_network;
    @ViewInject(R.id.rl_heard_back)
    RelativeLayout heardBack;
    @ViewInject(R.id.cs_content_no)
    CustomScrollView contentBack;
    @ViewInject(R.id.checkout_bottom_id)
    LinearLayout bottomBack;
    private TextView deleteAllShopCart;

    private EditText edDiscountCodes;
    private EditText edGiftCodes;
    private TextView tvDiscountCodes;
    private TextView tvGiftCodes;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    /**
     * Sum of row_total_discount over the rows of the last non-empty load. This value is passed to
     * PaymentActivity.
     */
    private float totalPrice = 0f;
    /**
     * Set to true only by a 200 reply to addCoupon. It tells the next cart load to judge the
     * coupon by whether the total changed.
     */
    private boolean isHttpTagTotalPrice = false;
    /**
     * Total from the previous non-empty load, used as the baseline for the coupon check.
     */
    private float tagTotalPrice;

    @OnClick(R.id.title_iv_left)
    public void leftOnClick(View view) {
        finish();
    }

    private TextView mPriceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        token = StringUtil.getToken(this);
        // Must run before init(), because init() uses the @ViewInject fields title_tv and
        // img_left.
        ViewUtils.inject(this);
        init();
        // token was read on an earlier line, so this first load already sends it.
        getShoppingCarts();
    }

    private void init() {
        title_tv.setText(R.string.shopping_cart_title);
        img_left.setVisibility(View.VISIBLE);

        img_left.setImageResource(R.drawable.title_back_icon);

        mPriceTv = (TextView) findViewById(R.id.shopping_cost_price);
        mCostTv = (TextView) findViewById(R.id.shopping_checkout);
        mCostTv.setOnClickListener(this);
        deleteAllShopCart = (TextView) findViewById(R.id.shopping_button);

        edDiscountCodes = (EditText) findViewById(R.id.ed_discount_codes);
        edGiftCodes = (EditText) findViewById(R.id.ed_gift_codes);
        tvDiscountCodes = (TextView) findViewById(R.id.iv_discount_codes_push_img);
        tvGiftCodes = (TextView) findViewById(R.id.iv_gift_codes_push_img);

        recyclerView = (RecyclerView) findViewById(R.id.shopping_recycler);
        recyclerView.setHasFixedSize(true);
        // The decoration is added once here. Adding it on every reload would stack one more
        // divider each time.
        recyclerView.addItemDecoration(new HomeRecyclerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // One adapter lives for the whole screen; each load only swaps its data list.
        mShoppingAdapter = new ShopWithDeleteAdapter(this);

        deleteAllShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllShop();
            }
        });
        // The discount field and the gift field both go through addCoupon with the same request
        // body; only the hint shown for an empty entry differs.
        tvDiscountCodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discountCodes = edDiscountCodes.getText().toString().trim();
                if (!TextUtils.isEmpty(discountCodes)) {
                    addCoupon( discountCodes);
                } else {
                    StringUtil.showToast(ShoppingCartActivity.this, R.string.shopping_discount_card_hint);
                }

            }
        });
        tvGiftCodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discountCodes = edGiftCodes.getText().toString().trim();
                if (!TextUtils.isEmpty(discountCodes)) {
                    addCoupon(discountCodes);
                } else {
                    StringUtil.showToast(ShoppingCartActivity.this, R.string.shopping_gif_card_hint);

                }
            }
        });

    }


    /**
     * 删除购物车所有商品
     */
    private void deleteAllShop() {
        showDialog();
        // Uses the same endpoint and call as deleteShoppingCart, with the fixed id "0" in place of
        // an item id.
        HttpTools.DELETE_SHOPPING_CART(token, HttpPath.DELETE_SHOPING_CART, "0", new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // The dialog closes before parsing, so a non-200 code or bad JSON ends without a
                // toast or a reload.
                dismissDialog();
                String jsonResult = responseInfo.result.toString();
                logger.d(jsonResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String code = jsonObject.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            StringUtil.showToast(ShoppingCartActivity.this, R.string.delete_address_hint_message);
                            getShoppingCarts();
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
            }
        });
    }

    /**
     * 通过 list 刷新RecyclerView
     *
     * @param list
     */
    private void resetShoppingCartAdapter(List<ShoppingCartDataBean> list) {
        // Reset first so repeated loads don't add onto the previous sum.
        totalPrice = 0f;
        // Closes the dialog that getShoppingCarts opened.
        dismissDialog();
        if (list.size() > 0) {
            image_not_network.setVisibility(View.GONE);
            contentBack.setVisibility(View.VISIBLE);
            bottomBack.setVisibility(View.VISIBLE);
            // A new layout manager is set on every non-empty load.
            manager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            mShoppingAdapter.setShoppingAdapterDataList(list);
            recyclerView.setAdapter(mShoppingAdapter);
            for (int i = 0; i < list.size(); i++) {
                ShoppingCartDataBean mDataBean = list.get(i);
                // Each row's row_total_discount goes through StringUtil.StringChangeToFloat and
                // its text is parsed as a float. For example, rows that give 10.5 and 4.5 leave
                // totalPrice at 15.0.
                float priceFloat = Float.parseFloat(StringUtil.StringChangeToFloat(mDataBean.getRow_total_discount()).toString());

                totalPrice += priceFloat;
            }
            // 添加优惠券后，总价未变即视为无效
            if (isHttpTagTotalPrice) {
                // Exact float comparison. If the baseline is 30.0 and the reload after a code
                // gives 30.0, the error toast shows and the baseline stays; a reload giving 25.0
                // shows success and moves the baseline to 25.0. The flag is cleared in both cases,
                // so later quantity reloads show no coupon toast.
                if (tagTotalPrice == totalPrice) {
                    isHttpTagTotalPrice = false;
                    StringUtil.showToast(ShoppingCartActivity.this, R.string.gif_hint_err);
                } else {
                    isHttpTagTotalPrice = false;
                    StringUtil.showToast(ShoppingCartActivity.this, R.string.gif_hint_success);
                    tagTotalPrice = totalPrice;
                }

            } else {
                // Ordinary loads only move the baseline, so the next coupon is compared against
                // the cart as it is now.
                tagTotalPrice = totalPrice;
            }
            // The shown price is totalPrice passed through StringChangeToFloat, with "$" in front.
            mPriceTv.setText("$" + StringUtil.StringChangeToFloat(String.valueOf(totalPrice)));
        } else {
            // Empty cart: hides the content and the checkout bar. totalPrice stays 0, the price
            // text is left as it was, and a pending coupon check is dropped.
            isHttpTagTotalPrice = false;
            image_not_network.setVisibility(View.VISIBLE);
            heardBack.setBackgroundResource(R.color.white);
            contentBack.setVisibility(View.GONE);
            bottomBack.setVisibility(View.GONE);
        }
    }


    /**
     * 获得购物车商品列表
     */

    private void getShoppingCarts() {
        // The dialog is closed by resetShoppingCartAdapter on 200, or here on a non-200 code, an
        // unreadable reply or a network failure; those also drop a pending coupon check.
        showDialog();


        // The reply must carry a "code" field; only the string "200" counts as success.
        HttpTools.GET_SHOPPING_CART(token, HttpPath.GET_SHOPPING_CART, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String jsonResult = responseInfo.result.toString();
                logger.i("json====" + jsonResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto ShoppingCartMainBean, and its data list
                        // becomes both dataBeanList and the adapter's data.
                        ShoppingCartMainBean mainBean = gson.fromJson(jsonResult, ShoppingCartMainBean.class);
                        dataBeanList = mainBean.getData();
                        resetShoppingCartAdapter(dataBeanList);
                    } else {
                        dismissDialog();
                        isHttpTagTotalPrice = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    isHttpTagTotalPrice = false;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                dismissDialog();
                isHttpTagTotalPrice = false;
            }
        });

    }

    /**
     * 删除购物车指定物品
     *
     * @param position
     * @param item_id
     */
    private void deleteShoppingCart(int position, String item_id) {
        showDialog();
        // On 200 it closes the dialog, shows the deleted toast and reloads. Any other code shows
        // the request-failed toast.
        HttpTools.DELETE_SHOPPING_CART(token, HttpPath.DELETE_SHOPING_CART, item_id, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String jsonResult = responseInfo.result.toString();
                logger.d(jsonResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String code = jsonObject.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            dismissDialog();
                            StringUtil.showToast(ShoppingCartActivity.this, R.string.delete_address_hint_message);
                            getShoppingCarts();
                            break;
                        default:
                            dismissDialog();
                            StringUtil.showToast(ShoppingCartActivity.this, R.string.http_request_fail);
                            break;
                    }
                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
            }
        });
    }

    /**
     * 修改购物车数据
     *
     * @param id
     * @param qty
     */
    private void updateShoppingCart(String id, String qty) {
        showDialog();
        // Builds the body {"items": {id: qty}}. For example, id "123" with qty "3" sends
        // {"items":{"123":"3"}}.
        JSONObject DataJson = new JSONObject();
        JSONObject MainJson = new JSONObject();
        try {
            DataJson.put(id, qty);
            MainJson.put("items", DataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sendJson = MainJson.toString();
        // A 200 reply reloads the cart, which redraws the rows and the total through
        // resetShoppingCartAdapter.
        HttpTools.PUT(sendJson, token, HttpPath.PUT_SHOPPING_CART, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String s = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            dismissDialog();
                            logger.d("更新购物车成功！");
                            getShoppingCarts();
                            break;
                        default:
                            dismissDialog();
                            StringUtil.showToast(ShoppingCartActivity.this, R.string.http_request_fail);
                            break;
                    }
                } catch (Exception e) {
                    dismissDialog();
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
     * Sends a coupon code to DELETE_COUPON and reloads on 200. isHttpTagTotalPrice is not set
     * here, so the reload only moves the baseline and shows no coupon toast.
     */
    private void deleteCoupon(String stDiscount) {
        showDialog();
        HttpTools.DELETE_COUPON(token, HttpPath.DELETE_COUPON, stDiscount, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // org.json's getInt also accepts a numeric string, so both "200" and 200
                    // match.
                    if (jsonObject.getInt("code") == 200) {
                        StringUtil.showToast(ShoppingCartActivity.this, R.string.http_request_success);
                        getShoppingCarts();
                    } else {
                        StringUtil.showToast(ShoppingCartActivity.this, R.string.http_request_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logger.d("删除优惠券" + responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                dismissDialog();
                StringUtil.showToast(ShoppingCartActivity.this, R.string.http_request_fail);
            }
        });

    }

    /**
     * Sends {"code": stDiscount}. A 200 reply alone is not reported as success; the result toast
     * waits for the total comparison in the reload.
     */
    private void addCoupon( String stDiscount) {
        showDialog();
        String sendJson ;
        try {
            JSONObject  jsonObject =  new JSONObject();
            jsonObject.put("code", stDiscount);
            sendJson = jsonObject.toString();
            HttpTools.ADD_COUPON(token, HttpPath.ADD_COUPON, sendJson, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    dismissDialog();
                    String s = responseInfo.result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("code") == 200) {
                            // Set before the reload so resetShoppingCartAdapter compares the new
                            // total with the baseline.
                            isHttpTagTotalPrice = true;
                            getShoppingCarts();
                        } else {
                            StringUtil.showToast(ShoppingCartActivity.this, R.string.gif_hint_err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    e.printStackTrace();
                    StringUtil.showToast(ShoppingCartActivity.this, R.string.gif_hint_err);
                    dismissDialog();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override  // 修改商品数量
    public void onShopCartItemClick(View view, String id, String qty) {

        // The quantity typed or chosen in the adapter is sent as given.
        updateShoppingCart(id, qty);

    }

    @Override // 删除当前商品
    public void onSHopCartItemDelete(View view, int position, String s) {

        deleteShoppingCart(position, s);


    }

    @Override
    public void onShopCartItemReduce(View view, int position, String id, int qty) {
        // Quantity never drops below 1 here, and at 1 nothing is sent. For example, qty 3 sends
        // "2".
        if (qty > 1) {
            String mQty = String.valueOf(qty - 1);
            logger.d("id" + id + "qty" + qty);
            updateShoppingCart(id, mQty);

        }
    }

    @Override
    public void onShopCartItemIncrease(View view, int position, String id, int qty) {
        // No upper limit is checked here. For example, qty 3 sends "4".
        String mQty = String.valueOf(qty + 1);
        updateShoppingCart(id, mQty);

    }


    @Override  // 跳转到付款界面
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_checkout:
                // The cart id comes from the adapter's current data.
                String shoppingId = mShoppingAdapter.getShoppingCartId();
                logger.d(shoppingId);
                // 游客的购物车 ID 为 "sb"，需先登录
                if (shoppingId != null && shoppingId.equals("sb")) {
                    Intent loginIntent = new Intent(this, UserLoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // An empty cart, or one that never loaded, shows a toast instead of opening
                    // payment.
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        Intent intent = new Intent(this, PaymentActivity.class);
                        intent.putExtra("shopping_id", shoppingId);
                        // Sent as a float extra holding the total from the last load, not the
                        // formatted text.
                        intent.putExtra("shopping_price", totalPrice);
                        startActivity(intent);
                    } else {
                        StringUtil.showToast(this, R.string.shopping_null_hind);
                    }
                }
                break;
            default:
                break;
        }
    }
}
