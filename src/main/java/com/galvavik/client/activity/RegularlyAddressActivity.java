/*
 * Shows the user's regular send and receive addresses in one of two modes, chosen by the source
 * extra. When a source is given, the tab header is hidden and startFragment puts a single send or
 * receive fragment into the container with a matching title. When no source is given, a two-page
 * ViewPager holds both fragments, the header tabs switch pages, and PageChangeListener restyles
 * the tabs. onCreate requests the custom title before setting the content view and injects views
 * before init, because init reads the injected fields.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.activity.fragment.ReceAddressFragment;
import com.galvavik.client.activity.fragment.SendAddressFragment;

import java.util.ArrayList;

/**
 * 获取平常地址
 */
public class RegularlyAddressActivity extends ActivityLoginBase {
	
	private static final String TAG = RegularlyAddressActivity.class.getSimpleName();
	
	/**
	 * startFragment acts only on EXTRA_SEND_ADDRESS or EXTRA_RECE_ADDRESS as the value. Any other
	 * non-null value hides the header and loads no fragment.
	 */
	public static final String EXTRA_SOURCE = "source";
	public static final String EXTRA_SEND_ADDRESS = "send_address";
	public static final String EXTRA_RECE_ADDRESS = "rece_address";
	
	/**
	 * These page indices match the order in which init adds the fragments to mFragmentList.
	 */
	public static final int SEND_ADDRESS = 0;
	public static final int RECE_ADDRESS = 1;
	
	@InjectView(R.id.ll_header)
	LinearLayout mLlHeader;
	
	@InjectView(R.id.tv_send_address)
	TextView mTvSendAddress;
	
	@InjectView(R.id.tv_rece_address)
	TextView mTvReceAddress;
	
	@InjectView(R.id.pager)
	ViewPager mPager;
	
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	//当前位置
	private int mCurrentPosition = 0;
	private ArrayList<Fragment> mFragmentList;
	//寄货地址
	private SendAddressFragment mSendAddressFragment;
	//收货地址
	private ReceAddressFragment mReceAddressFragment;
	private String mSource;
	private RegularlyAddressFragmentPagerAdapter mRegularlyAddressFragmentAdapter;

	
	/**
	 * A null source opens the two-tab paged mode. CLEAR_TOP reuses an existing instance in the
	 * task and closes the activities above it.
	 */
	public static void actionRegularlyAddressActivity(Context context , String source){
		Intent intent = new Intent(context, RegularlyAddressActivity.class);
		intent.putExtra(EXTRA_SOURCE, source);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, and the custom
        // title layout can only be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.regularly_address_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // Must run before init, which dereferences mTvTitle, mLlHeader and mPager.
        ButterKnife.inject(this);
        init();
	}
	
	/**
	 * Replaces whatever is in the container, so calling it again swaps the fragment rather than
	 * stacking one.
	 */
	private void startFragment(String argment) {
		if(EXTRA_SEND_ADDRESS.equals(argment)){
			mTvTitle.setText(R.string.title_send_regularly_address);

			FragmentManager mFragmentManager = getSupportFragmentManager();
			Fragment mFragment = new SendAddressFragment().newInstance(argment);
			if (mFragment != null) 
				mFragmentManager.beginTransaction()
							.replace(R.id.container, mFragment).commit();
		}else if(EXTRA_RECE_ADDRESS.equals(argment)){
			mTvTitle.setText(R.string.title_rece_regularly_address);
			FragmentManager mFragmentManager = getSupportFragmentManager();
			Fragment mFragment = new ReceAddressFragment().newInstance(argment);
			if (mFragment != null) 
				mFragmentManager.beginTransaction()
							.replace(R.id.container, mFragment).commit();
		}
	}

	private void init() {
		mSource = getIntent().getStringExtra(EXTRA_SOURCE);
		mTvTitle.setText(R.string.title_regularly_address);
		// Paged mode builds fresh send and receive fragments at indices 0 and 1, sets the adapter,
		// and opens on the send page.
		if(mSource != null){
			mLlHeader.setVisibility(View.GONE);
			this.startFragment(mSource);
		}else{
			mLlHeader.setVisibility(View.VISIBLE);
			mCurrentPosition = 0;
			mFragmentList = new ArrayList<Fragment>();
			mSendAddressFragment = new SendAddressFragment();
			mReceAddressFragment = new ReceAddressFragment();
			mFragmentList.add(mSendAddressFragment);
			mFragmentList.add(mReceAddressFragment);
			mRegularlyAddressFragmentAdapter = new RegularlyAddressFragmentPagerAdapter(getSupportFragmentManager());
			mPager.setAdapter(mRegularlyAddressFragmentAdapter);
			mPager.setOnPageChangeListener(new PageChangeListener());
			mPager.setCurrentItem(mCurrentPosition);
			// With only two pages, a limit of 1 keeps both fragments alive while the user swipes
			// between them.
			mPager.setOffscreenPageLimit(1);
		}
	}
	
	@OnClick({R.id.ll_back , R.id.tv_send_address , R.id.tv_rece_address })
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.ll_back:
			// mHandler comes from the base class; finishing 300 ms later lets the click feedback
			// show first.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 300);
			break;
		case R.id.tv_send_address:
			// Changing the page fires onPageSelected, which updates the tab colours to match.
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_rece_address:
			mPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 
	 * Fragment控制Adapter
	 * 
	 */
	private class RegularlyAddressFragmentPagerAdapter extends FragmentPagerAdapter {

		public RegularlyAddressFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same prebuilt instances. FragmentPagerAdapter calls this only when its
			// manager has no fragment for that position yet.
			return mFragmentList.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as removed and instantiate
			// it again.
			return FragmentPagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Pages have no titles; the header tabs serve that role.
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
	
	private class PageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Position 0 highlights the send tab (white text on a blue left-rounded background)
			// and dims the receive tab; any other position does the reverse.
			mCurrentPosition = position;
			if(mCurrentPosition == 0){
				mTvSendAddress.setTextColor(getResources().getColor(R.color.white));
				mTvSendAddress.setBackgroundResource(R.drawable.blue_left_radius_square_normal);
				mTvReceAddress.setTextColor(getResources().getColor(R.color.sub_text_color));
				mTvReceAddress.setBackgroundResource(R.drawable.white_right_radius_square_normal);
			}else {
				mTvSendAddress.setTextColor(getResources().getColor(R.color.sub_text_color));
				mTvSendAddress.setBackgroundResource(R.drawable.white_left_radius_square_normal);
				mTvReceAddress.setTextColor(getResources().getColor(R.color.white));
				mTvReceAddress.setBackgroundResource(R.drawable.blue_right_radius_square_normal);
			}
		}
		
	}
}
