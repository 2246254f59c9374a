/*
 * Runs a checkout screen: it gathers a shipping address, a billing address, a shipping method and
 * a payment method, plus name and email for guests, then places the order through HttpTools. The
 * address and shipping pages are opened with startActivityForResult, and their answers land in
 * fields that are read at submit. Card payments send the card data with the order in one request
 * and then open the order's details. Other methods first create the order and then send a second
 * payment request. Guests first submit their name and email, and only that call's success goes on
 * to the order.
 */
package com.ixdadex.imomoko.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.UserChangePasswordBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.sliding.AddressActivity;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.ClearEditText;
import com.ixdadex.imomoko.widget.chosePayment;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, for the payment popup's options and for the
 * card-type dialog's options, so one onClick switch handles all of them by view id.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created anew on each tap of the payment-method field; the option cases dismiss it, so they
     * rely on it having been shown first.
     */
    private chosePayment mPopupWindow;

    /**
     * Set to this activity in onCreate, so the HTTP callbacks can show toasts through it.
     */
    private  Context mContext;

    //Credit Card Number
    private EditText edCreditCardNum;
    /**
     * The expiry month and year fields are sent as typed; only their emptiness is checked before
     * sending.
     */
    private EditText edCreditCardMonth;
    private EditText  edCreditCardYear;
    private EditText edCreditCardVerification;
    /**
     * Shows a display name such as VISA; the short code that is actually sent is kept separately
     * in stcreditCardType.
     */
    private TextView edCreditCardType;
    /**
     * Built lazily on the first tap of the card-type field and reused after that, so its option
     * views are wired to this listener only once.
     */
    private Dialog  dialog;

    private TextView mPaymentPrice;

    /**
     * Holds the card inputs; it is visible only while the credit card method is selected.
     */
    private LinearLayout llShowCreditCard;

    private TextView shopping_method_name;

    /**
     * Filled from the shipping method page's result; the price is shown next to the title.
     */
    private  String shopping_name;

    private  String method_price;

    /**
     * Read from the launching intent; it is 0.00f when the extra is absent.
     */
    private float shopping_price;

    //title
    private TextView mTitleTv;
    private ImageView mBackIv;

    //paymmet
    private TextView mChosePayment;

    //User Information

    private TextView mConsigneeTv,mBillingTv;

    private  RelativeLayout mConsigneeRl;
    private  RelativeLayout mBillingRl;


    /**
     * Debug logger that receives the JSON request bodies and the HTTP failure messages.
     */
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();

    private TextView mCommitTv;

    //shoppingId

    private String shoppingId;

    /**
     * Shipping method code returned by the shipping method page; it stays null until one is
     * chosen, and the submit check rejects it while it is empty.
     */
    private String shipping_method_code;

    /**
     * One of the fixed method codes authorizenet, alipay_payment or paypal_standard, set by the
     * popup options and sent as the order's "method".
     */
    private String sendPaymentWay;



    //Credit Cart
    private String stcreditCardType;

    //shipping address
    private String shippingaddress_id;


    /**
     * Address ids returned by the address page; they are forwarded to the shipping method page so
     * it can quote for these addresses.
     */
    private  String  billingaddress_id;
    //not user

    private ClearEditText play_ed_first_name;
    private ClearEditText play_ed_last_name;
    private ClearEditText play_ed_email_name;
    /**
     * Container for the guest name and email fields, shown only when no user is logged in.
     */
    private LinearLayout  pay_user_info;

    /**
     * Registers the activity with AppManager so that a later finishAllActivity also closes this
     * screen. It also reads the cart id and the price before initView, because initView prints the
     * price.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        AppManager.getAppManager().addActivity(this);

        mContext = this;

        Intent  intent  = getIntent();
        shoppingId = intent.getStringExtra("shopping_id");
        shopping_price = intent.getFloatExtra("shopping_price",0.00f);


        initView();
    }


    /**
     * Binds the views and wires their clicks. The guest-info block is shown or hidden from the
     * login flag once, here, and the submit handler rechecks the same flag.
     */
    private void initView(){
        //初始化支付方式控件
        mChosePayment = (TextView) findViewById(R.id.pay_way_tv);
        mChosePayment.setOnClickListener(this);


        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.payment_title);

        mPaymentPrice = (TextView) findViewById(R.id.payment_price);
        mPaymentPrice.setText("$"+ StringUtil.Float2Folat(shopping_price));

        mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setOnClickListener(this);

        mCommitTv = (TextView) findViewById(R.id.pay_submit);
        mCommitTv.setOnClickListener(this);

        mConsigneeTv = (TextView) findViewById(R.id.pay_consignee_tv);
        mBillingTv = (TextView) findViewById(R.id.pay_bill_tv);
        mConsigneeRl = (RelativeLayout) findViewById(R.id.rl_consignee);
        mBillingRl = (RelativeLayout) findViewById(R.id.pay_bill_rl);

        mConsigneeRl.setOnClickListener(this);
        mBillingRl.setOnClickListener(this);

        shopping_method_name = (TextView) findViewById(R.id.tv_shipping_method_name);
        RelativeLayout rl_choose_shipping = (RelativeLayout) findViewById(R.id.rl_choose_shipping);
        // The shipping method page can be opened only after both address texts are filled. It
        // receives both address ids and the cart id, and answers under request code 100.
        rl_choose_shipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shipping_consignee = mConsigneeTv.getText().toString().trim();

                String shipping_bill  =    mBillingTv.getText().toString().trim();

                // Empty address labels mean that no address was picked yet, so a toast is shown
                // and nothing is opened.
                if(shipping_consignee.equals("")||shipping_bill.equals("")){
                    StringUtil.showToast(PaymentActivity.this,R.string.play_validate_address_hind);
                }else{

                    Intent intent = new Intent(PaymentActivity.this,ShoppingMethodActivity.class);

                    intent.putExtra("shippingaddress_id",shippingaddress_id);

                    intent.putExtra("billingaddress_id",billingaddress_id);

                    intent.putExtra("shoppingId",shoppingId);
                    startActivityForResult(intent, 100);
                }
            }
        });

        // Card input fields; their trimmed texts feed validateCreditCardInputs and creditCardHttp
        // at submit.
        llShowCreditCard = (LinearLayout) findViewById(R.id.ll_show_credit_card);

        edCreditCardType = (TextView) findViewById(R.id.credit_card_type);
        edCreditCardNum = (EditText) findViewById(R.id.credit_card_num);
        edCreditCardMonth = (EditText) findViewById(R.id.credit_card_month);
        edCreditCardYear = (EditText) findViewById(R.id.credit_card_year);
        edCreditCardVerification = (EditText) findViewById(R.id.credit_card_verification);
        edCreditCardType.setOnClickListener(this);

        play_ed_first_name = (ClearEditText) findViewById(R.id.play_ed_first_name);
        play_ed_last_name = (ClearEditText) findViewById(R.id.play_ed_last_name);
        play_ed_email_name = (ClearEditText) findViewById(R.id.play_ed_email_name);

        pay_user_info = (LinearLayout) findViewById(R.id.pay_user_info);

        if(CommonPrefences.getIsLogin(this)){
            pay_user_info.setVisibility(View.GONE);
        }else{
            pay_user_info.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Second step for non-card ways. It sends the created order id and the payment method, then
     * shows the response body as HTML in WebViewActivity (or, when the request fails, the order's
     * details) and closes the activity stack.
     */
    private void paymentOrder(String orderId,String method){

        // Sends a body shaped as {"order_id": id, "payment": {"method": method}}. The method is
        // the one the order-creation response returned.
        showDialog();

        String token = StringUtil.getToken(this);


        try {

            JSONObject payment_order = new JSONObject();

            payment_order.put("method",method);


            JSONObject  orderWithoutJson = new JSONObject();

            orderWithoutJson.put("order_id",orderId);
            orderWithoutJson.put("payment",payment_order);

            logger.d(orderWithoutJson.toString());

            // The response body is passed to WebViewActivity as HTML, not parsed.
            HttpTools.PAYMENT_ORDER(token, HttpPath.PAYMENT_ORDER, orderWithoutJson.toString(), new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                          dismissDialog();

                    String orderDetails = responseInfo.result.toString();
                    Intent intent  = new Intent(PaymentActivity.this,WebViewActivity.class);
                    intent.putExtra("web_html",orderDetails);
                    startActivity(intent);
                    // The next screen is started first, then every activity registered with
                    // AppManager is closed, so back does not return to checkout.
                    AppManager.getAppManager().finishAllActivity();
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    logger.d("failure"+s);
                    dismissDialog();
                    // The order exists already: it opens in its details, where it can be paid,
                    // instead of a new order on the next submit.
                    StringUtil.showToast(mContext, R.string.http_request_fail);
                    Intent intent = new Intent(PaymentActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /**
     * First step for non-card methods: it creates the order from the cart id, the shipping method
     * code and the payment method. Only a "200" code leads on to paymentOrder.
     */
    private void createOrder(){

        // The dialog is dismissed in each callback; on success paymentOrder opens it again for the
        // second request.
        showDialog();

        String token = StringUtil.getToken(this);
        try {

            JSONObject orderJson = new JSONObject();


            orderJson.put("quote_id",shoppingId);//购物车ID,string
            orderJson.put("shipping_method",shipping_method_code);
            orderJson.put("method",sendPaymentWay);


            logger.d(orderJson.toString());
            // The card path uses this same endpoint, but it adds a payment object with the card
            // data.
            HttpTools.ORDERS_PAY(token, HttpPath.ORDERS_PAY, orderJson.toString(), new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    dismissDialog();
                    String jsonData = responseInfo.result.toString();

                    try {
                        // Expects a body such as
                        // {"code":"200","data":{"order_id":…,"paymentmethod":…}}. The code is
                        // compared as the text "200", and any parse error is caught and only
                        // printed.
                        JSONObject  jb  = new JSONObject(jsonData);

                        String  code = jb.getString("code");

                        if(code.equals("200")){
                            StringUtil.showToast(mContext,R.string.order_hint_success);
                            // getString on the nested object returns its JSON text, which is then
                            // parsed again to read the order id and the payment method.
                            String data  = jb.getString("data");
                            JSONObject orderJson = new JSONObject(data);
                            String  order_id  = orderJson.getString("order_id");
                            String method = orderJson.getString("paymentmethod");
                            paymentOrder(order_id,method);
                        }else{
                            StringUtil.showToast(mContext,R.string.order_hint_err);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure shows a fixed toast text rather than a string resource.
                    logger.d("httpexception:" + e + ",msg:" + s);
                    Toast.makeText(mContext, "order fail", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //获取Activiy返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code: the address page answers with 99 for
        // the consignee and 98 for the billing address. In those two cases data is read without a
        // null check.
        switch (resultCode){
            // The returned id is kept for the requests, and the returned text is shown in the
            // consignee label, which the submit check reads.
            case  99:
                //收货人地址ID
                 shippingaddress_id  = data.getStringExtra("address_id");
                 mConsigneeTv.setText(data.getStringExtra("address_str"));
                 break;

            case 98:
                 billingaddress_id =  data.getStringExtra("address_id");
                 mBillingTv.setText(data.getStringExtra("address_str"));
                 break;
        }

        // Request 100 is the shipping method page. A result without data, for example after back
        // was pressed, keeps the previous choice.
        if(requestCode == 100){
            if(data != null){
                shopping_name = data.getStringExtra("method_title"); //取得返回过来的Title
                shipping_method_code = data.getStringExtra("method_code");

                method_price = data.getStringExtra("method_price");

                if(shopping_name!=null){
                    // The title is shown with the price that StringUtil.StringChangeToFloat
                    // produces from the method_price extra.
                    shopping_method_name.setText(shopping_name+" $"+ StringUtil.StringChangeToFloat(method_price));
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.pay_way_tv:
                // The popup opens at the bottom centre of the payment content view; its option ids
                // are handled by the cases below.
                mPopupWindow = new chosePayment(this,this);
                mPopupWindow.showAtLocation(findViewById(R.id.payment_content), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                break;
            // Choosing a card shows the card fields and sets the method code to authorizenet; the
            // two other options hide the card fields again.
            case R.id.creditcard_tv:
                llShowCreditCard.setVisibility(View.VISIBLE);
                mPopupWindow.dismiss();
                sendPaymentWay = "authorizenet";
                mChosePayment.setText(R.string.payment_method_creditcard);
                break;
            case R.id.alipay_tv:
                llShowCreditCard.setVisibility(View.GONE);
                mPopupWindow.dismiss();
                sendPaymentWay = "alipay_payment";
                mChosePayment.setText(R.string.payment_method_alipay);
                break;
            case R.id.paypal_tv:
                llShowCreditCard.setVisibility(View.GONE);
                mPopupWindow.dismiss();
                sendPaymentWay = "paypal_standard";
                mChosePayment.setText(R.string.payment_method_paypal);
                break;
            // Dismisses the popup without changing the selected method.
            case R.id.cancel_tv:
                mPopupWindow.dismiss();
                break;
            case R.id.rl_consignee:
                // activity_type tells the address page which address is being picked
                Intent intent = new Intent(PaymentActivity.this,AddressActivity.class);
                intent.putExtra("activity_type","Consignee");
                startActivityForResult(intent, 99);
                break;
            // The request codes match the result codes that onActivityResult checks: 99 for the
            // consignee and 98 for the billing address.
            case R.id.pay_bill_rl:
                Intent intent_bill  = new Intent(PaymentActivity.this,AddressActivity.class);
                intent_bill.putExtra("activity_type","bill");
                startActivityForResult(intent_bill,98);
                break;
            // Logged in: check the address data, then either validate the card and send one card
            // order request, or create the order and pay through createOrder. Guest: check
            // name/email first, then the same checks, and submit the user info, whose success
            // callback continues with the order.
            case R.id.pay_submit:
                // The labels hold the address texts set in onActivityResult; empty labels fail
                // validateAddressInputs.
                String tvConsignee = mConsigneeTv.getText().toString().trim();
                String tvBill = mBillingTv.getText().toString().trim();
                if(CommonPrefences.getIsLogin(this)){
                    if(validateAddressInputs(shipping_method_code,sendPaymentWay,tvConsignee,tvBill)){
                        // validateAddressInputs has already rejected an empty payment method, so
                        // sendPaymentWay is not null here.
                        if(sendPaymentWay.equals("authorizenet")){
                            String cardType = edCreditCardType.getText().toString().trim();
                            String cardNum = edCreditCardNum.getText().toString().trim();
                            String cardYear = edCreditCardYear.getText().toString().trim();
                            String cardMonth = edCreditCardMonth.getText().toString().trim();
                            String cardVerification = edCreditCardVerification.getText().toString();
                            if(validateCreditCardInputs(cardType,cardNum,cardYear,cardMonth,cardVerification)){
                                creditCardHttp(cardType,cardNum,cardYear,cardMonth,cardVerification);
                            };
                        }else{
                            createOrder();
                        }
                    }
                }else{

                    // A guest must pass the name and email check before the address check runs, so
                    // the first missing guest field is reported first.
                    String str_first_name = play_ed_first_name.getText().toString().trim();
                    String str_last_name = play_ed_last_name.getText().toString().trim();
                    String str_email = play_ed_email_name.getText().toString().trim();

                    if(validateUserUpdateInputs(str_first_name,str_last_name,str_email)){
                        if(validateAddressInputs(shipping_method_code,sendPaymentWay,tvConsignee,tvBill)){
                            if(sendPaymentWay.equals("authorizenet")){
                                String cardType = edCreditCardType.getText().toString().trim();
                                String cardNum = edCreditCardNum.getText().toString().trim();
                                String cardYear = edCreditCardYear.getText().toString().trim();
                                String cardMonth = edCreditCardMonth.getText().toString().trim();
                                String cardVerification = edCreditCardVerification.getText().toString();
                                if(validateCreditCardInputs(cardType,cardNum,cardYear,cardMonth,cardVerification)){
                                    // For guests no order is sent here; submitUserInfoForPassword
                                    // sends it from its success callback, which reads the card
                                    // fields again.
                                    submitUserInfoForPassword(str_first_name,str_last_name,str_email);
                                };
                            }else{
                                // On this branch the name and email have already passed the same
                                // check above, so this check passes again with the same values.
                                if(validateUserUpdateInputs(str_first_name,str_last_name,str_email)){
                                    submitUserInfoForPassword(str_first_name,str_last_name,str_email);
                                }
                            }
                        }

                    }

                }
                break;
            case R.id.credit_card_type:
                //设置信用卡
                if(dialog == null){
                    // The dialog's four options call back into this onClick through their own ids.
                    LayoutInflater inflater = this.getLayoutInflater();
                    View  view = inflater.inflate(R.layout.dialog_credit_card_type,null);
                    TextView tv = (TextView) view.findViewById(R.id.credit_card_type_v);
                    TextView tm = (TextView) view.findViewById(R.id.credit_card_type_m);
                    TextView td = (TextView) view.findViewById(R.id.credit_card_type_d);
                    TextView cancel = (TextView) view.findViewById(R.id.credit_card_type_cancel);

                    dialog = new Dialog(PaymentActivity.this, R.style.Custom_Dialog_Theme);
                    // A tap outside closes the dialog without changing the selected card type.
                    dialog.setCanceledOnTouchOutside(true);
                    tv.setOnClickListener(this);
                    tm.setOnClickListener(this);
                    td.setOnClickListener(this);
                    cancel.setOnClickListener(this);

                    dialog.setContentView(view);
                }




                dialog.show();

                break;


            // Each option stores the short code that is sent as cc_type and shows the brand name
            // in the type field. The dismiss is safe because these views exist only inside the
            // dialog.
            case  R.id.credit_card_type_v:
                 stcreditCardType = "VI";
                 edCreditCardType.setText("VISA");
                 dialog.dismiss();
                 break;

            case   R.id.credit_card_type_m:
                    stcreditCardType  = "MC";
                    edCreditCardType.setText("MasterCart");
                    dialog.dismiss();
                break;
            case R.id.credit_card_type_d:
                stcreditCardType = "DI";
                edCreditCardType.setText("Discover");
                dialog.dismiss();
                break;

            case R.id.credit_card_type_cancel:
                 dialog.dismiss();
                 break;
            // The back arrow finishes only this activity, not the whole AppManager stack.
            case  R.id.title_iv_left:
                finish();
                break;
            default:break;
        }
    }

    //验证购物地址所有的项
    private boolean validateAddressInputs(String shipping_method_code ,String payment_method,String tvConsignee,String tvBill){
        // Checks in a fixed order: payment method, consignee, billing, shipping method. It shows a
        // toast for the first empty value only and returns true when none is empty. The
        // shipping_method_code parameter shadows the field of the same name.
        boolean  isOk = false;
        //验证支付方式
        if(TextUtils.isEmpty(payment_method)){
            StringUtil.showToast(PaymentActivity.this, R.string.play_validate_payment_hind);

        //验证Consignee
        }else   if(TextUtils.isEmpty(tvConsignee)){
            StringUtil.showToast(PaymentActivity.this, R.string.play_validate_address_hind);
        //验证Billing
        }else if(TextUtils.isEmpty(tvBill)){
            StringUtil.showToast(PaymentActivity.this, R.string.play_validate_address_hind);
        //验证shipping method
        }else if(TextUtils.isEmpty(shipping_method_code)){
            StringUtil.showToast(PaymentActivity.this, R.string.play_validate_shipping_hind);
        }else{
            isOk = true;
        }
        return isOk;
    }

    /**
     * Checks first name, last name and email for emptiness only, in that order. It moves focus to
     * the first empty field and shows its toast. The email's format is not checked.
     */
    private   boolean validateUserUpdateInputs(final String str_first_name, final String str_last_name, final String email) {
        boolean isOk = false;
// validate
        if (TextUtils.isEmpty(str_first_name)) {
            play_ed_first_name.requestFocus();
            StringUtil.showToast(PaymentActivity.this, R.string.validate_first_hind);
        } else if (TextUtils.isEmpty(str_last_name)) {
            play_ed_last_name.requestFocus();
            StringUtil.showToast(PaymentActivity.this, R.string.validate_last_hind);
        } else if (TextUtils.isEmpty(email)) {
            play_ed_email_name.requestFocus();
            StringUtil.showToast(PaymentActivity.this, R.string.validate_email_hind);
        } else {
            isOk = true;
        }
        return isOk;
    }

    //信用卡的验证
    private boolean  validateCreditCardInputs(final String cCardType,final String cCardNum,final String cCardYear,final String cCardMonth,final String cCardVerification){
        // Returns true only when all five card values are non-empty. The type check uses the
        // displayed name, which is set together with stcreditCardType.
        boolean isOk  = false;
        try{
            if(TextUtils.isEmpty(cCardType)){
                StringUtil.showToast(PaymentActivity.this, R.string.catedit_tv_type_err);
            }else if(TextUtils.isEmpty(cCardNum)){
                StringUtil.showToast(PaymentActivity.this, R.string.catedit_tv_num_err);
            }else if(TextUtils.isEmpty(cCardYear)){
                StringUtil.showToast(PaymentActivity.this, R.string.catedit_tv_year_err);
            }else if(TextUtils.isEmpty(cCardMonth)){
                StringUtil.showToast(PaymentActivity.this, R.string.catedit_tv_month_err);
            }else if(TextUtils.isEmpty(cCardVerification)){
                StringUtil.showToast(PaymentActivity.this, R.string.catedit_tv_verifi_err);
            }else{
                isOk = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isOk;
    }
    /**
     * One request both creates and pays the order: the order fields go at the top level, and the
     * card data goes in a nested "payment" object.
     */
    private  void  creditCardHttp(String cCardType,String cCardNum,String cCardYear,String cCardMonth,String cCardVerification){

        showDialog();
        String  token = StringUtil.getToken(this);

        try {
            JSONObject  orderJson  = new JSONObject();
            orderJson.put("quote_id",shoppingId);
            orderJson.put("shipping_method",shipping_method_code);
            orderJson.put("method",sendPaymentWay);

            JSONObject  payment_pay  = new JSONObject();
            payment_pay.put("cc_exp_year",cCardYear);
            // Sends the short code chosen in the type dialog, such as VI, and not the cCardType
            // text.
            payment_pay.put("cc_type",stcreditCardType);
            payment_pay.put("method",sendPaymentWay);
            payment_pay.put("cc_cid",cCardVerification);
            payment_pay.put("cc_number",cCardNum);
            payment_pay.put("cc_exp_month",cCardMonth);

            orderJson.put("payment",payment_pay);

            HttpTools.ORDERS_PAY(token, HttpPath.ORDERS_PAY, orderJson.toString(), new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    dismissDialog();
                    String jsonData = responseInfo.result.toString();

                    try {
                        JSONObject jb = new JSONObject(jsonData);
                        String  code  = jb.getString("code");
                        // "msg" is read before the code check, so a body without "msg" fails here
                        // and is caught below, even when the code is "200".
                        String  msg = jb.getString("msg");


                        if(code.equals("200")){

                            StringUtil.showToast(mContext,R.string.order_hint_success);


                            // Unlike the non-card path, "data" is read directly as an object here.
                            String orderId = jb.getJSONObject("data").getString("order_id");


                            Intent intent = new Intent(PaymentActivity.this, OrderDetailsActivity.class);

                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            // The card result opens the order's details, not a web page, and then
                            // the AppManager stack is closed.
                            AppManager.getAppManager().finishAllActivity();
                        }else{

                            // Only this exact message text selects the expiry-date toast; every
                            // other failing code gets the generic order error.
                            if(msg.equals("Incorrect credit card expiration date.")){
                                StringUtil.showToast(mContext,R.string.order_credit_hint_err);
                            }else{
                                StringUtil.showToast(mContext,R.string.order_hint_err);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                // A network failure only logs and closes the dialog; no toast is shown.
                @Override
                public void onFailure(HttpException e, String s) {
                    logger.d("httpexception:" + e + ",msg:" + s);
                    dismissDialog();
                }
            });


        }catch (Exception e){
            e.printStackTrace();

        }

    }



    /**
     * Sends a guest's name and email as a user update, with subscription on and password change
     * off. Its success with code 200 is the only route from a guest submit to an order, and the
     * result arrives through the callback; the returned value is false on every path.
     */
    private boolean submitUserInfoForPassword(String str_first,String str_last,String str_email) {


        showDialog();

        UserChangePasswordBean bean = new UserChangePasswordBean();  //提交密码

        // 设置数据

        bean.setFirstname(str_first);
        bean.setLastname(str_last);
        bean.setEmail(str_email);
        bean.setIs_subscribed(true);
        bean.setChange_password(false);

        // Gson serialises the bean's fields to produce the PUT body, which is logged before it is
        // sent.
        Gson gson = new Gson();
        String sendJson = gson.toJson(bean, UserChangePasswordBean.class);
        logger.i("发送的Json字符串：" + sendJson);

        String token = StringUtil.getToken(PaymentActivity.this);

        HttpTools.PUT(sendJson, token, HttpPath.USER_MODIFY_PASSWORD, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();

                Log.i("User Back Result:",responseInfo.result.toString());
                String UserInfoStringJson = responseInfo.result.toString();

                try {
                    JSONObject jsonObject = new JSONObject(UserInfoStringJson);
                    String  code = jsonObject.getString("code");//code返回成功
                    // The code is parsed as an integer, so a non-numeric code throws and is caught
                    // below, and no order is sent.
                    switch (Integer.parseInt(code)){
                        case 200:
                            // Reads the card fields again instead of reusing the values checked at
                            // submit, so edits made while this request was running are the ones
                            // sent.
                            if(sendPaymentWay.equals("authorizenet")){
                                String cardType = edCreditCardType.getText().toString().trim();
                                String cardNum = edCreditCardNum.getText().toString().trim();
                                String cardYear = edCreditCardYear.getText().toString().trim();
                                String cardMonth = edCreditCardMonth.getText().toString().trim();
                                String cardVerification = edCreditCardVerification.getText().toString();
                                    creditCardHttp(cardType,cardNum,cardYear,cardMonth,cardVerification);
                            }else{
                                createOrder();
                            }
                            break;
                        // Any code other than 200 shows the guest-info hint, and no order is
                        // created.
                        default:
                                 StringUtil.showToast(PaymentActivity.this,R.string.guess_play_info_hind);

                            break;

                    }


                } catch (Exception e) {


                    e.printStackTrace();

                }



            }


            // On an HTTP failure a toast is shown, the dialog is closed and the stack trace is
            // printed; the order is not attempted.
            @Override
            public void onFailure(HttpException e, String s) {


                StringUtil.showToast(PaymentActivity.this,R.string.update_err_hint_message);
                dismissDialog();

                e.printStackTrace();
            }
        });


        return false;
    }

}
