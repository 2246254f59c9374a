/*
 * Shows one saved address fetched from the server and lets the user open it for editing, or mark
 * or clear it as the default shipping and billing address. onCreate reads the "address_id" extra
 * and injects the annotated views. getAddressDetail then fills the *_ad fields and bean from the
 * response, and the click handlers reuse those fields. Setting or clearing the default sends the
 * whole address back in a PUT, records "1" or "0" under the address id in local preferences, and
 * on success returns to the address list. The *_ad fields are null until the detail request
 * succeeds, so clicks before then carry no address data.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.AddAddressBean;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.sliding.AddressActivity;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetailActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.title_iv_left)
    ImageView left_iv;
    @ViewInject(R.id.title_right_tv)
    TextView right_tv;
    @ViewInject(R.id.set_default_button)
    Button default_btn;
    @ViewInject(R.id.address_detail_consignee)
    TextView consignee_tv;
    @ViewInject(R.id.address_detail_tell)
    TextView tell_tv;
    @ViewInject(R.id.address_detail_street)
    TextView street_tv;
    @ViewInject(R.id.address_detail_district)
    TextView district_tv;
    @ViewInject(R.id.address_detail_address)
    TextView address_tv;
    @ViewInject(R.id.address_detail_postcode)
    TextView postcode_tv;
    /**
     * Address parts cached from the detail response. shipping_ad and billing_ad hold the server's
     * default flags, and are 0 when the flags are absent.
     */
    private String address_id;
    private String first_ad;
    private String last_ad;
    private String region_ad;
    private String city_ad;
    private String street_ad;
    private String post_ad;
    private String country_ad;
    private String country_name_ad;
    private String tell_ad;
    private int shipping_ad;
    private int billing_ad;

    /**
     * The request body model is null until the detail loads, and both default buttons reuse and
     * overwrite it.
     */
    private AddAddressBean bean;
    private Context mContext;
    private LMSharedPreferences preferences;

    @OnClick(R.id.title_iv_left)
    public void onBackClick(View view) {
        finish();
    }
    @OnClick(R.id.title_right_tv)
    public void onEditClick(View view) {
        // Opens the form in "update" mode. If the detail has not loaded yet, bean and the address
        // extras are null and both flags are 0.
        Intent intent = new Intent(AddressDetailActivity.this, NewAddressActivity.class);
        intent.putExtra("activity_type", "update");
        intent.putExtra("address_id", address_id);
        intent.putExtra("addressbean", bean);
        // the form reads the address to edit from these extras
        intent.putExtra("firstname", first_ad);
        intent.putExtra("lastname", last_ad);
        intent.putExtra("region", region_ad);
        intent.putExtra("city", city_ad);
        intent.putExtra("street", street_ad);
        intent.putExtra("postcode", post_ad);
        intent.putExtra("telephone", tell_ad);
        intent.putExtra("country_id", country_ad);
        intent.putExtra("country", country_name_ad);
        intent.putExtra("is_default_shipping", shipping_ad);
        intent.putExtra("is_default_billing", billing_ad);
        startActivity(intent);
    }

    @OnClick(R.id.set_default_button)
    public void setDefaultAddress(View view){
        // bean is created here when the click comes before the detail has loaded. Setting both
        // flags to 1 and copying every cached field makes the PUT carry the full address, not only
        // the flags.
        if(bean==null){
            bean=new AddAddressBean();
        }
        bean.setIs_default_shipping(1);
        bean.setIs_default_billing(1);
        bean.setCountry_id(country_ad);
        bean.setFirstname(first_ad);
        bean.setLastname(last_ad);
        bean.setRegion(region_ad);
        bean.setCity(city_ad);
        bean.setStreet(street_ad);
        bean.setPostcode(post_ad);
        bean.setTelephone(tell_ad);

        Gson gson=new Gson();
        // Gson writes only non-null fields by default, so any parts that are still null are left
        // out of the body.
        String sendJson=gson.toJson(bean,AddAddressBean.class);
        logger.d("sendJson:"+sendJson);
        String token= StringUtil.getToken(this);
        HttpTools.PUT_ADDRESS(sendJson,address_id,token ,HttpPath.CHANGE_ADDRESS_INFO,new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                logger.d(responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String code=jb.getString("code");
                    // Success is decided by the body's "code" string, not by the HTTP status. On
                    // "200" the local flag for this address id becomes "1", and the address list
                    // is started before finish so the user lands on a fresh list. Any other code
                    // keeps this screen open and shows a failure toast.
                    if(code.equals("200")){
                        preferences.putString(address_id,"1");
                        StringUtil.showToast(AddressDetailActivity.this,R.string.http_request_success);
                        Intent intent =new Intent(AddressDetailActivity.this, AddressActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        StringUtil.showToast(AddressDetailActivity.this,R.string.http_request_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                StringUtil.showToast(AddressDetailActivity.this,R.string.http_request_fail);
            }
        });
    }

    @OnClick(R.id.canel_default_button)
    public void setCancelDefaultAddress(View view){
        if(bean==null){
            bean=new AddAddressBean();
        }
        // Sends the same request as setDefaultAddress but with both flags set to 0; on success the
        // local flag becomes "0".
        bean.setIs_default_shipping(0);
        bean.setIs_default_billing(0);
        bean.setCountry_id(country_ad);
        bean.setFirstname(first_ad);
        bean.setLastname(last_ad);
        bean.setRegion(region_ad);
        bean.setCity(city_ad);
        bean.setStreet(street_ad);
        bean.setPostcode(post_ad);
        bean.setTelephone(tell_ad);

        Gson gson=new Gson();
        String sendJson=gson.toJson(bean,AddAddressBean.class);
        logger.d("sendJson:"+sendJson);

        String token;
        // Logged-in users send the stored "access_token", while guests send the guest token from
        // CommonPrefences.
        if (CommonPrefences.getIsLogin(this)) {
            //已登录
            LMSharedPreferences lmsp = new LMSharedPreferences(mContext);
            token = lmsp.getString("access_token");
        } else {
            //未登录
            token = CommonPrefences.getGuestToken(this);
        }

        HttpTools.PUT_ADDRESS(sendJson, address_id, token, HttpPath.CHANGE_ADDRESS_INFO, new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        logger.d(responseInfo.result.toString());
                        try {
                            JSONObject jb = new JSONObject(responseInfo.result.toString());
                            String code = jb.getString("code");
                            if (code.equals("200")) {
                                preferences.putString(address_id, "0");
                                StringUtil.showToast(AddressDetailActivity.this, R.string.http_request_success);
                                Intent intent = new Intent(AddressDetailActivity.this, AddressActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                StringUtil.showToast(AddressDetailActivity.this, R.string.http_request_fail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        StringUtil.showToast(AddressDetailActivity.this, R.string.http_request_fail);
                    }
                }

        );
    }
    /**
     * This field is initialised at construction, so the logger exists before onCreate even though
     * it is declared after the handlers.
     */
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);
        // mContext and preferences are set before any request starts, since the callbacks and the
        // clear handler read them.
        mContext = this;
        address_id = getIntent().getStringExtra("address_id");
        preferences=new LMSharedPreferences(mContext);
        // Must run after setContentView, which supplies the views, and before initTitle, which
        // dereferences them.
        ViewUtils.inject(this);
        initTitle();
        getAddressDetail();
    }

    private void initTitle() {
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setImageResource(R.drawable.title_back_icon);
        title_tv.setText(R.string.address_detail_title_ed);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(R.string.address_detail_title_edit_str);
    }

    private void getAddressDetail() {
        showDialog();
        String token= StringUtil.getToken(this);
        // Loads the address by id. On code 200 it caches each part from "data", rebuilds bean and
        // fills the labels.
        HttpTools.GET_ADDRESS(token, address_id, HttpPath.GET_USER_ADDRESS, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                logger.d(responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result.toString());
                    String code = jb.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200: {
                            JSONObject jbb = jb.getJSONObject("data");
                           // getString throws on a missing key, which skips every later assignment
                           // and all the label updates. The default flags use optInt, which gives
                           // 0 when a flag is absent.
                           first_ad = jbb.getString("firstname");
                           last_ad = jbb.getString("lastname");
                           region_ad = jbb.getString("region");
                           city_ad = jbb.getString("city");
                           street_ad = jbb.getString("street");
                           post_ad = jbb.getString("postcode");
                           tell_ad= jbb.getString("telephone");
                           country_ad = jbb.getString("country_id");
                           country_name_ad = jbb.getString("country");
                           shipping_ad = jbb.optInt("is_default_shipping");
                           billing_ad = jbb.optInt("is_default_billing");
                            // The rebuilt bean leaves out country_id and the default flags; the
                            // default buttons add them before sending.
                            bean=new AddAddressBean();
                            bean.setFirstname(first_ad);
                            bean.setLastname(last_ad);
                            bean.setRegion(region_ad);
                            bean.setCity(city_ad);
                            bean.setStreet(street_ad);
                            bean.setPostcode(post_ad);
                            bean.setTelephone(tell_ad);

                            // The consignee label shows the first and last name joined by one
                            // space. The district label shows the region, and the address label
                            // shows the city.
                            consignee_tv.setText(first_ad+" "+last_ad);
                            tell_tv.setText(tell_ad);
                            street_tv.setText(street_ad);
                            district_tv.setText(region_ad);
                            postcode_tv.setText(post_ad);
                            address_tv.setText(city_ad);
                        }
                        break;

                        // Codes other than 200 leave the fields and labels as they were and show
                        // no message.
                        default:
                            break;
                    }
                } catch(JSONException e)

                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only closes the dialog and leaves the labels unset.
                dismissDialog();
            }
        }
        );

    }
}
