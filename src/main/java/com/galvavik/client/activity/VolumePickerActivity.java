/*
 * Lets the user pick a volume either as three dimensions on length, width and height wheels or as
 * one total from a string-array wheel, and hands the choice back to the caller with setResult.
 * onCreate injects the views and calls init, which fills the wheels, reads the starting tab and
 * the previous value from the intent, and calls changeChooseContent. That method is the one place
 * that sets current_tab and toggles the two panels. On OK, onClick reads current_tab to decide
 * which extras to return.
 */
package com.galvavik.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.util.TextUtil;
import com.galvavik.wheel.WheelView;
import com.galvavik.wheel.adapter.ArrayWheelAdapter;
import com.galvavik.wheel.adapter.NumberWheelAdapter;
import com.galvavik.wheel.adapter.WheelAdapter;

public class VolumePickerActivity extends ActivityLoginBase {

	/**
	 * EXTRA_VOLUME_TAB always carries the tab (1 or 2); the detail tab adds length, width and
	 * high, and the total tab adds volume, all as the wheels' current item strings.
	 */
	public static final String EXTRA_VOLUME_TAB = "volume_tab";
	public static final String EXTRA_LENGTH = "length";
	public static final String EXTRA_WIDTH = "width";
	public static final String EXTRA_HIGH = "high";
	public static final String EXTRA_VOLUME = "volume";
	public static final int DETAIL_SIZE_TAB = 1;
	
	public static final int TOTAL_SIZE_TAB = 2;

	/**
	 * Starts at DETAIL_SIZE_TAB, and only changeChooseContent changes it, so it is always 1 or 2.
	 */
	private int current_tab = 1;

	/**
	 * The previous value from the "valume" extra: either "length,width,high" for the detail tab or
	 * a single decimal for the total tab. It is used only to preselect wheels.
	 */
	public String temp_volume;

	@InjectView(R.id.tv_detail_size)
	TextView mTvDetailSize;
	@InjectView(R.id.tv_total_size)
	TextView mTvTotalSize;
	@InjectView(R.id.ll_detail_size)
	LinearLayout mLlDetailSize;
	@InjectView(R.id.ll_total_size)
	LinearLayout mLlTotalSize;

	@InjectView(R.id.wheel_view_length)
	WheelView mWheelViewLength;
	@InjectView(R.id.wheel_view_width)
	WheelView mWheelViewWidth;
	@InjectView(R.id.wheel_view_high)
	WheelView mWheelViewHigh;
	@InjectView(R.id.wheel_view_volume)
	WheelView mWheelViewVolume;

	private WheelAdapter mAdapterLength;
	private WheelAdapter mAdapterWidth;
	private WheelAdapter mAdapterHigh;
	private WheelAdapter mAdapterVolume;

	@OnClick({ R.id.btn_ok, R.id.btn_cancel, R.id.tv_detail_size,
			R.id.tv_total_size, R.id.rl_main })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_ok:
			String length, width, high, totalVolume;

			// Returns only the wheels of the tab that is shown; the hidden tab's wheels are
			// ignored.
			if (current_tab == DETAIL_SIZE_TAB) {
				length = mWheelViewLength.getCurrentItemString();
				width = mWheelViewWidth.getCurrentItemString();
				high = mWheelViewHigh.getCurrentItemString();

				Intent data = new Intent();
				data.putExtra(EXTRA_VOLUME_TAB, current_tab);
				data.putExtra(EXTRA_LENGTH, length);
				data.putExtra(EXTRA_WIDTH, width);
				data.putExtra(EXTRA_HIGH, high);
				setResult(RESULT_OK, data);
				finish();
				// 去掉掉默认的切换动画.
				overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
			} else if (current_tab == TOTAL_SIZE_TAB) {

				totalVolume = mWheelViewVolume.getCurrentItemString();

				Intent data = new Intent();
				data.putExtra(EXTRA_VOLUME_TAB, current_tab);
				data.putExtra(EXTRA_VOLUME, totalVolume);
				setResult(RESULT_OK, data);
				finish();
				// 去掉掉默认的切换动画.
				overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
			}

			break;

		case R.id.btn_cancel:
		// Tapping the root layout around the picker closes it like the cancel button, without
		// calling setResult.
		case R.id.rl_main:

