/*
 * Shows a two-pane category browser: a left list of top-level categories and a right RecyclerView
 * that shows either the children of the selected entry or a brands grid. Category and brand JSON
 * are kept in local files with a saved timestamp, and the time check picks between reading the
 * file and fetching from the network, which rewrites both. Choosing the last left entry loads
 * brands, other entries show their children, a sub-item swaps in its child list with an appended
 * BACK row, and leaf clicks open ProductsForCateGoryActivity. The field initPosition is shared
 * between user clicks and load callbacks so that a late load does not overwrite the right pane the
 * user already chose.
 */
package com.ixdadex.imomoko.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.activity.ProductsForCateGoryActivity;
import com.ixdadex.imomoko.activity.SearchActivity;
import com.ixdadex.imomoko.adapter.CateBrandsAdapter;
import com.ixdadex.imomoko.adapter.CateContentAdapter;
import com.ixdadex.imomoko.adapter.MyListAdapter;
import com.ixdadex.imomoko.base.BaseFragment;
import com.ixdadex.imomoko.bean.BrandsDataBean;
import com.ixdadex.imomoko.bean.BrandsMainBean;
import com.ixdadex.imomoko.bean.CateOneBean;
import com.ixdadex.imomoko.bean.OneResult;
import com.ixdadex.imomoko.bean.ThreeResult;
import com.ixdadex.imomoko.bean.TwoResult;
import com.ixdadex.imomoko.http.HttpPath;
import com.ixdadex.imomoko.http.HttpTools;
import com.ixdadex.imomoko.util.CommonPrefences;
import com.ixdadex.imomoko.util.CommonUtils;
import com.ixdadex.imomoko.util.LogManagerUtil;
import com.ixdadex.imomoko.widget.HomeRecyclerItemDecoration;
import com.ixdadex.imomoko.widget.RecyclerViewItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the left ListView and for the content adapter's items and
 * sub-item groups.
 */
