/*
 * Hosts five tab fragments (home, category, new, weekly, account) in one content container and
 * switches among them by hiding every created fragment, then showing or adding the chosen one. It
 * also drives a left sliding menu whose expandable category list is filled either from a cached
 * file or from a network request. Bottom tab clicks, drawer entries, a broadcast carrying a "name"
 * extra and a login result all end in setTabSelection, which also closes the sliding menu when
 * isOpen is set. Opening the menu sets isOpen and rebuilds the seven group headers with
 * initExpandable before loading children, because setExpandableAdapter hands groupList to the
 * adapter. Sign-out sends the stored token in a DELETE request and, on code 200, restarts this
 * activity.
 */
package com.ixdadex.imomoko.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.adapter.MenuExpandableListViewAdapter;
import com.ixdadex.imomoko.base.BaseActivity;
import com.ixdadex.imomoko.base.Constants;
import com.ixdadex.imomoko.bean.CateOneBean;
import com.ixdadex.imomoko.bean.MenuGroupListBean;
import com.ixdadex.imomoko.bean.OneResult;
import com.ixdadex.imomoko.bean.TwoResult;
import com.ixdadex.imomoko.bean.UserBackDeleteBean;
import com.ixdadex.imomoko.fragment.AccountFragment;
import com.ixdadex.imomoko.fragment.CateGoryFragment;
import com.ixdadex.imomoko.fragment.HomeFragment;
import com.ixdadex.imomoko.fragment.NewBackFragment;
import com.ixdadex.imomoko.fragment.WeeklyFragment;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.CommonUtils;
import com.ixdadex.imomoko.util.StringUtil;
import com.ixdadex.imomoko.widget.ExpandListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View.OnClickListener for the tab layouts, drawer entries and the contact dialog's
 * three options. It is also the AccountFragment.RegisterListener, so the account fragment can
 * start sign-out through onUserLogin.
 */
public class TabHostActivity extends BaseActivity implements View.OnClickListener, AccountFragment.RegisterListener {

    /**
     * Bottom tab containers. onClick maps their ids to tab indexes 0 to 4, and setBackGroundColor
     * paints the selected one with tab_selected_color and the other four with colorPrimary.
     */
    private View homeLayout;
    private View categoryLayout;
    private View accountLayout;
    private View weeklyLayout;
    private View newBackLayout;

    /**
     * Fragments are created lazily by setTabSelection or recovered by tag in onCreate. A null
     * field means that tab has no fragment yet in this activity instance, so it is added rather
     * than shown.
     */
    private FragmentManager manager;
    private CateGoryFragment cateGoryFragment;
    private AccountFragment accountFragment;
    private HomeFragment homeFragment;
    private NewBackFragment newBackFragment;
    private WeeklyFragment weeklyFragment;

    private RelativeLayout mHomeRelativeLayout;
    private RelativeLayout mSingInRelativeLayout;
    private TextView mNewInTv;
    private TextView mPressTv;
    private TextView mBolgTv;
    private TextView mAccountTv;
    private TextView mSettingTv;
    private TextView mContactTv;
    /**
     * Label switched between the sign-in and logout strings by onResume and userLogOff, according
     * to CommonPrefences.getIsLogin.
     */
    private TextView login_out;
    private SlidingMenu slidingMenu;
    private ExpandListView expandable_menu;
    /**
     * Group headers for the menu, rebuilt on every menu open by initExpandable. They must be set
     * before setExpandableAdapter runs, because the adapter takes them together with the children.
     */
    private List<MenuGroupListBean> groupList;
    /**
     * Children per group, replaced by the data list of a parsed CateOneBean from either the cache
     * or the network. Child clicks index into it by groupPosition and childPosition.
     */
    private List<OneResult> groupItemList = new ArrayList<OneResult>();
    private MenuExpandableListViewAdapter menuExpandableListViewAdapter;
    /**
     * Mirrors the sliding menu through its opened and closed listeners. setTabSelection toggles
     * the menu only when this is true, so selecting a tab closes an open menu and never opens a
     * closed one.
     */
    private boolean isOpen;
    private Toolbar toolbar;
    /**
     * Contact dialog, built on the first contact click and reused afterwards. The tel, email and
     * cancel branches of onClick dismiss it.
     */
    private Dialog dialog;

