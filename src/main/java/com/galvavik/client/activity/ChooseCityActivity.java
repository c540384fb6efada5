/*
 * Lets the user pick a city from a list fetched from the server, in one of two modes chosen by an
 * intent flag. onCreate reads the mode, wires up the filter box, the letter side bar and the list,
 * then posts the city-list request. The success listener turns the cities into letter-tagged
 * entries, sorts them and hands them to the adapter, and filterData later narrows that list as the
 * user types. In price mode a tap returns the city at once; in home mode a list header shows the
 * current and located city, and a tap sends a set-city request whose reply updates prices and
 * stored preferences before the screen returns.
 */
package com.galvavik.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.baidu.location.LocationClient;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LocationChangedEvent;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.client.util.LocationUtil;
import com.galvavik.client.view.ClearEditText;
import com.galvavik.client.view.MultiStateView;
import com.galvavik.client.view.sortlistview.CharacterParser;
import com.galvavik.client.view.sortlistview.PinyinComparator;
import com.galvavik.client.view.sortlistview.SideBar;
import com.galvavik.client.view.sortlistview.SortAdapter;
import com.galvavik.client.view.sortlistview.SortModel;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CityInfo;
import com.galvavik.clientlib.entity.CreateOrderInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.SettingCityInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;
import com.galvavik.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Description: 选择城市界面
 * 
 */
public class ChooseCityActivity extends ActivityLoginBase {
	@InjectView(R.id.et_filter)
	ClearEditText mEtFilter;
	@InjectView(R.id.lv_city)
	ListView mLvCity;
	@InjectView(R.id.tv_dialog)
	TextView mTvDialog;
	@InjectView(R.id.siderbar)
	SideBar mSiderbar;
	@InjectView(R.id.tv_title)
	TextView mTvTitle;

	private SortAdapter mAdapter;
	private CharacterParser characterParser;
	/**
	 * Stays null until the city list has loaded, and filterData does nothing while it is null.
	 */
	private List<SortModel> mSourceDateList;
	private PinyinComparator pinyinComparator;
	private ArrayList<CityInfo.City> mCityArrayList;
	/**
	 * Code of the last tapped city, kept so that onTokenChanged can resend the set-city request
	 * for it.
	 */
	private String cityCode;

	private TextView mTvCurrentCity;
	/**
	 * Only set in home mode, where the header exists; otherwise it stays null, which
	 * onLocationChanged checks.
	 */
	private TextView mTvLocationCity;

	/**
	 * Intent extra key holding the mode; when the extra is absent, init falls back to price mode.
	 */
	private String SELECT_CITY_FLAG = "flag";
	private int flag;
	private String mCurrentCity; // 从上个page传过来的当前城市
	private String mCurrentSelectedCity; // 当前用户选择的城市

	private static final String ACTION_GET_CITY_LIST = "action_get_city_list";
	private static final String ACTION_SET_CITY = "action_set_city";

	/**
	 * Static, so the value is shared by every instance. Each request method sets it, and the error
	 * listeners pass it to AutoLoginUtil.autoLogin when a request fails with "-2".
	 */
	private static String ACTION_TYPE = ACTION_GET_CITY_LIST;
	/**
	 * Result code for price mode; home mode returns the platform RESULT_OK instead, so a caller
	 * can tell which path finished.
	 */
	private static final int RESULT_OK_THIS = 20;
	/** 从价格计算器界面进入 */
	private static final int PRICE_SELECT_CITY = 101;
	/** 首页进入 */
	private static final int HOME_SELECT_CITY = 102;

	/** 重试次数 */
	private static final int MAX_COUNT = 3;

	public static final String EXTRA_CURRENT_CITY = "current_city";
	public static final String EXTRA_CITY = "city";
	public static final String EXTRA_CITY_CODE = "city_code";

	private static final String TAG = "ChooseCityActivity";

	private int mRetryCount = MAX_COUNT;

