/*
 * Lets a user add a new address or update an existing one, then sends it to the server as JSON.
 * The intent extras set the mode: "update" fills the form from the extras, and any non-null
 * activity_type makes the submit an update for address_id instead of a create. The country comes
 * from a server list and is stored as a code. For "CN", regions and cities are picked from a
 * bundled JSON file. For other countries, regions come from the server and the city is typed. Two
 * toggle buttons set the default shipping and billing flags, which are sent as 0 or 1; guests
 * don't see these buttons.
 */
package com.ixdadex.imomoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.adapter.AddressCityAdapter;
import com.ixdadex.imomoko.adapter.AddressStateAdapter;
import com.ixdadex.imomoko.adapter.CityAdapter;
import com.ixdadex.imomoko.adapter.CountryAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.AddressJsonBean;
import com.ixdadex.imomoko.bean.CountryBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.PopWindowUtils;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增地址页面
 */
public class NewAddressActivity extends BaseActivity implements OnClickListener {
    /**
     * Shows the chosen country's name; the matching code is kept separately in mCountryStr.
     */
    private TextView mChoseCountryTv;
    private ClearEditText mRegionEt;
    private ClearEditText mCityEt;
    private ClearEditText mStreetEt;
    private ClearEditText mPostcodeEt;
    private ClearEditText mTelephoneEt;
    private ClearEditText mFirstNameEt;
    private ClearEditText mLastNameEt;

    /**
     * Filled only by subInformation, which copies the edit texts' current text just before
     * building the request.
     */
    private String mRegionStr;
    private String mCityStr;
    private String mStreetStr;
    private String mPostcodeStr;
    private String mTelephoneStr;
    private String mFirstNameStr;
    private String mLastNameStr;

    /**
     * Country code such as "CN". It is null until a country is picked, or until the update extras
     * supply it. Region and city clicks use it to choose between the local data and the server.
     */
    private String mCountryStr;

    private Button mCommitBtn;
    private Button set_default_button;
    private Button set_no_default_button;
    /**
     * The list popup shown most recently. Each picker replaces it, and item clicks dismiss it if
     * it is still showing.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout add_address_content;
    /**
     * Both come from the intent. A non-null ACTIVITY_TYPE sends an update for ADDRESS_ID, but only
     * the value "update" fills the form.
     */
    private String ACTIVITY_TYPE;
    private String ADDRESS_ID;

    /**
     * Countries from the server, loaded on the first successful fetch and reused by later taps
     * without another request.
     */
    private List<CountryBean> countryBeanListArray = new ArrayList<CountryBean>();
    /**
     * Regions for the current country, cleared before every fetch so repeated taps don't append
     * duplicates.
     */
    private List<CountryBean> regionBeanListArray = new ArrayList<CountryBean>();
    private String token;
    private String jsonName;
    /**
     * States parsed from the bundled address JSON. showLocaCityData reuses them to find the chosen
     * state's cities.
     */
    private List<AddressJsonBean.StateEntity> stateEntities;
    private List<AddressJsonBean.StateEntity.CityEntity> cityEntities;
    /**
     * True means the matching flag is 0. pushShowSet1 pairs with defaultShipping and pushShowSet2
     * with defaultBilling.
     */
    private boolean pushShowSet1 = true;
    private boolean pushShowSet2 = true;

    /**
     * Each flag is sent as 0 or 1 and starts at 0, or for an update at the address's own value
     * from the intent. The two toggle buttons change them.
     */
    private int defaultBilling=0; //1是默认账单地址，0为不是
    private int defaultShipping=0; //1是默认地址，0为不是

