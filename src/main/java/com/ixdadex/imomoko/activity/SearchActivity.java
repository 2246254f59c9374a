/*
 * Shows product search results in a two-column grid and lets the user re-sort them by date,
 * popularity or price. A query can start from the keyboard search action, a sort header tap, or
 * onCreate when the Intent carries products_type. Each path ends in a sort method: it flips that
 * field's direction flag, resets the other headers through setTitleColors, and calls
 * getProductsForSearch. That method sends one GET with searchStr, the direction and the field, and
 * on code 200 passes the parsed list to resetSearchAdapter, which builds a fresh ProductsAdapter.
 * Cart clicks from the adapter post the product with quantity 1 through addShoppingCart, and item
 * clicks open CommodityDetailActivity.
 */
package com.ixdadex.imomoko.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.adapter.ProductsAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.AddShoppingCartBean;
import com.ixdadex.imomoko.bean.SearchDataBean;
import com.ixdadex.imomoko.bean.SearchMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.listener.onRecyclerViewItemClickListener;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.SearchEditText;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索商品并按日期、人气、价格排序展示结果的Activity;
 *
 * **/
public class SearchActivity extends BaseActivity implements View.OnClickListener, onRecyclerViewItemClickListener{

    private LogManagerUtil logger = LogManagerUtil.Roger_Log();
    private RecyclerView mSearchRecyclerView;
    private ProductsAdapter mSearchAdapter;
    private ImageView mBackImg, mSearchBtn;
    private Context mContext;
    private TextView date_tv ,popular_tv,price_tv;
    private ImageView date_icon_image , popular_icon_image  , price_icon_image;
    private SearchEditText mSearchEt;  //搜索输入框
    private String searchStr;     //搜索内容.
    private List<SearchDataBean>  searchDataBeanList;  //搜索的结果集.
    private GridLayoutManager mGridLayoutManager;
    /**
     * Passed unchanged to every ProductsAdapter built in resetSearchAdapter as its display style.
     */
    private int SEARCH_TYPE = 3; //展示的样式;
    /**
     * Direction flag for price sorting; sortByPrice flips it before each request, so starting at
     * true makes the first price tap ask for "desc".
     */
    private boolean isSortUp = true;
    private boolean isPopularSortUp = true;
    /**
     * All three direction flags start true and are set back to true by setTitleColors whenever
     * another header is chosen, so returning to a header always begins with descending order.
     */
    private boolean isDateSortUp = true;
    private String  products_type = null ;
    private String products_id = null ;    //如果有上一个界面传递过来的products_id值，就会在On Create方法中获取值。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);

        // products_type only acts as a switch in initView; a non-empty value makes products_id the
        // search keyword.
        products_type = getIntent().getStringExtra("products_type") ;
        products_id = getIntent().getStringExtra("products_id") ;

