/*
 * Shows brands in two linked views: a grid of letter labels above a vertical RecyclerView of brand
 * groups. Tapping a label scrolls the list to that group, and tapping a brand opens its product
 * list. initData chooses between the network and a cached file by comparing the stored fetch time
 * with the current date. Both paths parse the same JSON text into label beans and content beans,
 * then setTitleAdapter builds both adapters. A jump goes from move to moveToPosition. When the
 * target lies below the screen, the move and mIndex fields let the scroll listener finish the
 * alignment.
 */
package com.ixdadex.imomoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.ixdadex.imomoko.adapter.BrandsContentAdapter;
import com.ixdadex.imomoko.adapter.CateTitleBrandsAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.bean.BrandsContentDataBean;
import com.ixdadex.imomoko.bean.BrandsContentMainBean;
import com.ixdadex.imomoko.bean.BrandsDataBean;
import com.ixdadex.imomoko.bean.BrandsLable;
import com.ixdadex.imomoko.bean.BrandsMainBean;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌列表页
 */
public class BrandsActivity extends BaseActivity {
    @ViewInject(R.id.title_iv_left)
    ImageView left_img;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.cateContent_recycler_title_content)
    GridView mTitleGridViewView;
    @ViewInject(R.id.cateContent_recycler_content)
    RecyclerView mRecyclerView;
    /**
     * Created in setTitleAdapter, so the scroll helpers that read visible positions work only
     * after data has loaded.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Set when a jump target lay below the visible range. The scroll listener reads it on the next
     * onScrolled to finish bringing the target to the top.
     */
    private boolean move = false;
    /**
     * Content index of the latest jump target, kept so the scroll listener can find its child
     * after scrollToPosition.
     */
    private int mIndex = 0;
    private List<BrandsDataBean> brandsDataTitleBeanList = null;
    private List<BrandsContentDataBean> brandsDataContentBeanList = null;
    private CateTitleBrandsAdapter brandsTitleAdapter;
    private BrandsContentAdapter brandsAdapter;
    /**
     * Grid labels, one for each non-empty title label plus the inserted X and Z entries. The grid
     * click handler indexes this list by position.
     */
    List<BrandsLable> brandsLableArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands);
        // Binds the @ViewInject fields and the @OnClick handler; initView and initData use those
        // fields, so this must come first.
        ViewUtils.inject(this);

        initView();
        initData();
    }


    @OnClick(R.id.title_iv_left)
    public void backOnClick(View v) {
        finish();
    }


    private void initView() {
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(R.string.Brands_title);
        left_img.setVisibility(View.VISIBLE);
        left_img.setImageResource(R.drawable.title_back_icon);
    }

    // 开始加载品牌数据（联网或读取缓存）
    private void initData() {
        String systemTime = CommonUtils.getSystemDate();
        String IsUpdateTime = CommonPrefences.getBrandsUpdataTime(BrandsActivity.this);

        // A null stored time means no successful fetch has been recorded, so the network is used.
        // Otherwise comparTimeIsUpdata decides: false fetches again and true reads the cached
        // file. An exception from the check is only printed, which leaves the screen without data.
        if (IsUpdateTime != null) {
            try {
                if (!CommonUtils.comparTimeIsUpdata(IsUpdateTime, systemTime)) {
                    getBrandsHttpData();
                } else {
                    getLoadBrandsHttpData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getBrandsHttpData();
        }
    }

    // 读取品牌数据
    private void getLoadBrandsHttpData() {
        // This stored flag forces a single network fetch. It is cleared first, so the next visit
        // reads the cache again.
        if (CommonPrefences.getDelectBaners(this)) {
            CommonPrefences.setIsDelectBaners(this, false);
            getBrandsHttpData();
        } else {
            String stLoadCategoryData = CommonUtils.readBrandFile();
            // The same cached JSON text is parsed twice, once into label beans and once into
            // content beans, just as the network path does.
            Gson gson = new Gson();
            // 品牌分类
            BrandsMainBean mainBean = gson.fromJson(stLoadCategoryData, BrandsMainBean.class);
            brandsDataTitleBeanList = mainBean.getMainData();
            // 品牌内容
            BrandsContentMainBean contentMainBean = gson.fromJson(stLoadCategoryData, BrandsContentMainBean.class);
            brandsDataContentBeanList = contentMainBean.getMainData();
            setTitleAdapter();
        }
    }

    // 加载品牌数据后初始化品牌title列表
    private void setTitleAdapter() {
        brandsLableArrayList = new ArrayList<>();
        for (int i = 0; i < brandsDataTitleBeanList.size(); i++) {
            BrandsLable brandsLable = new BrandsLable();
            String label = brandsDataTitleBeanList.get(i).getLabel();

            if (!TextUtils.isEmpty(label)) {
                brandsLable.setLable(label);
                brandsLableArrayList.add(brandsLable);
            }
        }
        // X goes in just before the last real label and Z at the end. For labels A, B, Y the list
        // becomes A, B, X, Y and then A, B, X, Y, Z.
        BrandsLable bean_X = new BrandsLable();
        bean_X.setLable("X");
        brandsLableArrayList.add((brandsLableArrayList.size() - 1), bean_X);

        BrandsLable bean_Z = new BrandsLable();
        bean_Z.setLable("Z");
        brandsLableArrayList.add((brandsLableArrayList.size()), bean_Z);

        brandsTitleAdapter = new CateTitleBrandsAdapter(this, brandsLableArrayList);
        mTitleGridViewView.setAdapter(brandsTitleAdapter);
        mTitleGridViewView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String lab = brandsLableArrayList.get(position).getLable();
                // Taps on the inserted X and Z entries do nothing. Other grid positions are used
                // directly as content indices, except that position 25 jumps to index 24. move
                // ignores any index outside the adapter.
                if (!(lab.equals("X") || lab.equals("Z"))) {
                    if (position == 25) {
                        move((position - 1));
                    } else {
                        move(position);
                    }
                }
            }
        });

        // 排除标签为空的品牌内容 (from the end, so a removal shifts no index still to be checked)
        for (int i = brandsDataContentBeanList.size() - 1; i >= 0; i--) {
            // Each content entry is kept or removed by the label of the title bean at the same
            // index, so the two lists are expected to match entry for entry.
            String label = brandsDataTitleBeanList.get(i).getLabel();

            if (TextUtils.isEmpty(label)) {
                brandsDataContentBeanList.remove(i);
            }
        }

        mLinearLayoutManager = new LinearLayoutManager(this);
        brandsAdapter = new BrandsContentAdapter(this, brandsDataContentBeanList);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(brandsAdapter);
        // A tapped brand opens ProductsForCateGoryActivity in its category mode, passing the child
        // id and name.
        brandsAdapter.setGridViewItemClickListener(new BrandsContentAdapter.onGridViewItemClickListener() {
            @Override
            public void onGridViewItemClicked(int GridViewItemPosition, String childId, String childName) {
                Intent intent = new Intent(BrandsActivity.this, ProductsForCateGoryActivity.class);
                intent.putExtra("products_type", "category");
                intent.putExtra("products_id", childId);
                intent.putExtra("products_name", childName);
                startActivity(intent);
            }
        });

        // This listener finishes the jumps that moveToPosition cannot complete in one step.
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
    }

    // 品牌title点击后滚动到对应位置
    private void move(int n) {
        // Out-of-range indices are dropped. Any running fling is stopped first so it does not
        // carry the list past the target.
        if (n < 0 || n >= brandsAdapter.getItemCount()) {
            return;
        }
        mIndex = n;
        mRecyclerView.stopScroll();
        moveToPosition(n);
    }

    /**
     * Brings content item n to the top of the list. At or above the first visible item,
     * scrollToPosition already leaves it at the top. Inside the visible range, scrolling by the
     * child's top offset lifts it there; with first visible item 3 and target 5, child 2 is used.
     * Below the range, scrollToPosition only brings the item into view at the bottom, so the move
     * flag asks onScrolled to finish.
     */
    private void moveToPosition(int n) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
            move = true;
        }
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The flag is cleared before scrollBy because scrollBy fires onScrolled again. The
            // child index is the target minus the first visible position, and it is checked
            // against the attached children.
            if (move) {
                move = false;
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRecyclerView.getChildCount()) {
                    int top = mRecyclerView.getChildAt(n).getTop();
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }

    // 联网加载品牌数据
    private void getBrandsHttpData() {
        // The progress dialog is dismissed in both callbacks. Only a body whose code field is 200
        // is used; other codes leave the screen unchanged.
        showDialog();
        HttpTools.GET_BRANDS(HttpPath.GET_BRANDS, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            Gson gson = new Gson();
                            // The fetch time and the raw response are stored before parsing.
                            // initData and getLoadBrandsHttpData read them on later visits.
                            String startTime = CommonUtils.getSystemDate();
                            CommonPrefences.setBrandsUpdataTime(BrandsActivity.this, startTime);
                            CommonUtils.saveBrandFile(s);
                            //品牌分类
                            BrandsMainBean mainBean = gson.fromJson(s, BrandsMainBean.class);
                            brandsDataTitleBeanList = mainBean.getMainData();
                            //品牌内容
                            BrandsContentMainBean contentMainBean = gson.fromJson(s, BrandsContentMainBean.class);
                            brandsDataContentBeanList = contentMainBean.getMainData();
                            setTitleAdapter();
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
}
