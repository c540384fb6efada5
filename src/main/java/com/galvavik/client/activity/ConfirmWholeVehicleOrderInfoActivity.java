/*
 * Shows a whole-vehicle order for confirmation, fetches its price from the server, and creates the
 * order when the user picks a payment option. A static launcher packs the sender, the two
 * destination lists and the vehicle type into the intent as JSON. init unpacks them, fills the
 * list with the sender followed by the destinations, and starts the cost queries. When route
 * destinations exist, the route cost reply requests the origin cost, so both totals are known
 * before they are compared and the price view is chosen. The pay buttons post the order, then
 * branch to payment or submission, and token refresh events repeat the last tagged request.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.adapter.ConfirmOrderAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.ConfirmOrderInfo;
import com.galvavik.clientlib.entity.DeliverInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.OrderCostInfo;
import com.galvavik.clientlib.entity.SendInfo;
import com.galvavik.clientlib.entity.cars.CarsInfoCarType;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * mCreateOrderInfo, mUserInfo, the progress dialog, toasts and the base parameter maps are not
 * declared here and come from ActivityLoginBase.
 */
public class ConfirmWholeVehicleOrderInfoActivity extends ActivityLoginBase {
	private static final String TAG = "ConfirmOrderInfoActivity";
	public static final int TYPE_UNNEED_LOAD = 0;
	private static final String EXTRA_LOAD_TYPE = "load_type";
	private static final String EXTRA_SEND_INFO = "send_info";
	private static final String EXTRA_ORIGIN_DELIVER_INFO = "origin_deliver_info";
	private static final String EXTRA_ROUTE_DELIVER_INFO = "route_deliver_info";
	private static final String EXTRA_CARSINFO_CARTYPE_INFO = "cars_info_car_type_info";
	/**
	 * These are action tags stored in ACTION_TYPE before each request. An error reply of -2 passes
	 * the current tag to auto-login, and onTokenChanged compares the event's action with the same
	 * tags to repeat that request.
	 */
	private static final String ACTION_CREATE_ORDER = "action_create_order";
	private static final String ACTION_ROUTE = "action_route";
	private static final String ACTION_ORIGIN = "action_origin";
	private static final String ORDER_PAY_BALANCE = "order_pay_balance";
	/**
	 * These are the mType values, which select the destination list and price set. They share
	 * numbers with the pay types below but have unrelated meanings.
	 */
	private static final int TYPE_ROUTE = 1;
	private static final int TYPE_ORIGIN = 2;
	private static final int TYPE_PAY_ONLINE = 1;
	private static final int TYPE_PAY_LATER = 2;
	/**
	 * The field is static, so the last request tag is shared by every instance of this activity.
	 */
	private static String ACTION_TYPE = ACTION_ROUTE;
	private static final int MAX_COUNT = 3;

