/*
 * Lists the signed-in user's orders and lets the user open or delete one. The list is requested
 * with the user token; a 200 response is parsed by Gson into dataList, and reSetAdapter builds the
 * adapter from it. The adapter reports clicks back through OrderListAdapterItemClick. A row click
 * opens OrderDetailsActivity with the order id. A delete posts the id and, on a "200" reply,
 * reloads the whole list with getOrderList.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.OrderListAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.OrderListBean;
import com.ixdadex.imomoko.bean.OrderListMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements OrderListAdapter.OrderListAdapterItemClick {
    private Context mContext;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private OrderListAdapter mOrderListAdapter;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    /**
     * Replaced as a whole on each successful fetch and read by reSetAdapter; null until the first
     * 200 response.
     */
    private List<OrderListBean> dataList;
    /**
     * Shown both when the list request fails and when a fetched list is null or empty.
     */
    private ImageView image_not_network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        mContext = this;
        initView();
        getOrderList();
    }

    private void getOrderList() {
        showDialog();
        String token = StringUtil.getToken(OrderListActivity.this);
        // The list comes from the same endpoint as order details, called with an empty string as
        // the order id.
        HttpTools.ORDERS_DETAILS(token, HttpPath.ORDERS_DETAILS, "", new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String result = responseInfo.result.toString();
                try {
                    JSONObject jb = new JSONObject(result);
                    String code = jb.getString("code");
                    // Only code 200 rebuilds the list; any other code keeps whatever adapter is
                    // currently set.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            // The whole response is deserialized, not just "data"; the bean's data
                            // list becomes dataList.
                            OrderListMainBean mainBean = gson.fromJson(result, OrderListMainBean.class);
                            dataList = mainBean.getData();
                            reSetAdapter();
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
                image_not_network.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posts the order id to the delete endpoint with the user token. On code "200" it shows a
     * success toast and refetches the whole list instead of removing one row. Any other code, or a
     * failed request, shows the error toast.
     */
    private void deleteOrderList(int position, String orderId) {
        showDialog();
        String token = StringUtil.getToken(OrderListActivity.this);
        HttpTools.ORDERS_DELETE(token, HttpPath.ORDERS_DELETE, orderId, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String result = responseInfo.result.toString();
                logger.d(result);
                try {
                    JSONObject jb = new JSONObject(result);
                    // This compares the code as a string, so only the exact text "200" counts as
                    // success.
                    if (jb.getString("code").equals("200")) {
                        StringUtil.showToast(OrderListActivity.this, R.string.order_manager_hint_success);
                        // getOrderList shows its own loading dialog, so the list is redrawn from
                        // the server's current data.
                        getOrderList();
                    } else {
                        StringUtil.showToast(OrderListActivity.this, R.string.order_manager_hint_err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                e.printStackTrace();
                StringUtil.showToast(OrderListActivity.this, R.string.order_manager_hint_err);
            }
        });
    }

    private void initView() {
        image_not_network = (ImageView) findViewById(R.id.image_not_network);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.user_wish_order_title);
        mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.order_list_recycler);
        // Rows are allowed to change the RecyclerView's size, since the list is replaced on every
        // fetch.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a thin divider between rows in rgb(226, 227, 227), with height and side margins
        // taken from dimension resources.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.rgb(226, 227, 227))
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.divider_margin_right)
                .build());

    }

    /**
     * With a non-empty list it builds a new adapter and registers this activity for row clicks and
     * deletes. With a null or empty list it clears the adapter, so deleted rows vanish, and shows
     * the empty image.
     */
    private void reSetAdapter() {
        if (dataList != null && dataList.size() > 0) {
            mOrderListAdapter = new OrderListAdapter(mContext);
            mOrderListAdapter.setOrderListData(dataList);
            mOrderListAdapter.setOrderListAdapterClickListener(this);
            mRecyclerView.setAdapter(mOrderListAdapter);
        } else {
            mRecyclerView.setAdapter(null);
            image_not_network.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onOrderListItemClick(View v, String orderId) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void onOrderListItemDelete(View v, int position, String orderId) {
        deleteOrderList(position, orderId);
    }

}