			finish();
			// 去掉掉默认的切换动画.
			overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
			break;
		case R.id.tv_detail_size:
			changeChooseContent(DETAIL_SIZE_TAB);
			break;
		case R.id.tv_total_size:
			changeChooseContent(TOTAL_SIZE_TAB);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.volume_picker_activity);
		ButterKnife.inject(this);

		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the picker without setting a result, the same as cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// 去掉掉默认的切换动画.
			overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
		}
		return false;
	}

	private void init() {

		buildAdapters();

		mWheelViewLength.setAdapter(mAdapterLength);
		mWheelViewWidth.setAdapter(mAdapterWidth);
		mWheelViewHigh.setAdapter(mAdapterHigh);
		mWheelViewVolume.setAdapter(mAdapterVolume);

		/**
		 * 设置默认选中位置
		 */
		mWheelViewLength.setCurrentValue(50);
		mWheelViewWidth.setCurrentValue(50);
		mWheelViewHigh.setCurrentValue(50);
		mWheelViewVolume.setCurrentValue(1);

		// -2 marks a missing tab_flag, which falls through to the last branch and opens the detail
		// tab.
		int select = this.getIntent().getIntExtra("tab_flag", -2);
		temp_volume = this.getIntent().getStringExtra("valume");
		int count = this.getIntent().getIntExtra("count", 0);

		// A detail request switches tabs only when count is positive. Otherwise nothing is called
		// here, so current_tab keeps its initial 1, the panels keep their layout visibility and
		// temp_volume is not applied.
		if (select != -2 && DETAIL_SIZE_TAB == select) {
			if (count > 0) {
				changeChooseContent(DETAIL_SIZE_TAB);
			}
		} else if (select != -2 && TOTAL_SIZE_TAB == select) {
			changeChooseContent(TOTAL_SIZE_TAB);
		} else {
			changeChooseContent(DETAIL_SIZE_TAB);
		}
	}

	private void buildAdapters() {
		// The wheel index formula in changeChooseContent depends on this start and step: value
		// maps to (value - 20) / 10.
		mAdapterLength = new NumberWheelAdapter(20, 410, 10, "");
		mAdapterWidth = new NumberWheelAdapter(20, 410, 10, "");
		mAdapterHigh = new NumberWheelAdapter(20, 410, 10, "");
		mAdapterVolume = new ArrayWheelAdapter(getResources().getStringArray(
				R.array.total_volume_picker_data));

	}

	/**
	 * Also repaints both tab labels so the active one is white on blue. Each switch re-applies
	 * temp_volume, so returning to a tab resets its wheels to the passed-in value.
	 */
	private void changeChooseContent(int tab) {
		if (tab == DETAIL_SIZE_TAB) {
			current_tab = DETAIL_SIZE_TAB;
			mLlDetailSize.setVisibility(View.VISIBLE);
			mLlTotalSize.setVisibility(View.GONE);

			mTvDetailSize.setTextColor(getResources().getColor(R.color.white));
			mTvDetailSize
					.setBackgroundResource(R.drawable.blue_rectangle_square_normal);
			mTvTotalSize.setTextColor(
					getResources().getColor(R.color.text_color));
			mTvTotalSize.setBackgroundResource(R.drawable.white_rectangle_square_normal);
			
			//detail_size_value
			if (!TextUtil.isEmpty(temp_volume)&&!"0.0".equals(temp_volume) && temp_volume.contains(",") ) {
				// Expects three comma-separated integers in length, width, high order; for
				// example, "150,100,80" selects index 13 on length, 8 on width and 6 on high.
				String[] leng_with_height = temp_volume.split(",");
				mWheelViewHigh.select((Integer.parseInt(leng_with_height[2]) - 20)/10);
				mWheelViewWidth.select((Integer.parseInt(leng_with_height[1]) - 20)/10);
				mWheelViewLength.select((Integer.parseInt(leng_with_height[0]) - 20)/10);
			}

		} else if (tab == TOTAL_SIZE_TAB) {
			current_tab = TOTAL_SIZE_TAB;
			mLlTotalSize.setVisibility(View.VISIBLE);
			mLlDetailSize.setVisibility(View.GONE);

			mTvTotalSize.setTextColor(getResources().getColor(R.color.white));
			mTvTotalSize
					.setBackgroundResource(R.drawable.blue_rectangle_square_normal);
			mTvDetailSize.setTextColor(
					getResources().getColor(R.color.text_color));
			mTvDetailSize
					.setBackgroundResource(R.drawable.white_rectangle_square_normal);
			//TOTAL_SIZE_TAB
			if (!TextUtil.isEmpty(temp_volume)&& !temp_volume.contains(",")) {
				// Maps the decimal to a wheel index in steps of 0.5: "2.5" gives 25, then 25 / 5 -
				// 1 = 4; "0.5" gives index 0.
				int count = (int) (Float.parseFloat(temp_volume) * 10);
				mWheelViewVolume.select( count/5-1 );
			}
		}
	}
}
