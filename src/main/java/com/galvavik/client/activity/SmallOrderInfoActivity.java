/*
 * Drives a screen where a user fills in one small shipment: a send time, a sender address, a
 * single receiver address, optional loading and receipt services, and a payment mode. Addresses
 * and time are picked in other activities started for a result, and onActivityResult copies their
 * extras into mSendInfo and mDeliverInfo. Once both ends have a "lng,lat" poi, routePlan asks the
 * Baidu driving route search for a distance. That distance, stored on the first entry of
 * mDeliverInfoList, gates both network posts: getOrderCost shows the server's prices, and the
 * confirm tap runs createOrder and opens the confirm screen. Otto bus events, received only
 * between onResume and onPause, bring location fixes, token refreshes after auth failures, and
 * logouts.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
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
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.ConfirmOrderInfo;
import com.galvavik.clientlib.entity.DeliverInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.OrderCostInfo;
import com.galvavik.clientlib.entity.SendInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.entity.UserInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

public class SmallOrderInfoActivity extends ActivityLoginBase {

	private static final String TAG = "SmallOrderInfoActivity";
	/**
	 * Starting value for both retry counters, retryCount and mRetryCount, which count down from
	 * it.
	 */
	private static final int MAX_COUNT = 3;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each must
	 * stay distinct.
	 */
	private static final int CITY_REQUEST_CODE = 100;
	private static final int SHIPMENT_ADDRESS_REQUEST_CODE = 101;
	private static final int DELIVER_ADDRESS_REQUEST_CODE = 102;
	private static final int TIME_PICKER_CODE = 103;

	/**
	 * Load flag, toggled by tv_load and sent as service[i].
	 */
	public static final int TYPE_UNNEED_LOAD = 0;
	public static final int TYPE_NEED_LOAD = 1;

	/**
	 * Receipt flag, toggled by tv_receipt and sent as receiptService[i].
	 */
	public static final int TYPE_NO_RECEIPT = 0;
	public static final int TYPE_HAVE_RECEIPT = 1;

	/**
	 * Payment mode, sent as payway[i]. selectedPayType treats any value other than TYPE_PRE_PAY as
	 * pay-later.
	 */
	public static final int TYPE_PRE_PAY = 1;
	public static final int TYPE_PAY_LATER = 2;

	@InjectView(R.id.et_description)
	EditText mEtDescription;

	@InjectView(R.id.tv_send_time)
	TextView mTvSendTime;

	@InjectView(R.id.tv_night_cost_tips)
	TextView mTvNightCostTips;

	@InjectView(R.id.tv_send_name)
	TextView mTvSendName;

	@InjectView(R.id.tv_send_address)
	TextView mTvSendAddress;

	@InjectView(R.id.tv_send_sub_address)
	TextView mTvSendSubAddress;

	@InjectView(R.id.tv_rece_name)
	TextView mTvReceName;

	@InjectView(R.id.tv_rece_address)
	TextView mTvReceAddress;

	@InjectView(R.id.tv_rece_sub_address)
	TextView mTvReceSubAddress;

	@InjectView(R.id.tv_load)
	TextView mTvLoad;

	@InjectView(R.id.tv_receipt)
	TextView mTvReceipt;

	@InjectView(R.id.tv_menu)
	TextView mTvMenu;

	@InjectView(R.id.tv_title)
	TextView mTvTitle;

	@InjectView(R.id.ll_prepay)
	LinearLayout mLlPrepay;

	@InjectView(R.id.ll_pay_later)
	LinearLayout mLlPayLater;

	@InjectView(R.id.tv_total_cost)
	TextView mTvTotalCost;

	@InjectView(R.id.tv_origin_transportation)
	TextView mTvOriginTransportation;

	@InjectView(R.id.tv_transportation)
	TextView mTvTransportation;

	@InjectView(R.id.tv_handle_fee)
	TextView mTvHandleFee;

	@InjectView(R.id.tv_night_cost)
	TextView mTvNightCost;

	@InjectView(R.id.tv_comfirm)
	TextView mTvComfirm;

	@InjectView(R.id.tv_prepay)
	TextView mTvPrepay;

	@InjectView(R.id.tv_pay_later)
	TextView mTvPayLater;

	private static final String ACTION_CREATE_ORDER = "action_create_order";
	private static final String ACTION_GET_COST = "action_get_cost";
	/**
	 * This field is static, so every instance shares it. It records which request was sent last,
	 * and the error listener passes it to autoLogin so that onTokenChanged can repeat that
	 * request.
	 */
	private static String ACTION_TYPE = ACTION_GET_COST;

	private int mLoadType = TYPE_UNNEED_LOAD;
	private int mReceiptType = TYPE_NO_RECEIPT;
	private int mPayType = TYPE_PRE_PAY;

	/**
	 * Fixed goods volume used for the cube sizing in setOtherDeliverInfo and for both local
	 * estimates.
	 */
	private static final float VOLUME = 0.5f;

	private RoutePlanSearch mSearch;

	private DeliverInfo mDeliverInfo;
	/**
	 * Holds at most one entry. The receiver result clears the list and then adds mDeliverInfo, so
	 * once an address has been chosen, index 0 is that same object.
	 */
	private ArrayList<DeliverInfo> mDeliverInfoList;

	private SendInfo mSendInfo;

	private String mCityCode;
	private String mChooseTime;
	private String mStartPoi;
	private String mEndPoi;
	/**
	 * Driving distance in meters from the last successful route search. estimatedTransportPrice
	 * reads it.
	 */
	private int mRouteTotalDistance; // 发货地到收货地的距离

	/**
	 * The list passed to the confirm screen: the sender first, then the receivers. It is rebuilt
	 * on each confirm tap.
	 */
	private ArrayList<DeliverInfo> mTerminalDeliverAddress;

	/**
	 * NEW_TASK lets callers without an activity context start this screen. CLEAR_TOP returns to an
	 * existing instance instead of stacking another.
	 */
	public static void actionSmallOrderInfoActivity(Context context) {
		Intent intent = new Intent(context, SmallOrderInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView and setFeatureInt after it, or the
		// custom title bar is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.small_order_info_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title_with_menu);
		// Binding must happen before init, which reads and writes the bound views.
		ButterKnife.inject(this);
		// After a restart, the city and city code come back from the saved state, falling back to
		// the literals given here when a key is absent. init then copies the code into mSendInfo.
		if (savedInstanceState != null) {
			mCreateOrderInfo.setCity(savedInstanceState.getString("city",
					"北京"));
			mCreateOrderInfo.setCityCode(savedInstanceState.getString(
					"cityCode", "131"));
		}
		init();
		// Requests a fresh fix. The result arrives later as a LocationChangedEvent, which
		// onLocationChanged only receives while the activity is registered on the bus.
		LocationClient locationClient = LocationUtil.getInstance(
				Galvavik.getInstance().getApplicationContext())
				.getmLocationClient();
		locationClient.requestLocation();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("city", mCreateOrderInfo.getCity());
		outState.putString("cityCode", mCreateOrderInfo.getCityCode());
	}

	@Override
	protected void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);
		// Fills the sender line only while it is still blank and a user name exists, so a sender
		// picked on the shipment screen is not overwritten. This also covers returning from login
		// with a name that init did not yet know.
		if (TextUtils.isEmpty(mTvSendName.getText().toString().trim())
				&& !TextUtils.isEmpty(mUserInfo.getUser())) {
			mTvSendName.setVisibility(View.VISIBLE);
			mTvSendName.setText(mUserInfo.getUser() + "  "
					+ mUserInfo.getMobile());
			mSendInfo.setShipper(mUserInfo.getUser());
			mSendInfo.setSmobile(mUserInfo.getMobile());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the register in onResume. Otto rejects a second register of the same object,
		// so the two calls must stay balanced.
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onLocationChanged(LocationChangedEvent event) {
		Logger.d(TAG,
				"onLocationChanged" + event.getBDLocation().getAddrStr());
		// Drops the last character of the reported city name before comparing it with the order's
		// city.
		String city = event.getBDLocation().getCity();
		city = city.substring(0, city.length() - 1);
		String addressTitile = event.getBDLocation().getStreet();
		String address = event.getBDLocation().getAddrStr();
		// Pois are stored as "longitude,latitude", the order routePlan splits them in.
		String startPoi = event.getBDLocation().getLongitude() + ","
				+ event.getBDLocation().getLatitude();

		// A fix only replaces the sender address when its city matches the order's city. Otherwise
		// the address from init or from the shipment screen stays.
		if (mCreateOrderInfo.getCity().equals(city)) {
			mTvSendSubAddress.setVisibility(View.VISIBLE);
			mTvSendAddress.setText(addressTitile);
			mTvSendSubAddress.setText(address);
			mSendInfo.setSaddrTitle(addressTitile);
			mSendInfo.setSaddress(address);
			mSendInfo.setSpoi(startPoi);
		}
	}

	/**
	 * Creates the order holders and fills the form from stored state. The last known location in
	 * preferences becomes the sender address if it lies in the order's city, the user becomes the
	 * sender, prices start at zero, and the time gets a default.
	 */
	private void init() {

		mSendInfo = new SendInfo();
		mDeliverInfo = new DeliverInfo();
		mDeliverInfoList = new ArrayList<DeliverInfo>();
		mTerminalDeliverAddress = new ArrayList<DeliverInfo>();

		mTvTitle.setText(R.string.title_small_order);
		mTvMenu.setVisibility(View.GONE);
		mTvComfirm.setText(R.string.text_next);

		// Paints the controls from the initial field values: pre-pay, no loading, no receipt.
		selectedPayType(mPayType);
		selectedService();

		// The listener must be set before any drivingSearch call, because results come back only
		// through it.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(searchListener);

		GalvavikPreference galvavikPreference = AppInitializer.getInstance()
				.getConfiguration().getGalvavikPreference();
		double lat = galvavikPreference.getLastLat();
		double lng = galvavikPreference.getLastLng();

		mCityCode = mCreateOrderInfo.getCityCode();
		mSendInfo.setCityCode(mCityCode);
		String addressTitile = galvavikPreference.getLastAddressTitle();
		String address = galvavikPreference.getLastAddress();
		// Built as "lng,lat" to match what routePlan parses. It reaches mSendInfo only when the
		// preference city matches.
		mStartPoi = lng + "," + lat;

		if (!TextUtils.isEmpty(mUserInfo.getUser())
				&& !TextUtils.isEmpty(mUserInfo.getMobile())) {
			mTvSendName.setVisibility(View.VISIBLE);
			mTvSendName.setText(mUserInfo.getUser() + "  "
					+ mUserInfo.getMobile());
		}

		if (mCreateOrderInfo.getCity().equals(galvavikPreference.getLastCity())) {
			mTvSendSubAddress.setVisibility(View.VISIBLE);
			mTvSendAddress.setText(addressTitile);
			mTvSendSubAddress.setText(address);
			mSendInfo.setSpoi(mStartPoi);
			mSendInfo.setSaddrTitle(addressTitile);
			mSendInfo.setSaddress(address);
		}

		// Set even when the name or mobile is empty, unlike the display line above.
		mSendInfo.setShipper(mUserInfo.getUser());
		mSendInfo.setSmobile(mUserInfo.getMobile());

		// Zero prices show "0.00" until the server returns real costs.
		setEstimatedPrice(0f, 0f, 0f, 0f, 0f);
		setDefaultTime(Common.getDefaultTime());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the route search created in init.
		mSearch.destroy();
	}

	/**
	 * A single handler for all nine clickable views; the binder forwards every tap here.
	 */
	@OnClick({ R.id.ll_back, R.id.ll_send_time, R.id.ll_send_address,
			R.id.tv_load, R.id.tv_receipt, R.id.ll_comfirm,
			R.id.ll_rece_address, R.id.ll_prepay, R.id.ll_pay_later })
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_send_time:
			// The shown time is passed so the picker can start from it. The chosen value returns
			// under TIME_PICKER_CODE.
			Intent time_intent = new Intent(this, TimePickerActivity.class);
			time_intent.putExtra("select_time", mTvSendTime.getText()
					.toString().trim());
			time_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(time_intent, TIME_PICKER_CODE);
			break;
		case R.id.ll_send_address:
			Intent shipment_intent = new Intent(this,
					ShipmentInfoActivity.class);
			// Passes the current sender fields so the shipment screen opens prefilled. Its result
			// comes back with the same keys.
			shipment_intent.putExtra("name", mSendInfo.getShipper());
			shipment_intent.putExtra("phone", mSendInfo.getSmobile());
			shipment_intent.putExtra("address", mSendInfo.getSaddrTitle());
			shipment_intent.putExtra("sub_address", mSendInfo.getSaddress());
			shipment_intent.putExtra("poi", mSendInfo.getSpoi());
			startActivityForResult(shipment_intent, SHIPMENT_ADDRESS_REQUEST_CODE);
			break;
		case R.id.tv_load:
			// Flips the load flag, repaints the option, and asks the server for a new price, since
			// loading affects the handling fee.
			mLoadType = (mLoadType == TYPE_NEED_LOAD) ? TYPE_UNNEED_LOAD
					: TYPE_NEED_LOAD;
			selectedService();
			getOrderCost(mLoadType, mReceiptType, mPayType);
			break;
		case R.id.tv_receipt:
			// The receipt toggle only repaints. The server sees the new value with the next cost
			// request or with the order.
			mReceiptType = (mReceiptType == TYPE_HAVE_RECEIPT) ? TYPE_NO_RECEIPT
					: TYPE_HAVE_RECEIPT;
			selectedService();
			break;
		case R.id.ll_prepay:
			// With a receiver address set, the cost response repaints the pay buttons from the
			// payway the server returns. If the distance is still zero, no request goes out and
			// the buttons keep their old look. Without a receiver address, the buttons are
			// repainted locally.
			String to_send_address = mTvReceAddress.getText().toString().trim();
			if (!TextUtils.isEmpty(to_send_address)) {
				mPayType = TYPE_PRE_PAY;
				getOrderCost(mLoadType, mReceiptType, mPayType);
			} else {
				mPayType = TYPE_PRE_PAY;
				selectedPayType(mPayType);
			}
			break;
		case R.id.ll_pay_later:
			mPayType = TYPE_PAY_LATER;
			String toAddress = mTvReceAddress.getText().toString().trim();
			if (!TextUtils.isEmpty(toAddress)) {
				getOrderCost(mLoadType, mReceiptType, mPayType);
			} else {
				selectedPayType(mPayType);
			}
			break;

		case R.id.ll_comfirm:
			// Validation runs first and toasts the first missing field. The network check runs
			// only if validation passes.
			if (checkOrderInfo() && Common.checkNetWorkStateWithToast(this)) {
				if (mUserInfo.isLogin()) {
					// Fills the fixed size, the description and the payway into mDeliverInfo
					// before the request parameters are built from it.
					setOtherDeliverInfo();
					mTerminalDeliverAddress.clear();
					// The sender is copied into a receiver-shaped entry, so the confirm screen
					// gets every stop in one list with the sender first.
					DeliverInfo deliverInfo = new DeliverInfo();
					deliverInfo.setReceiver(mSendInfo.getShipper());
					deliverInfo.setRmobile(mSendInfo.getSmobile());
					deliverInfo.setRaddrTitle(mSendInfo.getSaddrTitle());
					deliverInfo.setRaddress(mSendInfo.getSaddress());
					mTerminalDeliverAddress.add(deliverInfo);
					mTerminalDeliverAddress.addAll(mDeliverInfoList);
					mCreateOrderInfo.setSendInfo(mSendInfo);
					mCreateOrderInfo
							.setDeliverInfoArrayList(mDeliverInfoList);
					createOrder();
				} else {
					// If not logged in, the order is not sent and the login screen opens instead.
					LoginActivity.actionLoginActivity(this);
				}
			}
			break;
		case R.id.ll_rece_address:
			Intent deliver_intent = new Intent(this,
					DeliverSingleAddressInfoActivity.class);
			// Prefills the receiver screen from the one chosen receiver, if there is one.
			if (mDeliverInfoList.size() > 0) {
				DeliverInfo deliverInfo = mDeliverInfoList.get(0);
				deliver_intent.putExtra("name", deliverInfo.getReceiver());
				deliver_intent.putExtra("phone", deliverInfo.getRmobile());
				deliver_intent.putExtra("address", deliverInfo.getRaddrTitle());
				deliver_intent
						.putExtra("sub_address", deliverInfo.getRaddress());
				deliver_intent.putExtra("poi", deliverInfo.getRpoi());
			}
			startActivityForResult(deliver_intent,
					DELIVER_ADDRESS_REQUEST_CODE);
			break;
		}
	}

	/**
	 * Only two looks exist: TYPE_PRE_PAY highlights the left segment, and any other value
	 * highlights the right one.
	 */
	private void selectedPayType(int payType) {
		if (payType == TYPE_PRE_PAY) {
			Drawable drawable_pay_card = getResources().getDrawable(
					R.drawable.ic_pay_card);
			Drawable drawable_pay_money = getResources().getDrawable(
					R.drawable.ic_pay_money_unselected);
			mTvPrepay.setCompoundDrawablesWithIntrinsicBounds(
					drawable_pay_card, null, null, null);
			mTvPayLater.setCompoundDrawablesWithIntrinsicBounds(
					drawable_pay_money, null, null, null);
			mTvPrepay.setTextColor(getResources().getColor(R.color.white));
			mTvPayLater.setTextColor(getResources().getColor(
					R.color.sub_text_color));
			mLlPrepay
					.setBackgroundResource(R.drawable.blue_left_radius_square_normal);
			mLlPayLater
					.setBackgroundResource(R.drawable.white_right_radius_square_normal);
		} else {
			Drawable drawable_pay_card = getResources().getDrawable(
					R.drawable.ic_pay_card_unselected);
			Drawable drawable_pay_money = getResources().getDrawable(
					R.drawable.ic_pay_money);
			mTvPrepay.setCompoundDrawablesWithIntrinsicBounds(
					drawable_pay_card, null, null, null);
			mTvPayLater.setCompoundDrawablesWithIntrinsicBounds(
					drawable_pay_money, null, null, null);
			mTvPrepay.setTextColor(getResources().getColor(
					R.color.sub_text_color));
			mTvPayLater.setTextColor(getResources().getColor(R.color.white));
			mLlPrepay
					.setBackgroundResource(R.drawable.white_left_radius_square_normal);
			mLlPayLater
					.setBackgroundResource(R.drawable.blue_right_radius_square_normal);
		}
	}

	/**
	 * Repaints both option views from mLoadType and mReceiptType. It is called after any change to
	 * either.
	 */
	private void selectedService() {
		if (mLoadType == TYPE_NEED_LOAD) {
			mTvLoad.setTextColor(getResources().getColor(
					R.color.option_item_selected_color));
			mTvLoad.setBackgroundResource(R.drawable.bg_option_selected);
		} else {
			mTvLoad.setTextColor(getResources().getColor(
					R.color.option_item_normal_color));
			mTvLoad.setBackgroundResource(R.drawable.bg_option_unselected);
		}

		if (mReceiptType == TYPE_HAVE_RECEIPT) {
			mTvReceipt.setTextColor(getResources().getColor(
					R.color.option_item_selected_color));
			mTvReceipt.setBackgroundResource(R.drawable.bg_option_selected);
		} else {
			mTvReceipt.setTextColor(getResources().getColor(
					R.color.option_item_normal_color));
			mTvReceipt.setBackgroundResource(R.drawable.bg_option_unselected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CITY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// A city result only sets the menu text; the order's city stays as it was.
				String cityName = data.getExtras().getString("city");
				mTvMenu.setText(cityName);
			}
			break;
		case SHIPMENT_ADDRESS_REQUEST_CODE:
			// Distance and cost need both ends, so checkRoutePlan does nothing until the receiver
			// also has a poi.
			if (resultCode == RESULT_OK) {
				String shipment_address = data.getExtras()
						.getString("address");
				String shipment_sub_address = data.getExtras().getString(
						"sub_address");
				String shipment_name = data.getExtras().getString("name");
				String shipment_phone = data.getExtras().getString("phone");
				String poi = data.getExtras().getString("poi");
				mTvSendName.setText(shipment_name + "  " + shipment_phone);
				mTvSendAddress.setText(shipment_address);
				mTvSendSubAddress.setText(shipment_sub_address);

				mTvSendName.setVisibility(View.VISIBLE);
				mTvSendSubAddress.setVisibility(View.VISIBLE);
				mSendInfo.setSaddrTitle(shipment_address);
				mSendInfo.setSaddress(shipment_sub_address);
				mSendInfo.setShipper(shipment_name);
				mSendInfo.setSmobile(shipment_phone);
				mSendInfo.setSpoi(poi);
				checkRoutePlan();
			}
			break;
		case DELIVER_ADDRESS_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String deliver_address_title = data.getExtras().getString(
						"address");
				String deliver_sub_address = data.getExtras().getString(
						"sub_address");
				String deliver_name = data.getExtras().getString("name");
				String deliver_phone = data.getExtras().getString("phone");
				String deliver_poi = data.getExtras().getString("poi");
				mTvReceName.setVisibility(View.VISIBLE);
				mTvReceSubAddress.setVisibility(View.VISIBLE);
				mTvReceName.setText(deliver_name + "  " + deliver_phone);
				mTvReceAddress.setText(deliver_address_title);
				mTvReceSubAddress.setText(deliver_sub_address);

				mDeliverInfo.setRaddrTitle(deliver_address_title);
				mDeliverInfo.setRaddress(deliver_sub_address);
				mDeliverInfo.setReceiver(deliver_name);
				mDeliverInfo.setRmobile(deliver_phone);
				mDeliverInfo.setRpoi(deliver_poi);

				// The list holds only this one receiver. Clearing it first keeps a second pick
				// from adding the same object twice.
				mDeliverInfoList.clear();
				mDeliverInfoList.add(mDeliverInfo);
				checkRoutePlan();
			}

			break;
		case TIME_PICKER_CODE:
			if (resultCode == RESULT_OK) {
				// The raw string is kept. The label shows a formatted form, and stime1 gets the
				// parsed long, which createPara later divides by 1000.
				mChooseTime = data.getExtras().getString("time");
				mTvSendTime.setText(com.galvavik.clientlib.util.Common
						.showFormatTime(mChooseTime));
				mSendInfo.setStime1(com.galvavik.clientlib.util.Common
						.getLongtime(mChooseTime));
				// The cost is refreshed on every time change, and the night tip follows the chosen
				// time, as in setDefaultTime.
				getOrderCost(mLoadType, mReceiptType, mPayType);
				if (Common.isNightTime(com.galvavik.clientlib.util.Common
						.showFormatTime(mChooseTime))) {
					mTvNightCostTips
							.setVisibility(View.VISIBLE);
				} else {
					mTvNightCostTips.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	/**
	 * Starts a route search only when both pois are non-empty. The receiver poi is taken from the
	 * first list entry.
	 */
	private void checkRoutePlan() {
		String startPoi = mSendInfo.getSpoi();
		String endPoi = null;
		if (mDeliverInfoList.size() > 0) {
			endPoi = mDeliverInfoList.get(0).getRpoi();
		}
		if (!TextUtils.isEmpty(startPoi) && !TextUtils.isEmpty(endPoi))
			routePlan(startPoi, endPoi);
	}

	private void setOtherDeliverInfo() {
		mDeliverInfo.setGdescs(mEtDescription.getText().toString().trim());
		mDeliverInfo.setPayway(mPayType);
		// The cube root of the fixed volume gives the edge of a cube. For 0.5 that is about 0.794,
		// so length, width, height and max length are each (int)(100 * 0.794) = 79. The volume
		// sent is a separate constant, 50.
		float cbrt_valume = (float) Math.cbrt(VOLUME);

		mDeliverInfo.setGlen((int) (100 * cbrt_valume));
		mDeliverInfo.setGwidth((int) (100 * cbrt_valume));
		mDeliverInfo.setGheight((int) (100 * cbrt_valume));
		mDeliverInfo.setGvolume(50);
		mDeliverInfo.setGsize(getResources().getString(R.string.text_length_width_heigh,
				(int) (100 * cbrt_valume), (int) (100 * cbrt_valume),
				(int) (100 * cbrt_valume)));
		mDeliverInfo.setGmaxLength((int) (100 * cbrt_valume));
	}

	/**
	 * Checks time, then sender address, then receiver address, and stops at the first empty one,
	 * so only one toast is shown.
	 */
	private boolean checkOrderInfo() {
		boolean isOk = true;
		String time = mTvSendTime.getText().toString().trim();
		String sendAddress = mTvSendAddress.getText().toString().trim();
		String receAddress = mTvReceAddress.getText().toString().trim();
		if (TextUtils.isEmpty(time)) {
			showToast(R.string.error_send_time_none);
			isOk = false;
		} else if (TextUtils.isEmpty(sendAddress)) {
			showToast(R.string.error_send_address_none);
			isOk = false;
		} else if (TextUtils.isEmpty(receAddress)) {
			showToast(R.string.error_rece_address_none);
			isOk = false;
		}
		return isOk;
	}

	private void routePlan(String startPoi, String endPoi) {
		// Each poi must be a comma-separated pair. Index 1 is the latitude and index 0 the
		// longitude, matching LatLng's (latitude, longitude) order.
		String[] startLngLat = startPoi.split(",");
		String[] endLngLat = endPoi.split(",");
		LatLng startLatLng = new LatLng(Double.parseDouble(startLngLat[1]),
				Double.parseDouble(startLngLat[0]));
		LatLng endLatLng = new LatLng(Double.parseDouble(endLngLat[1]),
				Double.parseDouble(endLngLat[0]));
		PlanNode stNode = PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		DrivingRoutePlanOption driverOption = new DrivingRoutePlanOption();
		// Time-first policy; later only the first route line's distance is used.
		driverOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
		mSearch.drivingSearch(driverOption.from(stNode).to(enNode));
		// The dialog is dismissed on the error paths of setRouteDistance, or by the response to
		// the cost request that follows a success.
		showProgressDialog();
	}

	/**
	 * Only driving results are handled, since only driving searches are started here.
	 */
	OnGetRoutePlanResultListener searchListener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			setRouteDistance(result);
		}

	};

	/**
	 * A null result toasts and returns. Any other error toasts, and an ambiguous address also
	 * shows the suggestion info. Only NO_ERROR stores the first route's distance and refreshes the
	 * cost.
	 */
	private void setRouteDistance(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 地址不正确
			dismissProgressDialog();
			showToast(getResources().getString(R.string.error_search_address));
			if (result == null) {
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			dismissProgressDialog();
			showToast(result.getSuggestAddrInfo().toString());
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			int routeDistance = result.getRouteLines().get(0).getDistance();
			mRouteTotalDistance = routeDistance;
			// createOrder and getOrderCost require this distance on the first receiver to be above
			// zero.
			mDeliverInfoList.get(0).setGdistance(routeDistance);
			Logger.d(TAG, "RouteTotalDistance = " + routeDistance);
			getOrderCost(mLoadType, mReceiptType, mPayType);
		}

	}

	private void createOrder() {
		// A measured distance is required. Without one, the order is not posted and a toast
		// appears instead.
		if (mDeliverInfoList != null && mDeliverInfoList.size() > 0
				&& mDeliverInfoList.get(0).getGdistance() > 0) {
			// Marks this post as the one to repeat if the server reports an expired token.
			ACTION_TYPE = ACTION_CREATE_ORDER;
			showProgressDialog();
			RequestQueue queue = VolleyPlus.getRequestQueue();
			GsonRequest<ConfirmOrderInfo> req = new GsonRequest<ConfirmOrderInfo>(
					Request.Method.POST, ConfigConst.CREAT_ORDER_URL,
					ConfirmOrderInfo.class, null, createPara(),
					createOrderReqSuccessListener(), createReqErrorListener());
			// Caching is off, so every post reaches the server.
			req.setShouldCache(false);
			queue.add(req);
		} else {
			showToast(R.string.count_disdance_error);
		}
	}

	private Response.Listener<ConfirmOrderInfo> createOrderReqSuccessListener() {
		return new Response.Listener<ConfirmOrderInfo>() {
			@Override
			public void onResponse(ConfirmOrderInfo response) {
				dismissProgressDialog();
				// Status 1 means success. The order id and amounts go to the confirm screen
				// together with the sender-first stop list.
				if (response.getStatus() == 1) {
					String oid = response.getResult().getOid();
					float totalPay = response.getResult().getTotalPay();
					float leftPay = response.getResult().getLeftPay();
					float balance = response.getResult().getBalance();
					float totalCost = response.getResult().getTotalCost();
					float totalOriginCost = response.getResult()
							.getTotalOriginCost();
					// The formatted time text is saved so the confirm screen can display it.
					mSendInfo.setfStime(mTvSendTime.getText().toString()
							.trim());
					ConfirmOrderInfoActivity.actionConfirmOrderInfoActivity(
							SmallOrderInfoActivity.this, oid, totalPay,
							leftPay, balance, totalCost, totalOriginCost,
							mSendInfo.getStime1(), mTerminalDeliverAddress,
							mSendInfo.getfStime());
				} else {
					// On failure, each error-code list pairs by index with a message list. The
					// first pair whose leading code is not 1 supplies the only toast shown.
					ArrayList<ArrayList<Integer>> errorsCodes = response
							.getResult().getErrorCode();
					ArrayList<ArrayList<String>> msgs = response.getMsg();
					int size = errorsCodes.size();
					for (int i = 0; i < size; i++) {
						if (errorsCodes.get(i).get(0) != 1) {
							showToast(msgs.get(i).get(0));
							break;
						}
					}
				}
			}
		};
	}

	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A "-2" message starts an automatic login using the last action name. The message
				// is still shown as a toast, and a null message gets the generic network error
				// instead.
				dismissProgressDialog(300L);
				String message = error.getMessage();
				if ("-2".equals(message)) {
					AutoLoginUtil.autoLogin(ACTION_TYPE);
				}
				if (message == null) {
					showToast(R.string.error_network);
				} else {
					showToast(error.getMessage());
				}
			}
		};
	}

	/**
	 * Builds the order post: base parameters from getpara, then the sender fields, then one
	 * indexed set of keys for each receiver.
	 */
	private Map<String, String> createPara() {
		Map<String, String> para = getpara();
		para.put("source", "4");
		para.put("cityCode", mSendInfo.getCityCode());
		para.put("saddrTitle", mSendInfo.getSaddrTitle());
		para.put("saddress", mSendInfo.getSaddress());
		para.put("spoi", mSendInfo.getSpoi());
		para.put("smobile", mSendInfo.getSmobile());
		para.put("shipper", mSendInfo.getShipper());
		// stime1 is converted from milliseconds to seconds and then increased by one, e.g. 90000
		// ms is sent as 91.
		para.put("stime1", String.valueOf(mSendInfo.getStime1() / 1000 + 1));

		int size = mDeliverInfoList.size();
		for (int i = 0; i < size; i++) {
			DeliverInfo deliverInfo = mDeliverInfoList.get(i);
			// Distances under 1000 are sent as 1000, e.g. a 650 m route is posted as 1000. Longer
			// routes go as measured.
			if (deliverInfo.getGdistance() < 1000) {
				para.put("gdistance[" + i + "]", String.valueOf(1000));
			} else {
				para.put("gdistance[" + i + "]",
						String.valueOf(deliverInfo.getGdistance()));
			}
			para.put("rpoi[" + i + "]", deliverInfo.getRpoi());
			para.put("raddrTitle[" + i + "]", deliverInfo.getRaddrTitle());
			para.put("raddress[" + i + "]", deliverInfo.getRaddress());
			para.put("rmobile[" + i + "]", deliverInfo.getRmobile());
			para.put("receiver[" + i + "]", deliverInfo.getReceiver());
			para.put("glen[" + i + "]", String.valueOf(deliverInfo.getGlen()));
			para.put("gwidth[" + i + "]",
					String.valueOf(deliverInfo.getGwidth()));
			para.put("gheight[" + i + "]",
					String.valueOf(deliverInfo.getGheight()));
			// An amount of zero is sent as 1.
			para.put(
					"gamount[" + i + "]",
					String.valueOf(deliverInfo.getGamount() == 0 ? 1 : deliverInfo
							.getGamount()));
			para.put("gvolume[" + i + "]",
					String.valueOf(deliverInfo.getGvolume()));
			para.put("payway[" + i + "]", String.valueOf(mPayType));
			para.put("gdescs[" + i + "]", deliverInfo.getGdescs());
			para.put("service[" + i + "]", String.valueOf(mLoadType));
			para.put("receiptService[" + i + "]", String.valueOf(mReceiptType));
			para.put("gsize[" + i + "]", deliverInfo.getGsize());
			para.put("gmaxLength[" + i + "]",
					String.valueOf(deliverInfo.getGmaxLength()));
			para.put("discountDistance[" + i + "]",
					String.valueOf(deliverInfo.getDiscountDistance()));
			para.put("isDiscount[" + i + "]",
					String.valueOf(deliverInfo.getIsDiscount()));
		}
		Logger.d(TAG, para.toString());
		return para;
	}

	/**
	 * A local tiered estimate from the order's extend settings. A volume between the minimum and
	 * the price0 cap pays price0 per volume per km; a smaller volume pays as if it were the
	 * minimum; a larger one pays price0 up to the cap and price1 for the rest. The result is
	 * truncated to int and raised to at least startPrice. With an empty poi or zero volume it
	 * returns 0.
	 */
	private int estimatedTransportPrice(String originPoi, String desPoi,
			float volume) {
		int price = 0;
		if (!TextUtils.isEmpty(originPoi) && !TextUtils.isEmpty(desPoi)
				&& volume != 0) {
			// Converts meters to whole kilometers with rounding: 12400 m gives 12, and 12500 m
			// gives 13.
			int distance = (int) Math.round(mRouteTotalDistance / 1000.0);
			// The cap and the minimum are stored scaled by 100, e.g. a stored 50 becomes 0.5.
			float price0MaxVolume = mCreateOrderInfo.getExtend()
					.getPrice0MaxVolume() / 100.0f;
			float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / 100.0f;
			int startPrice = mCreateOrderInfo.getExtend().getStartPrice();
			if (volume <= price0MaxVolume && volume >= minVolume) { // 单算
				price = (int) (mCreateOrderInfo.getExtend().getPrice0()
						* volume * distance);
			} else if (volume < minVolume) { // 小于最小体积按最小体积算
				price = (int) (mCreateOrderInfo.getExtend().getPrice0()
						* minVolume * distance);
			} else if (volume > price0MaxVolume) {
				float basePrice = (mCreateOrderInfo.getExtend().getPrice0())
						* price0MaxVolume;
				float incrementPrice = mCreateOrderInfo.getExtend()
						.getPrice1() * (volume - price0MaxVolume);
				// Example: price0 10, price1 6, cap 0.3, volume 0.5, 12 km gives (10*0.3 + 6*0.2)
				// * 12 = 50.4, which truncates to 50.
				price = (int) ((basePrice + incrementPrice) * distance);
			}
			if (price < startPrice) { // 小于起步价按起步价
				price = startPrice;
			}
		}
		return price;
	}

	/**
	 * The fee is the upload price times the fixed VOLUME. The volume argument only has to be
	 * non-zero. Without loading the fee is 0.
	 */
	private int estimatedLoadPrice(int typeLoad, float volume) {

		int price = 0;
		if (typeLoad == TYPE_NEED_LOAD && volume != 0) {
			price = (int) (mCreateOrderInfo.getExtend().getUploadPrice() * VOLUME);
		}
		return price;
	}

	/**
	 * Shows server prices. Transport is always shown; the handling and night lines appear only
	 * when above zero. The total label shows totalOriginCost rather than totalCost, and that same
	 * value is stored on the first receiver.
	 */
	private void setEstimatedPrice(float originCost, float handleFee,
			float nightCost, float totalCost, float totalOriginCost) {
		mTvTransportation.setText(getResources().getString(
				R.string.text_transportation,
				getFformat("" + originCost)));

		if (handleFee > 0) {
			mTvHandleFee.setVisibility(View.VISIBLE);
			mTvHandleFee.setText(getResources().getString(R.string.text_handling_fee,
					getFformat("" + handleFee)));
		} else {
			mTvHandleFee.setVisibility(View.GONE);
		}
		Log.d("nightCost=", "=" + nightCost + "=");
		if (nightCost > 0) {
			mTvNightCost.setVisibility(View.VISIBLE);
			mTvNightCost.setText(getResources().getString(
					R.string.text_night_cost,
					getFformat("" + nightCost)));
		} else {
			mTvNightCost.setVisibility(View.GONE);
		}
		mTvTotalCost.setText(getResources().getString(R.string.text_price_unit,
				getFformat("" + totalOriginCost)));
		if (mDeliverInfoList.size() > 0) {
			mDeliverInfoList.get(0).setTotalCost(totalOriginCost);
		}
	}

	/**
	 * 格式化到小数点后两位
	 */
	public String getFformat(String value) {
		// Parses the string form of a float and prints it with two decimals, e.g. "12.5" becomes
		// "12.50".
		Float floatValue = Float.parseFloat(value);
		return String.format("%.2f", floatValue);
	}

	/**
	 * Computes the prices locally with estimatedTransportPrice and estimatedLoadPrice instead of
	 * taking them from a response. It sets the handling text without changing that line's
	 * visibility.
	 */
	private void setEstimatedPrice() {

		float transportPrice = estimatedTransportPrice(mSendInfo.getSpoi(),
				mDeliverInfo.getRpoi(), VOLUME);
		float handleFee = estimatedLoadPrice(mLoadType, VOLUME);
		float totalCost = transportPrice + handleFee;

		mTvTransportation.setText(getResources().getString(
				R.string.text_transportation,
				getFformat("" + transportPrice)));
		mTvHandleFee.setText(getResources().getString(R.string.text_handling_fee,
				getFformat("" + handleFee)));
		mTvTotalCost.setText(getResources().getString(R.string.text_price_unit,
				getFformat("" + totalCost)));
		if (mDeliverInfoList.size() > 0) {
			mDeliverInfoList.get(0).setTotalCost(totalCost);
		}

		Logger.d(TAG, "transportPrice = " + transportPrice + "handleFee = "
				+ handleFee + "totalCost = " + totalCost);
	}

	/**
	 * Posts a token refresh. Success is handled by the listener below, and failure by the shared
	 * error listener.
	 */
	public void actionRefreshToken() {
		Map<String, String> para = getRefreshTokenPara();
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<UserInfo> req = new GsonRequest<UserInfo>(
				Request.Method.POST, ConfigConst.REFRESH_TOKEN_URL,
				UserInfo.class, null, para,
				createRefreshTokenReqSuccessListener(),
				createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}

	private int retryCount = MAX_COUNT;

	private Response.Listener<UserInfo> createRefreshTokenReqSuccessListener() {
		return new Response.Listener<UserInfo>() {
			@Override
			public void onResponse(UserInfo response) {
				// On success, the refreshed user is saved to preferences and the order post is
				// repeated. On failure, the user is logged out, this screen closes, and login
				// opens.
				if (response.getStatus() == 1) {
					retryCount--;
					UserInfoPreference userInfoPreference = AppInitializer
							.getInstance().getUserInfoPreference();
					GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
					userInfo.convertUserInfo(response.getResult().getUser(),
							response.getExtend());
					userInfoPreference.save();
					createOrder();
				} else {
					showToast(response.getMsg().get(0));
					UserInfoPreference userInfoPreference = AppInitializer
							.getInstance().getUserInfoPreference();
					GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
					userInfo.logout();
					userInfoPreference.save();
					finish();
					LoginActivity.actionLoginActivity(SmallOrderInfoActivity.this);
				}
			}
		};
	}

	/**
	 * Sends the cost request only when there is a receiver address and a measured distance on the
	 * first receiver; otherwise a toast names what is missing. The response handler later writes
	 * the server's values back into the fields.
	 */
	private void getOrderCost(int loadType, int receiptType, int payType) {
		String to_send_address = mTvReceAddress.getText().toString().trim();
		if (!TextUtils.isEmpty(to_send_address)) {
			if (mDeliverInfoList != null && mDeliverInfoList.size() > 0
					&& mDeliverInfoList.get(0).getGdistance() > 0) {
				ACTION_TYPE = ACTION_GET_COST;
				showProgressDialog();
				RequestQueue queue = VolleyPlus.getRequestQueue();
				GsonRequest<OrderCostInfo> req = new GsonRequest<OrderCostInfo>(
						Request.Method.POST, ConfigConst.ORDERCOST_URL,
						OrderCostInfo.class, null,
						orderCostPara(loadType, receiptType, payType),
						OrderCostReqSuccessListener(), createReqErrorListener());
				req.setShouldCache(false);
				queue.add(req);
			} else {
				showToast(R.string.count_disdance_error);
			}
		} else {
			showToast(R.string.hint_input_deliver_address);
		}
	}

	/**
	 * Flips between the two pay modes without repainting, so selectedPayType is still needed to
	 * update the buttons.
	 */
	public void setPayWay() {
		if (mPayType == TYPE_PRE_PAY) {
			mPayType = TYPE_PAY_LATER;
		} else {
			mPayType = TYPE_PRE_PAY;
		}
	}

	private Response.Listener<OrderCostInfo> OrderCostReqSuccessListener() {
		return new Response.Listener<OrderCostInfo>() {
			@Override
			public void onResponse(OrderCostInfo response) {
				dismissProgressDialog(300L);
				if (response.getStatus() == 1) {
					OrderCostInfo.OrderInfo orderInfo = response.getResult().getOrderInfo()
							.get(0);
					// Each server amount is divided by 100 before display. The total that is shown
					// adds the origin cost and the service cost.
					float cost = orderInfo.getCost()/100;
					float handleFee = orderInfo.getUploadCost()/100;
					float nightCost = orderInfo.getNightCost()/100;
					float totalCost = orderInfo.getTotalCost()/100;
					float serverCost = orderInfo.getServiceCost()/100;
					float origincost = orderInfo.getOriginCost()/100;
					float totalOrigincost = origincost + serverCost;
					// Only bit 0 of service decides the load flag, so any odd service value
					// selects loading.
					if ((orderInfo.getService() & 1) == 1) {
						mLoadType = TYPE_NEED_LOAD;
					} else {
						mLoadType = TYPE_UNNEED_LOAD;
					}
					// The server's payway and receipt values replace the local ones, so the
					// buttons match what was priced.
					mPayType = orderInfo.getPayway();
					mReceiptType = orderInfo.getReceiptService();
					mDeliverInfo.setService(mLoadType);
					mDeliverInfo.setReceiptService(mReceiptType);
					selectedPayType(orderInfo.getPayway());
					selectedService();
					setEstimatedPrice(origincost, handleFee, nightCost,
							totalCost, totalOrigincost);
				} else {
					showToast(response.getMsg().get(0));
				}
				// Checked on both success and failure. An attached new-version notice is posted on
				// the bus.
				NewVersionInfo newVersion = response.getNewVersion();
				if(newVersion != null) {
					BusProvider.getInstance().post(new UpgradeEvent(SmallOrderInfoActivity.this, newVersion));
				}
			}
		};
	}

	/**
	 * Cost parameters: volume is fixed at 50.0 per receiver, distance comes from the route search,
	 * and discountType is always 0. With no receiver, a single index-0 set with zero distance is
	 * sent.
	 */
	private Map<String, String> orderCostPara(int loadType, int receiptType, int payType) {
		Map<String, String> para = getpara();
		para.put("cityCode", mSendInfo.getCityCode());
		para.put("stime1", String.valueOf(mSendInfo.getStime1()));
		int size = mDeliverInfoList.size();
		if (size == 0) {
			para.put("gvolume[" + 0 + "]", String.valueOf(50.0f));
			para.put("gdistance[" + 0 + "]", String.valueOf(0));
			para.put("discountDistance[" + 0 + "]", String.valueOf(0));
			para.put("isDiscount[" + 0 + "]", String.valueOf(0));
			para.put("service[" + 0 + "]", String.valueOf(loadType));
			para.put("receiptService[" + 0 + "]", String.valueOf(receiptType));
			para.put("payway[" + 0 + "]", String.valueOf(payType));
			para.put("discountType[" + 0 + "]", String.valueOf(0));
		} else {
			for (int i = 0; i < size; i++) {
				DeliverInfo deliverInfo = mDeliverInfoList.get(i);
				para.put("gvolume[" + i + "]", String.valueOf(50.0f));
				para.put("gdistance[" + i + "]",
						String.valueOf(deliverInfo.getGdistance()));
				para.put("discountDistance[" + i + "]",
						String.valueOf(deliverInfo.getDiscountDistance()));
				para.put("isDiscount[" + i + "]",
						String.valueOf(deliverInfo.getIsDiscount()));
				para.put("service[" + i + "]", String.valueOf(loadType));
				para.put("receiptService[" + i + "]", String.valueOf(receiptType));
				para.put("payway[" + i + "]", String.valueOf(payType));
				para.put("discountType[" + i + "]", String.valueOf(0));
			}
		}
		Logger.d(TAG, para.toString());
		return para;
	}

	/**
	 * Derives the time label, the millisecond start time on mSendInfo, and the night tip from one
	 * time string. init calls it with the default time.
	 */
	public void setDefaultTime(String time) {
		mChooseTime = time;
		mTvSendTime.setText(com.galvavik.clientlib.util.Common
				.showFormatTime(mChooseTime));
		mSendInfo.setStime1(com.galvavik.clientlib.util.Common
				.getLongtime(mChooseTime));

		if (Common.isNightTime(com.galvavik.clientlib.util.Common
				.showFormatTime(mChooseTime))) {
			mTvNightCostTips
					.setVisibility(View.VISIBLE);
		} else {
			mTvNightCostTips.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared budget for bus-driven retries. Starting at MAX_COUNT 3, the first two refresh events
	 * repeat the request, and the third and later events do nothing.
	 */
	private int mRetryCount = MAX_COUNT;

	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {
		mRetryCount--;
		Logger.d(TAG, "mRetryCount =" + mRetryCount);
		// The event's action names the request that failed. It is compared with the two action
		// names set before each request.
		if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_COST)) {
			getOrderCost(mLoadType, mReceiptType, mPayType);
		} else if (mRetryCount > 0 && event.getAction().equals(ACTION_CREATE_ORDER)) {
			createOrder();
		}
	}

	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		finish();
		LoginActivity.actionLoginActivity(this);
	}
}
