/*
 * Shows a two-column grid of products whose source is chosen by the "products_type" intent extra:
 * a category with date, popularity and price sort tabs, a keyword search, a list handed in through
 * the intent, or the "picks" and "recommendations" feeds. onCreate reads the extras and sets up
 * the views, then getProductsData picks the request. Each request's success callback parses the
 * body with Gson and installs a freshly built ProductsAdapter tagged with a type code. The sort
 * handlers share three direction flags with setTitleColors, which must run before a flag is
 * flipped. Item clicks either open the product detail screen or post a one-unit add-to-cart
 * request.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.ProductsAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.AddShoppingCartBean;
import com.ixdadex.imomoko.bean.PicksDataBean;
import com.ixdadex.imomoko.bean.PicksMainBean;
import com.ixdadex.imomoko.bean.ProductsBean;
import com.ixdadex.imomoko.bean.ProductsMainBean;
import com.ixdadex.imomoko.bean.SearchDataBean;
import com.ixdadex.imomoko.bean.SearchMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener: the two adapter item callbacks and the back arrow and sort tab clicks
 * all land in this class.
 */
public class ProductsForCateGoryActivity extends BaseActivity
        implements onRecyclerViewItemClickListener, View.OnClickListener {
    private Context mContext;
    private ImageView left_img, title_right_iv;
    private TextView title_tv, price_tv, date_tv, popular_tv;
    private ImageView price_icon_image, date_icon_image, popular_icon_image;
    private ProductsAdapter mAdapter;
    /**
     * productsId is set only for the "category" type and is sent as category_id; searchString is
     * set only for the "search" type.
     */
    private String productsId, productsName, productsType, searchString;
    private RecyclerView productsRecyclerView;
    private List<ProductsBean> productsList, homeNewList;
    private List<PicksDataBean> picksDataBeenList;
    private List<SearchDataBean> searchDataBeanList;
    private GridLayoutManager mGridLayoutManager;
    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    /**
     * Type codes handed to ProductsAdapter so it knows which bean list it renders; the "home_new"
     * path passes the literal 4 instead.
     */
    private int PICKS_TYPE = 1, CATEGORY_TYPE = 2, SEARCH_TYPE = 3;
    /**
     * Holds the sort tabs and is shown only for the "category" type.
     */
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_category);
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        mLinearLayout = (LinearLayout) findViewById(R.id.product_ll);
        // 获取上一个界面传过来的参数，根据参数判断接口类型
        Intent intent = getIntent();
        // When the extra is missing, productsType stays null: the sort bar keeps its layout
        // visibility and getProductsData loads nothing.
        productsType = intent.getStringExtra("products_type");
        if (productsType != null) {
            if (productsType.equals("category")) {
                productsId = intent.getStringExtra("products_id");
                productsName = intent.getStringExtra("products_name");
                mLinearLayout.setVisibility(View.VISIBLE);
            } else if (productsType.equals("search")) {
                searchString = intent.getStringExtra("search_params");
                mLinearLayout.setVisibility(View.GONE);
            } else if (productsType.equals("home_new")) {
                // This is an unchecked cast, so the caller must put a serializable List of
                // ProductsBean under "data".
                homeNewList = (List<ProductsBean>) intent.getSerializableExtra("data");
                mLinearLayout.setVisibility(View.GONE);
            } else {
                // Every other value, including "picks", hides the sort bar.
                mLinearLayout.setVisibility(View.GONE);
            }
        }

        // 初始化组件
        initView();
        initTitle(productsType);
        initRecycler();
        // Highlights the date tab and resets the popularity and price flags to true before any
        // load; for "category", sortByDate repeats this call.
        setTitleColors(0);
        getProductsData(productsType);
    }

    // 初始化RecyclerView，两列网格布局
    private void initRecycler() {
        productsRecyclerView = (RecyclerView) findViewById(R.id.products_recycler_id);
        // The RecyclerView's own size does not depend on how many items the adapter holds.
        productsRecyclerView.setHasFixedSize(true);
        // Two columns: items 0 and 1 fill the first row, and items 2 and 3 the second.
        mGridLayoutManager = new GridLayoutManager(mContext, 2);
        productsRecyclerView.setLayoutManager(mGridLayoutManager);
    }

    // 初始化组件,各种监听事件
    private void initView() {
        date_tv = (TextView) findViewById(R.id.title_select_date);
        popular_tv = (TextView) findViewById(R.id.title_select_popular);
        price_tv = (TextView) findViewById(R.id.title_select_price);

        date_icon_image = (ImageView) findViewById(R.id.title_select_date_iv);
        popular_icon_image = (ImageView) findViewById(R.id.title_select_position_iv);
        price_icon_image = (ImageView) findViewById(R.id.title_select_price_iv);

        findViewById(R.id.rl_btn_date).setOnClickListener(this);
        findViewById(R.id.rl_btn_popular).setOnClickListener(this);
        findViewById(R.id.rl_btn_price).setOnClickListener(this);
    }

    // 设置title的图标以及标题名称
    private void initTitle(String type) {
        left_img = (ImageView) findViewById(R.id.title_iv_left);
        title_tv = (TextView) findViewById(R.id.title_tv);
        left_img.setVisibility(View.VISIBLE);
        left_img.setImageResource(R.drawable.title_back_icon);
        left_img.setOnClickListener(this);

        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(R.string.products_list_title);
        title_right_iv = (ImageView) findViewById(R.id.title_iv_right);
        title_right_iv.setImageResource(R.drawable.menu_3);
        title_right_iv.setVisibility(View.VISIBLE);
        // The right title icon opens the shopping cart through its own listener instead of going
        // through onClick.
        title_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
    }

    // 判断接口类型，加载网络数据
    private void getProductsData(String type) {
        if (type != null) {
            if (type.equals("category")) {
                // A category list is first loaded through the date tab: isDateSortUp starts true
                // and is flipped to false, so the first request is "desc" with order "rated".
                sortByDate();
            } else if (type.equals("picks")) {
                getProductsForPicksData("picks");
            } else if (type.equals("search")) {
                getProductsForSearch(searchString);
            } else if (type.equals("home_new")) {
                // No request is made here: the list from the intent is shown as it is, under
                // adapter type 4.
                mAdapter = new ProductsAdapter(mContext, 4, this);
                mAdapter.setCateGoryAdapterData(homeNewList);
                productsRecyclerView.setAdapter(mAdapter);
            } else {
                // Any other non-null type, including "recommendations", falls back to the
                // recommendations feed.
                getProductsForPicksData("recommendations");
            }
        }
    }

    // 关键字查询产品
    private void getProductsForSearch(String searchParams) {
        // The progress dialog is dismissed first in both callbacks, so a JSON error still closes
        // it.
        showDialog();
        HttpTools.GET_SEARCH(HttpPath.GET_SEARCH, searchParams, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                logger.i(s);
                JSONObject jb;
                try {
                    jb = new JSONObject(s);
                    String code = jb.getString("code");
                    // The code arrives as a string and is parsed to an int; only 200 replaces the
                    // list, and any other code leaves the current adapter as it was.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            // The whole body is parsed a second time into the bean; the JSONObject
                            // is used only to read the code.
                            SearchMainBean mainBean = gson.fromJson(s, SearchMainBean.class);
                            searchDataBeanList = mainBean.getData();
                            resetSearchAdapter(searchDataBeanList);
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
                dismissDialog();
            }
        });
    }

    private void resetSearchAdapter(List<SearchDataBean> list) {
        // A new adapter replaces the old one on every load rather than refreshing its data.
        mAdapter = new ProductsAdapter(mContext, SEARCH_TYPE, this);
        mAdapter.setSearchAdapterData(list);
        productsRecyclerView.setAdapter(mAdapter);
    }

    // 从服务器获取picks和recommendations 推荐产品的数据
    private void getProductsForPicksData(String type) {
        showDialog();
        // Both feeds share one endpoint; only the type string passed first differs.
        HttpTools.GET_MESSAGE_FOR_ACTION(type, HttpPath.GET_MESSAGE_FOR_ACTION, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                logger.i(s);
                JSONObject jb;
                try {
                    jb = new JSONObject(s);
                    String code = jb.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            PicksMainBean mainBean = gson.fromJson(s, PicksMainBean.class);
                            picksDataBeenList = mainBean.getData();
                            resetPicksAdapter(picksDataBeenList);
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
                dismissDialog();

            }
        });

    }

    private void resetPicksAdapter(List<PicksDataBean> picksDataBeenList) {
        System.out.println("picksDataBeenList======" + picksDataBeenList.size());
        mAdapter = new ProductsAdapter(mContext, PICKS_TYPE, this);
        mAdapter.setPicksAdapterData(picksDataBeenList);
        productsRecyclerView.setAdapter(mAdapter);
    }

    // 查询当前分类中的产品信息
    private void getProductsForCateData(String dir, String order) {
        showDialog();
        // Always asks for page 1 with size 1000, so a category is fetched in one request and no
        // further pages are loaded.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("category_id", productsId);
        map.put("dir", dir);
        map.put("order", order);
        map.put("page", "1");
        map.put("size", "1000");
        HttpTools.GET_WITH_PARAMS(null, map, HttpPath.GET_PRODUCTS, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String jsonResult = responseInfo.result.toString();
                logger.i(jsonResult);
                JSONObject jb;
                try {
                    jb = new JSONObject(jsonResult);
                    String code = jb.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            ProductsMainBean mainBean = gson.fromJson(jsonResult, ProductsMainBean.class);
                            productsList = mainBean.getData();

                            System.out.println("picksDataBeenList======" + productsList.size());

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
                dismissDialog();
            }
        });

    }

    private void reSetAdapter() {
        mAdapter = new ProductsAdapter(mContext, CATEGORY_TYPE, this);
        mAdapter.setCateGoryAdapterData(productsList);
        productsRecyclerView.setAdapter(mAdapter);
    }

    // 记录排序状态
    private boolean isSortUp = true, // 价格
            isDateSortUp = true, // 日期
            isPopularSortUp = true; // 热度

    // 根据点击的不同排序条目，设置不同的标题排序图标，文字颜色
    private void setTitleColors(int i) {
        // i selects the tab: 0 is date, 1 is popularity and 2 is price. The chosen tab's text
        // turns colorPrimary. The other two tabs get the neutral icon and have their direction
        // flags reset to true, so their next click starts descending. The chosen tab's own flag is
        // left for the caller to flip.
        clearTitleColor();
        switch (i) {
            case 0:
                date_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                // 重置其他标题的排序图标和排序状态
                popular_icon_image.setImageResource(R.drawable.sort_button_price);
                price_icon_image.setImageResource(R.drawable.sort_button_price);
                isSortUp = true;
                isPopularSortUp = true;
                break;
            case 1:
                popular_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                date_icon_image.setImageResource(R.drawable.sort_button_price);
                price_icon_image.setImageResource(R.drawable.sort_button_price);
                isDateSortUp = true;
                isSortUp = true;
                break;
            case 2:
                isDateSortUp = true;
                isPopularSortUp = true;
                popular_icon_image.setImageResource(R.drawable.sort_button_price);
                date_icon_image.setImageResource(R.drawable.sort_button_price);
                price_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;

            default:
                break;

        }
    }

    // 清除标题文字颜色
    private void clearTitleColor() {
        // 当点击某条目时清除三个排序标签的状态，只改变当前标签的状态
        date_tv.setTextColor(Color.BLACK);

        popular_tv.setTextColor(Color.BLACK);

        price_tv.setTextColor(Color.BLACK);
    }

    // 产品条目点击处理
    @Override
    public void onRecyclerHomeClicked(View view, int postion, String model) {
        logger.d("item 被点击");
        Intent intent = new Intent(this, CommodityDetailActivity.class);
        // The model string from the adapter is passed on as the product id the detail screen reads
        // under "productId".
        intent.putExtra("productId", model);
        startActivity(intent);
    }

    // 添加到购物车
    @Override
    public void onRecyclerItemCartClicked(View view, int postion, String model) {
        addShoppingCart(model);
    }

    private void addShoppingCart(String model) {
        showDialog();
        AddShoppingCartBean shoppingBean = new AddShoppingCartBean();
        shoppingBean.setId(model);
        // Adds exactly one unit of the clicked product, with the quantity sent as the string "1".
        shoppingBean.setQty("1");
        Gson gson = new Gson();
        String sendJson = gson.toJson(shoppingBean, AddShoppingCartBean.class);
        // The stored login token is sent along with the JSON body.
        String token = StringUtil.getToken(this);

        HttpTools.POST_ADD_SHOPPING_CART(token, HttpPath.ADD_SHOPPING_CART, sendJson, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                logger.d(s);
                JSONObject jb;
                try {
                    jb = new JSONObject(s);
                    String code = jb.getString("code");
                    // Any code other than "200" shows the error toast.
                    if (code.equals("200")) {
                        StringUtil.showToast(ProductsForCateGoryActivity.this, R.string.add_success_hint_message);
                    } else {
                        StringUtil.showToast(ProductsForCateGoryActivity.this, R.string.add_err_hint_message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure gets its own message, separate from a rejection reported by
                // the server above.
                StringUtil.showToast(ProductsForCateGoryActivity.this, R.string.http_request_fail);
                dismissDialog();
            }
        });

    }

    // 按顺序排列“日期”，“热度”，“价格”标签的点击事件
    @Override
    public void onClick(View v) {
        // One handler serves the back arrow and the three sort tabs; the cart icon is handled in
        // initTitle.
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.rl_btn_date:
                sortByDate();
                break;
            case R.id.rl_btn_popular:
                sortByPopular();
                break;
            case R.id.rl_btn_price:
                sortByPrice();
                break;

            default:
                break;
        }
    }

    /**
     * Each click flips the direction and requests the list again. From a fresh tab (flag true),
     * the first click sends "desc", the second "asc" and the third "desc". The date tab sends
     * order "rated".
     */
    private void sortByDate() {
        setTitleColors(0);
        // 设置升降序图标
        isDateSortUp = !isDateSortUp;
        if (isDateSortUp) { // 升序
            date_icon_image.setImageResource(R.drawable.sort_button_price_up);
            getProductsForCateData("asc", "rated");
        } else {
            date_icon_image.setImageResource(R.drawable.sort_button_price_down);
            getProductsForCateData("desc", "rated");
        }

    }

    /**
     * This is the same toggle as sortByDate, with order "selling". Calling setTitleColors(1) first
     * resets the date and price flags, so switching back to either of them starts descending.
     */
    private void sortByPopular() {
        setTitleColors(1);
        // 设置升降序图标
        isPopularSortUp = !isPopularSortUp;
        if (isPopularSortUp) { // 升序
            popular_icon_image.setImageResource(R.drawable.sort_button_price_up);
            getProductsForCateData("asc", "selling");
        } else {
            popular_icon_image.setImageResource(R.drawable.sort_button_price_down);
            getProductsForCateData("desc", "selling");
        }

    }

    /**
     * Price toggle with order "price". For example, tapping price, price, date, price sends desc
     * price, then asc price, then desc rated, then desc price, because the date tap reset isSortUp
     * to true.
     */
    private void sortByPrice() {
        setTitleColors(2);
        // 设置升降序图标
        isSortUp = !isSortUp;
        if (isSortUp) { // 升序
            price_icon_image.setImageResource(R.drawable.sort_button_price_up);
            getProductsForCateData("asc", "price");
        } else {
            price_icon_image.setImageResource(R.drawable.sort_button_price_down);
            getProductsForCateData("desc", "price");
        }

    }
}