	@InjectView(R.id.lv_route)
	ListView mLvRoute;
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.tv_discount_tips)
	TextView mTvDiscountTips;
	@InjectView(R.id.tv_line)
	TextView mTvLine;

	@InjectView(R.id.tv_route_total_cost)
	TextView mTvRouteTotalCost;

	@InjectView(R.id.tv_origin_total_cost)
	TextView mTvOriginTotalCost;

	@InjectView(R.id.tv_start_price)
	TextView mTvStartPrice;
	@InjectView(R.id.tv_exteed_kilometers)
	TextView mTvExteedKilometers;

	@InjectView(R.id.tv_upload_cost)
	TextView mTvUploadCost;
	@InjectView(R.id.tv_point_cost)
	TextView mTvPointCost;
	@InjectView(R.id.tv_night_cost)
	TextView mTvNightCost;

	@InjectView(R.id.btn_pay_later)
	Button mBtnPayLater;

	/**
	 * Sent as service[i] for every destination, in both cost queries and in the order itself.
	 */
	private int mLoadType;
	/**
	 * Prices are held in whole units: the server value divided by 100 with integer division. For
	 * example, 12345 becomes 123 and the remainder is dropped.
	 */
	private int mRouteTotalCost;
	private int mTotalCost;

	/**
	 * Route breakdown, filled by the route cost reply and shown by setRouteDetailPrice.
	 */
	private int mRouteBaseCost;
	private int mRouteDistanceCost;
	private int mRouteUploadCost;
	private int mRoutePointCost;
	private int mRouteNightCost;

	/**
	 * Origin breakdown, filled by the origin cost reply and shown by the two origin views.
	 */
	private int mBaseCost;
	private int mDistanceCost;
	private int mUploadCost;
	private int mPointCost;
	private int mNightCost;

	/**
	 * Starts at TYPE_ORIGIN. It switches to route only through initFooter(false) or a click on the
	 * route price.
	 */
	private int mType = TYPE_ORIGIN;
	private int mPayType = TYPE_PAY_ONLINE;

	private ConfirmOrderAdapter mAdatper;
	public CarsInfoCarType mCarsInfoCarType;
	public SendInfo mSendInfo;
	/**
	 * mShowDeliverInfoList is what the list displays: the sender row first, then the selected
	 * destinations. mDeliverInfoList is rebuilt from one of the two source lists each time the
	 * order parameters are built.
	 */
	public ArrayList<DeliverInfo> mShowDeliverInfoList;
	public ArrayList<DeliverInfo> mOriginDeliverInfoList;
	public ArrayList<DeliverInfo> mRouteDeliverInfoList;
	public ArrayList<DeliverInfo> mDeliverInfoList;

	private String mOid;

	/**
	 * Passed unchanged to the payment and order-management screens.
	 */
	private String mSource = "wholeVhicle";
	/**
	 * Counts down on every token refresh event. A request is repeated only while the count is
	 * above zero.
	 */
	private int mRetryCount = MAX_COUNT;
	/**
	 * Amounts from the create-order reply, divided by 100 as floats so the cents survive. For
	 * example, 12345 becomes 123.45.
	 */
	private float mBalance;
	private float mLeftPay;

	/**
	 * Serializes each argument with Gson into a string extra. The lists are written with the raw
	 * ArrayList type and read back in init with a DeliverInfo TypeToken. NEW_TASK lets a
	 * non-activity context start this screen, and CLEAR_TOP removes screens above an existing
	 * instance.
	 */
	public static void actionConfirmWholeVehicleOrderInfoActivity(Context context, int loadType,
			SendInfo sendInfo, ArrayList<DeliverInfo> originDeliverInfoList,
			ArrayList<DeliverInfo> routeDeliverInfoList, CarsInfoCarType carsInfoCarType) {
		Intent intent = new Intent(context, ConfirmWholeVehicleOrderInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_LOAD_TYPE, loadType);
		String json2 = new Gson().toJson(sendInfo);
		intent.putExtra(EXTRA_SEND_INFO, json2);
		String json3 = new Gson().toJson(originDeliverInfoList, ArrayList.class);
		intent.putExtra(EXTRA_ORIGIN_DELIVER_INFO, json3);
		String json4 = new Gson().toJson(routeDeliverInfoList, ArrayList.class);
		intent.putExtra(EXTRA_ROUTE_DELIVER_INFO, json4);
		String json5 = new Gson().toJson(carsInfoCarType);
		intent.putExtra(EXTRA_CARSINFO_CARTYPE_INFO, json5);

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before setContentView and filled in after it. Views
		// are injected before init because init writes to them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.confirm_whole_vehicle_order_info_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
		ButterKnife.inject(this);

		init();
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means token refresh and logout events are
		// only received while the screen is resumed.
		super.onResume();
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		// Each field starts as an empty object and is replaced only when its extra is present and
		// non-empty. Missing extras therefore leave empty lists, not null.
		mCarsInfoCarType = new CarsInfoCarType();
		mSendInfo = new SendInfo();
		mShowDeliverInfoList = new ArrayList<DeliverInfo>();
		mOriginDeliverInfoList = new ArrayList<DeliverInfo>();
		mRouteDeliverInfoList = new ArrayList<DeliverInfo>();
		mDeliverInfoList = new ArrayList<DeliverInfo>();

		// Falls back to TYPE_UNNEED_LOAD (0) when the extra is absent.
		mLoadType = getIntent().getIntExtra(EXTRA_LOAD_TYPE, TYPE_UNNEED_LOAD);
		String json = getIntent().getStringExtra(EXTRA_CARSINFO_CARTYPE_INFO);
		if (!TextUtils.isEmpty(json)) {
			mCarsInfoCarType = new Gson().fromJson(json, CarsInfoCarType.class);
		}
		String json2 = getIntent().getStringExtra(EXTRA_SEND_INFO);
		if (!TextUtils.isEmpty(json2)) {
			mSendInfo = new Gson().fromJson(json2, SendInfo.class);
		}

		String json3 = getIntent().getStringExtra(EXTRA_ORIGIN_DELIVER_INFO);
		if (!TextUtils.isEmpty(json3)) {
			mOriginDeliverInfoList = new Gson().fromJson(json3, new TypeToken<ArrayList<DeliverInfo>>() {
			}.getType());

		}
		String json4 = getIntent().getStringExtra(EXTRA_ROUTE_DELIVER_INFO);
		if (!TextUtils.isEmpty(json4)) {
			mRouteDeliverInfoList = new Gson().fromJson(json4, new TypeToken<ArrayList<DeliverInfo>>() {
			}.getType());
		}
		mTvTitle.setText(R.string.title_confirm_order);
		View headerView = LayoutInflater.from(this).inflate(R.layout.send_time_header, null);
		initHeader(headerView);
		// Runs before any price has arrived, so the origin view first shows zero totals until a
		// cost reply updates it.
		initFooter(true);
		// The header is added before setAdapter, which older ListView versions require. It is also
		// marked as not selectable.
		mLvRoute.addHeaderView(headerView, null, false);
		mAdatper = new ConfirmOrderAdapter(this);
		// The sender row goes in first so it stays above the destination rows.
		addDeliverInfo();
		// With route destinations, the route cost is requested and its reply then requests the
		// origin cost. Otherwise only the origin cost is requested, and mRouteTotalCost stays 0.
		if (mRouteDeliverInfoList.size() != 0) {
			mShowDeliverInfoList.addAll(mRouteDeliverInfoList);
			getRouteOrderCost();
		} else {
			// 线路送为0的时候，只请求原价
			mShowDeliverInfoList.addAll(mOriginDeliverInfoList);
			getOriginOrderCost();
		}
		mAdatper.setTerminalAddress(mShowDeliverInfoList);
		mLvRoute.setAdapter(mAdatper);

	}

	/**
	 * Copies the sender's address title, address, name and mobile into the receiver fields of a
	 * new DeliverInfo, so the adapter can draw the sender like any destination. It appends to the
	 * list, so callers clear the list first when rebuilding it.
	 */
	private void addDeliverInfo() {
		DeliverInfo deliverInfo = new DeliverInfo();
		deliverInfo.setRaddrTitle(mSendInfo.getSaddrTitle());
		deliverInfo.setRaddress(mSendInfo.getSaddress());
		deliverInfo.setReceiver(mSendInfo.getShipper());
		deliverInfo.setRmobile(mSendInfo.getSmobile());
		mShowDeliverInfoList.add(deliverInfo);

	}

	/**
	 * Fills the header with the send time from mSendInfo and the car name from mCarsInfoCarType.
	 */
	private void initHeader(View view) {
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		tvTime.setText(mSendInfo.getfStime());
		TextView tvCarType = (TextView) view.findViewById(R.id.car_type);

		tvCarType.setText(mCarsInfoCarType.getCarName());

	}

	/**
	 * Chooses the footer mode and sets mType. The first call always uses the origin view and shows
	 * pay-later only for exactly one origin destination. Later calls use the origin view for one
	 * origin destination or an empty route list. Otherwise they use the route view, show the
	 * discount tip and divider, and hide pay-later.
	 */
	private void initFooter(boolean isFirst) {
		if (isFirst) {
			mType = TYPE_ORIGIN;
			initOnlyOriginView();
			// 起始地只有一个地址的时候
			if (mOriginDeliverInfoList.size() == 1) {
				mBtnPayLater.setVisibility(View.VISIBLE);
			} else {
				mBtnPayLater.setVisibility(View.GONE);
			}

			mTvDiscountTips.setVisibility(View.GONE);
			mTvLine.setVisibility(View.GONE);

		} else {
			if (mOriginDeliverInfoList.size() == 1) {
				mType = TYPE_ORIGIN;
				initOnlyOriginView();
				mBtnPayLater.setVisibility(View.VISIBLE);
				mTvDiscountTips.setVisibility(View.GONE);
				mTvLine.setVisibility(View.GONE);
			} else {
				if (mRouteDeliverInfoList.size() == 0) {
					mType = TYPE_ORIGIN;
					initOnlyOriginView();
					mBtnPayLater.setVisibility(View.GONE);
					mTvDiscountTips.setVisibility(View.GONE);
					mTvLine.setVisibility(View.GONE);
				} else {
					mType = TYPE_ROUTE;
					initHaveRouteView();
					mBtnPayLater.setVisibility(View.GONE);
					mTvDiscountTips.setVisibility(View.VISIBLE);
					mTvLine.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * Restyles the price boxes for the chosen type, then rebuilds the displayed list as the sender
	 * plus that type's destinations and notifies the adapter. Any value other than TYPE_ROUTE or
	 * TYPE_ORIGIN changes nothing.
	 */
	private void setSelectView(int type) {
		switch (type) {
		case TYPE_ROUTE:
			updateSelectRoutePrice();
			mShowDeliverInfoList.clear();
			addDeliverInfo();
			mShowDeliverInfoList.addAll(mRouteDeliverInfoList);
			mAdatper.setTerminalAddress(mShowDeliverInfoList);
			mAdatper.notifyDataSetChanged();
			break;
		case TYPE_ORIGIN:
			updateSelectOriginPrice();
			mShowDeliverInfoList.clear();
			addDeliverInfo();
			mShowDeliverInfoList.addAll(mOriginDeliverInfoList);
			mAdatper.setTerminalAddress(mShowDeliverInfoList);
			mAdatper.notifyDataSetChanged();
			break;
		default:
			break;

		}

	}

	/**
	 * Shows the route price box again after initOnlyOriginView has hidden it.
	 */
	private void initHaveRouteView() {
		mTvRouteTotalCost.setVisibility(View.VISIBLE);
		updateSelectRoutePrice();
	}

	private void initOnlyOriginView() {
		mTvRouteTotalCost.setVisibility(View.GONE);
		updateOnlyOriginPrice();

	}

	/**
	 * Makes the route box the selected one: larger size, larger white text and its own background,
	 * while the origin box shrinks and turns pink. Both totals are formatted with
	 * discount_price_unit, and only the last character gets a separate text size. The breakdown
	 * lines are then switched to the route costs.
	 */
	private void updateSelectRoutePrice() {
		mTvRouteTotalCost.setBackgroundResource(R.drawable.bg_discount_price);
		mTvOriginTotalCost.setBackgroundResource(R.drawable.bg_origin_price_unselect);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTvRouteTotalCost.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = (int) getResources().getDimension(R.dimen.selected_price_height);
		linearParams.width = (int) getResources().getDimension(R.dimen.selected_price_width);
		mTvRouteTotalCost.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

		LinearLayout.LayoutParams tv2linearParams = (LinearLayout.LayoutParams) mTvOriginTotalCost.getLayoutParams(); // 取控件当前的布局参数
		tv2linearParams.height = (int) getResources().getDimension(R.dimen.unselected_price_height);
		tv2linearParams.width = (int) getResources().getDimension(R.dimen.unselected_price_width);
		mTvOriginTotalCost.setLayoutParams(tv2linearParams); // 使设置好的布局参数应用到控件

		mTvRouteTotalCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_textsize_27sp));
		mTvOriginTotalCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_textsize_20sp));
		mTvRouteTotalCost.setTextColor(getResources().getColor(R.color.white));
		mTvOriginTotalCost.setTextColor(getResources().getColor(R.color.pink));

		String originText = getResources().getString(R.string.discount_price_unit, mTotalCost);
		int originTextLen = originText.length();
		int originSize = (int) getResources().getDimension(R.dimen.dimen_textsize_9sp);
		// The span covers only the final character. For a 10-character string, start is 9 and end
		// is 10.
		int originstart = originTextLen - 1;
		int originend = originTextLen;
		Common.setTextSpanColor(mTvOriginTotalCost, originText, getResources().getColor(R.color.pink), originSize, originstart,
				originend);

		String routeText = getResources().getString(R.string.discount_price_unit, mRouteTotalCost);
		int routeTextLen = String.valueOf(routeText).length();
		int routeSize = (int) getResources().getDimension(R.dimen.dimen_textsize_15sp);
		int routestart = routeTextLen - 1;
		int routeend = routeTextLen;
		Common.setTextSpanColor(mTvRouteTotalCost, routeText, getResources().getColor(R.color.white), routeSize, routestart,
				routeend);

		// 缩放动画，以自身中心为轴从0.5倍放大到1倍
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(100);// 设置动画持续时间
		sa.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		// A single animation instance drives both boxes, so they scale together over 100 ms.
		mTvRouteTotalCost.setAnimation(sa);
		mTvOriginTotalCost.setAnimation(sa);
		sa.startNow();

		setRouteDetailPrice();
	}

	/**
	 * Writes the route breakdown: the start price with the vehicle's start distance, then the
	 * extra distance, loading, point and night lines. Each extra line is hidden when its cost is
	 * 0.
	 */
	private void setRouteDetailPrice() {
		mTvStartPrice.setText(getResources().getString(R.string.text_all_car_start_price, String.format("%.2f", (float) mRouteBaseCost),
				(float) mCarsInfoCarType.getStartDistance()));

		if (mRouteDistanceCost != 0) {
			mTvExteedKilometers.setVisibility(View.VISIBLE);
			// The extra distance is the distance cost divided by the price step, rounded to one
			// decimal by scaling by 10, rounding, and dividing by 10.
			float distance = Math.round(((mRouteDistanceCost / mCarsInfoCarType.getPriceStep()) * 10)) / (float) 10;
			mTvExteedKilometers
					.setText(getResources().getString(R.string.text_all_car_many_price, distance, String.format("%.2f",
							(float) mCarsInfoCarType.getPriceStep()), String.format("%.2f", (float) mRouteDistanceCost)));
		} else {
			mTvExteedKilometers.setVisibility(View.GONE);
		}

		if (mRouteUploadCost != 0) {
			mTvUploadCost.setVisibility(View.VISIBLE);
			mTvUploadCost.setText(getResources().getString(R.string.text_all_car_uploade_price, String.format("%.2f",
					(float) mRouteUploadCost)));
		} else {
			mTvUploadCost.setVisibility(View.GONE);
		}
		if (mRoutePointCost != 0) {
			mTvPointCost.setVisibility(View.VISIBLE);
			// Integer division: a point cost of 35 at a point price of 10 shows 3 points.
			int pointNum = (int) (mRoutePointCost / (int) mCarsInfoCarType.getPointPrice());
			mTvPointCost.setText(getResources().getString(R.string.text_all_car_point_price, pointNum,
					String.format("%.2f", (float) mCarsInfoCarType.getPointPrice()), String.format("%.2f", (float) mRoutePointCost)));
		} else {
			mTvPointCost.setVisibility(View.GONE);
		}

		if (mRouteNightCost != 0) {
			mTvNightCost.setVisibility(View.VISIBLE);
			// Counted the same way as points: a night cost of 60 at a night price of 20 shows 3.
			int nightNum = (int) (mRouteNightCost / (int) mCarsInfoCarType.getNightPrice());
			mTvNightCost.setText(getResources().getString(R.string.text_all_car_night_price, nightNum,
					String.format("%.2f", (float) mCarsInfoCarType.getNightPrice()), String.format("%.2f", (float) mRouteNightCost)));
		} else {
			mTvNightCost.setVisibility(View.GONE);
		}

	}

	/**
	 * Mirrors updateSelectRoutePrice with the roles swapped. The origin box is enlarged with white
	 * text, the route box shrinks to pink, and the breakdown lines are filled from the origin
	 * costs.
	 */
	private void updateSelectOriginPrice() {
		mTvRouteTotalCost.setBackgroundResource(R.drawable.bg_discount_price_unselect);
		mTvOriginTotalCost.setBackgroundResource(R.drawable.bg_origin_price);

		LinearLayout.LayoutParams tv1linearParams = (LinearLayout.LayoutParams) mTvRouteTotalCost.getLayoutParams(); // 取控件当前的布局参数
		tv1linearParams.height = (int) getResources().getDimension(R.dimen.unselected_price_height);
		tv1linearParams.width = (int) getResources().getDimension(R.dimen.unselected_price_width);
		mTvRouteTotalCost.setLayoutParams(tv1linearParams); // 使设置好的布局参数应用到控件

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTvOriginTotalCost.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = (int) getResources().getDimension(R.dimen.selected_price_height);
		linearParams.width = (int) getResources().getDimension(R.dimen.selected_price_width);
		mTvOriginTotalCost.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

		mTvRouteTotalCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_textsize_20sp));
		mTvOriginTotalCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_textsize_27sp));
		mTvRouteTotalCost.setTextColor(getResources().getColor(R.color.pink));
		mTvOriginTotalCost.setTextColor(getResources().getColor(R.color.white));

		String originText = getResources().getString(R.string.discount_price_unit, mTotalCost);
		int originTextLen = originText.length();
		int originSize = (int) getResources().getDimension(R.dimen.dimen_textsize_15sp);
		int originstart = originTextLen - 1;
		int originend = originTextLen;
		Common.setTextSpanColor(mTvOriginTotalCost, originText, getResources().getColor(R.color.white), originSize, originstart,
				originend);

		String routeText = getResources().getString(R.string.discount_price_unit, mRouteTotalCost);
		int routeTextLen = String.valueOf(routeText).length();
		int routeSize = (int) getResources().getDimension(R.dimen.dimen_textsize_9sp);
		int routestart = routeTextLen - 1;
		int routeend = routeTextLen;
		Common.setTextSpanColor(mTvRouteTotalCost, routeText, getResources().getColor(R.color.pink), routeSize, routestart, routeend);

		// 缩放动画，以自身中心为轴从0.5倍放大到1倍
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(100);// 设置动画持续时间
		sa.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		mTvRouteTotalCost.setAnimation(sa);
		mTvOriginTotalCost.setAnimation(sa);
		sa.startNow();

		// The breakdown here reads mBaseCost and the other origin fields, not the route fields
		// that setRouteDetailPrice uses.
		mTvStartPrice.setText(getResources().getString(R.string.text_all_car_start_price, String.format("%.2f", (float) mBaseCost),
				(float) mCarsInfoCarType.getStartDistance()));

		if (mDistanceCost != 0) {
			mTvExteedKilometers.setVisibility(View.VISIBLE);
			float distance = Math.round(((mDistanceCost / mCarsInfoCarType.getPriceStep()) * 10)) / (float) 10;
			mTvExteedKilometers.setText(getResources().getString(R.string.text_all_car_many_price, distance,
					String.format("%.2f", (float) mCarsInfoCarType.getPriceStep()), String.format("%.2f", (float) mDistanceCost)));
		} else {
			mTvExteedKilometers.setVisibility(View.GONE);
		}

		if (mUploadCost != 0) {
			mTvUploadCost.setVisibility(View.VISIBLE);
			mTvUploadCost
					.setText(getResources().getString(R.string.text_all_car_uploade_price, String.format("%.2f", (float) mUploadCost)));
		} else {
			mTvUploadCost.setVisibility(View.GONE);
		}
		if (mPointCost != 0) {
			mTvPointCost.setVisibility(View.VISIBLE);
			int pointNum = (int) (mPointCost / (int) mCarsInfoCarType.getPointPrice());
			mTvPointCost.setText(getResources().getString(R.string.text_all_car_point_price, pointNum,
					String.format("%.2f", (float) mCarsInfoCarType.getPointPrice()), String.format("%.2f", (float) mPointCost)));
		} else {
			mTvPointCost.setVisibility(View.GONE);
		}

		if (mNightCost != 0) {
			mTvNightCost.setVisibility(View.VISIBLE);
			int nightNum = (int) (mNightCost / (int) mCarsInfoCarType.getNightPrice());
			mTvNightCost.setText(getResources().getString(R.string.text_all_car_night_price, nightNum,
					String.format("%.2f", (float) mCarsInfoCarType.getNightPrice()), String.format("%.2f", (float) mNightCost)));
		} else {
			mTvNightCost.setVisibility(View.GONE);
		}

	}

	/**
	 * Used when no discount is offered. The origin box stands alone with a white background and
	 * large red text, and the origin breakdown is shown below it.
	 */
	private void updateOnlyOriginPrice() {
		mTvOriginTotalCost.setBackgroundColor(getResources().getColor(R.color.white));
		mTvOriginTotalCost.setTextColor(getResources().getColor(R.color.red_text_color));
		mTvOriginTotalCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_textsize_33sp));

		// Unlike the two-box views, the total is formatted with %.2f before insertion, so 123 is
		// shown as 123.00.
		String str = getResources().getString(R.string.text_price_unit, String.format("%.2f", (float) mTotalCost));
		int TextLen = str.length();
		int size = (int) getResources().getDimension(R.dimen.dimen_textsize_13sp);
		int start = TextLen - 1;
		int end = TextLen;
		Common.setTextSpanColor(mTvOriginTotalCost, str, getResources().getColor(R.color.red), size, start, end);

		mTvStartPrice.setText(getResources().getString(R.string.text_all_car_start_price, String.format("%.2f", (float) mBaseCost),
				(float) mCarsInfoCarType.getStartDistance()));

		if (mDistanceCost != 0) {
			mTvExteedKilometers.setVisibility(View.VISIBLE);
			float distance = Math.round(((mDistanceCost / mCarsInfoCarType.getPriceStep()) * 10)) / (float) 10;
			mTvExteedKilometers.setText(getResources().getString(R.string.text_all_car_many_price, distance,
					String.format("%.2f", (float) mCarsInfoCarType.getPriceStep()), String.format("%.2f", (float) mDistanceCost)));
		} else {
			mTvExteedKilometers.setVisibility(View.GONE);
		}

		if (mUploadCost != 0) {
			mTvUploadCost.setVisibility(View.VISIBLE);
			mTvUploadCost
					.setText(getResources().getString(R.string.text_all_car_uploade_price, String.format("%.2f", (float) mUploadCost)));
		} else {
			mTvUploadCost.setVisibility(View.GONE);
		}
		if (mPointCost != 0) {
			mTvPointCost.setVisibility(View.VISIBLE);
			int pointNum = (int) (mPointCost / (int) mCarsInfoCarType.getPointPrice());
			mTvPointCost.setText(getResources().getString(R.string.text_all_car_point_price, pointNum,
					String.format("%.2f", (float) mCarsInfoCarType.getPointPrice()), String.format("%.2f", (float) mPointCost)));
		} else {
			mTvPointCost.setVisibility(View.GONE);
		}

		if (mNightCost != 0) {
			mTvNightCost.setVisibility(View.VISIBLE);
			int nightNum = (int) (mNightCost / (int) mCarsInfoCarType.getNightPrice());
			mTvNightCost.setText(getResources().getString(R.string.text_all_car_night_price, nightNum,
					String.format("%.2f", (float) mCarsInfoCarType.getNightPrice()), String.format("%.2f", (float) mNightCost)));
		} else {
			mTvNightCost.setVisibility(View.GONE);
		}

	}

	@OnClick({ R.id.ll_back, R.id.btn_pay_online, R.id.btn_pay_later, R.id.tv_route_total_cost, R.id.tv_origin_total_cost })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.btn_pay_online:
			// The pay type is recorded before the order is created, because createWholeVehiclePara
			// and the reply listener both read mPayType.
			mPayType = TYPE_PAY_ONLINE;
			createWholeCarOrder();
			break;
		case R.id.btn_pay_later:
			mPayType = TYPE_PAY_LATER;
			createWholeCarOrder();
			break;

		case R.id.tv_route_total_cost:
			// Selecting the route price always switches the view.
			mType = TYPE_ROUTE;
			setSelectView(mType);
			break;
		case R.id.tv_origin_total_cost:
			// The origin price is selectable only when a route list exists and the route price is
			// strictly lower. Otherwise the origin view is already the only view, and the click is
			// ignored.
			if (mRouteDeliverInfoList.size() != 0 && mTotalCost - mRouteTotalCost > 0) {
				mType = TYPE_ORIGIN;
				setSelectView(mType);
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Used for pay-later. Posts the base parameters plus the created order id as poid, with
	 * caching turned off.
	 */
	private void submitOrder() {
		showProgressDialog();
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Method.POST, ConfigConst.SUBMIT_URL, CommitInfo.class, null,
				createSubmitPara(), createSubmitReqSuccessListener(), createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}

	private Response.Listener<CommitInfo> createSubmitReqSuccessListener() {

		return new Response.Listener<CommitInfo>() {
			public void onResponse(CommitInfo response) {
				dismissProgressDialog();
				// On status 1, the order draft is reset and order management opens before the
				// success toast. Any other status shows the first server message.
				if (response.getStatus() == 1) {
					mCreateOrderInfo.reset();
					OrderManagementNewActivity.actionOrderManagementNewActivity(ConfirmWholeVehicleOrderInfoActivity.this, mSource);
					ActivityMonitor.getInstance().finishActivity();
					showToast(getResources().getString(R.string.message_create_order_success));
				} else {
					showToast(response.getMsg().get(0));
				}

			}
		};
	}

	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				String err = error.getMessage();
				dismissProgressDialog();
				// A message of exactly -2 starts auto-login with the current action tag instead of
				// showing an error. A null message falls back to the generic network error text.
				if ("-2".equals(err)) {
					AutoLoginUtil.autoLogin(ACTION_TYPE);

				} else if (err != null) {
					showToast(error.getMessage());
				} else {

					showToast(R.string.error_network);
				}

			}

		};
	}

	private Map<String, String> createSubmitPara() {

		Map<String, String> params = getpara();
		// mOid comes from the create-order reply, so this must run after that reply has been
		// handled.
		params.put("poid", mOid);

		return params;
	}

	private void payOrder() {

		// isPoid is 1 when the order just built had more than one destination, as counted in
		// mDeliverInfoList.
		int isPoid = 0;
		if (mDeliverInfoList.size() > 1) {
			isPoid = 1;
		}
		Intent intent = new Intent(this, PayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("amount", mLeftPay);
		intent.putExtra("balance", mBalance);
		intent.putExtra("oid", mOid);
		intent.putExtra("isPoid", isPoid);
		intent.putExtra("wholeVehicle", mSource);
		startActivity(intent);

	}

	private void createWholeCarOrder() {
		// Tags the request as order creation so onTokenChanged can repeat it. The URL carries the
		// draft's city code and the user id.
		ACTION_TYPE = ACTION_CREATE_ORDER;
		RequestQueue queue = VolleyPlus.getRequestQueue();
		String url = Common.getUrlWithParams(ConfigConst.WHOLECAR_URL, mCreateOrderInfo.getCityCode(),
				mUserInfo.getUid());
		GsonRequest<ConfirmOrderInfo> req = new GsonRequest<ConfirmOrderInfo>(Method.POST, url, ConfirmOrderInfo.class, null,
				createWholeVehiclePara(), createOrderReqSuccessListener(), createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}

	private Response.Listener<ConfirmOrderInfo> createOrderReqSuccessListener() {

		return new Response.Listener<ConfirmOrderInfo>() {
			public void onResponse(ConfirmOrderInfo response) {
				dismissProgressDialog();
				if (response.getStatus() == 1) {
					mOid = response.getResult().getOid();
					mLeftPay = response.getResult().getLeftPay() / (float) 100;
					mBalance = response.getResult().getBalance() / (float) 100;
					float totalCost = response.getResult().getTotalCost() / (float) 100;
					// Online payment with nothing left to pay opens the payment screen in balance
					// mode with the full total. A remaining amount goes through payOrder, and
					// pay-later submits the order instead.
					if (mPayType == TYPE_PAY_ONLINE) {
						if (mLeftPay == 0) {
							Intent intent = new Intent(ConfirmWholeVehicleOrderInfoActivity.this, PayActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("balance", totalCost);
							intent.putExtra("pay_balance", ORDER_PAY_BALANCE);
							intent.putExtra("oid", mOid);
							intent.putExtra("wholeVehicle", mSource);
							startActivity(intent);
						} else {
							payOrder();
						}
					} else {
						submitOrder();
					}
				} else {
					// errorCode and msg are read as parallel lists, one entry per destination. The
					// first destination whose first code is not 1 has its first message shown, and
					// the loop stops there. If every code is 1, nothing is shown.
					ArrayList<ArrayList<Integer>> errorCode = response.getResult().getErrorCode();
					ArrayList<ArrayList<String>> msg = response.getMsg();
					int routeLen = errorCode.size();
					for (int i = 0; i < routeLen; i++) {
						if (errorCode.get(i).get(0) != 1) {
							showToast(msg.get(i).get(0));
							return;
						}
					}

				}

			}
		};
	}

	/**
	 * Builds the order form in insertion order: sender fields first, then indexed fields for each
	 * destination of the selected list.
	 */
	private LinkedHashMap<String, String> createWholeVehiclePara() {

		LinkedHashMap<String, String> params = getLinkedPara();
		params.put("source", String.valueOf(4));
		params.put("carType", String.valueOf(mSendInfo.getCarTpye()));
		params.put("cityCode", mSendInfo.getCityCode());
		params.put("saddrTitle", mSendInfo.getSaddrTitle());
		params.put("saddress", mSendInfo.getSaddress());
		params.put("spoi", mSendInfo.getSpoi());
		params.put("smobile", mSendInfo.getSmobile());
		params.put("shipper", mSendInfo.getShipper());
		// The time is divided by 1000 and increased by one, so 1,500,000 becomes 1501. The cost
		// queries send it undivided.
		params.put("stime1", String.valueOf(mSendInfo.getStime1() / 1000 + 1));

		// With exactly one origin destination, that entry's payway is set on the object itself: 1
		// for online, 2 for later.
		if (mOriginDeliverInfoList.size() == 1) {
			if (mPayType == TYPE_PAY_ONLINE) {
				mOriginDeliverInfoList.get(0).setPayway(1);
			} else {
				mOriginDeliverInfoList.get(0).setPayway(2);
			}
			// The list is cleared and refilled on every call, so repeated clicks do not pile up
			// entries. It also feeds the destination count in payOrder.
			mDeliverInfoList.clear();
			mDeliverInfoList.addAll(mOriginDeliverInfoList);
		} else {
			if (mRouteDeliverInfoList.size() == 0) {
				mDeliverInfoList.clear();
				mDeliverInfoList.addAll(mOriginDeliverInfoList);
			} else {
				// When both lists are available, mType decides which destinations go into the
				// order.
				if (mType == TYPE_ROUTE) {
					mDeliverInfoList.clear();
					mDeliverInfoList.addAll(mRouteDeliverInfoList);
				} else {
					mDeliverInfoList.clear();
					mDeliverInfoList.addAll(mOriginDeliverInfoList);
				}
			}

		}

		int len = mDeliverInfoList.size();
		for (int i = 0; i < len; i++) {
			DeliverInfo deliverInfo = mDeliverInfoList.get(i);
			// 距离不足1000时按1000提交
			if (deliverInfo.getGdistance() < 1000) {
				// For example, 640 is sent as 1000, while 2300 is sent as is.
				params.put("gdistance[" + i + "]", String.valueOf(1000));
			} else {
				params.put("gdistance[" + i + "]", String.valueOf(deliverInfo.getGdistance()));
			}
			params.put("rpoi[" + i + "]", deliverInfo.getRpoi());
			params.put("raddrTitle[" + i + "]", deliverInfo.getRaddrTitle());
			params.put("raddress[" + i + "]", deliverInfo.getRaddress());
			params.put("rmobile[" + i + "]", deliverInfo.getRmobile());
			params.put("receiver[" + i + "]", deliverInfo.getReceiver());
			params.put("coldService[" + i + "]", String.valueOf(deliverInfo.getColdService()));
			params.put("receiptService[" + i + "]", String.valueOf(deliverInfo.getReceiptService()));
			// With several origin destinations, every entry is sent with payway 1.
			if (mOriginDeliverInfoList.size() != 1) {
				params.put("payway[" + i + "]", String.valueOf(1));
			} else {
				params.put("payway[" + i + "]", String.valueOf(deliverInfo.getPayway()));
			}
			params.put("gdescs[" + i + "]", deliverInfo.getGdescs());
			params.put("service[" + i + "]", String.valueOf(mLoadType));
			// Discount values are sent only when the route list is selected. The origin order
			// sends zeros for them.
			if (mType == TYPE_ROUTE) {
				params.put("discountDistance[" + i + "]", String.valueOf(deliverInfo.getDiscountDistance()));
				params.put("isDiscount[" + i + "]", String.valueOf(deliverInfo.getIsDiscount()));
			} else {
				params.put("discountDistance[" + i + "]", String.valueOf(0));
				params.put("isDiscount[" + i + "]", String.valueOf(0));
			}
		}

		return params;
	}

	private void getRouteOrderCost() {
		// Tags the request as route so a token refresh can repeat it. The progress dialog shown
		// here is dismissed in the reply or error listener.
		ACTION_TYPE = ACTION_ROUTE;
		showProgressDialog();
		RequestQueue queue = VolleyPlus.getRequestQueue();
		String url = Common.getUrlWithParams(ConfigConst.ORDERCOST_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid());
		GsonRequest<OrderCostInfo> req = new GsonRequest<OrderCostInfo>(Method.POST, url, OrderCostInfo.class, null, orderRouteCostPara(),
				RouteOrderCostReqSuccessListener(), createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}

	private void getOriginOrderCost() {
		// Tags the request as origin. This call is reached directly from init or after a route
		// reply.
		ACTION_TYPE = ACTION_ORIGIN;
		showProgressDialog();
		RequestQueue queue = VolleyPlus.getRequestQueue();
		String url = Common.getUrlWithParams(ConfigConst.ORDERCOST_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid());
		GsonRequest<OrderCostInfo> req = new GsonRequest<OrderCostInfo>(Method.POST, url, OrderCostInfo.class, null, orderOriginCostPara(),
				OriginOrderCostReqSuccessListener(), createReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);

	}

	private Response.Listener<OrderCostInfo> RouteOrderCostReqSuccessListener() {
		return new Response.Listener<OrderCostInfo>() {
			public void onResponse(OrderCostInfo response) {
				dismissProgressDialog();
				// Stores the route breakdown in whole units and shows the route total and
				// breakdown. A non-null newVersion in the reply is posted on the bus as an upgrade
				// event.
				if (response.getStatus() == 1) {
					OrderCostInfo.Result orderCostInfo = response.getResult();

					mRouteTotalCost = orderCostInfo.getTotalCost() / 100;
					mRouteBaseCost = orderCostInfo.getBaseCost() / 100;
					mRouteDistanceCost = orderCostInfo.getDistanceCost() / 100;
					mRouteUploadCost = orderCostInfo.getUploadCost() / 100;
					mRoutePointCost = orderCostInfo.getPointCost() / 100;
					mRouteNightCost = orderCostInfo.getNightCost() / 100;
					mTvRouteTotalCost.setText(getResources().getString(R.string.text_price_unit, mRouteTotalCost));

					setRouteDetailPrice();

					// Requesting the origin cost only here ensures mRouteTotalCost is already set
					// when the origin reply compares the two totals.
					getOriginOrderCost();

					NewVersionInfo versionInfo = response.getNewVersion();
					if (versionInfo != null) {
						BusProvider.getInstance().post(new UpgradeEvent(ConfirmWholeVehicleOrderInfoActivity.this, versionInfo));
					}
				} else {
					showToast(response.getMsg().get(0));
				}

			}
		};
	}

	private Response.Listener<OrderCostInfo> OriginOrderCostReqSuccessListener() {
		return new Response.Listener<OrderCostInfo>() {
			public void onResponse(OrderCostInfo response) {
				dismissProgressDialog();
				if (response.getStatus() == 1) {
					OrderCostInfo.Result orderCostInfo = response.getResult();

					// Stores the origin breakdown in whole units, then decides which price view to
					// show.
					mTotalCost = orderCostInfo.getTotalCost() / 100;
					mBaseCost = orderCostInfo.getBaseCost() / 100;
					mDistanceCost = orderCostInfo.getDistanceCost() / 100;
					mUploadCost = orderCostInfo.getUploadCost() / 100;
					mPointCost = orderCostInfo.getPointCost() / 100;
					mNightCost = orderCostInfo.getNightCost() / 100;

					// For example, an origin total of 250 and a route total of 200 give a discount
					// of 50, so the two-box view is used. A route total of 250 or more falls back
					// to the origin-only view.
					if (mRouteDeliverInfoList.size() == 0 || (mTotalCost - mRouteTotalCost <= 0)) {
						// 线路送为0，或者没有优惠的时候，只显示原价
						updateOnlyOriginPrice();
						mShowDeliverInfoList.clear();
						addDeliverInfo();
						mShowDeliverInfoList.addAll(mOriginDeliverInfoList);
						mAdatper.setTerminalAddress(mShowDeliverInfoList);
						mAdatper.notifyDataSetChanged();
					} else {
						initFooter(false);
						int discount = mTotalCost - mRouteTotalCost;

						String str = getResources().getString(R.string.title_discount_price, discount);
						int discountLen = String.valueOf(discount).length();
						int len = str.length();
						int size = (int) getResources().getDimension(R.dimen.home_dimen_margin_middle);
						// The highlighted amount is the discountLen characters just before the
						// last three. A discount of 50 in a 12-character string gives a span from
						// 7 to 9.
						int start = len - 3 - discountLen;
						int end = len - 3;
						Common.setTextSpanColor(mTvDiscountTips, str, getResources().getColor(R.color.red), size, start, end);

						String originText = getResources().getString(R.string.discount_price_unit, mTotalCost);
						int originTextLen = originText.length();
						int originSize = (int) getResources().getDimension(R.dimen.dimen_textsize_9sp);
						int originstart = originTextLen - 1;
						int originend = originTextLen;
						Common.setTextSpanColor(mTvOriginTotalCost, originText, getResources().getColor(R.color.pink), originSize,
								originstart, originend);

					}
				} else {
					showToast(response.getMsg().get(0));
				}

			}
		};
	}

	/**
	 * Cost query for the route list. For each destination it sends the distance, the discount
	 * values, the current pay type and a fixed discountType of 3. Distances go as stored, without
	 * the 1000 floor used when creating the order.
	 */
	private Map<String, String> orderRouteCostPara() {
		Map<String, String> params = getLinkedPara();

		params.put("city", mSendInfo.getCityCode());
		params.put("stime1", String.valueOf(mSendInfo.getStime1()));
		params.put("carType", String.valueOf(mSendInfo.getCarTpye()));

		int len = mRouteDeliverInfoList.size();
		for (int i = 0; i < len; i++) {
			DeliverInfo deliverInfo = mRouteDeliverInfoList.get(i);
			params.put("gdistance[" + i + "]", String.valueOf(deliverInfo.getGdistance()));
			params.put("discountDistance[" + i + "]", String.valueOf(deliverInfo.getDiscountDistance()));
			params.put("isDiscount[" + i + "]", String.valueOf(deliverInfo.getIsDiscount()));
			params.put("service[" + i + "]", String.valueOf(mLoadType));
			params.put("coldService[" + i + "]", String.valueOf(deliverInfo.getColdService()));
			params.put("receiptService[" + i + "]", String.valueOf(deliverInfo.getReceiptService()));
			params.put("payway[" + i + "]", String.valueOf(mPayType));
			params.put("discountType[" + i + "]", String.valueOf(3));
		}
		Logger.d(TAG, "Route = " + params.toString());
		return params;
	}

	/**
	 * The same query for the origin list, with the discount fields forced to 0.
	 */
	private Map<String, String> orderOriginCostPara() {
		Map<String, String> params = getLinkedPara();

		params.put("city", mSendInfo.getCityCode());
		params.put("stime1", String.valueOf(mSendInfo.getStime1()));
		params.put("carType", String.valueOf(mSendInfo.getCarTpye()));

		int len = mOriginDeliverInfoList.size();
		for (int i = 0; i < len; i++) {
			DeliverInfo deliverInfo = mOriginDeliverInfoList.get(i);
			params.put("gdistance[" + i + "]", String.valueOf(deliverInfo.getGdistance()));
			params.put("discountDistance[" + i + "]", String.valueOf(0));
			params.put("isDiscount[" + i + "]", String.valueOf(0));
			params.put("service[" + i + "]", String.valueOf(mLoadType));
			params.put("coldService[" + i + "]", String.valueOf(deliverInfo.getColdService()));
			params.put("receiptService[" + i + "]", String.valueOf(deliverInfo.getReceiptService()));
			params.put("payway[" + i + "]", String.valueOf(mPayType));
			params.put("discountType[" + i + "]", String.valueOf(3));
		}
		Logger.d(TAG, "Origin = " + params.toString());
		return params;
	}

	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {
		// Every refresh event uses up one retry, whether or not its action matches, and the count
		// is shared by all three actions. Starting from MAX_COUNT 3, the first two events can
		// repeat a request and the third cannot.
		mRetryCount--;
		Logger.d(TAG, "mRetryCount =" + mRetryCount);
		if (mRetryCount > 0 && event.getAction().equals(ACTION_ROUTE)) {
			getRouteOrderCost();
		} else if (mRetryCount > 0 && event.getAction().equals(ACTION_ORIGIN)) {
			getOriginOrderCost();
		} else if (mRetryCount > 0 && event.getAction().equals(ACTION_CREATE_ORDER)) {
			createWholeCarOrder();
		}
	}

	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		// Closes this screen, then opens the login screen.
		finish();
		LoginActivity.actionLoginActivity(this);
	}
}
