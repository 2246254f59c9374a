/*
 * Lets a user rate a product on five stars and write a review, then posts the review to the
 * server. Star taps in onClick set the shared ratings string and mark one star as selected. The
 * done button calls submitMessage, which picks a nickname from stored preferences, builds a JSON
 * body and hands it to SUBMIT_REVIEW for the network call. The product id must arrive as the
 * "productId" intent extra before any submit.
 */
package com.ixdadex.imomoko.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.db.LMSharedPreferences;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import org.json.JSONObject;

public class AddReviewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackImg, mStartImg_1, mStartImg_2, mStartImg_3, mStartImg_4, mStartImg_5;
    private TextView mTitleTv;
    private EditText mContentEt;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    /**
     * productId comes from the launching intent; ratings stays null until a star is tapped.
     */
    private String productId, ratings;
    /**
     * A fixed placeholder title is sent with every review, since the screen has no field for it.
     */
    private String title = "title";
    private Button comment_done;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review_layout);
        // Read before initView so the id is already set when any click can submit.
        productId = getIntent().getStringExtra("productId");
        initView();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.comment_title);
        mBackImg = (ImageView) findViewById(R.id.title_iv_left);
        mBackImg.setImageResource(R.drawable.title_back_icon);
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setOnClickListener(this);

        comment_done = (Button) findViewById(R.id.comment_done);
        comment_done.setOnClickListener(this);
        mContentEt = (EditText) findViewById(R.id.input_review_content);

        mStartImg_1 = (ImageView) findViewById(R.id.start_1);
        mStartImg_2 = (ImageView) findViewById(R.id.start_2);
        mStartImg_3 = (ImageView) findViewById(R.id.start_3);
        mStartImg_4 = (ImageView) findViewById(R.id.start_4);
        mStartImg_5 = (ImageView) findViewById(R.id.start_5);

        mStartImg_1.setOnClickListener(this);
        mStartImg_2.setOnClickListener(this);
        mStartImg_3.setOnClickListener(this);
        mStartImg_4.setOnClickListener(this);
        mStartImg_5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each star case overwrites ratings and deselects the other four, so only the last tapped
        // star shows as selected and earlier taps are discarded. The sent value is the star
        // position plus five: star 1 gives "6", star 3 gives "8" and star 5 gives "10".
        switch (v.getId()) {
            case R.id.start_1:
                ratings = "6";
                mStartImg_1.setSelected(true);
                mStartImg_2.setSelected(false);
                mStartImg_3.setSelected(false);
                mStartImg_4.setSelected(false);
                mStartImg_5.setSelected(false);
                break;
            case R.id.start_2:
                ratings = "7";
                mStartImg_1.setSelected(false);
                mStartImg_2.setSelected(true);
                mStartImg_3.setSelected(false);
                mStartImg_4.setSelected(false);
                mStartImg_5.setSelected(false);
                break;
            case R.id.start_3:
                ratings = "8";
                mStartImg_1.setSelected(false);
                mStartImg_2.setSelected(false);
                mStartImg_3.setSelected(true);
                mStartImg_4.setSelected(false);
                mStartImg_5.setSelected(false);
                break;
            case R.id.start_4:
                ratings = "9";
                mStartImg_1.setSelected(false);
                mStartImg_2.setSelected(false);
                mStartImg_3.setSelected(false);
                mStartImg_4.setSelected(true);
                mStartImg_5.setSelected(false);
                break;
            case R.id.start_5:
                ratings = "10";
                mStartImg_1.setSelected(false);
                mStartImg_2.setSelected(false);
                mStartImg_3.setSelected(false);
                mStartImg_4.setSelected(false);
                mStartImg_5.setSelected(true);
                break;
            case R.id.comment_done:
                submitMessage();
                break;
            case R.id.title_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void imageViewSelected(int position) {
    }

    /*请求数据*/
    private void submitMessage() {
        // For the nickname, a logged-in user sends the stored "username". A guest sends
        // "guest_username", or "guest_firstname" when that value is null or empty, since
        // TextUtils.isEmpty covers both.
        String user_name="";
        LMSharedPreferences lpf = new LMSharedPreferences(this);
        if (CommonPrefences.getIsLogin(AddReviewActivity.this)) {
            user_name = lpf.getString("username");
        } else {
            user_name = lpf.getString("guest_username");
            if (TextUtils.isEmpty(user_name)){
                user_name = lpf.getString("guest_firstname");
            }
        }
        // Any exception while building the body ends the method before SUBMIT_REVIEW, so no
        // request is sent and no dialog appears.
        try {
            JSONObject sendJson = new JSONObject();
            sendJson.put("product", productId);
            // With no star tapped, ratings is null, and org.json's put then drops the "ratings"
            // key instead of writing a null value.
            sendJson.put("ratings", ratings);
            sendJson.put("nickname", user_name);
            sendJson.put("title", title);
            // The review text goes as typed, including an empty string.
            sendJson.put("detail", mContentEt.getText().toString());
            logger.d("提交的Json:" + sendJson.toString());
            SUBMIT_REVIEW(sendJson.toString());
        } catch (Exception e) {
        }
    }

    private void SUBMIT_REVIEW(String params) {
        // The progress dialog opened here is closed in both callbacks, before the response is
        // parsed.
        showDialog();
        HttpTools.SUBMIT_REVIEW(HttpPath.POST_PRODUCT_REVIEW, params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
            dismissDialog();
                String s = responseInfo.result.toString();
                logger.d("提交产品评论：" + s);
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject(s);
                    // The server reports its status in a "code" string inside the body, and only
                    // 200 counts as success. On success a toast is shown and the screen closes,
                    // returning the user to the previous screen. Any other number shows the error
                    // toast and keeps the screen open so the user can try again. A missing or
                    // non-numeric code lands in the catch and only prints a stack trace.
                    String code = jsonData.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            StringUtil.showToast(AddReviewActivity.this, R.string.add_review_success_hind);
                            finish();
                            break;

                        default:
                            StringUtil.showToast(AddReviewActivity.this, R.string.add_review_err_hind);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                // On a transport failure the user sees only the dismissed dialog, and the message
                // goes to the log.
                logger.d("提交评论异常"+s);
            }
        });
    }
}
