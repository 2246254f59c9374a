/*
 * Shows the "new" products in a two-column grid with a title bar, a back icon, a cart icon and
 * three sort labels. The first onCreateView inflates the layout, wires views and the item listener
 * in initView, then getProducts fetches action "new". A 200 response is parsed with Gson into
 * NewMainBean, and its data list feeds a NewBackAdapter. Tapping an item opens
 * CommodityDetailActivity, and its cart button posts a one-unit add-to-cart request through
 * addShoppingCart. The layout is cached and detached on onDestroyView, so later onCreateView calls
 * return the same View without reloading.
 */
package com.ixdadex.imomoko.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.activity.CommodityDetailActivity;
import com.ixdadex.imomoko.activity.ShoppingCartActivity;
import com.ixdadex.imomoko.adapter.NewBackAdapter;
import com.ixdadex.imomoko.base.BaseFragment;
import com.ixdadex.imomoko.bean.AddShoppingCartBean;
import com.ixdadex.imomoko.bean.NewDataBean;
import com.ixdadex.imomoko.bean.NewMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBackFragment extends BaseFragment implements View.OnClickListener {
    private String categoryId;
    private TextView title_tv, date_tv, popular_tv, price_tv;
    private ImageView mBackIv, title_right_iv;
    private LinearLayout mLinearLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mManager;
    private onRecyclerViewItemClickListener mListener;
    private View layout;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private List<NewDataBean> contentBean;
    private NewBackAdapter mAdapter;
    private String isShowTitle, order, dir;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();

    /**
     * The id is stored under "cate_id" and read back into categoryId in onCreate.
     */
    public static NewBackFragment newInstance(String id) {
        NewBackFragment fragment = new NewBackFragment();
        Bundle args = new Bundle();
        args.putString("cate_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded because the fragment can be built without newInstance and so without arguments.
        if (getArguments() != null) {
            categoryId = getArguments().getString("cate_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (layout != null) {
            return layout;
        }

        layout = inflater.inflate(R.layout.fragment_new_back, container, false);
        // A non-empty "isShowTitle" argument makes initView show the back icon; newInstance does
        // not set this key, so the icon stays hidden unless showBackIcon is called.
        isShowTitle = getArguments().getString("isShowTitle");
        mContext = getActivity();

        // initView must run first, since reSetAdapter uses mRecyclerView and mListener set there.
        initView(layout);
        getProducts();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) layout.getParent();
        parent.removeView(layout);
    }

    private void getProducts() {
        showDialog();
        HttpTools.GET_MESSAGE_FOR_ACTION("new", HttpPath.GET_MESSAGE_FOR_ACTION,new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                // The same response text is logged, checked for its code and then handed to Gson.
                String s = responseInfo.result.toString();
                logger.i(s);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String code = jsonObject.getString("code");
                    // Only code 200 builds the grid; other codes and JSON errors only dismiss the
                    // dialog.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            NewMainBean mainBean = gson.fromJson(s,NewMainBean.class);
                            // contentBean holds the parsed list that reSetAdapter reads.
                            contentBean = mainBean.getData();
                            reSetAdapter();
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

    private void reSetAdapter() {
        // An empty list shows the no_data toast and keeps any previous adapter, so a first empty
        // load leaves the grid blank.
        if (contentBean.size() > 0) {
            // mListener is passed in so item and cart taps reach the handlers built in initView.
            mAdapter = new NewBackAdapter(mContext, contentBean, mListener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            StringUtil.showToast(mContext, R.string.no_data);
        }
    }

    /**
     * Meant for the host; it uses mBackIv, which exists only after initView has run in
     * onCreateView.
     */
    public void goneBackIcon() {
        mBackIv.setVisibility(View.GONE);
    }

    /**
     * Sets a new listener on each call; it sends the same "Back" broadcast as the one set in
     * initView.
     */
    public void showBackIcon() {
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(HttpPath.ACTION_NAME);
                mIntent.putExtra("name", "Back");
                getActivity().sendBroadcast(mIntent);
            }
        });

    }

    private void initView(View view) {

        mBackIv = (ImageView) view.findViewById(R.id.title_iv_left);
        mBackIv.setImageResource(R.drawable.title_back_icon);
        // The back icon stays in its layout state unless isShowTitle is non-empty or showBackIcon
        // is called later.
        if (!TextUtils.isEmpty(isShowTitle)) {
            mBackIv.setVisibility(View.VISIBLE);
            mBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(HttpPath.ACTION_NAME);
                    mIntent.putExtra("name", "Back");
                    getActivity().sendBroadcast(mIntent);
                }
            });
        }
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText(R.string.tab_newback);
        title_right_iv = (ImageView) view.findViewById(R.id.title_iv_right);
        title_right_iv.setImageResource(R.drawable.menu_3);
        title_right_iv.setVisibility(View.VISIBLE);
        // The cart icon has its own listener, so its taps do not go through onClick(View).
        title_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
        date_tv = (TextView) view.findViewById(R.id.title_select_date);
        popular_tv = (TextView) view.findViewById(R.id.title_select_popular);
        price_tv = (TextView) view.findViewById(R.id.title_select_price);
        date_tv.setOnClickListener(this);
        popular_tv.setOnClickListener(this);
        price_tv.setOnClickListener(this);

        mLinearLayout = (LinearLayout) view.findViewById(R.id.product_ll);
        // product_ll starts hidden and no code in this class shows it again.
        mLinearLayout.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.new_recycler_id);
        mRecyclerView.setHasFixedSize(true);
        // Two columns per row; the manager is attached after mListener is built.
        mManager = new GridLayoutManager(getActivity(), 2);
        mListener = new onRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerHomeClicked(View view, int position, String model) {
                // The model argument is used as the product id passed to the detail screen.
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                intent.putExtra("productId", model);
                startActivity(intent);
            }

            @Override
            public void onRecyclerItemCartClicked(View view, int position, String productId) {
                // Taps on an item's cart button post an add-to-cart request instead of opening a
                // screen.
                addShoppingCart(productId);
            }
        };
        mRecyclerView.setLayoutManager(mManager);
    }

    private void addShoppingCart(String productId) {
        showDialog();
        // Each request adds one unit of the product; the bean is sent as JSON along with the
        // stored token.
        final AddShoppingCartBean shoppingBean = new AddShoppingCartBean();
        shoppingBean.setId(productId);
        shoppingBean.setQty("1");
        Gson gson = new Gson();
        String sendJson = gson.toJson(shoppingBean, AddShoppingCartBean.class);
        String token = StringUtil.getToken(getActivity());
        HttpTools.POST_ADD_SHOPPING_CART(token, HttpPath.ADD_SHOPPING_CART, sendJson, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                logger.d(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // A string comparison is used here, so only the exact text "200" counts as
                    // success.
                    if (code.equals("200")) {
                        StringUtil.showToast(getActivity(), R.string.add_success_hint_message);
                    } else {
                        StringUtil.showToast(getActivity(), R.string.add_err_hint_message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                dismissDialog();
                // A network failure shows the same error toast as a non-200 code.
                StringUtil.showToast(getActivity(), R.string.add_err_hint_message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only if this class is registered as that view's listener; initView gives the
            // right icon its own listener.
            case R.id.title_iv_right:
                Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(intent);
                break;
            // The sort labels only change highlight colour; no new request is made and the grid
            // order stays the same.
            case R.id.title_select_date:
                setTitleColor(0);
                break;
            case R.id.title_select_popular:
                setTitleColor(1);
                break;
            case R.id.title_select_price:
                setTitleColor(2);
                break;
        }
    }

    /**
     * Resets all three labels to black, then tints the chosen one: 0 is date, 1 popular and 2
     * price; any other index leaves all three black.
     */
    private void setTitleColor(int i) {
        clearTitleColor();
        switch (i) {
            case 0:
                // Resources.getColor(int) reads the colour from the app's resources each time a
                // label is selected.
                date_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                popular_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                price_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    private void clearTitleColor() {
        date_tv.setTextColor(Color.BLACK);
        popular_tv.setTextColor(Color.BLACK);
        price_tv.setTextColor(Color.BLACK);
    }

}
