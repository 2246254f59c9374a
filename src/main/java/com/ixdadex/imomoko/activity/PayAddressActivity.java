/*
 * Lets the user pick an address and return it to the payment flow. onCreate reads the
 * "activity_type" extra, then loads the address list with the user token and shows it in a
 * PayAddressAdapter. A row click hands the address text and id back to the caller: result code 99
 * for "Consignee" and 98 for "bill". The add button opens NewAddressActivity, and when any started
 * activity returns, the list is fetched again.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.PayAddressAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.UserAddressListBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAddressActivity extends BaseActivity implements PayAddressAdapter.PayAddressItemClickListener {
    private Context mContext;
    private PayAddressAdapter mAdapter;
    private ImageView mBackIv;
    private TextView mTitleTv;
    /**
     * Decides which result code a selection returns; with null or any other value, a row click
     * does nothing and the screen stays open.
     */
    private String activity_type;
    private Button add_new_address_btn;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_address);
        mContext = this;
        activity_type = getIntent().getStringExtra("activity_type");
        initView();
        getAddresses();
    }

    private void initView() {
        add_new_address_btn = (Button) findViewById(R.id.add_new_address_btn);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.address_select_address);
        mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.pay_address_recycler);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        add_new_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayAddressActivity.this, NewAddressActivity.class);
                // Request code 0 is not checked; onActivityResult reloads the list for any return.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Builds a new adapter for each load and registers this activity as its row click listener.
     */
    private void reSetAdapter(List<UserAddressListBean.AddressListResult> results) {
        mAdapter = new PayAddressAdapter(mContext, results);
        mAdapter.setPayAddressItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getAddresses() {
        showDialog();
        String token = StringUtil.getToken(PayAddressActivity.this);
        // Fetches the address list with the stored user token.
        HttpTools.GET(token, HttpPath.GET_USER_ADDRESS_LIST, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                Log.d("get address list", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String code = jb.getString("code");
                    // Only code 200 shows the list; other codes leave the current adapter in
                    // place.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            // The full response is parsed again with Gson, and its data list fills
                            // the adapter.
                            UserAddressListBean beans = gson.fromJson(responseInfo.result.toString(), UserAddressListBean.class);
                            List<UserAddressListBean.AddressListResult> results = beans.getData();
                            reSetAdapter(results);
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDialog();
            }
        });

    }


    @Override
    public void onPayAddressItemClicked(String currentAddres, String addressId) {
        if (activity_type != null && activity_type.equals("Consignee")) {
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("address_str", currentAddres);
            intent.putExtra("address_id", addressId);
            setResult(99, intent);
            finish();
        }
        if (activity_type != null && activity_type.equals("bill")) {
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("address_str", currentAddres);
            intent.putExtra("address_id", addressId);
            setResult(98, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refetched whatever the request or result code, so a cancelled add still
        // triggers a reload.
        getAddresses();
    }
}
