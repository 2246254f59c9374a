/*
 * Shows the user's address list and acts as the adapter's listener for editing, deleting and
 * choosing an address. The list is fetched from the server in onResume, so it is reloaded on first
 * start and every time the screen returns, for example after NewAddressActivity closes. Edit opens
 * NewAddressActivity with the address fields as extras. Delete calls the server and removes the
 * row only when the response code is 200. Tapping a row when the launch extra activity_type is
 * "Consignee" or "bill" hands the address back to the caller with result code 99 or 98 and closes
 * the screen.
 */
package com.ixdadex.imomoko.sliding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.activity.NewAddressActivity;
import com.ixdadex.imomoko.activity.PaymentActivity;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.UserAddressListBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.RecyclerViewItemDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 地址选择页面
 *
 * 选择可供的地址并添加地址
 *
 * */

public class AddressActivity extends BaseActivity implements Adapter.IonSlidingViewClickListener,View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerViewItemDecoration itemDecoration;
    private LinearLayoutManager manager;
    private Adapter mAdapter;
    private Button btn_new_address;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();

    private final String TAG="test";
    PopupWindow mPopup;
    /**
     * Replaced with the server list on each successful load, and passed to the adapter by
     * reference. Adapter removals therefore also apply here, which keeps results.get(position) in
     * edit aligned with the rows shown.
     */
    List<UserAddressListBean.AddressListResult> results=new ArrayList<UserAddressListBean.AddressListResult>();


    // title定义
    private ImageView iv_title_left;
    private TextView tv_title;
    /**
     * Null when the launching intent has no such extra; in that case tapping a row does nothing.
     */
    private String activity_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        activity_type = getIntent().getStringExtra("activity_type");

        initTitle();
        // initView must run here because onResume, which always follows onCreate, uses
        // mRecyclerView when the response arrives.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume and builds a new adapter each time, so edits and additions
        // made on other screens appear when the user returns.
        getAddresses();
    }

    private void initTitle() {        //自定义title部分
        iv_title_left = (ImageView) findViewById(R.id.title_iv_left);
        iv_title_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_tv);

        iv_title_left.setImageResource(R.drawable.title_back_icon);
        iv_title_left.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.address_list_title_str);
    }

    private void getAddresses() {
        // Both callbacks dismiss this dialog; onSuccess does it first, so the dialog closes even
        // if parsing fails.
        showDialog();
        String token = StringUtil.getToken(this);
      HttpTools.GET(token,HttpPath.GET_USER_ADDRESS_LIST,new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                Log.d("get address list",responseInfo.result.toString());

                JSONObject jRootObject = null;
                try {
                    jRootObject = new JSONObject(responseInfo.result.toString());
                    String code = jRootObject.getString("code");

                    // The code arrives as a string and is parsed as an int. Only 200 replaces the
                    // list; any other code leaves the current rows as they are.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            // The same response body is parsed a second time, this time into the
                            // bean, and its data becomes the new list.
                            UserAddressListBean beans = gson.fromJson(responseInfo.result.toString(),UserAddressListBean.class);
                            results = beans.getData();
                            // A new adapter is built on the fresh list rather than updating the
                            // old one, so the adapter and results always share the same list
                            // object.
                            mAdapter = new Adapter(AddressActivity.this, results);
                            mRecyclerView.setAdapter(mAdapter);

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

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.chose_address_recycler);
        btn_new_address = (Button) findViewById(R.id.add_new_address_btn);

        // The label depends on the login state, but both labels lead to the same
        // NewAddressActivity screen.
        if (CommonPrefences.getIsLogin(AddressActivity.this)) {
            btn_new_address.setText(R.string.address_add_button_test);
        } else {
            btn_new_address.setText(R.string.guess_address_add_button_test);
        }

        // The add button and the title back icon both route to this activity's onClick switch.
        btn_new_address.setOnClickListener(this);
        //设置LayoutManager为LinearLayoutManager

        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        //设置ItemAnimator

        itemDecoration = new RecyclerViewItemDecoration(this, manager.getOrientation());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // Adds a light gray divider (rgb 226, 227, 227) with its height and left and right margins
        // taken from dimension resources.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.rgb(226, 227, 227))
                .sizeResId(R.dimen.divider_address_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.divider_margin_right)
                .build());

    }

    @Override
    public void onClick(View v) {       // 点击事件控制
        switch (v.getId()) {
            case R.id.add_new_address_btn:
                Intent intent = new Intent(AddressActivity.this,NewAddressActivity.class);
                startActivity(intent);

                break;
            case R.id.address_cancel:
                mPopup.dismiss();
                break;
            case R.id.title_iv_left:
                // Closing without choosing a row sets no result.
                finish();
                break;



        }

    }

    @Override
    public void edit(String address_id, int position) {
        // The position indexes results, which matches the adapter row because both hold the same
        // list.
        Intent intent = new Intent(AddressActivity.this,NewAddressActivity.class);
        // Marks this launch as an update, and sends the address id plus every field so the form
        // can be filled in.
        intent.putExtra("activity_type","update");
        intent.putExtra("address_id", address_id);

        intent.putExtra("firstname",results.get(position).getFirstname());
        intent.putExtra("lastname",results.get(position).getLastname());
        intent.putExtra("region",results.get(position).getRegion());
        intent.putExtra("city",results.get(position).getCity());
        intent.putExtra("street",results.get(position).getStreet());
        intent.putExtra("postcode",results.get(position).getPostcode());
        intent.putExtra("telephone",results.get(position).getTelephone());
        intent.putExtra("country_id",results.get(position).getCountry_id());
        intent.putExtra("country",results.get(position).getCountry());
        // These default flags are passed as int extras; the adapter treats the value 1 as the
        // default.
        intent.putExtra("is_default_shipping",results.get(position).getIs_default_shipping());
        intent.putExtra("is_default_billing",results.get(position).getIs_default_billing());


        startActivity(intent);

    }

    @Override
    public void delete(String address_id,final int position) {


        showDialog();
        String token = StringUtil.getToken(this);

        // The position is final so the callback can remove the same row once the server answers.
        HttpTools.DELETE_ADDRESS(address_id, token, HttpPath.DELETE_ADDRESS, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                logger.d(responseInfo.result.toString());

                JSONObject jObject = null;
                try {
                    jObject = new JSONObject(responseInfo.result.toString());
                    String code = jObject.getString("code");

                    switch (Integer.parseInt(code)) {
                        case 200:
                            // This also removes the entry from results, because the adapter holds
                            // the same list.
                            mAdapter.removeData(position);
                            StringUtil.showToast(AddressActivity.this, R.string.delete_address_hint_message);
                            break;

                        // A code of 400 shows an error toast; any other code other than 200 is
                        // ignored silently, and the row stays.
                        case 400:
                            Toast.makeText(AddressActivity.this,
                                    R.string.address_toast_error_str,Toast.LENGTH_SHORT).show();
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
                // A network failure only closes the dialog; the row stays and no message is shown.
                dismissDialog();
            }
        });
    }

    @Override
    public void onAddressItemClicked(String adress_str,String address_id) {

        //如果是从付款界面传递指令来的,则显示于付款界面的Consignee栏上
        if (activity_type!=null&&activity_type.equals("Consignee")){
            Intent intent =new Intent(AddressActivity.this,PaymentActivity.class);
            intent.putExtra("address_str",adress_str);
            intent.putExtra("address_id",address_id);
            // Result code 99 marks the consignee address, and 98 below marks the billing address,
            // so the caller can tell them apart. The intent only carries the data back and is
            // never started.
            setResult(99,intent);
            finish();

//            如果是从付款界面传递指令来的,则显示于付款界面的Bill栏上
        }else if (activity_type!=null&&activity_type.equals("bill")){
            Intent intent =new Intent(AddressActivity.this,PaymentActivity.class);
            intent.putExtra("address_str",adress_str);
            intent.putExtra("address_id",address_id);
            setResult(98,intent);
            // finish follows setResult so the result is delivered to the caller; for any other
            // activity_type the screen stays open.
            finish();
        }

    }
}