    /**
     * Maps the "name" extra of a HttpPath.ACTION_NAME broadcast to a tab: "Back" selects home,
     * "WeeklyIntent" and "deals" select weekly with params "weekly", and "NewIntent" selects new
     * with params "new". Any other name leaves the current tab unchanged.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(HttpPath.ACTION_NAME)) {
                Bundle bundle = intent.getExtras();
                String name = bundle.getString("name");
                if (name.equals("Back")) {
                    setTabSelection(0, null);
                } else if (name.equals("WeeklyIntent")) {
                    setTabSelection(3, "weekly");
                } else if (name.equals("NewIntent")) {
                    setTabSelection(2, "new");
                } else if (name.equals("deals")) {
                    setTabSelection(3, "weekly");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerBoradcastReceiver();
        // initView must run before setTabSelection, which uses the toolbar, the sliding menu and
        // the tab layouts that it looks up.
        initView();
        manager = getSupportFragmentManager();
        // A recreated activity gets its fragments back by their tags, so none is added a second time.
        homeFragment = (HomeFragment) manager.findFragmentByTag("home_fragment");
        cateGoryFragment = (CateGoryFragment) manager.findFragmentByTag("cate_fragment");
        newBackFragment = (NewBackFragment) manager.findFragmentByTag("new_fragment");
        weeklyFragment = (WeeklyFragment) manager.findFragmentByTag("weekly_fragment");
        accountFragment = (AccountFragment) manager.findFragmentByTag("account_fragment");
        // The listener is set only in code, so a fragment restored by tag gets it attached here,
        // just as a newly created one does in setTabSelection.
        if (accountFragment != null) {
            accountFragment.setRegisterListener(TabHostActivity.this);
        }
        // Home is shown at start. On a recreated activity this shows the restored home fragment
        // instead of adding a second one.
        setTabSelection(0, null);
    }

    /**
     * 动态注册广播监听器
     */
    private void registerBoradcastReceiver() {
        // The filter holds only HttpPath.ACTION_NAME, which is the same action the receiver checks
        // before reading the extras.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(HttpPath.ACTION_NAME);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Builds one transaction that hides all created fragments, then shows or adds the fragment for
     * the index: 0 home, 1 category, 2 new, 3 weekly, 4 account. Any other index commits a
     * transaction that only hides. For new and weekly, params is stored as the "isShowTitle"
     * argument on first creation. On later calls, a non-empty params shows the back icon and a
     * null or empty one hides it. Example: setTabSelection(3, "weekly") on an existing weekly
     * fragment calls showBackIcon and then shows it.
     */
    private void setTabSelection(int index, String params) {
        FragmentTransaction transaction = manager.beginTransaction();
        // 先隐藏所有fragment
        hideFragment(transaction);
        switch (index) {
            case 0:
                // Only the home tab keeps the toolbar visible; the other four tabs set it to GONE.
                toolbar.setVisibility(View.VISIBLE);
                setBackGroundColor(0);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // Each tag must match the lookups in onCreate (and, for the account tab, in
                    // onActivityResult) so the fragment is found again after recreation.
                    transaction.add(R.id.content, homeFragment, "home_fragment");
                } else {
                    transaction.show(homeFragment);
                }
                if (isOpen) {
                    slidingMenu.toggle();
                }
                break;
            case 1:
                toolbar.setVisibility(View.GONE);
                setBackGroundColor(1);
                if (cateGoryFragment == null) {
                    cateGoryFragment = new CateGoryFragment();
                    transaction.add(R.id.content, cateGoryFragment, "cate_fragment");
                } else {
                    transaction.show(cateGoryFragment);
                }
                if (isOpen) {
                    slidingMenu.toggle();
                }
                break;
            case 2:
                toolbar.setVisibility(View.GONE);
                setBackGroundColor(2);
                if (newBackFragment == null) {
                    Bundle bundle = new Bundle();
                    // On first creation params reaches the fragment only through its arguments.
                    // The showBackIcon and goneBackIcon calls below apply only to a fragment that
                    // already exists.
                    bundle.putString("isShowTitle", params);
                    newBackFragment = new NewBackFragment();
                    newBackFragment.setArguments(bundle);
                    transaction.add(R.id.content, newBackFragment, "new_fragment");
                } else {
                    if (!TextUtils.isEmpty(params)) {
                        newBackFragment.showBackIcon();
                    } else {
                        newBackFragment.goneBackIcon();
                    }
                    transaction.show(newBackFragment);
                }
                if (isOpen) {
                    slidingMenu.toggle();
                }
                break;
            case 3:
                toolbar.setVisibility(View.GONE);
                setBackGroundColor(3);
                if (weeklyFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isShowTitle", params);
                    weeklyFragment = new WeeklyFragment();
                    weeklyFragment.setArguments(bundle);
                    transaction.add(R.id.content, weeklyFragment, "weekly_fragment");
                } else {
                    if (!TextUtils.isEmpty(params)) {
                        weeklyFragment.showBackIcon();
                    } else {
                        weeklyFragment.goneBackIcon();
                    }
                    transaction.show(weeklyFragment);
                }
                if (isOpen) {
                    slidingMenu.toggle();
                }
                break;
            case 4:
                toolbar.setVisibility(View.GONE);
                setBackGroundColor(4);
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                    // The listener is attached before the add, matching what onCreate does for a
                    // restored account fragment.
                    accountFragment.setRegisterListener(TabHostActivity.this);
                    transaction.add(R.id.content, accountFragment, "account_fragment");
                } else {
                    transaction.show(accountFragment);
                }
                if (isOpen) {
                    slidingMenu.toggle();
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets this run from a broadcast or onActivityResult even after
        // the state has been saved. The cost is that such a change can be lost if the activity is
        // later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Paints exactly one tab layout with tab_selected_color and the other four with colorPrimary.
     * Positions outside 0 to 4 leave every background unchanged.
     */
    private void setBackGroundColor(int postion) {
        switch (postion) {
            case 0:
                homeLayout.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
                categoryLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                newBackLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weeklyLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                accountLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                homeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                categoryLayout.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
                newBackLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weeklyLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                accountLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                homeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                categoryLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                newBackLayout.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
                weeklyLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                accountLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 3:
                homeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                categoryLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                newBackLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weeklyLayout.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
                accountLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 4:
                homeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                categoryLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                newBackLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weeklyLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                accountLayout.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
                break;
            default:
                break;
        }

    }

    private void clearSelection() {

    }

    /**
     * Only fragments that already exist are hidden and null fields are skipped, so the first
     * selection on a fresh activity hides nothing.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (cateGoryFragment != null) {
            transaction.hide(cateGoryFragment);
        }
        if (newBackFragment != null) {
            transaction.hide(newBackFragment);
        }
        if (weeklyFragment != null) {
            transaction.hide(weeklyFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
    }

    /**
     * Looks up and wires every view the activity uses: the sliding menu and its listeners, the
     * drawer entries, the toolbar with its item clicks, and the five bottom tabs. It must run
     * after setContentView.
     */
    private void initView() {
        slidingMenu = (SlidingMenu) findViewById(R.id.home_sliding_menu);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setShadowWidthRes(R.dimen.sliding_menu);
        slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_width);
        slidingMenu.setMenu(R.layout.slidingmenu_layout);

        // Runs on every open, so the headers are rebuilt and the children are loaded again each
        // time.
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                isOpen = true;
                initExpandable();
                String systemTime = CommonUtils.getSystemDate();
                String IsUpdateTime = CommonPrefences.getCategoryUpdataTime(TabHostActivity.this);
                // With a stored update time, comparTimeIsUpdata decides the source: true goes to
                // getLoadCategoryData, false refetches from the network. An exception from the
                // comparison or from the cache read is printed and leaves the list as it was. With
                // no stored time, the data is always fetched.
                if (IsUpdateTime != null) {
                    try {
                        if (CommonUtils.comparTimeIsUpdata(IsUpdateTime, systemTime)) {
                            getLoadCategoryData();
                        } else {
                            getMenuCateGoryContent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getMenuCateGoryContent();
                }
            }
        });

        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                // Cleared here so that later tab selections do not toggle a closed menu open.
                isOpen = false;
            }
        });

        expandable_menu = (ExpandListView) findViewById(R.id.expandable_menu);
        // A null group indicator removes the default expand arrow from each group row.
        expandable_menu.setGroupIndicator(null);
        mHomeRelativeLayout = (RelativeLayout) findViewById(R.id.drawer_home);
        mHomeRelativeLayout.setOnClickListener(this);
        mSingInRelativeLayout = (RelativeLayout) findViewById(R.id.drawer_sign_out);
        mSingInRelativeLayout.setOnClickListener(this);
        RelativeLayout sliding_menurl_search = (RelativeLayout) findViewById(R.id.sliding_menurl_search);
        sliding_menurl_search.setOnClickListener(this);
        mNewInTv = (TextView) findViewById(R.id.sliding_new_in);
        mNewInTv.setOnClickListener(this);
        mPressTv = (TextView) findViewById(R.id.sliding_press);
        mPressTv.setOnClickListener(this);
        mBolgTv = (TextView) findViewById(R.id.sliding_blog);
        mBolgTv.setOnClickListener(this);
        mAccountTv = (TextView) findViewById(R.id.sliding_account);
        mAccountTv.setOnClickListener(this);
        mSettingTv = (TextView) findViewById(R.id.sliding_setting);
        mSettingTv.setOnClickListener(this);
        mContactTv = (TextView) findViewById(R.id.sliding_contact);
        mContactTv.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation icon toggles the sliding menu in either direction; the opened and closed
        // listeners keep isOpen in step.
        toolbar.setNavigationIcon(R.drawable.navigation_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });

        login_out = (TextView) findViewById(R.id.login_out);

        // action_1 opens search, action_3 opens the wish list and action_2 opens the cart.
        // Returning false leaves each item unconsumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_1:
                        Intent searchIntent = new Intent(TabHostActivity.this, SearchActivity.class);
                        startActivity(searchIntent);
                        break;
                    case R.id.action_3:
                        Intent wishIntent = new Intent(TabHostActivity.this, CollectionListActivity.class);
                        startActivity(wishIntent);
                        break;
                    case R.id.action_2:
                        Intent intent = new Intent(TabHostActivity.this, ShoppingCartActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // These layouts feed both onClick, which maps them to tab indexes, and setBackGroundColor,
        // which highlights the selected one.
        homeLayout = findViewById(R.id.tab_home_layout);
        categoryLayout = findViewById(R.id.tabCateGory_layout);
        newBackLayout = findViewById(R.id.tabNewBack_layout);
        weeklyLayout = findViewById(R.id.tabWeekly_layout);
        accountLayout = findViewById(R.id.tabAccount_layout);
        homeLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        newBackLayout.setOnClickListener(this);
        weeklyLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        TextView sliding_brands = (TextView) findViewById(R.id.sliding_brands);
        // Brands has its own listener and opens BrandsActivity without going through onClick or
        // closing the menu.
        sliding_brands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabHostActivity.this, BrandsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取本地缓存的数据
     */
    private void getLoadCategoryData() {
        // A set delete flag takes priority over the cache. The flag is cleared first so only one
        // refetch follows, then the network path runs, which also deletes the cache directory.
        if (CommonPrefences.getDelectCategory(TabHostActivity.this)) {
            CommonPrefences.setIsDelectCategory(TabHostActivity.this, false);
            getMenuCateGoryContent();
        } else {
            // Otherwise the cached JSON is parsed with Gson into CateOneBean, and its data list
            // feeds the adapter without any network call.
            String stLoadCategoryData = CommonUtils.readCategoryFile();
            Gson gson = new Gson();
            CateOneBean bean = gson.fromJson(stLoadCategoryData, CateOneBean.class);
            groupItemList = bean.getData();
            setExpandableAdapter(groupItemList);
        }
    }

    /**
     * Fetches the category list from GET_CATEGORYS, with the progress dialog shown until either
     * callback dismisses it. On code 200 it stores the current date as the update time, saves the
     * raw body to the category file and fills the adapter. Any other code changes nothing further.
     */
    private void getMenuCateGoryContent() {
        //删除文件
        CommonUtils.deleteCategoryDir();
        CommonPrefences.setCategoryUpdataTime(TabHostActivity.this, null);
        // The cached category directory and its time are removed before the request, so after a
        // failed request or a non-200 code the next open asks the network again.
        showDialog();
        HttpTools.GET(null, HttpPath.GET_CATEGORYS, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                String s = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200: // 成功
                            // The date written here is what onOpened later passes to
                            // comparTimeIsUpdata together with the current date.
                            String startTime = CommonUtils.getSystemDate();
                            //写SharePreferences
                            CommonPrefences.setCategoryUpdataTime(TabHostActivity.this, startTime);
                            //创建文件，并写入内容
                            CommonUtils.saveCategoryFile(s);
                            Gson gson = new Gson();
                            CateOneBean bean = gson.fromJson(responseInfo.result.toString(), CateOneBean.class);
                            groupItemList = bean.getData();
                            setExpandableAdapter(groupItemList);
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

    /**
     * Creates a new adapter on every load, pairing the fixed headers in groupList with the
     * children in the list passed in. The group and child listeners are set again on each call.
     */
    private void setExpandableAdapter(List<OneResult> groupItemList) {
        menuExpandableListViewAdapter = new MenuExpandableListViewAdapter(TabHostActivity.this);
        menuExpandableListViewAdapter.setExpandableData(groupList, groupItemList);
        expandable_menu.setAdapter(menuExpandableListViewAdapter);

        expandable_menu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean flag = false;
                // Position 6, the seventh and last header from initExpandable, opens the product
                // list directly and returns true so the group does not expand. Every other group
                // returns false and expands normally.
                if (groupPosition == 6) {
                    Intent intent = new Intent(TabHostActivity.this, ProductsForCateGoryActivity.class);
                    intent.putExtra("products_type", "category");
                    intent.putExtra("products_id", "811");
                    intent.putExtra("products_name", "w");
                    startActivity(intent);
                    flag = true;
                }
                return flag;
            }
        });

        expandable_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the clicked child by its positions in groupItemList, so the adapter's
                // groups and children must line up with that list.
                String name = groupItemList.get(groupPosition).getChild().get(childPosition).getName();
                // A child named "MAKEUP SALE" sends fixed id and name extras; every other child
                // sends its own id and name.
                if (name.equals("MAKEUP SALE")) {
                    Intent intent = new Intent(TabHostActivity.this, ProductsForCateGoryActivity.class);
                    intent.putExtra("products_type", "category");
                    intent.putExtra("products_id", "000000000");
                    intent.putExtra("products_name", "00000000");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TabHostActivity.this, ProductsForCateGoryActivity.class);
                    intent.putExtra("products_type", "category");
                    intent.putExtra("products_id", groupItemList.get(groupPosition).getChild().get(childPosition).getId());
                    intent.putExtra("products_name", groupItemList.get(groupPosition).getChild().get(childPosition).getName());
                    startActivity(intent);
                }
                // Returning true marks every child click as handled.
                return true;
            }
        });

    }

    /**
     * Builds seven headers, each pairing a string resource with a matching drawable, in the order
     * 0 to 6 that onGroupClick relies on for position 6.
     */
    private void initExpandable() {
        String category_menu_01 = getString(R.string.category_menu_01);
        String category_menu_02 = getString(R.string.category_menu_02);
        String category_menu_03 = getString(R.string.category_menu_03);
        String category_menu_04 = getString(R.string.category_menu_04);
        String category_menu_05 = getString(R.string.category_menu_05);
        String category_menu_06 = getString(R.string.category_menu_06);
        String category_menu_07 = getString(R.string.category_menu_07);
        groupList = new ArrayList<MenuGroupListBean>();
        groupList.add(new MenuGroupListBean(category_menu_01, R.drawable.menu_left_0));
        groupList.add(new MenuGroupListBean(category_menu_02, R.drawable.menu_left_1));
        groupList.add(new MenuGroupListBean(category_menu_03, R.drawable.menu_left_2));
        groupList.add(new MenuGroupListBean(category_menu_04, R.drawable.menu_left_3));
        groupList.add(new MenuGroupListBean(category_menu_05, R.drawable.menu_left_4));
        groupList.add(new MenuGroupListBean(category_menu_06, R.drawable.menu_left_5));
        groupList.add(new MenuGroupListBean(category_menu_07, R.drawable.menu_left_6));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label each time the activity resumes, since login can happen in
        // UserLoginActivity, which is started from the drawer.
        if (CommonPrefences.getIsLogin(TabHostActivity.this)) {
            login_out.setText(R.string.sliding_menu_logout);
        } else {
            login_out.setText(R.string.sliding_menu_sign);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main into the support action bar set in initView; its item ids are the
        // ones handled by the toolbar listener.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result code, including the ones that the switch below ignores.
        Log.d("TabHostActivity", "resultCode" + resultCode);
        // Only resultCode 999 is handled: the account tab is selected first, creating its fragment
        // if needed and adding it at once, and the result is then forwarded to the fragment tagged "account_fragment".
        // super is not called.
        switch (resultCode) {
            case Constants.LOGIN_RESULT_CODE:
                setTabSelection(4, null);
                // Runs the tab transaction at once, so the lookup by tag finds an account fragment
                // that was only just added.
                manager.executePendingTransactions();
                Fragment f = manager.findFragmentByTag("account_fragment");
                f.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Sends the stored access token as JSON in a DELETE request to USER_SIGN_OUT, with the
     * progress dialog shown. On code 200 it clears the login flag, shows a toast and starts a
     * fresh TabHostActivity before finishing this one, so all the tabs are rebuilt. Other codes
     * and request failures show the request-failed toast.
     */
    private void userLogOff() {
        showDialog();
        UserBackDeleteBean bean = new UserBackDeleteBean();
        String token = StringUtil.getToken(TabHostActivity.this);
        bean.setAccess_token(token);
        Gson gson = new Gson();
        String backJson = gson.toJson(bean, UserBackDeleteBean.class);

        HttpTools.DELETE(backJson, HttpPath.USER_SIGN_OUT, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                dismissDialog();
                Log.d("User Back Result:", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String code = jsonObject.getString("code");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            login_out.setText(R.string.sliding_menu_logout);
                            StringUtil.showToast(TabHostActivity.this, R.string.exit_hind);
                            CommonPrefences.setIsLogin(TabHostActivity.this, false);
                            if (CommonPrefences.getIsLogin(TabHostActivity.this)) {
                                login_out.setText(R.string.sliding_menu_logout);
                            } else {
                                login_out.setText(R.string.sliding_menu_sign);
                            }
                            Intent intent = new Intent(TabHostActivity.this, TabHostActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            StringUtil.showToast(TabHostActivity.this, R.string.http_request_fail);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                StringUtil.showToast(TabHostActivity.this, R.string.http_request_fail);
                e.printStackTrace();
                dismissDialog();
            }
        });
    }

    /**
     * Single dispatcher for the bottom tabs, the drawer entries and the contact dialog options.
     * The new and weekly entries pass "new" and "weekly", so those fragments show their back icon,
     * while home, category and account pass null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home_layout:
                setTabSelection(0, null);
                break;
            case R.id.tabCateGory_layout:
                setTabSelection(1, null);
                break;
            case R.id.tabNewBack_layout:
                setTabSelection(2, "new");
                break;
            case R.id.tabWeekly_layout:
                setTabSelection(3, "weekly");
                break;
            case R.id.tabAccount_layout:
                setTabSelection(4, null);
                break;
            // These three ids exist only in the contact dialog, whose views get this listener when
            // the dialog is first built.
            case R.id.select_tel:
                dialog.dismiss();
                StringUtil.playPhone(this);
                break;
            case R.id.select_email:
                dialog.dismiss();
                StringUtil.sendEmail(this);
                break;
            case R.id.select_cancel:
                dialog.dismiss();
                break;
            // Drawer home goes through setTabSelection, which closes the open menu through isOpen.
            case R.id.drawer_home:
                setTabSelection(0, null);
                break;
            // Search toggles the menu itself, because it starts an activity instead of going
            // through setTabSelection.
            case R.id.sliding_menurl_search:
                slidingMenu.toggle();
                Intent searchActivity = new Intent(TabHostActivity.this, SearchActivity.class);
                startActivity(searchActivity);
                break;
            // When logged in, a confirm dialog runs userLogOff from its positive button. When
            // logged out, the login screen opens instead.
            case R.id.drawer_sign_out:
                slidingMenu.toggle();
                if (CommonPrefences.getIsLogin(TabHostActivity.this)) {
                    new AlertDialog.Builder(this)//先得到构造器
                            .setMessage(getResources().getString(R.string.exit_login_hind))
                            .setPositiveButton(R.string.exit_login_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    userLogOff();
                                }
                            }).setNegativeButton(R.string.exit_login_cancal, null).create()
                            .show();
                } else {
                    Intent intent = new Intent(TabHostActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Goes through setTabSelection, which closes the menu, and passes "new" so the back
            // icon shows.
            case R.id.sliding_new_in:
                setTabSelection(2, "new");
                break;
            case R.id.sliding_press:
                // Press and blog both close the menu and open SettingsWebViewActivity with a title
                // string and a fixed "url" extra.
                slidingMenu.toggle();
                String titles = getString(R.string.sliding_menu_press);
                Intent intents = new Intent(TabHostActivity.this, SettingsWebViewActivity.class);
                intents.putExtra("title", titles);
                intents.putExtra("url", "http://www.shop.example/news/-294925.html");
                startActivity(intents);
                break;
            case R.id.sliding_blog:
                slidingMenu.toggle();
                String title = getString(R.string.sliding_menu_blog);
                Intent intent1 = new Intent(TabHostActivity.this, SettingsWebViewActivity.class);
                intent1.putExtra("title", title);
                intent1.putExtra("url", "http://dev.shop.example/news/trends330805.html");
                startActivity(intent1);
                break;
            case R.id.sliding_account:
                setTabSelection(4, null);
                break;
            // Settings starts its activity without toggling the menu, so the menu stays as it was.
            case R.id.sliding_setting:
                Intent settingIntent = new Intent(TabHostActivity.this, UserSettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.sliding_contact:
                // The dialog view is inflated and its three options are wired only on the first
                // click; later clicks just show the same dialog again.
                if (dialog == null) {
                    View view = getLayoutInflater().inflate(
                            R.layout.dialog_menu_us, null);
                    TextView select_tel = (TextView) view.findViewById(R.id.select_tel);
                    TextView select_email = (TextView) view.findViewById(R.id.select_email);
                    TextView select_cancel = (TextView) view.findViewById(R.id.select_cancel);
                    dialog = new Dialog(TabHostActivity.this, R.style.Custom_Dialog_Theme);
                    dialog.setCanceledOnTouchOutside(true);
                    select_tel.setOnClickListener(this);
                    select_email.setOnClickListener(this);
                    select_cancel.setOnClickListener(this);
                    dialog.setContentView(view);
                }
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserLogin() {
        userLogOff();
    }


}
