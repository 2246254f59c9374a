/*
 * Shows the home screen as a vertical list built from a "banner" HTTP response, with a footer of
 * four image shortcuts. The first onCreateView inflates the layout, builds the footer in initView
 * and starts getHomeBanner. A 200 response reaches resetAdapter, which wraps a
 * HomeRecyclerItemAdapter in a header/footer adapter and attaches the footer. The inflated View is
 * cached in a field, and onDestroyView detaches it so later onCreateView calls can hand the same
 * View back. Footer taps either broadcast on HttpPath.ACTION_NAME with a "name" extra or open
 * ProductsForCateGoryActivity, and adapter item callbacks open category or search screens.
 */
package com.ixdadex.imomoko.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.activity.ProductsForCateGoryActivity;
import com.ixdadex.imomoko.activity.SearchActivity;
import com.ixdadex.imomoko.adapter.HomeRecyclerItemAdapter;
import com.ixdadex.imomoko.base.BaseFragment;
import com.ixdadex.imomoko.bean.HomeDataBean;
import com.ixdadex.imomoko.bean.ProductsBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.widget.HomeFooter;
import com.ixdadex.imomoko.widget.HomeRecyclerItemDecoration;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeRecyclerItemAdapter.onHomeItemClickListener {
    /**
     * Inflated once per fragment instance and reused across view recreation; it is set in
     * onCreateView and detached from its parent in onDestroyView.
     */
    private View layout;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private HomeRecyclerItemAdapter mAdapter;
    private LinearLayoutManager mManager;
    private Context mContext;
    private List<HomeDataBean> dataBeanList;
    private Toolbar toolbar;
    private ImageView mWeeklyIv, mNewIv, mRecommendationIv, mPickIv;
    private onRecyclerViewItemClickListener mListener;
    private View footerView;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A cached layout skips initView and getHomeBanner, so the list loads once per fragment
        // instance, not once per view creation.
        if (layout != null) {
            return layout;
        }

        layout = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getContext();
        initView(layout);
        getHomeBanner();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the same View be returned by the next onCreateView; Android refuses to
        // add a View that still has a parent to another container.
        ViewGroup parent = (ViewGroup) layout.getParent();
        parent.removeView(layout);
    }

    private void initView(View view) {

        mListener = new onRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerHomeClicked(View view, int postion, String model) {
                // Models "news" and "category" only show a toast; any other model opens the fixed
                // category "802" titled "Home".
                if (model.equals("news") || model.equals("category")) {
                    Toast.makeText(getActivity(), "This Type null data", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ProductsForCateGoryActivity.class);
                    intent.putExtra("products_type", "category");
                    intent.putExtra("products_id", "802");
                    intent.putExtra("products_name", "Home");
                    startActivity(intent);
                }
            }

            @Override
            public void onRecyclerItemCartClicked(View view, int position, String productId) {

            }
        };

        // The footer must exist before the response arrives, because resetAdapter attaches it; its
        // four image views send their taps to onClick(View).
        footerView = new HomeFooter(mContext);

        mWeeklyIv = (ImageView) footerView.findViewById(R.id.home_weekly);
        mWeeklyIv.setOnClickListener(this);
        mNewIv = (ImageView) footerView.findViewById(R.id.home_new);
        mNewIv.setOnClickListener(this);
        mRecommendationIv = (ImageView) footerView.findViewById(R.id.home_recommendation);
        mRecommendationIv.setOnClickListener(this);
        mPickIv = (ImageView) footerView.findViewById(R.id.home_pick);
        mPickIv.setOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.home_recycler_id);
        mRecyclerView.setHasFixedSize(true);

    }

    private void getHomeBanner() {
        // The progress dialog is dismissed on both the success and failure paths.
        showDialog();
        HttpTools.GET_MESSAGE_FOR_ACTION("banner", HttpPath.GET_MESSAGE_FOR_ACTION, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String jsonResult = responseInfo.result.toString();
                logger.d("首页返回值：" + jsonResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String code = jsonObject.getString("code");
                    // Only code 200 builds the list; any other code, or a JSONException, leaves
                    // the screen without an adapter.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            resetAdapter(jsonResult);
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

    private void resetAdapter(String json) {

        // Each call adds one more decoration, and this runs once per successful response.
        mRecyclerView.addItemDecoration(new HomeRecyclerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = new HomeRecyclerItemAdapter(getActivity());
        // The adapter gets the raw response string, not a parsed bean.
        mAdapter.setDataJson(json);
        mAdapter.setOnHomeItemClickListener(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // The footer is attached after the wrapper adapter is installed on mRecyclerView, the same
        // view setFooterView is given.
        RecyclerViewUtils.setFooterView(mRecyclerView, footerView);
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Nothing is laid out until both the adapter and this layout manager are set.
        mRecyclerView.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Weekly and New only send a broadcast whose payload is the "name" extra; they do not
            // start an activity here.
            case R.id.home_weekly:
                Intent mIntent = new Intent(HttpPath.ACTION_NAME);
                mIntent.putExtra("name", "WeeklyIntent");
                getActivity().sendBroadcast(mIntent);
                break;
            case R.id.home_new:
                Intent mIntentNew = new Intent(HttpPath.ACTION_NAME);
                mIntentNew.putExtra("name", "NewIntent");
                getActivity().sendBroadcast(mIntentNew);
                break;
            // Recommendation and Pick pass only a products_type, with no products_id or
            // products_name.
            case R.id.home_recommendation:
                Intent recommendation_intent = new Intent(mContext, ProductsForCateGoryActivity.class);
                recommendation_intent.putExtra("products_type", "recommendations");
                startActivity(recommendation_intent);
                break;
            case R.id.home_pick:
                Intent intent = new Intent(mContext, ProductsForCateGoryActivity.class);
                intent.putExtra("products_type", "picks");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemNewsClicked(List<ProductsBean> list) {
        Intent intent = new Intent(mContext, ProductsForCateGoryActivity.class);
        // The cast succeeds only if the runtime List implements Serializable (for example
        // ArrayList); otherwise it throws ClassCastException.
        intent.putExtra("data", (Serializable) list);
        intent.putExtra("products_type", "home_new");
        startActivity(intent);
    }

    @Override
    public void onItemCateGoryClicked(String id) {
        Intent intent = new Intent(getActivity(), ProductsForCateGoryActivity.class);
        intent.putExtra("products_type", "category");
        intent.putExtra("products_id", id);
        intent.putExtra("products_name", "Home");
        startActivity(intent);
    }

    @Override
    public void onItemCataLogSearchClicked(String id) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("products_type", "catalogsearch");
        intent.putExtra("products_id", id);
        startActivity(intent);
    }
}
