/*
 * Checkout step that sends a cart's shipping and billing address ids to the server, lists the
 * shipping methods it returns, and hands the chosen one back to the caller with result code 100.
 * The three intent extras are read in onCreate before initData uses them. The back arrow also
 * returns code 100 but without method extras, so the two outcomes differ only by whether
 * method_code is present.
 */
package com.ixdadex.imomoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.adapter.ShoppingMethodAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.ShippingMethodBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

public class ShoppingMethodActivity extends BaseActivity {
    private ListView listView;
    /**
     * Filled from the 200 reply. Item clicks read from this list by position.
     */
    private List<ShippingMethodBean.DataEntity.ShippingmethodEntity> dataList;//POJO
    private ShoppingMethodAdapter shoppingMethodAdapter;
    private String shippingaddress_id;
    private String billingaddress_id;
    private String shoppingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_method);
        shippingaddress_id = getIntent().getStringExtra("shippingaddress_id");
        billingaddress_id = getIntent().getStringExtra("billingaddress_id");
        shoppingId = getIntent().getStringExtra("shoppingId");
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_shopping_method); // 配送方式

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.payment_shipping_title);
        ImageView mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingMethodActivity.this, PaymentActivity.class);
                // The result intent carries no method_code, method_title or method_price extras.
                setResult(100, intent);
                finish();
            }
        });
    }

    private void initData() {
        showDialog();
        String token = StringUtil.getToken(this);
        try {
            JSONObject sendJson = new JSONObject();
            sendJson.put("shippingaddress_id", shippingaddress_id);
            sendJson.put("billingaddress_id", billingaddress_id);
            // The cart id travels as its own argument, and the two address ids go in the JSON
            // body.
            HttpTools.ORDERS_ADDRESS(token, HttpPath.ORDERS_ADDRESS, shoppingId, sendJson.toString(), new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    // The dialog closes before the reply is parsed, so every outcome of a reply
                    // leaves it closed.
                    dismissDialog();
                    // 获取配送方式列表
                    String result = responseInfo.result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            ShippingMethodBean mainBean = gson.fromJson(result, ShippingMethodBean.class);
                            // The methods come from data.shippingmethod in the reply.
                            dataList = mainBean.getData().getShippingmethod();
                            setAdapter(dataList);
                        } else {
                            StringUtil.showToast(ShoppingMethodActivity.this, R.string.http_request_fail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dismissDialog();
                    e.printStackTrace();
                    StringUtil.showToast(ShoppingMethodActivity.this, R.string.http_request_fail);
                }
            });
        } catch (Exception e) {

        }
    }

    private void setAdapter(final List<ShippingMethodBean.DataEntity.ShippingmethodEntity> mdataList) {
        // If the reply held no method list, no adapter is set and the list stays empty with no
        // message.
        if (dataList != null) {
            shoppingMethodAdapter = new ShoppingMethodAdapter(this, mdataList);
            listView.setAdapter(shoppingMethodAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position maps straight onto dataList, the same list the adapter was given.
                    ShippingMethodBean.DataEntity.ShippingmethodEntity bean = dataList.get(position);
                    Intent intent = new Intent(ShoppingMethodActivity.this, PaymentActivity.class);
                    intent.putExtra("method_code", bean.getCode());
                    intent.putExtra("method_title", bean.getMethod_title());
                    // Code and title are passed as they are; the price is turned into a String for
                    // the extra.
                    intent.putExtra("method_price", String.valueOf(bean.getPrice()));
                    setResult(100, intent);
                    finish();
                }
            });
        }
    }
}
