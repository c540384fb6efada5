/*
 * Shows two receipt lists in a swipeable pager, the to-send list at page 0 and the sent list at
 * page 1, under a custom title bar with a back area and a link to a help page. onCreate installs
 * the layouts and binds the views, then init fills the fragment list that the adapter reads by
 * index. Tab taps only move the pager, and the page-change listener restyles both tabs from the
 * selected index, so tab styling follows the pager after taps and swipes alike.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.activity.fragment.ReceiptSendedFragment;
import com.galvavik.client.activity.fragment.ReceiptToSendFragment;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

import java.util.ArrayList;

public class ReceiptActivity extends ActivityUnloginBase {
	
	private static final String TAG = "ReceiptActivity";
	
	/**
	 * 回单列表
	 */
	public static final int RECEIPT_TO_SEND = 0;
	/**
	 * These page indices match the order in which init adds fragments. onPageSelected compares
	 * only against RECEIPT_TO_SEND, so any other index styles the sent tab as selected.
	 */
	public static final int RECEIPT_SENDED = 1;
	@InjectView(R.id.tv_receipt_list_to_send)
	TextView mTvReceiptListToSend;
	@InjectView(R.id.tv_receipt_list_sended)
	TextView mTvReceiptListSended;

	@InjectView(R.id.pager)
	ViewPager mPager;
	private ArrayList<Fragment> mFragmentList;

	private ReceiptToSendFragment mReceiptToSendFragment;
	private ReceiptSendedFragment mReceiptSendedFragment;
	private OrderManagementFragmentPagerAdapter mOrderMangementAdapter;
	/**
	 * 当前选中页面，默认0-待寄回
	 */
	private int mCurrentPosition = 0;
	
	@InjectView(R.id.ll_back)
	LinearLayout mLlBack;
	
	@InjectView(R.id.tv_menu)
	TextView mTvMenu;
	@InjectView(R.id.rl_menu)
	RelativeLayout mRlMenu;

	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	
	public boolean flag=false;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this screen
	 * instead of stacking another copy on top.
	 */
	public static void actionReceiptActivity(Context context) {
		Intent intent = new Intent(context, ReceiptActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The custom title feature must be requested before setContentView and filled after it.
		// ButterKnife.inject(this) runs only once both layouts are in place, because it finds ids
		// through the activity.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.receipt_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu_order_detail);
		ButterKnife.inject(this);
		
		init();
	}
	
	private void init(){
		
		mTvTitle.setText(R.string.receipt_title);
		mTvMenu.setText(R.string.receipt_about);
		
		mFragmentList = new ArrayList<Fragment>();
		mReceiptSendedFragment = new ReceiptSendedFragment();	//已寄回
		mReceiptToSendFragment = new ReceiptToSendFragment();	//待寄回
		
		// The adding order fixes the page indices: to-send becomes page 0 and sent page 1,
		// matching RECEIPT_TO_SEND and RECEIPT_SENDED.
		mFragmentList.add(mReceiptToSendFragment);
		mFragmentList.add(mReceiptSendedFragment);
		
		mOrderMangementAdapter = new OrderManagementFragmentPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mOrderMangementAdapter);
		mPager.setOnPageChangeListener(new PageChangeListener());
		//设置ViewPager默认显示的页面，默认0号待寄回，1号已寄回
		mPager.setCurrentItem(mCurrentPosition);
		// A limit of 1 keeps the neighbouring page alive, which with two pages means both
		// fragments stay created while either one is shown.
		mPager.setOffscreenPageLimit(1);
	}
	
	@OnClick({ R.id.tv_receipt_list_to_send, R.id.tv_receipt_list_sended, R.id.ll_back, R.id.rl_menu })
	public void onClick(View view){
		
		// Tab taps only change the pager page; the tab restyling happens in onPageSelected once
		// the page actually changes.
		switch (view.getId()) {
		case R.id.tv_receipt_list_to_send: //待寄回
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_receipt_list_sended://已寄回
			mPager.setCurrentItem(1);
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_menu://回单说明
			
			String url = "http://img.freight.example/client/receipt.html";
			String title = getResources().getString(R.string.title_receipt);
			// The stored H5 version is appended as a query parameter, so each new version requests
			// the help page at a different address.
			String h5_version = GalvavikPreference.getInstance(this).getH5_version();
			WebViewActivity.actionWebViewActivity(this, url + "?v=" + h5_version, title);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 新的页面显示片段时触发
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			
			// The selected index is stored for later use. Index 0 makes the to-send tab white on
			// blue and the sent tab grey on white; index 1 does the reverse.
			mCurrentPosition = position;
			
			if (mCurrentPosition == RECEIPT_TO_SEND) {

				mTvReceiptListSended.setTextColor(getResources().getColor(R.color.sub_text_color));
				mTvReceiptListSended.setBackgroundResource(R.drawable.white_right_radius_square_normal);
				
				mTvReceiptListToSend.setTextColor(getResources().getColor(R.color.white));
				mTvReceiptListToSend.setBackgroundResource(R.drawable.blue_left_radius_square_normal);
			} else {
				
				mTvReceiptListSended.setTextColor(getResources().getColor(R.color.white));
				mTvReceiptListSended.setBackgroundResource(R.drawable.blue_right_radius_square_normal);
				
				mTvReceiptListToSend.setTextColor(getResources().getColor(R.color.sub_text_color));
				mTvReceiptListToSend.setBackgroundResource(R.drawable.white_left_radius_square_normal);
			}
		}
	}

	/**
	 * 订单管理pagerview适配器
	 */
	private class OrderManagementFragmentPagerAdapter extends FragmentPagerAdapter {

		public OrderManagementFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment instance at that index; for example, position 1 gives
			// the sent fragment.
			return mFragmentList.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as stale whenever
			// notifyDataSetChanged is called, so the pages are rebuilt rather than kept.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}
	
}
