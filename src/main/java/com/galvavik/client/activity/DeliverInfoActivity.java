/*
 * Edits one receiving entry of a multi-stop delivery order and keeps its price estimate current.
 * The order's stops arrive as JSON in the intent. The entry being edited, plus every other entry
 * that already has an address title, is kept in a SparseArray keyed by list position, and that
 * array's index order lines up the request parameters with the server's per-entry answers. An
 * address change starts a chain of asynchronous driving-route searches, one per kept entry, whose
 * distances are stored on the entries; once the last arrives, the cost is requested. Option
 * toggles, count changes and volume picks also re-request the cost, and confirming writes the form
 * into the entry and returns it.
 */
package com.galvavik.client.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.client.view.AddAndSubView;
import com.galvavik.clientlib.entity.DeliverInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.OrderCostInfo;
import com.galvavik.clientlib.entity.SendInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.ConfigConst;
import com.galvavik.util.TextUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Registers itself as the count widget's listener in init, so every count change re-runs the
 * volume and cost calculation through onNumChange.
 */
public class DeliverInfoActivity extends ActivityLoginBase implements
		AddAndSubView.OnNumChangeListener {

	/**
	 * Intent keys: the send info and the stop list travel in as JSON strings, and the edited entry
	 * goes back under EXTRA_DELIVERINFO.
	 */
	public static final String EXTRA_CURRENT_POSITION = "current_position";
	public static final String EXTRA_SENDINFO = "sendInfo";
	public static final String EXTRA_DELIVERINFOLIST = "deliverInfoList";
	public static final String EXTRA_DELIVERINFO = "deliverInfo";
	public static final String EXTRA_ADDRESS = "address";
	public static final String EXTRA_SUB_ADDRESS = "sub_address";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_PHONE = "phone";

	private static final String TAG = "DeliverInfoActivity";
	private static final String ACTION_GET_COST = "action_get_cost";
	/**
	 * Not final: getOrderCost sets it before each request, and the error listener hands it to
	 * auto-login so the resulting token event can be matched in onTokenChanged.
	 */
	private static String ACTION_TYPE = "action_get_cost";
	/**
	 * Starting value of mRetryCount; because the count is decremented before it is tested, a token
	 * refresh re-runs the cost request at most twice (at 2 and 1, not at 0).
	 */
	private static final int MAX_COUNT = 3;
	private static final int REQUEST_CODE = 100;
	private static final int VOLUME_PICKER_REQUEST_CODE = 103;
	private static final int USUAL_REQUEST_CODE = 104;
	private static final int CONTACT_CODE = 105;

	/**
	 * Passed as the type to setRouteDistance2; only with this type are route distances stored on
	 * the entries and the search chain advanced.
	 */
	private static final int TYPE_GDISTANCE = 1;

	/**
	 * The load, receipt and cold codes are 0 or 1 and are flipped in onClick with a "== 1 ? 0 : 1"
	 * test, so their values must stay 0 and 1.
	 */
	public static final int TYPE_UNNEED_LOAD = 0;
	public static final int TYPE_NEED_LOAD = 1;

	public static final int TYPE_PRE_PAY = 1;
	public static final int TYPE_PAY_LATER = 2;

	public static final int TYPE_NO_RECEIPT = 0;
	public static final int TYPE_HAVE_RECEIPT = 1;

	public static final int TYPE_UNNEED_COLD = 0;
	public static final int TYPE_NEED_COLD = 1;

	@InjectView(R.id.tv_address)
	TextView mTvAddress;

	@InjectView(R.id.ll_sub_address)
	LinearLayout mLlSubAddress;

	@InjectView(R.id.et_sub_address)
	EditText mEtSubAddress;

	@InjectView(R.id.et_name)
	EditText mEtName;

	@InjectView(R.id.et_phone)
	EditText mEtPhone;

	@InjectView(R.id.et_description)
	EditText mEtDescription;

	@InjectView(R.id.tv_valume)
	TextView mTvValume;

	@InjectView(R.id.tv_amount)
	TextView mTvAmount;
	
	@InjectView(R.id.tv_volume_tips)
	TextView mTvVolumeTips;

	@InjectView(R.id.ll_amount)
	LinearLayout mLlAmount;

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

	@InjectView(R.id.tv_cold_cost)
	TextView mTvColdCost;

	@InjectView(R.id.tv_title)
	TextView mTvTitle;

	@InjectView(R.id.rel_top)
	RelativeLayout mRelTop;

	@InjectView(R.id.tv_load)
	TextView mTvLoad;

	@InjectView(R.id.tv_receipt)
	TextView mTvReceipt;

	@InjectView(R.id.tv_cold)
	TextView mTvCold;

	@InjectView(R.id.ll_prepay)
	LinearLayout mLlPrepay;

	@InjectView(R.id.ll_pay_later)
	LinearLayout mLlPayLater;

	@InjectView(R.id.tv_prepay)
	TextView mTvPrepay;

	@InjectView(R.id.tv_pay_later)
	TextView mTvPayLater;


	/**
	 * All stops as read from the intent, used only in init to fill mSparseArray; the array holds
	 * these same objects, so edits made through it change these elements too.
	 */
	private ArrayList<DeliverInfo> mDeliverInfoList;

	private int mCurrentPosition;
	private SendInfo mSendInfo;
	private AddAndSubView mAddAndSubView;

	private int mLoadType = TYPE_UNNEED_LOAD;
	private int mPayType = TYPE_PRE_PAY;
	private int mReceiptType = TYPE_NO_RECEIPT;
	private int mColdType = TYPE_UNNEED_COLD;

	/**
	 * Keys are positions in the original list and values are kept in ascending key order, so
	 * valueAt(i) and indexOfKey give a compact index that skips untitled stops. Example: four
	 * stops, editing position 2, stops 0 and 3 titled: keys are 0, 2, 3 and the edited entry has
	 * index 1.
	 */
	private SparseArray<DeliverInfo> mSparseArray;
	/**
	 * Point strings hold longitude and latitude separated by a comma, in that order, as routePlan
	 * splits them.
	 */
	private String mStartSendPoi, mStartRecePoi;
	private int mTypeDistance = TYPE_GDISTANCE;
	private RoutePlanSearch mSearch;
	/**
	 * Set by setEstimatedPrice to transport plus service cost and stored on the entry at confirm.
	 */
	private float mTotalCost;
	/**
	 * True when the volume was picked as a total rather than as dimensions; it hides the count
	 * widget and changes how gvolume is sent in orderCostPara.
	 */
	private boolean isSelectTotalVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.deliver_info_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_title);
		ButterKnife.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, so token-refresh and logout events posted while the
		// screen is in the background do not reach it.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Always unregister when an object no longer should be on the bus.
		BusProvider.getInstance().unregister(this);
	}

	private void init() {
		mTvTitle.setText(R.string.title_deliver_info);
		mTvAddress.setHint(R.string.hint_rece_address);
		mEtSubAddress.setHint(R.string.hint_input_sub_rece_address);

		mSparseArray = new SparseArray<DeliverInfo>();
		mCurrentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
		String sendInfo = getIntent().getStringExtra(EXTRA_SENDINFO);
		if (!TextUtils.isEmpty(sendInfo)) {
			mSendInfo = new Gson().fromJson(sendInfo, SendInfo.class);
		}

		String deliverInfoList = getIntent()
				.getStringExtra(EXTRA_DELIVERINFOLIST);
		if (!TextUtils.isEmpty(deliverInfoList)) {
			mDeliverInfoList = new Gson().fromJson(deliverInfoList,
					new TypeToken<ArrayList<DeliverInfo>>() {
					}.getType());
		}

		// This code requires the list extra and an entry at the current position. The edited entry
		// is stored first, and the loop then adds each other titled entry, skipping the current
		// one so it is not put twice.
		int size = mDeliverInfoList.size();
		mSparseArray.put(mCurrentPosition, mDeliverInfoList.get(mCurrentPosition));
		// 保存其他已填写收货地址的订单
		for (int i = 0; i < size; i++) {
			DeliverInfo deliverInfo = mDeliverInfoList.get(i);
			if (!TextUtils.isEmpty(deliverInfo.getRaddrTitle())
					&& i != mCurrentPosition) {
				mSparseArray.put(i, deliverInfo);
			}
		}

		// The count widget starts at 1 and lives in mLlAmount, which is visible only when the
		// volume comes from dimensions.
		mAddAndSubView = new AddAndSubView(this, 1);
		mAddAndSubView.setOnNumChangeListener(this);
		mLlAmount.addView(mAddAndSubView);

		final String name = mSparseArray.get(mCurrentPosition).getReceiver();
		final String phone = mSparseArray.get(mCurrentPosition).getRmobile();
		final String addressTitle = mSparseArray.get(mCurrentPosition)
				.getRaddrTitle();
		final String address = mSparseArray.get(mCurrentPosition).getRaddress();
		String desc = mSparseArray.get(mCurrentPosition).getGdescs();

		mEtName.setText(name);
		mEtPhone.setText(phone);
		mTvAddress.setText(addressTitle);
		if (!TextUtils.isEmpty(address)) {
			mLlSubAddress.setVisibility(View.VISIBLE);
			mEtSubAddress.setText(address);
			mEtSubAddress.setSelection(address.length());
		}
		mEtDescription.setText(desc);
		int amount = mSparseArray.get(mCurrentPosition).getGamount();
		float volume = mSparseArray.get(mCurrentPosition).getGvolume();

		isSelectTotalVolume = mSparseArray.get(mCurrentPosition)
				.isSelectTotalVolume();

		if (isSelectTotalVolume) {
			mLlAmount.setVisibility(View.GONE);
			mTvValume.setText(getResources().getString(
					R.string.text_total_volume_value, volume));
		} else {
			mLlAmount.setVisibility(View.VISIBLE);
			// A stored count of 0 is treated as no dimensions yet: the widget shows 1 and the
			// volume text stays empty until the picker returns.
			if (amount == 0) {
				mAddAndSubView.setNum(1);
			} else {
				mAddAndSubView.setNum(amount);
				float length = mSparseArray.get(mCurrentPosition).getGlen();
				float width = mSparseArray.get(mCurrentPosition).getGwidth();
				float high = mSparseArray.get(mCurrentPosition).getGheight();
				float glength = length / 100;
				float gwidth = width / 100;
				float ghigh = high / 100;
				// Each dimension is divided by 100 and the product multiplied by the count;
				// results under 0.1 become 0.1, others are rounded to one decimal. Example: 120,
				// 80, 50 with count 2 give 1.2 × 0.8 × 0.5 × 2 = 0.96, rounded to 1.0; 20, 20, 20
				// with count 1 give 0.008, raised to 0.1.
				float gvolume = ((glength * gwidth * ghigh) * amount);
				if (gvolume < 0.1) {
					gvolume = 0.1f;
				} else {
					gvolume = (float) (Math.round(glength * gwidth * ghigh
							* amount * 10)) / 10;
				}

				String volume1 = getResources().getString(
						R.string.text_length_width_heigh_value, (int) length,
						(int) width, (int) high, amount, gvolume);

				mTvValume.setText(volume1);
				// The configured minimum volume is divided by 100 to compare with gvolume; below
				// it, the tip appears with the minimum filled into both placeholders.
				float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / (float) 100;
				if (gvolume < minVolume) {
					mTvVolumeTips.setVisibility(View.VISIBLE);
					mTvVolumeTips.setText(getResources().getString(
							R.string.text_goods_volume_tips,minVolume,minVolume));
				} else {
					mTvVolumeTips.setVisibility(View.GONE);
				}
			}

		}

		// Service flags are restored before hasColdStatusClick runs, so a saved cold choice on
		// goods too large for it is cleared there.
		mLoadType = mSparseArray.get(mCurrentPosition).getService();
		mReceiptType = mSparseArray.get(mCurrentPosition).getReceiptService();
		mColdType = mSparseArray.get(mCurrentPosition).getColdService();
		selectedService();

		// Any stored payway other than pay-later falls back to prepay, including 0 from a fresh
		// entry.
		mPayType = mSparseArray.get(mCurrentPosition).getPayway();
		if (mPayType == TYPE_PRE_PAY) {
			mPayType = TYPE_PRE_PAY;
		} else if (mPayType == TYPE_PAY_LATER) {
			mPayType = TYPE_PAY_LATER;
		} else {
			mPayType = TYPE_PRE_PAY;
		}
		selectedPayType(mPayType);
		hasColdStatusClick();
		// The cold button is shown only for this one city code; elsewhere it is hidden, though
		// mColdType is still sent with each cost request.
		if ("131".equals(mCreateOrderInfo.getCityCode())) {
			mTvCold.setVisibility(View.VISIBLE);
		} else {
			mTvCold.setVisibility(View.GONE);
		}

		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// The listener must be set before any routePlan call, because search results arrive only
		// through it.
		mSearch.setOnGetRoutePlanResultListener(searchListener);
		mStartSendPoi = mSendInfo.getSpoi();
		// The first search targets the entry at index 0, matching mGdistancePosition's initial 0,
		// so the chain in setRouteDistance2 walks every kept entry from the first.
		mStartRecePoi = mSparseArray.valueAt(0).getRpoi();
		// Zeroes every price line and mTotalCost until a cost response arrives.
		setEstimatedPrice(0, 0, 0, 0f, 0, 0);
		if (!TextUtils.isEmpty(mStartSendPoi)
				&& !TextUtils.isEmpty(mStartRecePoi)) {
			// Routing starts only when the detail address and volume text are both filled, since
			// the cost request at the end of the chain needs both.
			if (checkAddressAndValume()) {
				routePlan(mStartSendPoi, mStartRecePoi);
			}
		}

		mRelTop.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// A height gap above 100 is taken as a shrunk layout; only then, and only
						// when the widget's typed value and its stored count differ, is the count
						// written back.
						int heightDiff = mRelTop.getRootView().getHeight()
								- mRelTop.getHeight();
						if ((heightDiff > 100)
								&& (mAddAndSubView.getNum() != (mAddAndSubView
										.getEditText()))) {
							// When the layout shrinks (soft keyboard shown),
							// re-apply the current count to the edit text
							mAddAndSubView.setNum(mAddAndSubView.getNum());
						}
					}
				});
	}

	/**
	 * Returns whether the goods fit the size limits, with each dimension multiplied by the count
	 * and compared with 50, 35 and 30. If they don't, it clears the cold choice and its styling,
	 * showing a toast only when cold was selected. Example: length 20 with count 3 gives 60 > 50,
	 * so cold is turned off.
	 */
	private boolean hasColdStatusClick() {
		int glen = mSparseArray.get(mCurrentPosition).getGlen();
		int gwidth = mSparseArray.get(mCurrentPosition).getGwidth();
		int gheigh = mSparseArray.get(mCurrentPosition).getGheight();
		int amount = mAddAndSubView.getNum();
		if (glen * amount <= 50 && gwidth * amount <= 35
				&& gheigh * amount <= 30) {
			return true;
		} else {
			if (mColdType == TYPE_NEED_COLD) {
				showToast(R.string.cold_tips);
			}
			mColdType = TYPE_UNNEED_COLD;
			mTvCold.setBackgroundResource(R.drawable.bg_option_no_selected);
			mTvCold.setTextColor(getResources().getColor(
					R.color.option_item_unselected_color));
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the route search object created in init.
		mSearch.destroy();
	}

	@OnClick({ R.id.ll_back, R.id.ll_address, R.id.iv_regularly,
			R.id.iv_contact, R.id.ll_valume, R.id.tv_load, R.id.tv_receipt,
			R.id.tv_cold, R.id.ll_prepay, R.id.ll_pay_later, R.id.ll_comfirm })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			// Finishing is delayed by 300 ms through mHandler instead of happening at once.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 300);
			break;

		case R.id.ll_address:
			Intent intent = new Intent(DeliverInfoActivity.this,
					SearchAddressInfoActivity.class);
			intent.putExtra(EXTRA_ADDRESS, mTvAddress.getText().toString()
					.trim());
			startActivityForResult(intent, REQUEST_CODE);
			break;

		case R.id.iv_regularly:
			// Saved addresses need a logged-in user; otherwise the login screen opens and no
			// result is awaited.
			if (!mUserInfo.isLogin()) {
				LoginActivity.actionLoginActivity(DeliverInfoActivity.this);
			} else {
				Intent intent1 = new Intent(this,
						RegularlyAddressActivity.class);
				intent1.putExtra("source", "rece_address");
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent1, USUAL_REQUEST_CODE);
			}
			break;

		case R.id.iv_contact:
			Intent intent2 = new Intent(this, ChooseContactActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent2, CONTACT_CODE);
			break;

		case R.id.ll_valume:
			Intent time_intent = new Intent(DeliverInfoActivity.this,
					VolumePickerActivity.class);
			// The last picked tab, size text and count are handed to the picker so it can start
			// from them.
			time_intent.putExtra("tab_flag", tab_flag);
			time_intent.putExtra("valume", valume_flag);
			time_intent.putExtra("count", amount_flag);
			time_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(time_intent, VOLUME_PICKER_REQUEST_CODE);
			break;

		case R.id.tv_load:
			// Toggling loading changes the price, so the cost is requested again; the receipt
			// toggle below does not request it.
			mLoadType = mLoadType == 1 ? 0 : 1;
			selectedService();
			getOrderCost();
			break;

		case R.id.tv_receipt:
			mReceiptType = mReceiptType == 1 ? 0 : 1;
			selectedService();
			break;

		case R.id.tv_cold:
			// Cold can be toggled only while the goods fit the size limits.
			if (hasColdStatusClick()) {
				mColdType = mColdType == 1 ? 0 : 1;
				selectedService();
				getOrderCost();
			} else {
				showToast(R.string.cold_tips);
			}
			break;

		case R.id.ll_prepay:
			// With address and volume filled, styling waits for the cost response, whose payway
			// the success listener applies; otherwise the choice is styled at once.
			mPayType = TYPE_PRE_PAY;
			if (checkAddressAndValume()) {
				getOrderCost();
			} else {
				selectedPayType(mPayType);
			}
			break;

		case R.id.ll_pay_later:
			mPayType = TYPE_PAY_LATER;
			if (checkAddressAndValume()) {
				getOrderCost();
			} else {
				selectedPayType(mPayType);
			}
			break;

		case R.id.ll_comfirm:
			if (checkDeliverInfo()) {
				// mRouteTotalDistance is zeroed by each routePlan and set only by a successful
				// search, so confirming needs a finished route to the most recently searched
				// point.
				if (mRouteTotalDistance > 0) {
					String name = mEtName.getText().toString().trim();
					String phone = mEtPhone.getText().toString().trim();
					String address = mTvAddress.getText().toString().trim();
					String subAddress = mEtSubAddress.getText().toString()
							.trim();
					// Form values are written into the shared entry object, which is then returned
					// whole as the result extra.
					mSparseArray.get(mCurrentPosition).setRaddrTitle(address);
					mSparseArray.get(mCurrentPosition).setRaddress(subAddress);
					mSparseArray.get(mCurrentPosition).setRmobile(phone);
					mSparseArray.get(mCurrentPosition).setReceiver(name);
					mSparseArray.get(mCurrentPosition).setGamount(
							(int) mAddAndSubView.getNum());
					mSparseArray
							.get(mCurrentPosition)
							.setGdescs(
									mEtDescription.getText().toString().trim());
					mSparseArray.get(mCurrentPosition).setTotalCost(mTotalCost);
					mSparseArray.get(mCurrentPosition).setPayway(mPayType);
					mSparseArray.get(mCurrentPosition).setService(mLoadType);
					mSparseArray.get(mCurrentPosition).setReceiptService(
							mReceiptType);
					mSparseArray.get(mCurrentPosition).setColdService(mColdType);

					mSparseArray.get(mCurrentPosition).setIsSelectTotalVolume(
							isSelectTotalVolume);

					Intent data = new Intent();
					data.putExtra(EXTRA_DELIVERINFO,
							mSparseArray.get(mCurrentPosition));
					setResult(RESULT_OK, data);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 300);
				} else {
					showToast(R.string.count_disdance_error);
				}
			}
			break;

		}
	}

	/**
	 * Styles the three option buttons from the current flags. The cold button is restyled only
	 * when the goods fit, because hasColdStatusClick has already reset it otherwise.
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

		if (hasColdStatusClick()) {
			if (mColdType == TYPE_NEED_COLD) {
				mTvCold.setTextColor(getResources().getColor(
						R.color.option_item_selected_color));
				mTvCold.setBackgroundResource(R.drawable.bg_option_selected);
			} else {
				mTvCold.setTextColor(getResources().getColor(
						R.color.option_item_normal_color));
				mTvCold.setBackgroundResource(R.drawable.bg_option_unselected);
			}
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

	/**
	 * Any value other than TYPE_PRE_PAY is styled as pay-later.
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
					.setBackgroundResource(R.drawable.white_right_radius_square_normal);
			mLlPayLater
					.setBackgroundResource(R.drawable.blue_right_radius_square_normal);
		}
	}

	/**
	 * Remembered picker state: tab_flag is the last tab, valume_flag holds the dimensions joined
	 * by commas or the total volume text, and amount_flag is the count at the last dimension pick.
	 */
	int tab_flag;
	String valume_flag = "";
	int amount_flag;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// A picked address replaces the receiving point, title and detail on the current
				// entry; the detail field keeps its old text if none came back.
				mStartRecePoi = data.getExtras().getString("poi");
				mSparseArray.get(mCurrentPosition).setRpoi(mStartRecePoi);
				String address = data.getExtras().getString("address");
				String subAddress = data.getExtras().getString("sub_address");
				mTvAddress.setText(address);
				mLlSubAddress.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(subAddress)) {
					mEtSubAddress.setText(subAddress);
					mEtSubAddress.setSelection(subAddress.length());
				}

				mStartSendPoi = mSendInfo.getSpoi();
				mSparseArray.get(mCurrentPosition).setRaddrTitle(address);
				mSparseArray.get(mCurrentPosition).setRaddress(subAddress);
				mSparseArray.get(mCurrentPosition).setRpoi(mStartRecePoi);
				if (!TextUtils.isEmpty(mStartSendPoi)
						&& !TextUtils.isEmpty(mStartRecePoi)) {
					// Routing restarts from the edited entry's index and runs through the later
					// entries; entries before it keep their stored distances.
					mGdistancePosition = mSparseArray.indexOfKey(mCurrentPosition);
					routePlan(mStartSendPoi, mStartRecePoi);
				}
			}
			break;
		case VOLUME_PICKER_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				int valume_tab = data.getExtras().getInt("volume_tab");
				tab_flag = valume_tab;
				// Tab 1 carries three dimension strings that are parsed as integers, so they must
				// be whole numbers; any other tab carries a total volume.
				if (valume_tab == 1) {
					isSelectTotalVolume = false;
					mLlAmount.setVisibility(View.VISIBLE);
					String length = data.getExtras().getString("length");
					String width = data.getExtras().getString("width");
					String high = data.getExtras().getString("high");
					mSparseArray.get(mCurrentPosition).setGlen(
							Integer.parseInt(length));
					mSparseArray.get(mCurrentPosition).setGwidth(
							Integer.parseInt(width));
					mSparseArray.get(mCurrentPosition).setGheight(
							Integer.parseInt(high));
					float glength = Float.parseFloat(length) / 100;
					float gwidth = Float.parseFloat(width) / 100;
					float ghigh = Float.parseFloat(high) / 100;

					// tempNum holds the last count from onNumChange (1 at start) and is restored
					// before the count is read.
					mAddAndSubView.setNum(tempNum);

					int amount = (int) mAddAndSubView.getNum();
					amount_flag = amount;
					float gvolume = ((glength * gwidth * ghigh) * amount);
					if (gvolume < 0.1) {
						gvolume = 0.1f;
					} else {
						gvolume = (float) (Math.round(glength * gwidth * ghigh
								* amount * 10)) / 10;
					}
					mSparseArray.get(mCurrentPosition).setGvolume(gvolume);
					mSparseArray.get(mCurrentPosition).setGsize(
							getResources().getString(
									R.string.text_length_width_heigh, length,
									width, high));
					mSparseArray.get(mCurrentPosition).setGmaxLength(
							Common.getMaxLength(Integer.parseInt(length),
									Integer.parseInt(width),
									Integer.parseInt(high)));
					String volume = getResources().getString(
							R.string.text_length_width_heigh_value, length,
							width, high, amount, gvolume);
					// Example: 120, 80 and 50 are stored as "120,80,50".
					valume_flag = new StringBuilder(length).append(",")
							.append(width).append(",").append(high).toString();
					mTvValume.setText(volume);

					float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / (float) 100;
					if (gvolume < minVolume) {
						mTvVolumeTips.setVisibility(View.VISIBLE);
						mTvVolumeTips.setText(getResources().getString(
								R.string.text_goods_volume_tips,minVolume,minVolume));
					} else {
						mTvVolumeTips.setVisibility(View.GONE);
					}
				} else {
					isSelectTotalVolume = true;
					mLlAmount.setVisibility(View.GONE);
					// In total mode the count is forced to 1.
					mAddAndSubView.setNum(1);
					String totalVolume = data.getExtras().getString("volume");

					float gVolume = Float.parseFloat(totalVolume);

					// Equal sides are derived from the cube root so that the entry still has
					// dimensions. Example: 0.5 gives a cube root of about 0.7937, so each side is
					// stored as 79.
					float cbrt_valume = (float) Math.cbrt(Float
							.parseFloat(totalVolume));

					mSparseArray.get(mCurrentPosition).setGlen(
							(int) (100 * cbrt_valume));
					mSparseArray.get(mCurrentPosition).setGwidth(
							(int) (100 * cbrt_valume));
					mSparseArray.get(mCurrentPosition).setGheight(
							(int) (100 * cbrt_valume));
					mSparseArray.get(mCurrentPosition).setGvolume(gVolume);
					mSparseArray.get(mCurrentPosition).setGsize(
							getResources().getString(
									R.string.text_length_width_heigh,
									(int) (100 * cbrt_valume),
									(int) (100 * cbrt_valume),
									(int) (100 * cbrt_valume)));
					mSparseArray.get(mCurrentPosition).setGmaxLength((int) (100 * cbrt_valume));
					String volume = getResources().getString(
							R.string.text_total_volume_value, totalVolume);

					mTvValume.setText(volume);

					valume_flag = totalVolume;
					float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / (float) 100;
					if (gVolume < minVolume) {
						mTvVolumeTips.setVisibility(View.VISIBLE);
						mTvVolumeTips.setText(getResources().getString(
								R.string.text_goods_volume_tips,minVolume,minVolume));
					} else {
						mTvVolumeTips.setVisibility(View.GONE);
					}
				}
				// The dimensions changed, so the cold limit is checked again before the new cost
				// is requested.
				hasColdStatusClick();
				getOrderCost();
			}
			break;
		case USUAL_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String addressTitle = data.getExtras().getString("address_title");
				String address = data.getExtras().getString("address");
				String name = data.getExtras().getString("linkname");
				String phone = data.getExtras().getString("mobile");
				mStartRecePoi = data.getExtras().getString("poi");

				mLlSubAddress.setVisibility(View.VISIBLE);
				mTvAddress.setText(addressTitle);
				if (!TextUtils.isEmpty(address)) {
					mEtSubAddress.setText(address);
					mEtSubAddress.setSelection(address.length());
				}
				mEtName.setText(name);
				mEtPhone.setText(phone);
				// A saved address also supplies the contact name and phone, all written to the
				// current entry before routing again.
				mStartSendPoi = mSendInfo.getSpoi();
				mSparseArray.get(mCurrentPosition).setReceiver(name);
				mSparseArray.get(mCurrentPosition).setRmobile(phone);
				mSparseArray.get(mCurrentPosition).setRaddrTitle(addressTitle);
				mSparseArray.get(mCurrentPosition).setRaddress(address);
				mSparseArray.get(mCurrentPosition).setRpoi(mStartRecePoi);
				if (!TextUtils.isEmpty(mStartSendPoi)
						&& !TextUtils.isEmpty(mStartRecePoi)) {
					mGdistancePosition = mSparseArray.indexOfKey(mCurrentPosition);
					routePlan(mStartSendPoi, mStartRecePoi);
				}

			}
			break;
		case CONTACT_CODE:
			if (resultCode == RESULT_OK) {
				// A picked contact only fills the form fields; the entry receives them at confirm.
				String name = data.getExtras().getString("name");
				String phone = data.getExtras().getString("mobile");
				mEtName.setText(name);
				mEtPhone.setText(Common.formatPhone(phone));
			}
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which gets its own toast; the volume text
	 * is checked last.
	 */
	private boolean checkDeliverInfo() {
		boolean isOk = true;
		String address = mTvAddress.getText().toString().trim();
		String address_detail = mEtSubAddress.getText().toString().trim();
		String name = mEtName.getText().toString().trim();
		String phone = mEtPhone.getText().toString().trim();
		String volume = mTvValume.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			showToast(R.string.error_address_none);
			isOk = false;
		} else if (TextUtils.isEmpty(address_detail)) {
			showToast(R.string.error_address_detail_none);
			isOk = false;
		} else if (TextUtils.isEmpty(name)) {
			showToast(R.string.error_name_none);
			isOk = false;
		} else if (TextUtils.isEmpty(phone)) {
			showToast(R.string.error_phone_none);
			isOk = false;
		} else if (!com.galvavik.clientlib.util.Common.isPhoneNumber(phone)) {
			showToast(R.string.error_phone_number);
			isOk = false;
		} else if (TextUtils.isEmpty(volume)) {
			showToast(R.string.error_volume_none);
			isOk = false;
		}
		return isOk;
	}

	/**
	 * Returns a whole-number price. The route distance is divided by 1000 and rounded (12600 gives
	 * 13). Volume inside the first band is charged at price0, volume below the minimum is charged
	 * as the minimum, and volume above the band pays price0 for the band plus price1 for the rest.
	 * Any non-zero result under the start price is raised to it. Example: volume 3, band 2, price0
	 * 10, price1 8, distance 5 give (20 + 8) × 5 = 140, then 200 with a start price of 200.
	 */
	private int estimatedTransportPrice(String start, String end, float volume) {
		int cost = 0;

		if (!(TextUtils.isEmpty(start)) && !(TextUtils.isEmpty(end))
				&& volume != 0f) {
			
			int distance = (int) Math.round(mRouteTotalDistance / 1000.0);
			// 一级价最大体积
			float price0MaxVolume = mCreateOrderInfo.getExtend().getPrice0MaxVolume() / (float) 100;
			// 最小起运体积
			float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / (float) 100;
			// 起步价
			int startPrice = mCreateOrderInfo.getExtend().getStartPrice();
			
			if (volume <= price0MaxVolume && volume >= minVolume) {
				cost = (int) (mCreateOrderInfo.getExtend().getPrice0() * volume * distance);

			} else if (volume < minVolume) {
				cost = (int) (mCreateOrderInfo.getExtend().getPrice0() * minVolume * distance);
			} else if (volume > price0MaxVolume) {
				float price0 = mCreateOrderInfo.getExtend().getPrice0() * price0MaxVolume;
				float price1 = mCreateOrderInfo.getExtend().getPrice1() * (volume - price0MaxVolume);
				cost = (int) ((price0 + price1) * distance);

			}
			if (cost != 0 && cost < startPrice) {
				cost = startPrice;
			}
		}
		return cost;
	}

	/**
	 * The loading price is uploadPrice times the volume, with the minimum volume as a floor; it is
	 * 0 when loading is off or the volume is 0.
	 */
	private int estimatedLoadPrice(int _load, float volume) {
		int cost = 0;
		if (_load == TYPE_NEED_LOAD && volume != 0f) {
			float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / (float) 100;
			if (volume < minVolume) {
				cost = (int) (mCreateOrderInfo.getExtend().getUploadPrice() * minVolume);
			} else {
				cost = (int) (mCreateOrderInfo.getExtend().getUploadPrice() * volume);
			}
		}
		return cost;
	}

	/**
	 * Starts an asynchronous driving search that prefers the shortest time; the result comes to
	 * searchListener. LatLng takes latitude first, so index 1 of each split point is passed first.
	 * The distance is zeroed so a stale value cannot pass the confirm check, and the progress
	 * dialog stays open until the result or cost path closes it.
	 */
	private void routePlan(String start, String end) {
		mRouteTotalDistance = 0;
		String[] startLongLat = start.split(",");
		String[] endLongLat = end.split(",");
		LatLng startLatLng = new LatLng(Double.parseDouble(startLongLat[1]),
				Double.parseDouble(startLongLat[0]));
		LatLng endLatLng = new LatLng(Double.parseDouble(endLongLat[1]),
				Double.parseDouble(endLongLat[0]));

		// 设置起终点信息
		PlanNode stNode = PlanNode.withLocation(startLatLng);
		PlanNode enNode = PlanNode.withLocation(endLatLng);
		DrivingRoutePlanOption driverOption = new DrivingRoutePlanOption();
		driverOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
		mSearch.drivingSearch(driverOption.from(stNode).to(enNode));

		showProgressDialog();
	}

	OnGetRoutePlanResultListener searchListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// Walking and transit results are ignored; driving results go to setRouteDistance2
			// with TYPE_GDISTANCE.
			setRouteDistance2(result, mTypeDistance);
		}
	};

	/**
	 * Extra fee lines show only when above zero. The total line and mTotalCost both use
	 * totalOriginCost.
	 */
	private void setEstimatedPrice(float originTransport, float handleFee,
			float nightCost, float totalCost, float totalOriginCost,
			int coldCost) {
		mTotalCost = totalOriginCost;
		mTvTransportation.setText(getResources().getString(
				R.string.text_transportation,
				getFformat(originTransport + "")));
		if (handleFee > 0) {
			mTvHandleFee.setVisibility(View.VISIBLE);
			mTvHandleFee.setText(getResources().getString(
					R.string.text_handling_fee, getFformat(handleFee + "")));
		} else {
			mTvHandleFee.setVisibility(View.GONE);
		}

		if (nightCost > 0) {
			mTvNightCost.setVisibility(View.VISIBLE);
			mTvNightCost.setText(getResources().getString(
					R.string.text_night_cost, getFformat(nightCost + "")));
		} else {
			mTvNightCost.setVisibility(View.GONE);
		}

		if (coldCost > 0) {
			mTvColdCost.setVisibility(View.VISIBLE);
			mTvColdCost.setText(getResources().getString(
					R.string.text_cold_cost, getFformat(coldCost + "")));
		} else {
			mTvColdCost.setVisibility(View.GONE);
		}

		mTvTotalCost.setText(getResources().getString(R.string.text_price_unit,
				getFformat(totalOriginCost + "")));
	}

	/**
	 * Parses the text and formats it with two decimals: "12.5" becomes "12.50".
	 */
	public String getFformat(String value) {
		Float d = Float.parseFloat(value);
		return String.format("%.2f", d);
	}

	/**
	 * True only when the volume text and the detail address are both non-empty; every cost request
	 * is gated on it.
	 */
	public boolean checkAddressAndValume() {
		String valume = mTvValume.getText().toString().toString();
		String subAddress = mEtSubAddress.getText().toString().trim();
		if (TextUtil.isEmpty(valume) || TextUtil.isEmpty(subAddress)) {
			return false;
		}
		return true;
	}
	
	// distanceJudge() 为 true 时不调用接口，为 false 时调用接口
	private void getOrderCost() {
		// The request goes out only when every kept entry has a distance of at least 1; otherwise
		// the user gets a toast and the dialog closes.
		if (checkAddressAndValume()) {
			if (!distanceJudge()) {
				// Recorded so that an auto-login triggered by this request can run it again.
				ACTION_TYPE = ACTION_GET_COST;
				showProgressDialog();
				RequestQueue queue = VolleyPlus.getRequestQueue();
				GsonRequest<OrderCostInfo> req = new GsonRequest<OrderCostInfo>(
						Request.Method.POST, Common.getUrlWithParams(
								ConfigConst.ORDERCOST_URL,
								mCreateOrderInfo.getCityCode(),
								mUserInfo.getUid()), OrderCostInfo.class, null,
						orderCostPara(), OrderCostReqSuccessListener(),
						createReqErrorListener());
				// Caching is off so that every change gets a fresh price.
				req.setShouldCache(false);
				queue.add(req);
			}else{
				showToast(R.string.count_disdance_error);
				dismissProgressDialog();
			}
		} else {
			dismissProgressDialog();
		}

	}

	private Response.Listener<OrderCostInfo> OrderCostReqSuccessListener() {
		return new Response.Listener<OrderCostInfo>() {
			@Override
			public void onResponse(OrderCostInfo response) {
				dismissProgressDialog(300);
				// Only status 1 updates the prices and options; the version check below runs for
				// every response.
				if (response.getStatus() == 1) {
					int position = mSparseArray
							.indexOfKey(mCurrentPosition);

					final ArrayList<OrderCostInfo.OrderInfo> orderInfos = response.getResult()
							.getOrderInfo();

					// The answer is read at the edited entry's index, matching the suffix
					// orderCostPara gave its parameters.
					OrderCostInfo.OrderInfo orderInfo = orderInfos.get(position);
					float f = orderInfo.getCost() / 100;
					float originTransportPrice = orderInfo.getOriginCost() / 100;
					float handleFee = orderInfo.getUploadCost() / 100;
					float totalCost = orderInfo.getTotalCost() / 100;
					float serverCost = orderInfo.getServiceCost() / 100;
					float totalOriginCost = originTransportPrice + serverCost;
					float nightCost = orderInfo.getNightCost() / 100;
					int coldCost = orderInfo.getColdCost() / 100;

					// Loading is taken from the low bit of the server's service value.
					if ((orderInfo.getService() & TYPE_NEED_LOAD) == 1) {
						mLoadType = TYPE_NEED_LOAD;
					} else {
						mLoadType = TYPE_UNNEED_LOAD;
					}
					mReceiptType = orderInfo.getReceiptService();
					mColdType = orderInfo.getColdService();
					mPayType = orderInfo.getPayway();

					// Server-returned options overwrite the local choices and are saved to the
					// entry, so the buttons show what was actually priced.
					mSparseArray.get(mCurrentPosition).setPayway(mPayType);
					mSparseArray.get(mCurrentPosition).setService(mLoadType);
					mSparseArray.get(mCurrentPosition).setReceiptService(
							mReceiptType);
					mSparseArray.get(mCurrentPosition).setColdService(mColdType);
					selectedPayType(orderInfo.getPayway());
					selectedService();
					setEstimatedPrice(originTransportPrice, handleFee,
							nightCost, totalCost, totalOriginCost, coldCost);
				}
				NewVersionInfo newVersion = response.getNewVersion();
				if (newVersion != null) {
					BusProvider.getInstance().post(
							new UpgradeEvent(DeliverInfoActivity.this,
									newVersion));
				}
			}
		};
	}

	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog(300);
				String error_code = error.getMessage();
				// A message of -2 triggers auto-login with the last action, and the refresh event
				// that follows reaches onTokenChanged.
				if ("-2".equals(error_code)) {
					AutoLoginUtil.autoLogin(ACTION_TYPE);
				}
				if (error_code == null) {
					showToast(R.string.error_network);
				} else {
					showToast(error.getMessage());
				}
			}
		};
	}

	/**
	 * Returns true when any kept entry has a distance below 1, which holds until each entry's
	 * route search has stored a distance.
	 */
	public boolean distanceJudge() {
		int size = mSparseArray.size();
		for (int i = 0; i < size; i++) {
			int position = mSparseArray.indexOfKey(mCurrentPosition);
			DeliverInfo deliverInfo = mSparseArray.valueAt(i);
			if (position == i) {
				if (deliverInfo.getGdistance() < 1) {
					return true;
				}
			} else {
				if (deliverInfo.getGdistance() < 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds indexed parameters, one set per kept entry in index order. The edited entry uses the
	 * live option fields; the others use their stored values. Volumes below the minimum are sent
	 * as the minimum, and all volumes are scaled by 100. Example: gvolume 0.3 with a minimum of
	 * 0.5 sends "50.0".
	 */
	private Map<String, String> orderCostPara() {
		Map<String, String> para = getLinkedPara();
		para.put("cityCode", mSendInfo.getCityCode());
		para.put("stime1", String.valueOf(mSendInfo.getStime1()));
		int size = mSparseArray.size();
		float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / (float) 100;
		for (int i = 0; i < size; i++) {
			int position = mSparseArray.indexOfKey(mCurrentPosition);
			DeliverInfo deliverInfo = mSparseArray.valueAt(i);
			if (position == i) {
				// In total mode the volume is multiplied by the count, which the picker has set to
				// 1.
				if (isSelectTotalVolume) {
					if (deliverInfo.getGvolume() < minVolume) {
						para.put("gvolume[" + i + "]", String
								.valueOf(minVolume * mAddAndSubView.getNum() * 100));//组合体积乘以件数
					} else {
						para.put("gvolume[" + i + "]", String
								.valueOf(deliverInfo.getGvolume() * mAddAndSubView.getNum() *100));//组合体积乘以件数
					}
				} else {
					if (deliverInfo.getGvolume() < minVolume) {
						para.put("gvolume[" + i + "]",
								String.valueOf(minVolume * 100));
					} else {
						para.put("gvolume[" + i + "]",
								String.valueOf(deliverInfo.getGvolume() * 100));
					}
				}
				para.put("gdistance[" + i + "]",
						String.valueOf(deliverInfo.getGdistance()));
				para.put("discountDistance[" + i + "]", String.valueOf(0));
				para.put("isDiscount[" + i + "]", String.valueOf(0));
				para.put("service[" + i + "]", String.valueOf(mLoadType));
				para.put("receiptService[" + i + "]",
						String.valueOf(mReceiptType));
				para.put("coldService[" + i + "]", String.valueOf(mColdType));
				para.put("payway[" + i + "]", String.valueOf(mPayType));
				// The key is the same on each pass, so a single discountType entry is sent.
				para.put("discountType[0]", String.valueOf(0));
			} else {
				if (deliverInfo.getGvolume() < minVolume) {
					para.put("gvolume[" + i + "]",
							String.valueOf(minVolume * 100));
				} else {
					para.put("gvolume[" + i + "]",
							String.valueOf(deliverInfo.getGvolume() * 100));
				}
				para.put("gdistance[" + i + "]",
						String.valueOf(deliverInfo.getGdistance()));
				para.put("discountDistance[" + i + "]", String.valueOf(0));
				para.put("isDiscount[" + i + "]", String.valueOf(0));
				para.put("service[" + i + "]",
						String.valueOf(deliverInfo.getService()));
				para.put("receiptService[" + i + "]",
						String.valueOf(deliverInfo.getReceiptService()));
				para.put("coldService[" + i + "]",
						String.valueOf(deliverInfo.getColdService()));
				para.put("payway[" + i + "]",
						String.valueOf(deliverInfo.getPayway()));
				para.put("discountType[0]", String.valueOf(0));
			}
		}
		Logger.d(TAG, para.toString());
		return para;
	}

	private int mRouteTotalDistance;

	/**
	 * With several entries, it stores each distance at mGdistancePosition and searches the next
	 * entry's point until the last one, then resets the position to 0 and requests the cost.
	 * Example: three entries from index 0: search 0, store, search 1, store, search 2, store,
	 * request the cost. A failed search or an empty next point ends the chain with the dialog
	 * closed. With one entry, the distance goes straight to the current entry.
	 */
	private void setRouteDistance2(DrivingRouteResult result, int type) {
		int size = mSparseArray.size();
		if (size > 1) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast(getResources().getString(R.string.error_search_address));
				dismissProgressDialog();

				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
				dismissProgressDialog();
				showToast(result.getSuggestAddrInfo().toString());
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The first returned route line supplies the distance.
				int routeDistance = result.getRouteLines().get(0).getDistance();
				mRouteTotalDistance = routeDistance;
				if (type == TYPE_GDISTANCE) {
					mSparseArray.valueAt(mGdistancePosition).setGdistance(
							mRouteTotalDistance);
				}

				if (type == TYPE_GDISTANCE && mGdistancePosition < size - 1) {
					mGdistancePosition++;
					String startPoi = mSendInfo.getSpoi();
					String endPoi = mSparseArray.valueAt(mGdistancePosition).getRpoi();
					if (!TextUtils.isEmpty(startPoi)
							&& !TextUtils.isEmpty(endPoi)) {
						routePlan(startPoi, endPoi);
					} else {
						dismissProgressDialog();
					}
				} else if(mGdistancePosition == size - 1){
					mGdistancePosition = 0;
					getOrderCost();
				}
			}
		} else {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast(getResources().getString(R.string.error_search_address));
				dismissProgressDialog();

				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
				dismissProgressDialog();
				showToast(result.getSuggestAddrInfo().toString());
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				int routeDistance = result.getRouteLines().get(0).getDistance();
				mRouteTotalDistance = routeDistance;
				mSparseArray.get(mCurrentPosition).setGdistance(
						mRouteTotalDistance);
				getOrderCost();
			}
		}
	}

	// 用来标记，当前计算的是哪个订单用户
	private int mGdistancePosition;
	private int mRetryCount = MAX_COUNT;
	/**
	 * Last count reported by the widget; it is applied again after a dimension pick.
	 */
	private int tempNum = 1;

	/**
	 * Retries only the cost action. The counter is never reset, so the retries are shared across
	 * the screen's whole life.
	 */
	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {
		mRetryCount--;
		Logger.d(TAG, "mRetryCount =" + mRetryCount);
		if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_COST)) {
			getOrderCost();
		}
	}

	/**
	 * A logout closes this screen and opens the login screen.
	 */
	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		finish();
		LoginActivity.actionLoginActivity(DeliverInfoActivity.this);
	}

	/**
	 * Without a volume yet, the count snaps back to 1. Otherwise the volume is recomputed from the
	 * stored dimensions and the new count with the same rounding: 100, 50, 40 with count 3 give
	 * 0.2 × 3 = 0.6. The new volume is saved, then the cold limit and the cost are checked again.
	 */
	@Override
	public void onNumChange(View view, int num) {
		String valume = mTvValume.getText().toString().toString();
		if (!TextUtil.isEmpty(valume)) {
			tempNum = num;
			float glength = (float) mSparseArray.get(mCurrentPosition)
					.getGlen() / 100;
			float gwidth = (float) mSparseArray.get(mCurrentPosition)
					.getGwidth() / 100;
			float ghigh = (float) mSparseArray.get(mCurrentPosition)
					.getGheight() / 100;
			float gvolume = ((glength * gwidth * ghigh) * tempNum);
			if (gvolume < 0.1) {
				gvolume = 0.1f;
			} else {
				gvolume = (float) (Math.round(glength * gwidth * ghigh
						* tempNum * 10)) / 10;
			}
			String volume = getResources().getString(
					R.string.text_length_width_heigh_value,
					mSparseArray.get(mCurrentPosition).getGlen(),
					mSparseArray.get(mCurrentPosition).getGwidth(),
					mSparseArray.get(mCurrentPosition).getGheight(), tempNum,
					gvolume);

			mTvValume.setText(volume);
			
			float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / (float) 100;
			mSparseArray.get(mCurrentPosition).setGvolume(gvolume);
			if(gvolume < minVolume){
				mTvVolumeTips.setVisibility(View.VISIBLE);
				mTvVolumeTips.setText(getResources().getString(R.string.text_goods_volume_tips, minVolume, minVolume));
			}else{
				mTvVolumeTips.setVisibility(View.GONE);
			}
			hasColdStatusClick();
			getOrderCost();
		}else{
			mAddAndSubView.setNum(1);
			showToast(R.string.error_volume_none);
		}

	}

}
