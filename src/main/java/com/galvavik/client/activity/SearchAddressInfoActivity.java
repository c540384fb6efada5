/*
 * Lets the user pick a shipment address, either from saved history for the current city or from a
 * Baidu POI search in that city, and returns the choice to the caller in a result intent. init
 * fills mSearchAddressList from history. onTextChanged switches between history and search, and
 * searchAddress sends a request whose reply comes back through onGetPoiResult, which refills the
 * same list after filtering by city and name. TYPE_ADDRESS records which mode is active so that a
 * late search reply can be ignored. Picking an item stores it back into history and finishes the
 * activity.
 */
package com.galvavik.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.galvavik.client.R;
import com.galvavik.client.adapter.SearchAddressAdapter;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikHistoryAddressInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.util.Common;

import java.util.ArrayList;

public class SearchAddressInfoActivity extends ActivityLoginBase implements
		OnGetPoiSearchResultListener, View.OnClickListener {

	/**
	 * Tag for the timing lines that onGetPoiResult writes.
	 */
	private static final String TAG = "SearchAddressInfoActivity";

	// 每页数量
	private static final int PAGECAPACITY = 50;
	// 索引号
	private static final int PAGENUM = 0;

	// 搜索历史地址
	public static final int HISTORY_ADDRESS = 1;
	// 搜索地址
	public static final int SEARCH_ADDRESS = 2;
	// 地址类型
	private int TYPE_ADDRESS = HISTORY_ADDRESS;

	/**
	 * Intent extra keys for the chosen address. onItemClick fills all three, and the city goes
	 * only into history, not into the result.
	 */
	public static final String EXTRA_POI = "poi";
	public static final String EXTRA_ADDRESS = "address";
	public static final String EXTRA_SUB_ADDRESS = "sub_address";

	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.tv_result)
	TextView mTvResult;
	@InjectView(R.id.et_search)
	EditText mEtSearch;
	@InjectView(R.id.rl_progress)
	RelativeLayout mRlProgress;
	@InjectView(R.id.lv_search)
	ListView mLvSearch;
	@InjectView(R.id.send_empty_view)
	View mSendEmptyView;
	@InjectView(R.id.btn_refresh)
	Button mBtnRefresh;
	@InjectView(R.id.empty_icon)
	ImageView mEmptyIcon;
	@InjectView(R.id.tv_empty)
	TextView mTvEmpty;

	/**
	 * Created in init and destroyed in onDestroy; this activity is its result listener.
	 */
	private PoiSearch mPoiSearch;

	/**
	 * Footer holding the clear-history control. It is shown with the history list and removed
	 * while search results are displayed.
	 */
	private View mFooterView;

	private SearchAddressAdapter mAdapter;

	/**
	 * Buffer that getHistoryAddresses clears and refills on each call, so a list it returned
	 * earlier changes with the next call.
	 */
	private ArrayList<GalvavikHistoryAddressInfo> mHistoryAddressInfos;
	/**
	 * The list given to the adapter. It holds history entries or search results, depending on
	 * TYPE_ADDRESS.
	 */
	private ArrayList<GalvavikHistoryAddressInfo> mSearchAddressList;

	private String mSearchCity;

	/**
	 * Filled from the address_suffix string array each time hasSuffix runs.
	 */
	private String[] mAddressSuffix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView, and the title layout
		// is set only after the content view.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.search_address_info_activity);
		this.getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.actionbar_title);

		// Injection needs the content view in place, and init needs the injected fields, so the
		// order matters here.
		ButterKnife.inject(this);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPoiSearch.destroy();
	}

	private void init() {
		mSearchAddressList = new ArrayList<GalvavikHistoryAddressInfo>();
		mHistoryAddressInfos = new ArrayList<GalvavikHistoryAddressInfo>();

		mTvTitle.setText(R.string.title_search_shipment_address);

		// 默认搜索地址
		mSearchCity = "北京";

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		// 添加清空历史记录
		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.clear_address_footer, null);
		mFooterView.findViewById(R.id.tv_clear_address_info)
				.setOnClickListener(this);
		// Added as not selectable, so tapping the footer does not reach onItemClick; its clear
		// control is handled in onClick instead.
		mLvSearch.addFooterView(mFooterView, null, false);

		mAdapter = new SearchAddressAdapter(this);

		// 获取搜索地址
		mSearchAddressList.addAll(getHistoryAddresses());

		mAdapter.setType(TYPE_ADDRESS);
		// 适配普通搜索列表
		mAdapter.setAddressList(mSearchAddressList);
		mLvSearch.setAdapter(mAdapter);

		// Calls getHistoryAddresses a second time, which refills its buffer. With no history, the
		// empty view is shown without the refresh button.
		if (getHistoryAddresses().size() == 0) {
			mSendEmptyView.setVisibility(View.VISIBLE);
			mBtnRefresh.setVisibility(View.GONE);
			mEmptyIcon.setVisibility(View.VISIBLE);
			mTvEmpty.setText(getResources().getString(R.string.message_empty));
		} else {
			mSendEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	@OnClick(R.id.ll_back)
	public void onClick(View v) {
		// Handles both the back area, wired by ButterKnife, and the clear-history text in the
		// footer, wired in init.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_clear_address_info:
			// 清空历史地址
			GalvavikPreference galvavikPreference = AppInitializer.getInstance()
					.getConfiguration().getGalvavikPreference();
			galvavikPreference.removeAllAddressInfo();

			// The shown list is cleared as well, so the screen matches the emptied preference
			// store.
			mSearchAddressList.clear();
			mAdapter.notifyDataSetChanged();
			mSendEmptyView.setVisibility(View.VISIBLE);
			mBtnRefresh.setVisibility(View.GONE);
			mEmptyIcon.setVisibility(View.VISIBLE);
			mTvEmpty.setText(getResources().getString(R.string.message_empty));
			break;
		default:
			break;
		}
	}

	/**
	 * No header views are added, so position indexes mSearchAddressList directly.
	 */
	@OnItemClick(R.id.lv_search)
	public void onItemClick(int position) {
		Intent intent = new Intent();
		String city = mSearchAddressList.get(position).getCity();
		String address = mSearchAddressList.get(position).getAddress();
		String subAddress = mSearchAddressList.get(position).getSubAddress();
		String poi = mSearchAddressList.get(position).getPoi();

		intent.putExtra(EXTRA_ADDRESS, address);
		intent.putExtra(EXTRA_SUB_ADDRESS, subAddress);
		intent.putExtra(EXTRA_POI, poi);
		// The result is set before finish so that the caller receives it.
		setResult(RESULT_OK, intent);

		// 缓存
		GalvavikPreference galvavikPreference = AppInitializer.getInstance()
				.getConfiguration().getGalvavikPreference();
		GalvavikHistoryAddressInfo historyAddressInfo = new GalvavikHistoryAddressInfo();
		historyAddressInfo.setAddress(address);
		historyAddressInfo.setSubAddress(subAddress);
		historyAddressInfo.setPoi(poi);
		historyAddressInfo.setCity(city);
		// The chosen entry, including its city, is saved to history through the preference store
		// before the activity closes.
		galvavikPreference.addAddressInfo(historyAddressInfo);

		finish();
	}

	/**
	 * 文本改变监听事件
	 */
	@OnTextChanged(R.id.et_search)
	public void onTextChanged(CharSequence s) {
		// 开始查询
		if (s.length() != 0) {
			// Any non-empty text starts a new search on every change. The mode flag is set first
			// so that onGetPoiResult accepts the reply.
			TYPE_ADDRESS = SEARCH_ADDRESS;
			searchAddress();

		} else {
			TYPE_ADDRESS = HISTORY_ADDRESS;

			mSearchAddressList.clear();

			// 获取历史地址
			ArrayList<GalvavikHistoryAddressInfo> searchAddressList = getHistoryAddresses();
			if (searchAddressList.size() > 0) {
				// Removing before adding keeps a single footer, whether a search result view
				// removed it or it is still there from init.
				mLvSearch.removeFooterView(mFooterView);
				mLvSearch.addFooterView(mFooterView, null, false);

				mSearchAddressList.addAll(searchAddressList);
				mAdapter.setType(TYPE_ADDRESS);
				mAdapter.notifyDataSetChanged();
			} else {
				// The list was cleared above, so no rows are shown beside the empty view.
				mAdapter.notifyDataSetChanged();
				mSendEmptyView.setVisibility(View.VISIBLE);
				mBtnRefresh.setVisibility(View.GONE);
				mEmptyIcon.setVisibility(View.VISIBLE);
				mTvEmpty.setText(getResources().getString(R.string.message_empty));
			}
		}
	}

	/**
	 * 获取历史地址结果
	 */
	public ArrayList<GalvavikHistoryAddressInfo> getHistoryAddresses() {
		mHistoryAddressInfos.clear();
		GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();

		// The preference store is queried with the city from getSearchCity.
		ArrayList<GalvavikHistoryAddressInfo> historyAddressInfos = galvavikPreference.getAddressInfoList(getSearchCity());

		mHistoryAddressInfos.addAll(historyAddressInfos);

		return mHistoryAddressInfos;
	}

	/**
	 * The order's city, or mSearchCity when the order has none. Searches, their results and the
	 * history all use it.
	 */
	private String getSearchCity() {
		return mCreateOrderInfo.getCity() != null ? mCreateOrderInfo.getCity() : mSearchCity;
	}

	/**
	 * 搜索地址
	 */
	public void searchAddress() {
		// The trimmed keyword requests page 0 with up to 50 results.
		String searchAddress = getSearchCity();

		// Without a network, only a toast is shown: no request is sent and the progress view stays
		// hidden. Otherwise the reply arrives later through onGetPoiResult.
		if (Common.checkNetWorkState(this)) {
			mTvResult.setVisibility(View.GONE);

			// 加载地址
			mRlProgress.setVisibility(View.VISIBLE);

			// 查找Poi
			mPoiSearch
					.searchInCity(new PoiCitySearchOption().city(searchAddress)
							.keyword(mEtSearch.getText().toString().trim())
							.pageCapacity(PAGECAPACITY).pageNum(PAGENUM));
		} else {
			showToast(R.string.error_network);
		}
	}

	/**
	 * 获取查询结果
	 */
	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// The progress view is hidden for every reply, including the ones ignored below.
		mRlProgress.setVisibility(View.GONE);
		// A result that arrives after the text was cleared is for a search the history replaced.
		if (TYPE_ADDRESS == HISTORY_ADDRESS) {
			return;
		}
		mTvResult.setVisibility(View.GONE);
		mSendEmptyView.setVisibility(View.GONE);

		// 关键字有错误
		if (poiResult == null
				|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// On a null or not-found reply, the previous rows stay in the list.
			showToast(R.string.error_search_address);
			return;
		}

		// 无错误时
		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			mSearchAddressList.clear();

			long startTime = System.currentTimeMillis();
			// A POI with an empty or non-matching city is left out and shows mTvResult.
			for (PoiInfo poiInfo : poiResult.getAllPoi()) {
				// 删除“市”字
				String city = poiInfo.city;
				if (city == null || city.length() <= 0) {
					mTvResult.setVisibility(View.VISIBLE);
					continue;
				}
				// Drops the last character of the city name. For example, a city of 北京市 becomes 北京
				// and then matches the default search city.
				city = city.substring(0, city.length() - 1);
				// 搜索地址不包括当前市
				if (!city.equals(getSearchCity())) {
					mTvResult.setVisibility(View.VISIBLE);
					continue;
				}
				
				// Read again per POI. If the trimmed text is empty, the POI is not added and the
				// empty view is shown.
				int count_edit = mEtSearch.getText().toString().trim().length();
				if (poiInfo.location != null && count_edit > 0) {
					long subStartTime = System.currentTimeMillis();
					GalvavikHistoryAddressInfo searchAddress = new GalvavikHistoryAddressInfo();
					city = poiInfo.city;
					city = city.substring(0, city.length() - 1);
					searchAddress.setCity(city);
					searchAddress.setAddress(poiInfo.name);

					searchAddress.setSubAddress(poiInfo.address);
					// The poi value is longitude and latitude joined by a comma, such as
					// 116.4,39.9.
					searchAddress.setPoi(poiInfo.location.longitude + ","
							+ poiInfo.location.latitude);
					// Names that hasSuffix flags are skipped. An empty name is ruled out first,
					// which hasSuffix requires.
					if (!TextUtils.isEmpty(poiInfo.name)
							&& !hasSuffix(poiInfo.name)) {
						mSearchAddressList.add(searchAddress);
					}

					long subEndTime = System.currentTimeMillis();
					Logger.d(TAG, "subTime :" + (subEndTime - subStartTime));
				} else {
					// A POI without a location turns on the empty view, even when other POIs were
					// added.
					mSendEmptyView.setVisibility(View.VISIBLE);
					mBtnRefresh.setVisibility(View.GONE);
					mEmptyIcon.setVisibility(View.VISIBLE);
					mTvEmpty.setText(getResources().getString(
							R.string.message_empty));
				}
			}
			long endTime = System.currentTimeMillis();
			Logger.d(TAG, "time :" + (endTime - startTime));
			// Search results are shown without the clear-history footer; onTextChanged puts it
			// back when history returns.
			mLvSearch.removeFooterView(mFooterView);
			mAdapter.setType(TYPE_ADDRESS);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 查询详情
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	/**
	 * Returns true only for a name of at most 4 characters whose last character equals an entry of
	 * address_suffix; a 5-character name, for example, returns false at once. The caller must pass
	 * a non-empty name, because length 0 would make the substring start at -1.
	 */
	private boolean hasSuffix(String add) {
		mAddressSuffix = getResources().getStringArray(R.array.address_suffix);
		int len = mAddressSuffix.length;
		int addLen = add.length();
		if (addLen > 4) {
			return false;
		}
		
		String endSuffix = add.substring(addLen - 1, addLen);
		for (int i = 0; i < len; ++i) {
			if (endSuffix.equals(mAddressSuffix[i])) {
				return true;
			}
		}

		return false;
	}
}
