/*
 * Lists the reviews of one product, whose id arrives as the "productId" extra, and submits new
 * reviews. onCreate builds the views and fires the review query, whose callback parses the body
 * with Gson and installs a new ReviewAdapter. A review reaches the server through sendMessageJson,
 * which stores the three texts in fields before submitMessage reads them into the JSON body. A 200
 * reply to the submit triggers a fresh query, and the add button opens AddReviewActivity with the
 * same product id.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.ReviewAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.ReviewDataBean;
import com.ixdadex.imomoko.bean.ReviewMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.widget.AddReviewWeight;

import java.util.List;

import org.json.JSONObject;

public class ReViewActivity extends BaseActivity implements View.OnClickListener, AddReviewWeight.onSendMessageListener {
    private TextView mTitleTv, mAddReviewTv;
    private ImageView mBackIv;
    private RecyclerView mRecyclerView;
    private AddReviewWeight mPopupWindow;
    private List<ReviewDataBean> mList;
    private ReviewAdapter mReviewAdapter;
    private Context mContext;
    /**
     * The three texts are filled by sendMessageJson just before submitMessage uses them, while
     * productId is fixed in onCreate.
     */
    private String nickNameStr, titleStr, detailStr, productId;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_layout);
        mContext = this;
        productId = getIntent().getStringExtra("productId");
        initView();
        QUERY_PRODUCT_REVIEW();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(R.string.comment__reviews_title);
        mBackIv = (ImageView) findViewById(R.id.title_iv_left);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        mBackIv.setOnClickListener(this);
        mAddReviewTv = (TextView) findViewById(R.id.add_review);
        mAddReviewTv.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.review_recyclerview);
        // The list's size may change with its contents, which are replaced after each query.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void submitMessage() {
        try {
            JSONObject sendJson = new JSONObject();
            sendJson.put("product", productId);
            // Every review is sent with the fixed rating "10"; the user's input only supplies the
            // nickname, title and detail.
            sendJson.put("ratings", "10");
            sendJson.put("nickname", nickNameStr);
            sendJson.put("title", titleStr);
            sendJson.put("detail", detailStr);
            logger.d("提交的Json:" + sendJson.toString());
            // Any exception while building the JSON is swallowed, so nothing is submitted and no
            // message is shown.
            SUBMIT_REVIEW(sendJson.toString());
        } catch (Exception e) {
        }
    }

    private void QUERY_PRODUCT_REVIEW() {
        HttpTools.QUERY_PRODUCT_REVIEW(HttpPath.GET_PRODUCT_REVIEW, productId, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String s = responseInfo.result.toString();
                logger.d("获取产品评论：" + s);
                try {
                    Gson gson = new Gson();
                    // There is no code check here: the body goes straight to Gson. Any parse
                    // failure is ignored and the list stays as it was, and a network failure is
                    // likewise silent.
                    ReviewMainBean mainBean = gson.fromJson(s, ReviewMainBean.class);
                    mList = mainBean.getData();
                    reSetAdapter(mList);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private void reSetAdapter(List<ReviewDataBean> mList) {
        mReviewAdapter = new ReviewAdapter(mContext);
        mReviewAdapter.setReviewData(mList);
        mRecyclerView.setAdapter(mReviewAdapter);
    }

    // 提交评论
    private void SUBMIT_REVIEW(String params) {
        HttpTools.SUBMIT_REVIEW(HttpPath.POST_PRODUCT_REVIEW, params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String s = responseInfo.result.toString();
                logger.d("提交产品评论：" + s);
                try {
                    JSONObject jb = new JSONObject(s);
                    String code = jb.getString("code");
                    // The code is read as a string and parsed; a non-200 reply shows the server's
                    // "msg" text as a toast.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            // After a successful submit the popup, if one is open, closes and the
                            // list is queried again so the new review appears.
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                            QUERY_PRODUCT_REVIEW();
                            Toast.makeText(mContext, "评论提交成功", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(mContext, jb.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                logger.d("提交评论异常" + s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_review:
                // Writing a review happens on a separate screen, which receives the same product
                // id.
                Intent intent = new Intent(this, AddReviewActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
                break;

            case R.id.title_iv_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void sendMessageJson(String name, String title, String content) {
        nickNameStr = name;
        titleStr = title;
        detailStr = content;
        submitMessage();
    }
}
