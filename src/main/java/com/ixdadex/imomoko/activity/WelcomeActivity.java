/*
 * Shows a three-page introduction in a ViewPager with a row of three dot indicators, and opens the
 * tab host from a button on the last page. initView inflates the pages and creates the adapter
 * over an empty list; initData then fills that same list and attaches the adapter, so the two must
 * run in that order. The page listener keeps the dots and currentIndex in step with the selected
 * page.
 */
package com.ixdadex.imomoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdadex.imomoko.R;
import com.ixdadex.imomoko.adapter.WelcomeViewPagerAdapter;
import com.ixdadex.imomoko.base.BaseActivity;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener{

	private WelcomeViewPagerAdapter mAdapter;
	//定义ViewPager 对象
	private ViewPager mViewPager;
	//定义一个ArrayList来存放View
	private ArrayList<View> views;
	/**定义三个圆点**/

	private ImageView pointImage0,pointImage1,pointImage2;
	
	/**
	 * Guide pages inflated with no parent; the list handed to the adapter holds them in the order
	 * v1, v2, v3.
	 */
	private View v1 ,v2,v3;
	private Button btn;
	//记录当前选中位置
	private int currentIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
		initData();
	}


	private void initData() {

		// 绑定回调

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		btn.setOnClickListener(this);
		// 把需要滑动的页添加到这个list中
		views.add(v1);
		views.add(v2);
		views.add(v3);
		//设置数据
		mViewPager.setAdapter(mAdapter);
	}

	private void initView() {
		LayoutInflater mInflater = getLayoutInflater();
		/**将要分页显示的View装入数组*/
	    v1 = mInflater.inflate(R.layout.guide_layout_one, null,false);
	    v2 = mInflater.inflate(R.layout.guide_layout_two, null,false);
	    v3 = mInflater.inflate(R.layout.guide_layout_three, null,false);
	    // The button is looked up in the third page's own view tree, because that page is not part
	    // of the activity layout when this runs.
	    btn = (Button) v3.findViewById(R.id.welcome_button_id);
	    mViewPager = (ViewPager) findViewById(R.id.welcome_viewpager_id);
		views = new ArrayList<View>();
		mAdapter = new WelcomeViewPagerAdapter(views);

		//初始化引导图片列表
		/**三个指示器**/
		pointImage0 = (ImageView) findViewById(R.id.guide_1);
		// The first dot starts focused to match page 0, which the pager shows first.
		pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
		pointImage1 = (ImageView) findViewById(R.id.guide_2);
		pointImage2 = (ImageView) findViewById(R.id.guide_3);
		pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
		pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
	}


	

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Sets the selected page's dot focused and the other two unfocused, then records the
		 * index; positions other than 0 to 2 change nothing.
		 */
		public void onPageSelected(int position) {
			
			switch (position) {
			case 0:
			   
				pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
	           pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
	           pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));	
	           currentIndex=0;
			 
				break;
				
			case 1:
				
				pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
				pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
		        pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
			    currentIndex=1;
			
				break;
			case 2:
				
				pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
			    pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
			    pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_unfocused));
				currentIndex=2;
				break;
			}
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_button_id:
			// Opens the tab host without finishing, so back returns to the guide.
			Intent intent = new Intent(this,TabHostActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