public class CateGoryFragment extends BaseFragment
	implements
		AdapterView.OnItemClickListener,
		CateContentAdapter.CateGorySubItemListener {
	/**
	 * Top-level entries parsed from the category JSON, and the source of both panes.
	 */
	private List<OneResult> oneResults;
	/**
	 * Children of the top-level entry last passed to resetAdapter; the BACK row restores this
	 * list.
	 */
	private List<TwoResult> twoResults;
	private List<ThreeResult> threeResults;
	private List<TwoResult> parentTwoResultList;// parent roots
	private List<TwoResult> childTwoResultList;// children lists
	private MyListAdapter mListAdapter;
	private LogManagerUtil logger = LogManagerUtil.Roger_Log();
	private Context mContext;
	private View layout;
	private ListView mListView;
	/**
	 * Index of the top-level entry whose children are shown, passed back to the adapter when BACK
	 * is pressed.
	 */
	private int currentModel;
	private LinearLayoutManager mManager;
	private CateContentAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private RecyclerViewItemDecoration mDecoration;
	private HomeRecyclerItemDecoration mHomeDecoration;
	private CateBrandsAdapter brandsAdapter;
	private LinearLayout mSearchTv;
	private CateBrandsAdapter.onGridViewItemClickListener gridViewItemClickListener;
	/* paramter for CateBrandAdapter */
	private List<BrandsDataBean> brandsDataBeanList;
	/**
	 * Stays -1 until a left entry is chosen; the load callbacks only fill the right pane with
	 * entry 0 while it is still -1.
	 */
	private int initPosition=-1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// The inflated view is kept and returned again, so a recreated view neither inflates twice
		// nor reloads data.
		if (layout != null)
			return layout;
		layout = inflater
				.inflate(R.layout.fragment_cate_gory, container, false);
		initView(layout);
		getCateGoryContent();
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup parent = (ViewGroup) layout.getParent();
		// Detaches the kept view from its old container so the next onCreateView can attach it
		// again without it already having a parent.
		parent.removeView(layout);
	}

	private void getCateGoryContent() {
		String systemTime = CommonUtils.getSystemDate();
		String IsUpdateTime = CommonPrefences
				.getCategoryUpdataTime(getActivity());
		// With no saved time there is no usable cache, so the network is used; otherwise a false
		// comparison result fetches, and a true one reads the file.
		if (IsUpdateTime != null) {
			try {
				if (!CommonUtils.comparTimeIsUpdata(IsUpdateTime, systemTime)) {
					getCategoryData();
				} else {
					getLoadCategoryData();
				}
			} catch (Exception e) {
				// A failure in the time comparison is only printed, so neither source is loaded.
				e.printStackTrace();
			}
		} else {
			getCategoryData();
		}
	}

	private void getLoadCategoryData() {
		// The file is read before the delete flag is checked, and its content is ignored when the
		// flag is set.
		String stLoadCategoryData = CommonUtils.readCategoryFile();
		if (CommonPrefences.getDelectCategory(getActivity())) {
			// The flag is cleared first so only this one load is forced to the network.
			CommonPrefences.setIsDelectCategory(getActivity(), false);
			getCategoryData();
		} else {
			Gson gson = new Gson();
			CateOneBean bean = gson.fromJson(stLoadCategoryData,
					CateOneBean.class);
			oneResults = bean.getData();
			resetLeftAdapter(oneResults);
			// Fills the right pane with the first entry only if the user has not picked one yet.
			if(initPosition==-1){
            	resetAdapter(0, oneResults);
			}
		}
	}
	
	private void getCategoryData() {
		// The cached directory and its time are cleared before the request, and both are written
		// again only on a code 200 reply.
		CommonUtils.deleteCategoryDir();
		CommonPrefences.setCategoryUpdataTime(getActivity(), null);
		showDialog();
		// The response is parsed twice: once as a JSONObject to read "code", then with Gson into
		// CateOneBean.
		HttpTools.GET(null, HttpPath.GET_CATEGORYS, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				logger.d(responseInfo.result.toString());
				String s = responseInfo.result.toString();
				try {
					String code = new JSONObject(s).getString("code");
					switch (Integer.parseInt(code)) {
					// Codes other than 200 leave the lists and cache untouched and only close the
					// dialog.
					case 200:
						// success
						String startTime = CommonUtils.getSystemDate();
						CommonPrefences.setCategoryUpdataTime(getActivity(),
								startTime);
						CommonUtils.saveCategoryFile(s);// save category
														// content
						Gson gson = new Gson();
						CateOneBean bean = gson.fromJson(responseInfo.result
								.toString(), CateOneBean.class);
						oneResults = bean.getData();
						// first init view
						resetLeftAdapter(oneResults);
						if(initPosition==-1){
			            	resetAdapter(0, oneResults);
						}
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try so the dialog closes on JSON errors as well as on success.
				dismissDialog();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
				dismissDialog();
			}
		});
	}

	// ////////////////////////////////brands
	private void getBrandsData() {
		String systemTime = CommonUtils.getSystemDate();
		String IsUpdateTime = CommonPrefences
				.getBrandsUpdataTime(getActivity());
		// Same cache rule as getCateGoryContent, using the brands timestamp and file.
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

	private void getLoadBrandsHttpData() {
		if (CommonPrefences.getDelectBaners(getActivity())) {
			// The fetch is asynchronous, so clearing the flag right after the call still happens
			// before the reply arrives.
			getBrandsHttpData();
			CommonPrefences.setIsDelectBaners(getActivity(), false);
		} else {
			String stLoadBrandsData = CommonUtils.readBrandFile();
			Gson gson = new Gson();
			BrandsMainBean mainBean = gson.fromJson(stLoadBrandsData,
					BrandsMainBean.class);
			logger.d("状态吗：" + mainBean.getCode());
			brandsDataBeanList = mainBean.getMainData();
			brandsAdapter = new CateBrandsAdapter(mContext, brandsDataBeanList);
			brandsAdapter
					.setGridViewItemClickListener(gridViewItemClickListener);
			// Both decorations are removed before the grid one is added, so exactly one divider
			// style is attached whichever pane was shown before; adding without removing would
			// stack spacing.
			mRecyclerView.removeItemDecoration(mDecoration);
			mRecyclerView.removeItemDecoration(mHomeDecoration);
			mRecyclerView.addItemDecoration(mHomeDecoration);
			mRecyclerView.setAdapter(brandsAdapter);
		}
	}

	private void getBrandsHttpData() {
		showDialog();
		HttpTools.GET_BRANDS(HttpPath.GET_BRANDS, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// Unlike the category fetch, the dialog is closed before parsing, so it closes
				// even if parsing fails.
				dismissDialog();
				String s = responseInfo.result.toString();
				logger.d(s);
				try {
					String code = new JSONObject(s).getString("code");
					switch (Integer.parseInt(code)) {
					case 200:
						Gson gson = new Gson();
						String startTime = CommonUtils.getSystemDate();
						// The timestamp and file are written only on code 200, and both must be
						// saved for the next getBrandsData to use the cache.
						CommonPrefences.setBrandsUpdataTime(getActivity(),
								startTime);
						CommonUtils.saveBrandFile(s);
						BrandsMainBean mainBean = gson.fromJson(s,
								BrandsMainBean.class);
						logger.d("状态吗：" + mainBean.getCode());
						brandsDataBeanList = mainBean.getMainData();
						brandsAdapter = new CateBrandsAdapter(mContext,
								brandsDataBeanList);
						brandsAdapter
								.setGridViewItemClickListener(gridViewItemClickListener);
						mRecyclerView.removeItemDecoration(mDecoration);
						mRecyclerView.removeItemDecoration(mHomeDecoration);
						mRecyclerView.addItemDecoration(mHomeDecoration);
						mRecyclerView.setAdapter(brandsAdapter);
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

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.cate_list_view);
		initRightView(view);
		// Built before any brands adapter exists, so every CateBrandsAdapter created later gets
		// this listener.
		gridViewItemClickListener = new CateBrandsAdapter.onGridViewItemClickListener() {

			@Override
			public void onGridViewItemClicked(int GridViewItemPosition,
					String childId, String childName) {
				// One fixed name is sent with constant extras; any other grid item passes its own
				// id and name.
				if (childName.equals("MAKEUP SALE")) {
					Intent intent = new Intent(getActivity(),
							ProductsForCateGoryActivity.class);
					intent.putExtra("products_type", "category");
					intent.putExtra("products_id", "000000000");
					intent.putExtra("products_name", "00000000");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							ProductsForCateGoryActivity.class);
					intent.putExtra("products_type", "category");
					intent.putExtra("products_id", childId);
					intent.putExtra("products_name", childName);
					startActivity(intent);
				}
			}
		};
		mSearchTv = (LinearLayout) view.findViewById(R.id.category_search_tv);
		mSearchTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent searchIntent=new Intent(mContext,SearchActivity.class);
				startActivity(searchIntent);
			}
		});
	}

	private void initRightView(View view) {
		mRecyclerView = (RecyclerView) view
				.findViewById(R.id.cateContent_recycler_content_id);
		mRecyclerView.setHasFixedSize(true);
		mManager = new LinearLayoutManager(mContext,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mManager);
		mDecoration = new RecyclerViewItemDecoration(mContext,
				mManager.getOrientation());
		mHomeDecoration = new HomeRecyclerItemDecoration(mContext,
				mManager.getOrientation());
		mRecyclerView.addItemDecoration(mDecoration);
		// One content adapter is created here and reused for every category, child and BACK view;
		// only its data and mode change.
		mAdapter = new CateContentAdapter(mContext);
	}

	private void resetLeftAdapter(List<OneResult> leftList) {
		mListAdapter = new MyListAdapter(mContext, leftList);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * The position must index into the list; a null list leaves the right pane unchanged.
	 */
	private void resetAdapter(int position, List<OneResult> list) {
		if (list != null) {
			OneResult bean = list.get(position);
			twoResults = bean.getChild();
			this.parentTwoResultList = twoResults;
			mRecyclerView.removeItemDecoration(mHomeDecoration);
			mRecyclerView.removeItemDecoration(mDecoration);
			mRecyclerView.addItemDecoration(mDecoration);
			/* recyclerview add divider decoration */
			currentModel = position;
			// The adapter mode is set before the data, and the position is stored in currentModel
			// so BACK can restore the same mode.
			mAdapter.setAdapterModel(currentModel);
			mAdapter.setParentData(twoResults);
			mAdapter.notifyDataSetChanged();
			mAdapter.setCateGorySubItemListener(this);
			mRecyclerView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last left entry is the brands entry, so with 8 entries position 7 shows brands and 0
		// to 6 show category children.
		if (position == oneResults.size() - 1) {
			// ====================获取品牌=============================================================================
			if (brandsDataBeanList == null) {
				// Recording the position before the fetch keeps the load callbacks from putting
				// entry 0 back in the right pane.
				initPosition=position;
				getBrandsData();
			} else {
				// Brands already loaded are shown again from memory without a new request.
				brandsAdapter = new CateBrandsAdapter(mContext,
						brandsDataBeanList);
				brandsAdapter
						.setGridViewItemClickListener(gridViewItemClickListener);
				mRecyclerView.removeItemDecoration(mDecoration);
				mRecyclerView.removeItemDecoration(mHomeDecoration);
				mRecyclerView.addItemDecoration(mHomeDecoration);
				mRecyclerView.setAdapter(brandsAdapter);
			}
		} else {
			// Position 6 starts the product screen with fixed extras and then still falls through
			// to fill the right pane with that entry's children.
			if(position == 6){
				Intent intent = new Intent(getActivity(),
						ProductsForCateGoryActivity.class);
				intent.putExtra("products_type", "category");
				intent.putExtra("products_id", "811");
				intent.putExtra("products_name", "w");
				startActivity(intent);
			}
			initPosition=position;
			resetAdapter(position, oneResults);
		}
		// Marks the chosen row and invalidates the list so the highlight is redrawn.
		mListAdapter.setSelectItem(position);
		mListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onCateGoryItemClick(View view, int position, String id,
			String titleName) {

		// BACK rebuilds the parent list from twoResults and currentModel, the last top-level
		// choice made through resetAdapter.
		if (titleName.equals("BACK")) {
			mRecyclerView.removeItemDecoration(mHomeDecoration);
			mRecyclerView.removeItemDecoration(mDecoration);
			mRecyclerView.addItemDecoration(mDecoration);
			mAdapter.setAdapterModel(currentModel);
			mAdapter.setParentData(twoResults);
			mAdapter.notifyDataSetChanged();
			mAdapter.setCateGorySubItemListener(this);
			mRecyclerView.setAdapter(mAdapter);
		} else if (titleName.equals("MAKEUP SALE")) {
			Intent intent = new Intent(getActivity(),
					ProductsForCateGoryActivity.class);
			intent.putExtra("products_type", "category");
			intent.putExtra("products_id", "000000000");
			intent.putExtra("products_name", "00000000");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					ProductsForCateGoryActivity.class);
			intent.putExtra("products_type", "category");
			intent.putExtra("products_id", id);
			intent.putExtra("products_name", titleName);
			startActivity(intent);
		}

	}

	@Override
	public void onCateGorySubItemClick(View view,
			List<TwoResult> childResultList) {
		// Mode -1 sets the adapter to show the child list set next instead of a top-level group.
		mAdapter.setAdapterModel(-1);
		// Adds a BACK row only if the list does not already end with one, so reopening the same
		// group does not append duplicates; the caller's list is changed in place.
		if (!childResultList.get(childResultList.size() - 1).getName()
				.equals("BACK")) {
			// The BACK row has only its name set, which is all onCateGoryItemClick checks.
			TwoResult tr = new TwoResult();
			tr.setName("BACK");
			childResultList.add(tr);
		}
		mAdapter.setChildData(childResultList);
		mAdapter.notifyDataSetChanged();
		mAdapter.setCateGorySubItemListener(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Refetches categories without touching the cache or timestamp, then scrolls the left list to
	 * its last row.
	 */
	public void setBranders() {
		showDialog();
		HttpTools.GET(null, HttpPath.GET_CATEGORYS, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				dismissDialog();
				logger.d(responseInfo.result.toString());
				String s = responseInfo.result.toString();
				try {
					String code = new JSONObject(s).getString("code");
					switch (Integer.parseInt(code)) {
					case 200:
						// success
						Gson gson = new Gson();
						CateOneBean bean = gson.fromJson(responseInfo.result
								.toString(), CateOneBean.class);
						oneResults = bean.getData();
						// first init view
						resetLeftAdapter(oneResults);
						mListView.setSelection(mListAdapter.getCount() - 1);
						// Only when the stored selection is 7 is the right pane rebuilt; with 8
						// entries that index is the brands entry.
						if(initPosition==7){
							resetAdapterBranders(7, oneResults);
						}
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
	
	private void resetAdapterBranders(int position,List<OneResult> list) {
		// Same branching as onItemClick without the position-6 launch, checking the size of the
		// oneResults field.
		if (position == oneResults.size() - 1) {
			// ====================获取品牌=============================================================================
			if (brandsDataBeanList == null) {
				initPosition=position;
				getBrandsData();
			} else {
				brandsAdapter = new CateBrandsAdapter(mContext,
						brandsDataBeanList);
				brandsAdapter
						.setGridViewItemClickListener(gridViewItemClickListener);
				mRecyclerView.removeItemDecoration(mDecoration);
				mRecyclerView.removeItemDecoration(mHomeDecoration);
				mRecyclerView.addItemDecoration(mHomeDecoration);
				mRecyclerView.setAdapter(brandsAdapter);
			}
		} else {
			initPosition=position;
			resetAdapter(position, this.oneResults);
		}
		// Highlights the given row in the rebuilt left list, as onItemClick does.
		mListAdapter.setSelectItem(position);
		mListAdapter.notifyDataSetInvalidated();
	}
}