    private TextView mTitleTv;
    private ImageView mBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_text);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // The extras must be read before initView, which uses them to pick the title and to decide
        // whether to fill the form.
        ACTIVITY_TYPE = intent.getStringExtra("activity_type");
        ADDRESS_ID = intent.getStringExtra("address_id");
        initView();
        // The token is only used inside click handlers, so reading it after initView still sets it
        // before any request can be made.
        token = StringUtil.getToken(this);
    }

    private void initView() {

        mCommitBtn = (Button) findViewById(R.id.add_address_btn);
        mCommitBtn.setOnClickListener(this);
        mChoseCountryTv = (TextView) findViewById(R.id.chose_country_tv);
        mChoseCountryTv.setOnClickListener(this);
        mRegionEt = (ClearEditText) findViewById(R.id.add_address_region);
        mCityEt = (ClearEditText) findViewById(R.id.add_address_city);
        mStreetEt = (ClearEditText) findViewById(R.id.add_address_street);
        mTelephoneEt = (ClearEditText) findViewById(R.id.add_address_tell);
        mPostcodeEt = (ClearEditText) findViewById(R.id.add_address_post_code);
        mFirstNameEt = (ClearEditText) findViewById(R.id.add_address_first_name);
        mLastNameEt = (ClearEditText) findViewById(R.id.add_address_last_name);
        add_address_content = (RelativeLayout) findViewById(R.id.add_address_content);

        mTitleTv = (TextView) findViewById(R.id.title_tv);

        // Title choice: a logged-in user with neither extra gets the add title; a logged-in user
        // with either extra gets the update title; a guest always gets the guest title.
        if (CommonPrefences.getIsLogin(this)) {
            //已登录
            if (ACTIVITY_TYPE == null && ADDRESS_ID == null) {
                //添加
                mTitleTv.setText(R.string.address_add_title);
            } else {
                //更新
                mTitleTv.setText(R.string.address_update_title);
            }
        } else {
            //未登录
            mTitleTv.setText(R.string.guess_add_title);
        }
        mBackImg = (ImageView)findViewById(R.id.title_iv_left);
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.title_back_icon);
        mBackImg.setOnClickListener(this);

        // Fills every field from the extras. The country label shows the name, while mCountryStr
        // takes the code that is sent back.
        if (ACTIVITY_TYPE != null && ACTIVITY_TYPE.equals("update")) {
            mRegionEt.setText(getIntent().getStringExtra("region"));
            mCityEt.setText(getIntent().getStringExtra("city"));
            mStreetEt.setText(getIntent().getStringExtra("street"));
            mTelephoneEt.setText(getIntent().getStringExtra("telephone"));
            mPostcodeEt.setText(getIntent().getStringExtra("postcode"));
            mFirstNameEt.setText(getIntent().getStringExtra("firstname"));
            mLastNameEt.setText(getIntent().getStringExtra("lastname"));

            mCountryStr = getIntent().getStringExtra("country_id");
            mChoseCountryTv.setText(getIntent().getStringExtra("country"));
            // The address keeps its default flags unless a toggle changes them.
            defaultShipping = getIntent().getIntExtra("is_default_shipping", 0);
            defaultBilling = getIntent().getIntExtra("is_default_billing", 0);
            // Keeps the toggles in step with the saved flags. Example: is_default_shipping 1 gives
            // pushShowSet1 false; one tap makes it true, and changeUiByPushAble then sets
            // defaultShipping to 0.
            pushShowSet1 = defaultShipping == 0;
            pushShowSet2 = defaultBilling == 0;
        }

        // Region and city start out not focusable in touch mode, so a tap reaches their click
        // listeners, which open the pickers, instead of focusing the field.
        setEditTextEditable(mRegionEt,false);
        setEditTextEditable(mCityEt,false);
        showEditDeleteIcon();
        set_default_button = (Button) findViewById(R.id.set_default_button);
        set_default_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state and lets changeUiByPushAble turn it into defaultShipping (state
                // 1).
                pushShowSet1 = !pushShowSet1;
                changeUiByPushAble(pushShowSet1, set_default_button,1);
            }
        });
        set_no_default_button = (Button) findViewById(R.id.set_no_default_button);
        set_no_default_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as above, but state 2 writes defaultBilling.
                pushShowSet2 = !pushShowSet2;
                changeUiByPushAble(pushShowSet2, set_no_default_button,2);
            }
        });
        //      获取省

        mRegionEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A region can't be looked up without a country code, so the user is asked to
                // choose a country first.
                if (TextUtils.isEmpty(mCountryStr)) {
                    StringUtil.showToast(NewAddressActivity.this, R.string.address_choose_country);
                } else {
                    // China uses the bundled JSON. Any other code asks the server for that
                    // country's regions.
                    if (mCountryStr.equals("CN")) {
                        showLocaStateData();
                    } else {
                        showNetStateData(mCountryStr);
                    }
                }
            }
        });
        //      获取城市
        mCityEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mCountryStr)) {
                    StringUtil.showToast(NewAddressActivity.this, R.string.address_choose_country);
                } else {
                    if (mCountryStr.equals("CN")) {
                        //国内，才让获取城市地址
                        String state = mRegionEt.getText().toString().trim();
                        if (TextUtils.isEmpty(state)) {
                            showLocaStateData();
                        } else {
                            showLocaCityData(state);
                        }
                    } else {
                        // Outside China the city is typed, so the field is made focusable and
                        // takes focus.
                        setEditTextEditable(mCityEt, true);
                    }
                }
            }
        });
        add_address_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the background layout hides the soft keyboard.
                StringUtil.exitKeyboard(NewAddressActivity.this);
            }
        });
        //游客未登录，不显示是否为默认地址
        if(!CommonPrefences.getIsLogin(this)){
            // Default flags are only shown to logged-in users, so a guest's request always carries
            // 0 for both.
            set_default_button.setVisibility(View.GONE);
            set_no_default_button.setVisibility(View.GONE);
        }
    }

    /**
     * 显示文本框的状态
     */
    private void showEditDeleteIcon() {
        mRegionEt.onFocusChange(mRegionEt, true);
        mCityEt.onFocusChange(mRegionEt, true);
        mStreetEt.onFocusChange(mRegionEt, true);
        mTelephoneEt.onFocusChange(mRegionEt, true);
        mPostcodeEt.onFocusChange(mRegionEt, true);
        mFirstNameEt.onFocusChange(mRegionEt, true);
        mLastNameEt.onFocusChange(mRegionEt, true);
    }

    /**
     * 根据状态改变界面颜色及显示提示信息
     */
    private void changeUiByPushAble(boolean pushShow, Button btColor,int state) {
        // When pushShow is true the flag is cleared and the button shows the line color; when
        // false the flag is set to 1 and the button shows the primary color. state 1 writes
        // defaultShipping and state 2 writes defaultBilling.
        if (pushShow) {
            btColor.setTextColor(getResources().getColor(R.color.common_line_color));
            StringUtil.showToast(NewAddressActivity.this, R.string.address_set_not_show);
            if(state==1){
                defaultShipping=0;
            }
            if(state==2){
                defaultBilling=0;
            }
        } else {
            btColor.setTextColor(getResources().getColor(R.color.colorPrimary));
            StringUtil.showToast(NewAddressActivity.this, R.string.address_set_show);
            if(state==1){
                defaultShipping=1;
            }
            if(state==2){
                defaultBilling=1;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Handles only submit, country choice and back. The toggles and the region and city fields
        // have their own listeners.
        switch (v.getId()) {
            case R.id.add_address_btn:   //提交地址
                subInformation();
                break;
            case R.id.chose_country_tv:
                showNetCountryData();
                break;
            case R.id.title_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示国家的数据
     */
    private void showNetCountryData() {
        // Countries are fetched only while the cache is empty.
        if (countryBeanListArray.size() > 0) {
            setCountryListShow();
        } else {
            showDialog();
            HttpTools.getCountryData(token, "country", HttpPath.COUNTRY_DATA, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    // The dialog is dismissed before parsing, so it closes even if the JSON fails
                    // to parse.
                    dismissDialog();
                    String s = responseInfo.result.toString();
                    JSONObject jb = null;
                    try {
                        jb = new JSONObject(s);
                        if(jb.getInt("code") == 200){
                            String data = jb.getString("data");
                            JSONObject jd = new JSONObject(data);
                            // "data" is read as a string and parsed a second time; the countries
                            // sit in its "default" array as code and name pairs.
                            JSONArray countryArray = jd.getJSONArray("default");
                            if (countryArray.length() > 0){
                                for (int i = 0; i < countryArray.length(); i++){
                                    String countryCode = countryArray.getJSONObject(i).getString("code");
                                    String countryName = countryArray.getJSONObject(i).getString("name");
                                    countryBeanListArray.add(new CountryBean(countryCode,countryName));
                                }
                            }
                            // The list opens even when it is empty. The cache then stays empty, so
                            // the next tap fetches again.
                            setCountryListShow();
                        }else {
                            StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailure(HttpException e, String s) {
                    e.printStackTrace();
                    dismissDialog();
                    StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
                }
            });

        }
    }

    private void setCountryListShow() {
        CountryAdapter localAdapter = new CountryAdapter(this, this.countryBeanListArray);
        AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopWindowUtils.closePopupWindow(NewAddressActivity.this);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

                // position indexes countryBeanListArray directly, since the adapter was built from
                // that same list.
                String title = countryBeanListArray.get(position).getName();
                String code = countryBeanListArray.get(position).getCode();
                mChoseCountryTv.setText(title);
                mCountryStr = code;

                // For China the city comes from the picker and can't be typed. Elsewhere the city
                // field becomes editable right away.
                if (mCountryStr.equals("CN")) {
                    //国内，才让获取城市地址
                    setEditTextEditable(mCityEt, false);
                } else {
                    setEditTextEditable(mCityEt, true);
                }
            }
        };

        // The popup is anchored under the region field, as are all the other pickers in this
        // screen.
        mPopupWindow = PopWindowUtils.showListPopWindow(NewAddressActivity.this, R.layout.mylist_pop_layout_left, mRegionEt, localOnItemClickListener, localAdapter, 6, 0);
    }


    /**
     * 显示国外省份的数据
     */
    private void showNetStateData(final String mCountryCheck) {
        regionBeanListArray.clear();
        showDialog();
        // The "region" request returns regions for many countries, keyed by country code; only the
        // key mCountryCheck is used.
        HttpTools.getCountryData(token,"region", HttpPath.COUNTRY_DATA, new RequestCallBack() {
            @Override  
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                JSONObject jb ;
                try {
                    jb = new JSONObject(s);
                    if(jb.getInt("code") == 200){
                        JSONObject dj = jb.getJSONObject("data");
                        // Example: with code "US", the list is data.US. If that key is missing, a
                        // failure toast shows and the region field becomes editable so the region
                        // can be typed.
                        if (dj.has(mCountryCheck)){
                            JSONArray RegionArray = dj.getJSONArray(mCountryCheck);
                            if (RegionArray.length() > 0){
                                for (int i = 0; i < RegionArray.length(); i++){
                                    String regionCode = RegionArray.getJSONObject(i).getString("code");
                                    String regionName = RegionArray.getJSONObject(i).getString("name");
                                    regionBeanListArray.add(new CountryBean(regionCode,regionName));
                                }
                            }
                            setRegionListShow();
                        }else {
                            StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
                            setEditTextEditable(mRegionEt,true);
                        }
                    }else {
                        StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                dismissDialog();
                StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
            }
        });
    }

    /**
     * 设置国外的省份
     */
    private void setRegionListShow() {

        // Regions use the same CountryBean code and name pairs as countries; a pick copies only
        // the name into the region field.
        CityAdapter localAdapter = new CityAdapter(this, regionBeanListArray);
        AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopWindowUtils.closePopupWindow(NewAddressActivity.this);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                String title = regionBeanListArray.get(position).getName();
                mRegionEt.setText(title);
            }
        };
        mPopupWindow = PopWindowUtils.showListPopWindow(NewAddressActivity.this, R.layout.mylist_pop_layout_left, mRegionEt, localOnItemClickListener, localAdapter, 6, 0);
        // Restores the fields' focus appearance after the popup opens.
        showEditDeleteIcon();
    }


    private void subInformation() {
        // The text is read as entered, without trimming.
        mRegionStr = mRegionEt.getText().toString();
        mCityStr = mCityEt.getText().toString();
        mStreetStr =mStreetEt.getText().toString();
        mTelephoneStr =mTelephoneEt.getText().toString();
        mPostcodeStr = mPostcodeEt.getText().toString();
        mFirstNameStr = mFirstNameEt.getText().toString();
        mLastNameStr = mLastNameEt.getText().toString();

        // Update path: no field checks are made, and the JSON goes to CHANGE_ADDRESS_INFO together
        // with ADDRESS_ID.
        if (ACTIVITY_TYPE != null) {
            //更改地址内容
            JSONObject sendJson = new JSONObject();
            try {
                //提交一个json string
                sendJson.put("firstname", mFirstNameStr);
                sendJson.put("lastname", mLastNameStr);
                sendJson.put("city", mCityStr);
                sendJson.put("country_id", mCountryStr);
                sendJson.put("region", mRegionStr);
                sendJson.put("postcode", mPostcodeStr);
                sendJson.put("telephone",  mTelephoneStr);
                sendJson.put("street", mStreetStr);

                // The flags are sent as ints, 0 or 1, using their current values after any
                // toggles.
                sendJson.put("is_default_billing",defaultBilling);
                sendJson.put("is_default_shipping",defaultShipping);

                Log.d("address json", sendJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showDialog();
            HttpTools.UPDATE_ADDRESS(token, ADDRESS_ID,HttpPath.CHANGE_ADDRESS_INFO, sendJson.toString(), new RequestCallBack() {
                @Override  
                public void onSuccess(ResponseInfo responseInfo) {
                    dismissDialog();

                    Log.d("更新地址:", responseInfo.result.toString());
                    String s = responseInfo.result.toString();
                    try {
                        JSONObject jo = new JSONObject(s);
                        // org.json's getString turns a numeric code into text, so both 200 and
                        // "200" match. Only success closes the screen.
                        if (jo.getString("code").equals("200")) {
                            StringUtil.showToast(NewAddressActivity.this, R.string.http_request_success);
                            finish();
                        } else {
                            StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                @Override  
                public void onFailure(HttpException e, String s) {
                    e.printStackTrace();
                    StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
                    dismissDialog();
                }
            });

        } else {
            // && binds tighter than ||. So the error shows when region and city are both empty,
            // when any of street, telephone, postcode, first name or last name is empty, or when
            // no country code is set. A filled region with an empty city passes.
            if (TextUtils.isEmpty(mRegionStr) && TextUtils.isEmpty(mCityStr) || TextUtils.isEmpty(mStreetStr)|| TextUtils.isEmpty(mTelephoneStr) || TextUtils.isEmpty(mPostcodeStr) || TextUtils.isEmpty(mFirstNameStr)|| TextUtils.isEmpty(mLastNameStr)|| mCountryStr == null){
                StringUtil.showToast(this, R.string.address_choose_err);
            } else {
                //提交信息
                JSONObject sendJson = new JSONObject();
                try {
                    sendJson.put("firstname", mFirstNameStr);
                    sendJson.put("lastname", mLastNameStr);
                    sendJson.put("city", mCityStr);
                    sendJson.put("country_id", mCountryStr);
                    sendJson.put("region", mRegionStr);
                    sendJson.put("postcode", mPostcodeStr);
                    sendJson.put("telephone",  mTelephoneStr);
                    sendJson.put("street", mStreetStr);

                    sendJson.put("is_default_billing",defaultBilling);
                    sendJson.put("is_default_shipping",defaultShipping);

                    Log.d("address json", sendJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showDialog();
                // Create path: the same JSON fields are posted to ADD_NEW_ADDRESS with the token.
                HttpTools.POST_TOKEN(sendJson.toString(),HttpPath.ADD_NEW_ADDRESS ,token, new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        dismissDialog();
                        Log.d("add new address :", responseInfo.result.toString());
                        String s = responseInfo.result.toString();
                        System.out.println("新添加地址"+s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            // On code 200 the add-success message shows and the screen closes; any
                            // other code leaves the form open so it can be changed.
                            if (jo.getString("code").equals("200")) {
                                StringUtil.showToast(NewAddressActivity.this, R.string.add_success_hint_message);
                                finish();
                            } else {
                                StringUtil.showToast(NewAddressActivity.this, R.string.add_err_hint_message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        StringUtil.showToast(NewAddressActivity.this, R.string.http_request_fail);
                        e.printStackTrace();
                        dismissDialog();
                    }
                });
            }


        }

    }

    /**
     * 设置edittext是否为可编辑
     */
    private void setEditTextEditable(EditText editText, boolean value) {
        // Only focusability changes between the two branches; gravity is the same in both. true
        // also requests focus, so the user can type at once.
        if (value) {
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();
            editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 获取本地json地址的省的数据，进行展示
     */
    private void showLocaStateData() {
        // Reads and parses the bundled address JSON again on every call, then keeps the states in
        // stateEntities for the city lookup.
        jsonName = HttpPath.ZH_ADDRESS;
        String jsonStr = StringUtil.readJson(getBaseContext(), jsonName);
        AddressJsonBean jsonBean = new Gson().fromJson(jsonStr, AddressJsonBean.class);
        stateEntities = jsonBean.getState();
        AddressStateAdapter localAdapter = new AddressStateAdapter(NewAddressActivity.this, stateEntities);
        AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopWindowUtils.closePopupWindow(NewAddressActivity.this);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                // Only the state's name goes into the region field; showLocaCityData later matches
                // it by that exact name.
                String title = stateEntities.get(position).getName();
                mRegionEt.setText(title);
            }
        };
        mPopupWindow = PopWindowUtils.showListPopWindow(NewAddressActivity.this, R.layout.mylist_pop_layout_left, mRegionEt, localOnItemClickListener, localAdapter, 6, 0);
    }

    /**
     * 获取本地json地址的城市的数据，进行展示
     */
    private void showLocaCityData(String state) {
        // 省份已预先填入（如修改地址）而尚未加载本地省份数据时，先加载
        if (stateEntities == null) {
            String jsonStr = StringUtil.readJson(getBaseContext(), HttpPath.ZH_ADDRESS);
            stateEntities = new Gson().fromJson(jsonStr, AddressJsonBean.class).getState();
        }
        // Matching is by exact name, with no break, so the last state with that name wins. If
        // nothing matches, cityEntities keeps its earlier value.
        for (int i = 0; i < stateEntities.size(); i++) {
            if (state.equals(stateEntities.get(i).getName())) {
                cityEntities = stateEntities.get(i).getCity();
            }
        }
        // The adapter and the click handler both read cityEntities, so a pick indexes the same
        // list that is shown.
        AddressCityAdapter localAdapter = new AddressCityAdapter(NewAddressActivity.this, cityEntities);
        AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopWindowUtils.closePopupWindow(NewAddressActivity.this);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                String title = cityEntities.get(position).getName();
                mCityEt.setText(title);
            }
        };
        mPopupWindow = PopWindowUtils.showListPopWindow(NewAddressActivity.this, R.layout.mylist_pop_layout_left, mRegionEt, localOnItemClickListener, localAdapter, 6, 0);
    }
}
