/*
 * Shows one order, fetched by the id passed in the intent, and lets the user pay for it while it
 * is still pending. onCreate builds the views, then requests the details; a 200 response fills the
 * header text views, sets the pay button's visibility from the order status, and loads the item
 * list through Gson into an adapter. That adapter is wrapped so the header sits above the items.
 * The pay button opens an OrderChosePayment popup whose option clicks come back to onClick. That
 * posts the payment and opens WebViewActivity with the HTML the server returns.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.OrderDetailsAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.OrderDetailsBean;
import com.ixdadex.imomoko.bean.OrderDetailsMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.OrderChosePayment;
import com.ixdadex.imomoko.widget.OrderDetailsHeader;

import java.util.List;

import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView orderNumberTv;
    private TextView orderPriceTv;
    private TextView orderDateTv;
    private TextView orderMethod;
    private Button btPayment;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    private String orderId;
    /**
     * Holds the server's "cancancel" flag for this order; it stays true until a 200 details
     * response replaces it.
     */
    private boolean cancancel = true;
    /**
     * Created only when the pay button is pressed; the popup option cases in onClick dismiss it,
     * so they expect the popup to have been shown first.
     */
    private OrderChosePayment mPopupWindow;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecycleViewAdapter;
    private OrderDetailsAdapter mOrderDetailsAdapter;
    /**
     * Built once in initView; parseJson writes into its child views and reSetAdapter attaches it
     * as the list header, so the same instance carries both roles.
     */
    private View headerView;
    /**
     * Latest status string from the details response; IsPayment uses it to show or hide the pay
     * button.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        mContext = this;
        // initView runs before the request so the header's text views exist by the time a response
        // is parsed.
        initView();
        // The id comes from the "orderId" extra, which OrderListActivity puts when an order row is
        // clicked; it is passed on unchanged.
        orderId = getIntent().getStringExtra("orderId");
        getOrderDetails(orderId);
    }

    private void getOrderDetails(String orderId) {
        // The loading dialog shown here is dismissed in both callbacks.
        showDialog();
        String token = StringUtil.getToken(OrderDetailsActivity.this);
        HttpTools.ORDERS_DETAILS(token, HttpPath.ORDERS_DETAILS, orderId, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String result = responseInfo.result.toString();
                logger.i(result);
                // The raw body is logged before parsing, so a failed parse still leaves the
                // response in the log.
                parseJson(result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                dismissDialog();
            }
        });
    }

    /**
     * Reads "code" as a string and converts it to an int. Only 200 updates the screen; any other
     * code leaves the views as they are. A missing key or a non-numeric code throws and is caught
     * at the end, again leaving the views untouched.
     */
    private void parseJson(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            String code = jb.getString("code");
            // For example, {"code":"200",...} parses to 200 and takes the first case.
            switch (Integer.parseInt(code)) {
                case 200:
                    JSONObject mainDataJson = jb.getJSONObject("data");
                    orderNumberTv.setText(mainDataJson.getString("increment_id"));
                    orderPriceTv.setText(mainDataJson.getString("grand_total"));
                    orderDateTv.setText(mainDataJson.getString("created_at"));
                    // The order method view is filled from the "shipping_amount" field.
                    orderMethod.setText(mainDataJson.getString("shipping_amount"));
                    cancancel = mainDataJson.getBoolean("cancancel");
                    status = mainDataJson.getString("status");
                    // The button visibility is settled before the item list is parsed, so it is
                    // already updated even if the Gson step below throws.
                    IsPayment(status);
                    Gson gson = new Gson();
                    logger.d(mainDataJson.toString());
                    // The same "data" object is parsed again as a bean; only its items list is
                    // used, to feed the adapter.
                    OrderDetailsMainBean mainBean = gson.fromJson(mainDataJson.toString(), OrderDetailsMainBean.class);
                    List<OrderDetailsBean> mList = mainBean.getItems();
                    reSetAdapter(mList);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the exact string "pending_payment" shows the button. Any other status makes it
     * INVISIBLE, which hides it but keeps its space in the header layout.
     */
    private void IsPayment(String mStatus) {
        if (mStatus.equals("pending_payment")) {
            btPayment.setVisibility(View.VISIBLE);
        } else {
            btPayment.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.order_details_title);
        mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is built in code, not found in the activity layout, so its children must be
        // looked up through headerView rather than the activity.
        headerView = new OrderDetailsHeader(mContext);
        orderNumberTv = (TextView) headerView.findViewById(R.id.order_list_item_number);
        orderPriceTv = (TextView) headerView.findViewById(R.id.order_list_item_price);
        orderDateTv = (TextView) headerView.findViewById(R.id.order_list_item_date);
        orderMethod = (TextView) headerView.findViewById(R.id.order_item_method_name);
        btPayment = (Button) headerView.findViewById(R.id.bt_order_details_payment);
        // The activity is the click listener for the pay button and for the popup options, so all
        // payment clicks are routed through one onClick.
        btPayment.setOnClickListener(this);
    }

    /**
     * Each call looks up the RecyclerView again and builds new adapters around the given list. The
     * OrderDetailsAdapter is wrapped in HeaderAndFooterRecyclerViewAdapter, and the header view is
     * then attached through RecyclerViewUtils, so the order summary scrolls as the first row above
     * the items.
     */
    private void reSetAdapter(List<OrderDetailsBean> list) {
        mRecyclerView = (RecyclerView) findViewById(R.id.order_details_recycler);
        mRecyclerView.setHasFixedSize(true);

        mOrderDetailsAdapter = new OrderDetailsAdapter(mContext);
        mOrderDetailsAdapter.setOrderDetailsDataList(list);
        mHeaderAndFooterRecycleViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mOrderDetailsAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecycleViewAdapter);
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Handles the header's pay button and the popup's four option ids. Each payment option
     * dismisses the popup and posts a method string: creditcard_tv and paypal_tv both send
     * "paypal_standard", alipay_tv sends "alipay_payment", and cancel_tv only dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creditcard_tv:
                mPopupWindow.dismiss();
                paymentOrder(orderId, "paypal_standard");
                break;
            case R.id.alipay_tv:
                mPopupWindow.dismiss();
                paymentOrder(orderId, "alipay_payment");
                break;
            case R.id.paypal_tv:
                mPopupWindow.dismiss();
                paymentOrder(orderId, "paypal_standard");
                break;
            case R.id.cancel_tv:
                mPopupWindow.dismiss();
                break;
            case R.id.bt_order_details_payment:
                // A fresh popup is created on every press; its option ids are handled by the cases
                // above.
                mPopupWindow = new OrderChosePayment(OrderDetailsActivity.this, OrderDetailsActivity.this);
                // Shown anchored to the payment_content view at bottom centre, with no offset.
                mPopupWindow.showAtLocation(findViewById(R.id.payment_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body, sends it with the user token, and on success hands the response to
     * WebViewActivity under "web_html". For example, order "100" with "alipay_payment" gives
     * {"order_id":"100","payment":{"method":"alipay_payment"}}. A failed request or an exception
     * while building the body shows the gif_hint_err toast.
     */
    private void paymentOrder(String orderId, String method) {
        showDialog();
        String token = StringUtil.getToken(OrderDetailsActivity.this);
        try {
            JSONObject methodJson = new JSONObject();
            methodJson.put("method", method);
            JSONObject sendJson = new JSONObject();
            sendJson.put("order_id", orderId);
            sendJson.put("payment", methodJson);
            logger.d(sendJson.toString());
            HttpTools.PAYMENT_ORDER(token, HttpPath.PAYMENT_ORDER, sendJson.toString(), new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    dismissDialog();
                    // The body is not checked for a code; whatever text comes back is passed on as
                    // HTML.
                    String html = responseInfo.result.toString();
                    Intent intent = new Intent(OrderDetailsActivity.this, WebViewActivity.class);
                    intent.putExtra("web_html", html);
                    startActivity(intent);
                    logger.d(html);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    logger.d("failure" + s);
                    StringUtil.showToast(OrderDetailsActivity.this, R.string.gif_hint_err);
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StringUtil.showToast(OrderDetailsActivity.this, R.string.gif_hint_err);
        }
    }

}