	@InjectView(R.id.multiStateView)
	MultiStateView mMultiStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView; setFeatureInt then puts in the
		// title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.choose_city_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title);
		// Views must be injected before init, because init uses them.
		ButterKnife.inject(this);
		init();
		// Home mode asks for a fresh location. The answer arrives as a LocationChangedEvent, which
		// is handled only while the screen is registered on the bus.
		if (flag == HOME_SELECT_CITY) {
			LocationClient mLocationClient = LocationUtil.getInstance(
					Galvavik.getInstance().getApplicationContext())
					.getmLocationClient();
			mLocationClient.requestLocation();
		}
		actionCityInfo();
		Logger.d(TAG, "onCreate");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause limits all @Subscribe handlers to the time
		// the screen is in the foreground.
		BusProvider.getInstance().register(this);
		Logger.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
		Logger.d(TAG, "onPause");
	}

	@Subscribe
	public void onLocationChanged(LocationChangedEvent event) {
		Logger.d(TAG, "onLocationChanged" + event.getBDLocation().getAddrStr());
		String city = event.getBDLocation().getCity();
		// 定位失败或没有头部视图时不更新
		if (TextUtils.isEmpty(city) || mTvLocationCity == null) {
			return;
		}
		// Drops the last character of the reported city name before showing it, so a one-character
		// name becomes empty.
		city = city.substring(0, city.length() - 1);
		mTvLocationCity.setText(city);
	}

	/***
	 * 重新请求网络
	 * 
	 * @param event
	 */
	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {

		// The count is decremented before the test. Starting from MAX_COUNT 3, the values 2 and 1
		// resend a request and the third event (0) does nothing, since nothing restores the
		// counter.
		mRetryCount--;
		if (mRetryCount > 0) {
			Logger.d(TAG, "mRetryCount =" + mRetryCount);
			Logger.d(TAG, "onTokenChanged  actionBalance ");
			// Any action other than the city-list one resends the set-city request for the last
			// tapped cityCode.
			if (ACTION_GET_CITY_LIST.equals(event.getAction())) {
				actionCityInfo();
			} else {
				actionSetCityInfo(cityCode);
			}
		}
	}

	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		// Closes this screen and opens the login screen.
		finish();
		LoginActivity.actionLoginActivity(this);
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		// A missing extra means price mode, so no header is added and taps return the city
		// directly.
		flag = getIntent().getIntExtra(SELECT_CITY_FLAG, PRICE_SELECT_CITY);
		mCurrentCity = getIntent().getStringExtra(EXTRA_CURRENT_CITY);
		mTvTitle.setText(R.string.title_text_choose_city);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The side bar shows the touched letter in mTvDialog.
		mSiderbar.setTextView(mTvDialog);
		mSiderbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						/* 该字母首次出现的位置 */
						if (mAdapter != null) {
							int position = mAdapter
									.getPositionForSection(s.charAt(0));
							// -1 means no city starts with that letter, so the list keeps its
							// position. List positions count the home entry's header too.
							if (position != -1) {
								mLvCity.setSelection(position + mLvCity.getHeaderViewsCount());
							}
						}
					}
				});
		/** 获取到的城市列表的点击 */
		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag == HOME_SELECT_CITY) {
					// In home mode the position counts the header, so one is subtracted: tapping
					// the first city gives position 1 and adapter item 0.
					cityCode = ((SortModel) mAdapter.getItem(position - 1))
							.getCityCode();
					mCurrentSelectedCity = ((SortModel) mAdapter
							.getItem(position - 1)).getName();
					// If this check returns false, the tap has no further effect.
					if (Common.checkNetWorkStateWithToast(ChooseCityActivity.this)) {
						String temp = GalvavikPreference.getInstance(ChooseCityActivity.this).getSelectedCityCode();
						// A request is sent if no city code is stored yet or the stored one differs
						// from the one tapped. Tapping the same city just closes the screen.
						if(TextUtil.isEmpty(temp) || !temp.equals(cityCode)){
							actionSetCityInfo(cityCode);
						} else {
							finish();
						}
					}
				} else {
					// Price mode has no header, so the position maps straight to the adapter item.
					cityCode = ((SortModel) mAdapter.getItem(position))
							.getCityCode();
					mCurrentSelectedCity = ((SortModel) mAdapter
							.getItem(position)).getName();

					Intent resultIntent = new Intent();
					resultIntent.putExtra(EXTRA_CITY_CODE, cityCode);
					resultIntent.putExtra(EXTRA_CITY, mCurrentSelectedCity);
					// Price mode hands back the code and name under RESULT_OK_THIS without
					// contacting the server.
					setResult(RESULT_OK_THIS, resultIntent);
					finish();
				}
			}
		});

		mCityArrayList = new ArrayList<CityInfo.City>();

		// 根据输入框输入值的改变来过滤搜索
		mEtFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
				Logger.d(TAG, "onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/** 首页进入时显示当前城市和定位城市 */
		if (flag == HOME_SELECT_CITY) {
			// The header is added before setAdapter and is made non-selectable, so taps on it
			// never reach the item listener.
			View header = LayoutInflater.from(this).inflate(
					R.layout.choose_city_info_header, null);
			initHeader(header);
			mLvCity.addHeaderView(header, null, false);
		}
		mAdapter = new SortAdapter(this);
		mLvCity.setAdapter(mAdapter);
	}

	private void initHeader(View header) {
		mTvCurrentCity = (TextView) header.findViewById(R.id.tv_current_city);
		mTvCurrentCity.setText(mCurrentCity);

		mTvLocationCity = (TextView) header.findViewById(R.id.tv_location_city);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<SortModel> filledData(ArrayList<CityInfo.City> data) {
		// Builds one entry per city, in input order, with its name, code and index letter; an
		// empty input gives an empty list.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(data.get(i).getCityName());
			sortModel.setCityCode(data.get(i).getCityCode());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data.get(i)
					.getCityName());
			// The index letter is the first pinyin character in upper case: a pinyin starting with
			// "s" gives "S". Anything outside A–Z, such as a digit, is grouped under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		if (mSourceDateList == null) {
			return;
		}
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// Empty text shows the full list. This reuses the source list itself, so the sort
			// below reorders it in place.
			filterDateList = mSourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : mSourceDateList) {
				String name = sortModel.getName();
				// Keeps a city whose name contains the text or whose pinyin starts with it; both
				// tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		mAdapter.updateListView(filterDateList);
	}

	@OnClick({ R.id.ll_back, R.id.retry })
	public void onClick(View view) {
		// Back closes the screen, and retry reloads the city list.
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.retry:
			actionCityInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * 通过网络获取城市信息
	 */
	private void actionCityInfo() {
		// Shows the loading state, records the action for the error path and posts an uncached
		// request whose results come back to the two listeners built here.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		ACTION_TYPE = ACTION_GET_CITY_LIST;
		Map<String, String> para = getCityInfoPara();
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<CityInfo> req = new GsonRequest<CityInfo>(
				Request.Method.POST, ConfigConst.ALL_CITY_URL, CityInfo.class,
				null, para, createCityInfoReqSuccessListener(),
				createCityInfoReqErrorListener());
		/** 设置为不缓存 */
		req.setShouldCache(false);
		queue.add(req);
	}

	/**
	 * 获取城市信息请求所需参数
	 * 
	 * @return
	 */
	private Map<String, String> getCityInfoPara() {
		// The city list needs only the shared parameters from getpara; getSetCityPara adds
		// cityCode to the same base.
		Map<String, String> para = getpara();
		return para;
	}

	/**
	 * 通过网络确定城市信息
	 */
	private void actionSetCityInfo(String cityCode) {
		ACTION_TYPE = ACTION_SET_CITY;
		// The dialog is closed by the success listener or, for errors other than "-2", by
		// createReqErrorListener.
		showProgressDialog();
		Map<String, String> para = getSetCityPara(cityCode);
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<SettingCityInfo> req = new GsonRequest<SettingCityInfo>(
				Request.Method.POST, ConfigConst.SET_CITY_URL,
				SettingCityInfo.class, null, para,
				createSetCityReqSuccessListener(), createReqErrorListener());
		/** 设置为不缓存 */
		req.setShouldCache(false);
		queue.add(req);
	}

	/**
	 * 设置城市请求所需参数
	 * 
	 * @return
	 */
	private Map<String, String> getSetCityPara(String cityCode) {
		Map<String, String> para = getpara();
		para.put("cityCode", cityCode);
		return para;
	}

	/**
	 * 创建网络成功回调
	 * 
	 * @return
	 */
	private Response.Listener<CityInfo> createCityInfoReqSuccessListener() {
		return new Response.Listener<CityInfo>() {
			@Override
			public void onResponse(CityInfo response) {
				// Status 1 fills the list. Any other status shows the error view, whose retry
				// button calls actionCityInfo again.
				if (response.getStatus() == 1) {
					mMultiStateView
							.setViewState(MultiStateView.ViewState.CONTENT);
					mCityArrayList = response.getResult().getCity();
					mSourceDateList = filledData(mCityArrayList);

					// 根据a-z进行排序
					Collections.sort(mSourceDateList, pinyinComparator);
					mAdapter.setList(mSourceDateList);
					mAdapter.notifyDataSetChanged();
				} else {
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				}
				// Version info is posted to the bus whatever the status is.
				NewVersionInfo versionInfo = response.getNewVersion();
				if (versionInfo != null) {
					upgrade(versionInfo);
				}
			}

		};
	}

	/**
	 * 升级逻辑处理
	 * 
	 */
	private void upgrade(NewVersionInfo versionInfo) {
		BusProvider.getInstance().post(new UpgradeEvent(this, versionInfo));
	}
	/**
	 * 创建网络请求成功回调接口
	 * 
	 * @return
	 */
	private Response.Listener<SettingCityInfo> createSetCityReqSuccessListener() {
		return new Response.Listener<SettingCityInfo>() {
			@Override
			public void onResponse(SettingCityInfo response) {
				dismissProgressDialog();
				// On status 1, the eight price values from the reply are copied both into a new
				// Extend on the inherited mCreateOrderInfo and into the stored user info, which is
				// then saved.
				if (response.getStatus() == 1) {
					/** 更新运价 */
					CreateOrderInfo.Extend info = mCreateOrderInfo.new Extend();
					SettingCityInfo.Extend serverExtend = response.getExtend();
					info.setPrice0MaxVolume(serverExtend
							.getPrice0MaxVolume());
					info.setPrice1StepVolume(serverExtend
							.getPrice1StepVolume());
					info.setPrice0(serverExtend.getPrice0());
					info.setPrice1(serverExtend.getPrice1());
					info.setMinVolume(serverExtend.getMinVolume());
					info.setStartPrice(serverExtend.getStartPrice());
					info.setUploadPrice(serverExtend.getUploadPrice());
					info.setRoutePriceVolume(serverExtend
							.getRoutePriceVolume());
					mCreateOrderInfo.setExtend(info);
					/** 保存到用户信息 */
					UserInfoPreference userInfoPreference = AppInitializer
							.getInstance().getUserInfoPreference();
					GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
					userInfo.setPrice0MaxVolume(serverExtend.getPrice0MaxVolume());
					userInfo.setPrice1StepVolume(serverExtend.getPrice1StepVolume());
					userInfo.setPrice0(serverExtend.getPrice0());
					userInfo.setPrice1(serverExtend.getPrice1());
					userInfo.setMinVolume(serverExtend.getMinVolume());
					userInfo.setStartPrice(serverExtend.getStartPrice());
					userInfo.setUploadPrice(serverExtend.getUploadPrice());
					userInfo.setRoutePriceVolume(serverExtend.getRoutePriceVolume());
					
					userInfoPreference.save();
					// The city code comes from the reply, not from the tapped entry. It is written
					// to the order and to the preference, together with the tapped name.
					mCreateOrderInfo.setCityCode(response.getResult().getCityCode());
					mCreateOrderInfo.setCity(mCurrentSelectedCity);
					
					GalvavikPreference galvavikPreference = AppInitializer
							.getInstance().getConfiguration()
							.getGalvavikPreference();
					galvavikPreference.setSelectedCity(mCurrentSelectedCity);
					galvavikPreference.setSelectedCityCode(response.getResult().getCityCode());
					galvavikPreference.save();

					Intent data = new Intent();
					data.putExtra(ChooseCityActivity.EXTRA_CITY, mCurrentSelectedCity);
					// Home mode finishes with RESULT_OK, carrying only the city name.
					setResult(RESULT_OK, data);
					finish();
				} else {
					// On failure, shows the first server message and keeps the screen open.
					showToast(response.getMsg().get(0));
				}
			}
		};
	}

	private Response.ErrorListener createCityInfoReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String errorCode = error.getMessage();
				// An error message of "-2" hands the recorded action to AutoLoginUtil.autoLogin
				// and leaves the loading view as it is; other errors show the error view.
				if ("-2".equals(errorCode)) {
					AutoLoginUtil.autoLogin(ACTION_TYPE);
				} else {
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			}
		};
	}
	
	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String errorCode = error.getMessage();
				// Same "-2" handling as the list request; other errors close the progress dialog
				// and show the error_parser_net_message text.
				if ("-2".equals(errorCode)) {
					AutoLoginUtil.autoLogin(ACTION_TYPE);
				} else {
					dismissProgressDialog();
					showToast(getResources().getString(
							R.string.error_parser_net_message));
				}
			}
		};
	}
	
}