        // Registers this screen with the app-wide activity list held by AppManager.
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        initView();
    }

    private void initView() {
        mBackImg = (ImageView) findViewById(R.id.search_back);
        mBackImg.setOnClickListener(this);
        mSearchEt = (SearchEditText) findViewById(R.id.search_et);
        mSearchBtn = (ImageView) findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);


        mSearchRecyclerView = (RecyclerView)  findViewById(R.id.search_recycler_view);
        mSearchRecyclerView.setHasFixedSize(false);
        // Two spans per row, so results appear as a two-column grid.
        mGridLayoutManager = new GridLayoutManager(mContext,2);
        mSearchRecyclerView.setLayoutManager(mGridLayoutManager);



        date_tv = (TextView) findViewById(R.id.title_select_date);
        popular_tv = (TextView) findViewById(R.id.title_select_popular);

        price_tv = (TextView) findViewById(R.id.title_select_price);
        date_icon_image =(ImageView) findViewById(R.id.title_select_date_iv);
        popular_icon_image =(ImageView) findViewById(R.id.title_select_position_iv);
        price_icon_image = (ImageView) findViewById(R.id.title_select_price_iv);

        // The three sort rows route through this activity's onClick, which reads the box before
        // choosing a sort method.
        findViewById(R.id.rl_btn_date).setOnClickListener(this);
        findViewById(R.id.rl_btn_popular).setOnClickListener(this);
        findViewById(R.id.rl_btn_price).setOnClickListener(this);




        //点击键盘上的回车按钮时(即我们所说的搜索、完成..)，也开始查询
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions return false so the editor keeps its default handling; the
                // search action is consumed even when the box is empty, and then no request is
                // sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)      //自定义回车动作（IME_ACTION_SEARCH即搜索）
                {
                    //将searchEditText中的数值取出来.
                    searchStr = mSearchEt.getText().toString().trim();
                    if(searchStr != null && !searchStr.equals("")){
                        //取消键盘
                        StringUtil.exitKeyboard(SearchActivity.this);  //关闭键盘.
                        // Every search goes through sortByDate, which toggles the date direction;
                        // it is reset first, so each search returns its results in the same order.
                        isDateSortUp = true;
                        sortByDate();
                    }

                    return true;
                }
                return false;
            }
        });

        // Replaces the activity-wide listener set on this icon above, so a tap opens the cart
        // screen instead of reaching onClick.
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到 shopping cart
                Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });


        //传入了products_type时，用products_id作为搜索内容直接查询;
            if (!StringUtil.isEmpty(products_type)) {
                searchStr = products_id;
                mSearchEt.setText(products_id); // so a sort tap, which reads the box, keeps it
                sortByDate();
            }

    }

    @Override
    public void onClick(View v) {
        //取出输入框中的值.
        searchStr = mSearchEt.getText().toString().trim();

        switch (v.getId()){
            case R.id.search_back:
                finish();
                break;
            case R.id.rl_btn_date: //按照时间;
                sortByDate();
                break;
            case R.id.rl_btn_popular:   //按照人气;
                sortByPopular();
                break;
            case R.id.rl_btn_price:   //按照价格;
                sortByPrice();
                break;
        }
    }


    /**按照日期降序 或者 升序**/
    private void sortByDate(){
        // setTitleColors runs before the toggle because it resets the other two flags and icons
        // but leaves this header's own flag alone, so the toggle alternates it on repeated taps.
        setTitleColors(0);
        // Example: from a fresh state the first date tap gives false and "desc", the second gives
        // true and "asc".
        isDateSortUp = !isDateSortUp;
        if(isDateSortUp){
            date_icon_image.setImageResource(R.drawable.sort_button_price_up);
            getProductsForSearch("asc", "rated");
        }else{
            date_icon_image.setImageResource(R.drawable.sort_button_price_down);
            getProductsForSearch("desc", "rated");
        }
    }

    /**按照人气降序 或者升序**/
    private void sortByPopular(){
        setTitleColors(1);
        // Popularity is sent as the field "selling"; the direction alternates the same way as for
        // date.
        isPopularSortUp = !isPopularSortUp;
        if(isPopularSortUp){
            popular_icon_image.setImageResource(R.drawable.sort_button_price_up);
            getProductsForSearch("asc", "selling");
        }else{
            popular_icon_image.setImageResource(R.drawable.sort_button_price_down);
            getProductsForSearch("desc", "selling");
        }

    }

    /**按照价格降序 或者 升序**/
    private void sortByPrice(){
        setTitleColors(2);
        // Example: price tap gives ("desc", "price"), a second tap ("asc", "price"); tapping date
        // in between resets isSortUp to true, so the next price tap is "desc" again.
        isSortUp = !isSortUp;
        if(isSortUp){
            price_icon_image.setImageResource(R.drawable.sort_button_price_up);
            getProductsForSearch("asc", "price");
        }else{
            price_icon_image.setImageResource(R.drawable.sort_button_price_down);
            getProductsForSearch("desc", "price");
        }
    }

    /**
     * 最核心的方法...
     * 通过从SearchEditText中获取关键字到后台搜索。
     * **/
    private void getProductsForSearch(String sort , String order){
        // The dialog is dismissed at the start of both callbacks, so it closes whether the request
        // fails or succeeds, even if parsing then fails.
        showDialog();


    // The keyword is URL-encoded and joined into the query, e.g. "bag" with ("desc","rated") gives
    // "bag&page=1&size=1000&dir=desc&order=rated". Note that sort is the direction and order is
    // the field.
    HttpTools.GET_SEARCH(HttpPath.GET_SEARCH, Uri.encode(searchStr)+"&page=1&size=1000&dir="+sort+"&order="+order, new RequestCallBack() {
        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            dismissDialog();
            String s = responseInfo.result.toString();
            logger.i(s);
            //先判断搜索是否有数据，
            try {
                // The body is parsed twice: once as a JSONObject to read the code, then by Gson
                // into SearchMainBean only when the code is 200.
                JSONObject json = new JSONObject(s);
                String code = json.getString("code");
                switch (Integer.parseInt(code)){
                    case 200:
                        Gson gson = new Gson();
                        SearchMainBean mainBean = gson.fromJson(s, SearchMainBean.class);
                        // Kept in a field as the latest result set; it is replaced on each
                        // successful search.
                        searchDataBeanList = mainBean.getData();
                        resetSearchAdapter(searchDataBeanList);
                        break;
                    default:
                        // Any code other than 200 leaves the current adapter and its results on
                        // screen.
                        Toast.makeText(mContext,"No data",Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            dismissDialog();
            logger.d("异常："+s);
        }
    });



    }

    /**
     * 更新Adapter；
     * **/
    private void resetSearchAdapter(List<SearchDataBean> searchData){

        // An empty result only shows a toast; the previous adapter stays attached, so old results
        // remain visible.
        if(searchData.size()>0){
            // A new adapter is built on every non-empty result rather than refreshing the old one;
            // its listener opens detail or adds to cart exactly like the activity's own callbacks
            // below.
            mSearchAdapter = new ProductsAdapter(mContext, SEARCH_TYPE, new onRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerHomeClicked(View view, int position, String productId) {
                    logger.d("item 被点击");
                    Intent intent = new Intent(SearchActivity.this, CommodityDetailActivity.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                }
                @Override
                public void onRecyclerItemCartClicked(View view, int position, String productId) {
                    addShoppingCart(productId);
                }
            });
            // The list is set before the adapter is attached, so the grid's first layout already
            // has the data.
            mSearchAdapter.setSearchAdapterData(searchData);
            mSearchRecyclerView.setAdapter(mSearchAdapter);
        }else {

            StringUtil.showToast(mContext, R.string.no_data);
        }


    }

    @Override
    public void onRecyclerHomeClicked(View view, int position, String productId) {
        logger.d("item 被点击");
        Intent intent = new Intent(SearchActivity.this, CommodityDetailActivity.class);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    @Override
    public void onRecyclerItemCartClicked(View view, int position, String productId) {
        addShoppingCart(productId);
    }

    /**加入购物车**/
    private void addShoppingCart(String productId){
        AddShoppingCartBean shoppingBean = new AddShoppingCartBean();
        shoppingBean.setId(productId);//商品的id
        shoppingBean.setQty("1"); //商品的数量
        //解析成Json
        Gson gson = new Gson();
        // Gson turns the bean into the request body, e.g. id "42" becomes a JSON object holding
        // that id and qty "1" under the bean's field names.
        String sendJson = gson.toJson(shoppingBean, AddShoppingCartBean.class);


        // The user's token from StringUtil goes with the request, so the cart call depends on that
        // stored login state.
        String token = StringUtil.getToken(this);

        HttpTools.POST_ADD_SHOPPING_CART(token, HttpPath.ADD_SHOPPING_CART, sendJson, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                String s = responseInfo.result.toString();
                logger.d(s);
                try {
                    JSONObject json = new JSONObject(s);
                    String code = json.getString("code");
                    // Here the code is compared as the string "200", whereas the search response
                    // parses it to an int; both accept a plain "200".
                    if(code.equals("200")){
                        StringUtil.showToast(SearchActivity.this,R.string.add_success_hint_message);
                    }else {
                        StringUtil.showToast(SearchActivity.this,R.string.add_err_hint_message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                StringUtil.showToast(SearchActivity.this, R.string.http_request_fail);
                e.printStackTrace();
            }
        });

    }

    /**
     * Highlights the chosen header (0 date, 1 popularity, 2 price), sets the other two icons to
     * the neutral image and their flags to true; any other index only clears the colours.
     */
    private void setTitleColors(int index) {

        clearTitleColor();

        switch (index) {
            case 0:
                date_tv.setTextColor(mContext.getResources()
                        .getColor(R.color.colorPrimary));
                popular_icon_image.setImageResource(R.drawable.sort_button_price);
                price_icon_image.setImageResource(R.drawable.sort_button_price);
                isSortUp = true;
                isPopularSortUp  = true;
                break;
            case 1:
                popular_tv.setTextColor(mContext.getResources()
                        .getColor(R.color.colorPrimary));
                date_icon_image.setImageResource(R.drawable.sort_button_price);
                price_icon_image.setImageResource(R.drawable.sort_button_price);
                isDateSortUp = true;
                isSortUp = true;

                break;
            case 2:

                isDateSortUp = true;
                isPopularSortUp  = true;
                popular_icon_image.setImageResource(R.drawable.sort_button_price);
                date_icon_image.setImageResource(R.drawable.sort_button_price);
                price_tv.setTextColor(mContext.getResources()
                        .getColor(R.color.colorPrimary));
                break;
        }

    }

    /**
     * Paints all three header titles black so that setTitleColors can then colour just the
     * selected one.
     */
    private void clearTitleColor(){
        date_tv.setTextColor(Color.BLACK);
        popular_tv.setTextColor(Color.BLACK);
        price_tv.setTextColor(Color.BLACK);
    }
}
