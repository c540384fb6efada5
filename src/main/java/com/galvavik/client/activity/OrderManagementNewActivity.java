/*
 * Shows order management as two pages in a ViewPager, with two TextViews acting as tabs. A tab
 * click moves the pager, and each page change, by swipe or by click, recolours the tabs through
 * selectTab. The launch intent's source extra picks the starting page.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvavik.client.R;
import com.galvavik.client.activity.fragment.OrderAllCarFragment;
import com.galvavik.client.activity.fragment.OrderByNeedFragment;

/**
 * Order management: the by-need orders (page 0) and the whole-vehicle orders (page 1) in a
 * ViewPager, with two TextViews above it as the tabs.
 */
public class OrderManagementNewActivity extends ActivityUnloginBase implements View.OnClickListener {

	private static final String EXTRA_SOURCE = "source";

	/**
	 * Created together with the activity and handed out by index in getItem, so the pager count is
	 * always this array's length.
	 */
	private final Fragment[] mFragments = {new OrderByNeedFragment(), new OrderAllCarFragment()};
	private TextView[] mTabs;
	private ViewPager mPager;

	public static void actionOrderManagementNewActivity(Context context) {
		actionOrderManagementNewActivity(context, null);
	}

	/**
	 * @param source set when coming from a whole-vehicle order, which opens on its tab
	 */
	public static void actionOrderManagementNewActivity(Context context, String source) {
		Intent intent = new Intent(context, OrderManagementNewActivity.class);
		// Activities above an existing instance in the task are closed when this is started.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A null source is stored as null, which reads back as null and means page 0.
		intent.putExtra(EXTRA_SOURCE, source);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout
		// supplied after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.order_management_new_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.order_management_title);
		findViewById(R.id.ll_back).setOnClickListener(this);
		mTabs = new TextView[]{(TextView) findViewById(R.id.tv_order_by_need), (TextView) findViewById(R.id.tv_order_all_car)};
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			@Override
			public int getCount() {
				return mFragments.length;
			}
		});
		// Keeps the tab colours in step when the user swipes between pages.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Any non-null source, even an empty string, opens on page 1.
		int position = getIntent().getStringExtra(EXTRA_SOURCE) == null ? 0 : 1;
		mPager.setCurrentItem(position);
		// Called directly so the tab colours are set at start without relying on the page
		// listener.
		selectTab(position);
	}

	/**
	 * Handles only positions 0 and 1. The selected tab gets white text on a blue background, the
	 * other gets sub-text colour on white, and the left and right tabs use left-rounded and
	 * right-rounded shapes respectively.
	 */
	private void selectTab(int position) {
		mTabs[0].setTextColor(getResources().getColor(position == 0 ? R.color.white : R.color.sub_text_color));
		mTabs[0].setBackgroundResource(position == 0 ? R.drawable.blue_left_radius_square_normal : R.drawable.white_left_radius_square_normal);
		mTabs[1].setTextColor(getResources().getColor(position == 1 ? R.color.white : R.color.sub_text_color));
		mTabs[1].setBackgroundResource(position == 1 ? R.drawable.blue_right_radius_square_normal : R.drawable.white_right_radius_square_normal);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_order_by_need:
			// Moving the pager fires onPageSelected, which recolours the tabs.
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_order_all_car:
			mPager.setCurrentItem(1);
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}
}
