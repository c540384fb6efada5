/*
 * Shows one whole-car order that arrives as JSON in the launching intent and lets the user pay for
 * it, cancel it or rate it. onCreate inflates the layout and binds the views, then init parses the
 * order, fills the texts and lets getServerType choose which buttons and driver details show for
 * the order status. Pay info, balance pay and cancel each post a Volley request, record their
 * action in the static ACTION_TYPE and share one error listener; a "-2" error starts auto login,
 * and onTokenChanged, which receives bus events while the screen is resumed, replays the matching
 * request a limited number of times. A successful payment or cancellation sets RESULT_OK and
 * finishes, while a finished rating redraws the status in place.
 */
package com.galvavik.client.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.client.adapter.OrderAllCarDetailListAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.PayInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.entity.orderinfo.OrderInfo;
import com.galvavik.clientlib.entity.orderinfo.OrderInfoSummary;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.Map;

/**
 * Implements GalvavikConfirmDialog.Callback so the cancel and balance-pay confirmations report
 * back through onConfirmDialogOk.
 */
public class AllCarOrderDetailActivity extends ActivityLoginBase implements GalvavikConfirmDialog.Callback {
	
	/**
	 * Each dialog action is used both as the dialog fragment tag and as the string matched in
	 * onConfirmDialogOk, so the two values must stay distinct.
	 */
	private static final String DIALOG_ACTION_CANCEL = "action_cancel";
	
	private static final String DIALOG_ACTION_BALANCE_PAY = "action_balance_pay";

	/**
	 * Request codes for the two activities started for a result; onActivityResult branches on
	 * them.
	 */
	private static final int PAY_REQUEST_CODE = 100;
	
	private static final int COMMENT_REQUEST_CODE = 1001;

	private static final String TAG = "AllCarOrderDetailActivity";

	/**
	 * Initial retry budget. mRetryCount is decremented before it is checked, so starting at 3
	 * allows retries on the first two token-refresh events and none from the third on; nothing in
	 * this class resets it.
	 */
	private static final int MAX_COUNT = 3;

	/**
	 * A single Gson instance shared by every instance of the activity, used here only to parse the
	 * order extra in init.
	 */
	private static final Gson gson = new Gson();
	
	/**
	 * Action names handed to AutoLoginUtil.autoLogin and compared with RefreshTokenEvent.getAction
	 * in onTokenChanged.
	 */
	private static final String ACTION_GET_CANEL = "action_canel";
	
	private static final String ACTION_GET_PAY = "action_pay";
	
	private static final String ACTION_GET_PAY_OVERAGE = "action_pay_overage";
	
	private static final String EXTRA_ORDER = "extra_order";

	/**
	 * Static, so the last request started by any instance of this activity decides which action
	 * the shared error listener hands to auto login; each request method sets it before sending.
	 */
	private static String ACTION_TYPE = ACTION_GET_CANEL;

	private OrderAllCarDetailListAdapter mOrderAllCarDetailListAdapter;

	/**
	 * Parsed from the EXTRA_ORDER JSON in init; holds the order-wide totals, status and comment
	 * flags.
	 */
	private OrderInfoSummary mOrderInfoSummary;

	/**
	 * The first entry of the summary's info list; it supplies the payway, driver, car, start time
	 * and star rating.
	 */
	private OrderInfo orderinfo;

	/**
	 * Order id for the pay flow. It is set from the summary on a pay click, then replaced by the
	 * id returned in the pay-info response, and it is reused by balance pay and by token-refresh
	 * retries.
	 */
	private String mCurrentOid;

	private int mRetryCount = MAX_COUNT;

	@InjectView(R.id.img_show)
	ImageView mImgShow;
	
	@InjectView(R.id.tv_car_sort)
	TextView mTvCarSort;
	
	@InjectView(R.id.tv_all_car_order_id)
	TextView mTvAllCarOrderId;
	
	@InjectView(R.id.tv_all_car_order_status)
	TextView mTvAllCarOrderStatus;
	
	@InjectView(R.id.rl_order_detail)
	RelativeLayout mRlOrderDetail;
	
	@InjectView(R.id.tv_all_car_time)
	TextView mTvAllCarTime;
	
	@InjectView(R.id.btn_pay)
	Button mBtnPay;
	
	@InjectView(R.id.lv_list)
	ListView mLvList;

	@InjectView(R.id.tv_menu)
	TextView mTvMenu;

	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	
	@InjectView(R.id.tv_pay_way)
	TextView mTvPayWay;
	
	@InjectView(R.id.tv_pay_money)
	TextView mTvPayMoney;
	
	@InjectView(R.id.rl_pay_money)
	RelativeLayout mRlPayMoney;
	
	@InjectView(R.id.rl_transport)
	RelativeLayout mRlTransport;
	
	@InjectView(R.id.tv_load_pay)
	TextView mTvLoadPay;
	
	@InjectView(R.id.rl_load)
	RelativeLayout mRlLoad;
	
	@InjectView(R.id.tv_many_server_pay)
	TextView mTvManyServerPay;
	
	@InjectView(R.id.rl_many_server)
	RelativeLayout mRlManyServer;
	
	@InjectView(R.id.tv_night_pay)
	TextView mTvNightPay;
	
	@InjectView(R.id.rl_night)
	RelativeLayout mRlNight;
	
	@InjectView(R.id.tv_cold_pay)
	TextView mTvColdPay;
	
	@InjectView(R.id.rl_cold)
	RelativeLayout mRlCold;
	
	/**
	 * Holds the view_foot view despite the field name; each tap on ll_pay_show toggles its
	 * visibility.
	 */
	@InjectView(R.id.view_foot)
	View mLlShowHint;
	
	@InjectView(R.id.tv_driver_name)
	TextView mTvDriverName;
	
	@InjectView(R.id.tv_driver_phone)
	TextView mTvDriverPhone;
	
	@InjectView(R.id.tv_car_message)
	TextView mTvCarMessage;
	
	@InjectView(R.id.ll_pay_detail)
	LinearLayout mLlPayDetail;
	
	@InjectView(R.id.ll_pay_show)
	LinearLayout mLlPayShow;

	@InjectView(R.id.ll_bottpm)
	LinearLayout mLlBottpm;
	
	@InjectView(R.id.tv_comment)
	TextView mTvComment;
	
	/**
	 * Container of the five star images; it is made visible once the order has been rated.
	 */
	@InjectView(R.id.ratingbarId)
	LinearLayout mRatingbarId;
	
	@InjectView(R.id.tv_pay_tip)
	TextView mTvPayTip;

	@InjectView(R.id.tv_start_pay)
	TextView mTvStartPay;
	
	@InjectView(R.id.rl_start_price)
	RelativeLayout mRlStartPrice;
	
	@InjectView(R.id.tv_more)
	TextView mTvMore;
	
	@InjectView(R.id.tv_more_tip)
	TextView mTvMoreTip;
	
	@InjectView(R.id.tv_more_pay)
	TextView mTvMorePay;
	
	@InjectView(R.id.rl_more_km)
	RelativeLayout mRlMoreKm;
	
	@InjectView(R.id.tv_transport_tip)
	TextView mTvTransportTip;
	
	@InjectView(R.id.tv_tip)
	TextView mTvTip;
	
	@InjectView(R.id.img_star1)
	ImageView mImgStar1;
	@InjectView(R.id.img_star2)
	ImageView mImgStar2;
	@InjectView(R.id.img_star3)
	ImageView mImgStar3;
	@InjectView(R.id.img_star4)
	ImageView mImgStar4;
	@InjectView(R.id.img_star5)
	ImageView mImgStar5;
	
	@InjectView(R.id.tv_start_price_tag)
	TextView mTvStartPriceTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.all_car_order_detail_activity1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu_order_detail);
		// Binding has to follow setContentView so the views exist, and init has to follow binding
		// because it uses the fields.
		ButterKnife.inject(this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so token and logout events reach this screen only
		// while it is resumed.
		BusProvider.getInstance().register(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {
		// The budget drops on every refresh event, even one whose action matches none of the
		// branches below.
		mRetryCount--;

		// Each action replays its own request: cancel re-reads the summary's oid, while pay info
		// and balance pay reuse mCurrentOid, and balance pay is always retried with isPoid 0.
		if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_CANEL)) {
			cancelOrder("" + mOrderInfoSummary.get_oid());
		} else if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_PAY)) {
			getPayInfo(mCurrentOid);
		} else if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_PAY_OVERAGE)) {
			balancePay(0, mCurrentOid);
		}
	}

	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		// The screen is finished before login opens, so it does not remain in the back stack under
		// the login screen.
		finish();
		LoginActivity.actionLoginActivity(this);
	}

	public void init() {
		mTvCarSort.setVisibility(View.VISIBLE);
		mImgShow.setImageResource(R.drawable.order_all_car_item_icon);
		mTvTitle.setText(getResources().getString(R.string.text_order_detail));
		mTvMenu.setText(getResources().getString(R.string.text_all_car_cancel_order));
		// Requires the EXTRA_ORDER string, and the JSON must hold at least one info entry, since
		// get(0) throws on an empty list.
		String temp = getIntent().getExtras().getString(EXTRA_ORDER);
		mOrderInfoSummary = gson.fromJson(temp, OrderInfoSummary.class);
		orderinfo = mOrderInfoSummary.get_info().get(0);

		// Payway "1" selects the online-payment label; any other value, including null, selects
		// the pay-on-arrival label.
		if ("1".equals(orderinfo.getPayway())) {
			mTvPayWay.setText(R.string.text_pay_net_tip);
		} else {
			mTvPayWay.setText(R.string.text_pay_arrival_tip);
		}

		mTvDriverPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvDriverPhone.getPaint().setAntiAlias(true);//抗锯齿

		String text_order_id = getResources().getString(R.string.text_order_id, mOrderInfoSummary.get_oid());
		mTvAllCarOrderId.setText(text_order_id);
		
		String text_start_pay = getResources().getString(R.string.text_start_pay, mOrderInfoSummary.get_startDistance());
		mTvStartPriceTag.setText(text_start_pay);
		
		String text_car_sort = orderinfo.getCarName();
		mTvCarSort.setText(text_car_sort);
		
		// getServerType also sets the visibility of the pay button, the cancel menu and the
		// pay-detail block, so it has to run before the mLlPayDetail check below.
		String text_oder_status = getServerType(mOrderInfoSummary.get_orderStatus());
		mTvAllCarOrderStatus.setText(text_oder_status);

		String text_driver_message = "";
		String text_driver_phone = "";
		// Driver name, phone and car are filled only when the status has made the pay-detail block
		// visible, which is statuses 3 to 6 in getServerType.
		if (mLlPayDetail.getVisibility() == View.VISIBLE) {
			text_driver_message = orderinfo.getDriverName();
			mTvDriverName.setText(text_driver_message);
			text_driver_phone = orderinfo.getDriverMobile();
			mTvDriverPhone.setText(text_driver_phone);

			mTvCarMessage.setText(orderinfo.getCarTypeName()+"/"+orderinfo.getCarNo());
		}
		
		mRlOrderDetail.setBackgroundResource(setTitleColorNew(mOrderInfoSummary.get_orderStatus()));
		
		String text_order_time = getResources().getString(R.string.text_order_time, mOrderInfoSummary.get_stime1());
		mTvAllCarTime.setText(text_order_time);
		
		String text_order_money_sign = getResources().getString(R.string.discount_price_unit, mOrderInfoSummary.get_totalCost());
		mTvPayMoney.setText(text_order_money_sign);
		
		//订单详情列表
		mOrderAllCarDetailListAdapter = new OrderAllCarDetailListAdapter(AllCarOrderDetailActivity.this);
		mOrderAllCarDetailListAdapter.setOrderList(mOrderInfoSummary.get_info());
		mLvList.setAdapter(mOrderAllCarDetailListAdapter);
		
		// The transport row is always hidden on this screen.
		mRlTransport.setVisibility(View.GONE);
		
		// The start price is turned into a string so getFformat can pad its decimals: a value
		// printed as "30.5" becomes "30.50", while one printed as "30" stays "30".
		String text_start_price = getResources().getString(R.string.discount_price_unit, getFformat(mOrderInfoSummary.get_startPrice()+""));
		mTvStartPay.setText(text_start_price);
		
		//超距金额
		if (Float.parseFloat(mOrderInfoSummary.get_fcost())>0) {
			mTvMoreTip.setText(getResources().getString(R.string.text_brackets, mOrderInfoSummary.get_distance()-mOrderInfoSummary.get_startDistance()));
			mTvMorePay.setText(getResources().getString(R.string.discount_price_unit, getFformat(mOrderInfoSummary.get_fcost()+"")));
		}else {
			mRlMoreKm.setVisibility(View.GONE);
		}
		
		//上下货
		if (mOrderInfoSummary.get_uploadCost()>0) {
			mTvLoadPay.setText(getResources().getString(R.string.discount_price_unit, getFformat(mOrderInfoSummary.get_uploadCost()+"")));
		}else {
			mRlLoad.setVisibility(View.GONE);
		}
		
		//多点服务
		if (mOrderInfoSummary.get_pointCost()>0) {
			// The multi-point fee row also needs more than five info entries: six entries show it,
			// while five hide it even with a positive pointCost.
			if (mOrderInfoSummary.get_info().size()-5 > 0) {
				mTvManyServerPay.setText(getResources().getString(R.string.discount_price_unit, getFformat(mOrderInfoSummary.get_pointCost()+"")));
			}else {
				mRlManyServer.setVisibility(View.GONE);
			}
		}else {
			mRlManyServer.setVisibility(View.GONE);
		}
		
		//夜间服务
		if (mOrderInfoSummary.get_nightCost()>0) {
			mTvNightPay.setText(getResources().getString(R.string.discount_price_unit, getFformat(mOrderInfoSummary.get_nightCost()+"")));
		}else {
			mRlNight.setVisibility(View.GONE);
		}
		
		//冷链服务停用
		mRlCold.setVisibility(View.GONE);
	}
	
	/**
	 * Only strings containing a dot are reformatted to two decimals, so "12.5" gives "12.50" and
	 * "3.456" gives "3.46"; any other string is returned unchanged. A non-numeric string that
	 * contains a dot throws NumberFormatException.
	 */
	public String getFformat(String numString){
		if(numString.contains(".")){
			Float number = Float.parseFloat(numString);
			return String.format("%.2f", number);
		}
		return numString;
	}

	@OnClick({R.id.ll_back, R.id.rl_menu, R.id.btn_pay, R.id.ll_pay_show, 
		R.id.tv_comment, R.id.ratingbarId, R.id.tv_driver_phone})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_menu:
			showCancel();
			break;
		case R.id.btn_pay:
			// The pay flow starts from the summary's oid; the pay-info response may later replace
			// mCurrentOid.
			mCurrentOid = "" + mOrderInfoSummary.get_oid();
			getPayInfo(mCurrentOid);
			break;
		case R.id.ll_pay_show:
			// Each tap flips the view_foot block between visible and gone.
			if (mLlShowHint.getVisibility() == View.VISIBLE) {
				mLlShowHint.setVisibility(View.GONE);
			} else {
				mLlShowHint.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_comment:
			// 0 opens the rating page for a result, so onActivityResult can show the stars; 1
			// opens it without waiting for a result.
			goWebViewComment(0);
			break;
		case R.id.ratingbarId:
			goWebViewComment(1);
			break;
		case R.id.tv_driver_phone:
			// Dials the number taken from the order entry, not the text shown in the view.
			Common.call(this, orderinfo.getDriverMobile());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the rating page URL from the environment base URL, the stored H5 version and city,
	 * and the order's oid, poid and driver uid; everything after '#' is a URL fragment, which is
	 * not sent to the server. The uid and token travel as intent extras rather than in the URL,
	 * and comment is both copied into the URL and used to decide whether a result is awaited.
	 */
	public void goWebViewComment(int comment) {
		UserInfoPreference mUserInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
		GalvavikUserInfo mGalvavikUserInfo = mUserInfoPreference.getUserInfo();
		String h5_version = GalvavikPreference.getInstance(this).getH5_version();
		String city_code = GalvavikPreference.getInstance(this).getSelectedCityCode();
		
		String suid = mGalvavikUserInfo.getUid();
		String token = mGalvavikUserInfo.getToken();
		String oid = orderinfo.getOid()+"";
		String poid = orderinfo.getPoid()+"";
		int duid = orderinfo.getDuid();
		int scene = 2;
		
		String global_url = AppInitializer.getInstance().environmentUrl;
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(global_url+"/html/rate/rate.html?v="+h5_version);
		sBuffer.append("#suid="+suid+"&city="+city_code+"&oid="+oid+"&poid="+poid);
		sBuffer.append("&duid="+duid+"&scene="+scene+"&comment="+comment+"&source=4");
		String url = sBuffer.toString();
		
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("uid", suid);
		bundle.putString("token", token);
		Intent intent = new Intent(this, WebViewComment.class);
		intent.putExtras(bundle);
		if(comment == 0){
			startActivityForResult(intent,COMMENT_REQUEST_CODE);
		}else{
			startActivity(intent);
		}
	}

	private void getPayInfo(String oid) {
		// ACTION_TYPE has to be set before sending, so that a "-2" error leads to a retry of the
		// pay-info request.
		ACTION_TYPE = ACTION_GET_PAY;
		// The progress dialog is dismissed by the success listener and by the error listener
		// alike.
		showProgressDialog();
		Map<String, String> map = getOrderPara(oid);
		RequestQueue mVolleyQueue = VolleyPlus.getRequestQueue();
		GsonRequest<PayInfo> req = new GsonRequest<PayInfo>(Request.Method.POST, ConfigConst.PAY_INFO_URL, PayInfo.class, null, map, creatPayInfoReqSuccessListener(), createReqErrorListener());
		mVolleyQueue.add(req);
	}

	private Response.Listener<PayInfo> creatPayInfoReqSuccessListener() {
		return new Response.Listener<PayInfo>() {

			@Override
			public void onResponse(PayInfo response) {
				dismissProgressDialog(300L);
				// Status 1 is success. With leftPay 0, the balance-pay confirmation is shown
				// instead of PayActivity, using the oid returned by the server.
				if (response.getStatus() == 1) {
					if (response.getResult().getLeftPay() == 0) {
						mCurrentOid = response.getResult().getOid();
						showBalancePay();
					} else {
						Intent intent = new Intent(AllCarOrderDetailActivity.this, PayActivity.class);
						intent.putExtra("source", "order_detail_or_list");
						// Dividing by 100f keeps the fraction: a leftPay of 1250 gives 12.5, where
						// integer division would give 12.
						intent.putExtra("amount", response.getResult().getLeftPay() / 100f); //订单金额，单位：元
						intent.putExtra("balance", response.getResult().getBalance() / 100f); //钱包余额，单位：元
						intent.putExtra("oid", response.getResult().getOid()); //订单编号
						intent.putExtra("isPoid", 1);
						startActivityForResult(intent, PAY_REQUEST_CODE);
					}
				} else {
					// A failure shows only the first server message, so an empty msg list would
					// throw here.
					showToast(response.getMsg().get(0));
				}
				
				// The version check runs whatever the status, and posts an upgrade event when the
				// response carries version info.
				NewVersionInfo info = response.getNewVersion();
				if (null != info) {
					upgrade(info);
				}
			}
		};
	}
	
	private void showBalancePay() {
		// The action doubles as the fragment tag; OK comes back through onConfirmDialogOk and
		// cancel through the empty onConfirmDialogCancel.
		GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_balance_pay, R.string.title_balance_pay, R.string.btn_ok, R.string.btn_cancel, DIALOG_ACTION_BALANCE_PAY, null);
		sDialog.show(this.getSupportFragmentManager(), DIALOG_ACTION_BALANCE_PAY);
	}

	private void showCancel() {
		GalvavikConfirmDialog sDialog = GalvavikConfirmDialog
				.newInstanceByConfirm(R.string.message_cancel_delete,
						R.string.title_cancel, R.string.btn_ok,
						R.string.btn_cancel, DIALOG_ACTION_CANCEL, null);
		sDialog.show(this.getSupportFragmentManager(), DIALOG_ACTION_CANCEL);
	}
	
	/**
	 * Returns the label for an order status and, as a side effect, sets which of the pay button,
	 * cancel menu, pay-detail block, comment button and driver phone are visible. An unknown
	 * status returns an empty string and leaves every view as it was.
	 */
	private String getServerType(int orderStatus) {
		String serverType = "";

		switch (orderStatus) {
		case 0:
			//正在下单
			mBtnPay.setVisibility(View.GONE);
			serverType = getResources().getString(R.string.order_status_editing);
			mTvMenu.setVisibility(View.GONE);
			mLlPayDetail.setVisibility(View.GONE);
			break;
		case 1:
			//待支付 叫车中
			mBtnPay.setVisibility(View.VISIBLE);
			serverType = getResources().getString(R.string.order_status_to_be_pay);
			mTvMenu.setVisibility(View.VISIBLE);
			mLlPayDetail.setVisibility(View.GONE);
			break;
		case 2:
			//待派车
			mBtnPay.setVisibility(View.GONE);
			serverType = getResources().getString(R.string.order_status_to_be_send_car);
			// stime1 is parsed as seconds; cancelling is offered only while the start time is more
			// than half an hour away.
			if(isCancel(Long.parseLong(orderinfo.getStime1()))){
				mTvMenu.setVisibility(View.VISIBLE);
			}else{
				mTvMenu.setVisibility(View.GONE);
			}
			mLlPayDetail.setVisibility(View.GONE);
			break;
		case 3:
			//已派车
			mBtnPay.setVisibility(View.GONE);
			mTvMenu.setVisibility(View.GONE);
			serverType = getResources().getString(R.string.order_status_has_been_send_car);
			mLlPayDetail.setVisibility(View.VISIBLE);
			break;
		case 4:
			//待装货
			mBtnPay.setVisibility(View.GONE);
			serverType = getResources().getString(R.string.order_status_to_be_loading);
			mTvMenu.setVisibility(View.GONE);
			mLlPayDetail.setVisibility(View.VISIBLE);
			break;
		case 5:
			//途中
			mBtnPay.setVisibility(View.GONE);
			serverType = getResources().getString(R.string.order_status_transporting);
			mTvMenu.setVisibility(View.GONE);
			mLlPayDetail.setVisibility(View.VISIBLE);
			break;
		case 6:
			//待评价
			mBtnPay.setVisibility(View.GONE);
			mTvMenu.setVisibility(View.GONE);
			mLlPayDetail.setVisibility(View.VISIBLE);
			mTvComment.setVisibility(View.VISIBLE);
			mTvDriverPhone.setVisibility(View.GONE);
			// isComment must not be null here, since it is trimmed; a blank value or "0" means the
			// order has not been rated yet.
			String temp_is_comment = mOrderInfoSummary.get_isComment();
			temp_is_comment = temp_is_comment.trim();
			if("".equals(temp_is_comment) || "0".equals(temp_is_comment)){
				// With commentEnable 1 the comment button invites a rating; otherwise the order
				// reads as delivered and the button is hidden.
				if(1==mOrderInfoSummary.get_commentEnable()){
					serverType = getResources().getString(R.string.order_status_no_comment);
					mTvComment.setText(getResources().getString(R.string.order_status_go_comment));
				}else{
					serverType = getResources().getString(R.string.order_status_has_been_deliverd);
					mTvComment.setVisibility(View.GONE);
				}
			}else{
				//已评价 
				serverType = getResources().getString(R.string.order_status_commented);
				// A rated order shows its stored star count and the star row instead of the
				// comment button; onActivityResult reaches this branch after a rating is saved.
				setStar(orderinfo.getStar());
				mRatingbarId.setVisibility(View.VISIBLE);
				mTvComment.setVisibility(View.GONE);
			}
			break;
		case 7:
			//已取消
			mBtnPay.setVisibility(View.GONE);
			mTvMenu.setVisibility(View.GONE);
			serverType = getResources().getString(R.string.order_status_has_been_cancle);
			mTvDriverPhone.setVisibility(View.GONE);
			mLlPayDetail.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return serverType;
	}

	/**
	 * Fills the first num stars, so 3 fills stars 1 to 3; the other stars, and any value outside 1
	 * to 5, leave the images as they were.
	 */
	public void setStar(int num) {
		switch (num) {
		case 1:
			mImgStar1.setImageResource(R.drawable.star_pull);
			break;
		case 2:
			mImgStar1.setImageResource(R.drawable.star_pull);
			mImgStar2.setImageResource(R.drawable.star_pull);
			break;
		case 3:
			mImgStar1.setImageResource(R.drawable.star_pull);
			mImgStar2.setImageResource(R.drawable.star_pull);
			mImgStar3.setImageResource(R.drawable.star_pull);
			break;
		case 4:
			mImgStar1.setImageResource(R.drawable.star_pull);
			mImgStar2.setImageResource(R.drawable.star_pull);
			mImgStar3.setImageResource(R.drawable.star_pull);
			mImgStar4.setImageResource(R.drawable.star_pull);
			break;
		case 5:
			mImgStar1.setImageResource(R.drawable.star_pull);
			mImgStar2.setImageResource(R.drawable.star_pull);
			mImgStar3.setImageResource(R.drawable.star_pull);
			mImgStar4.setImageResource(R.drawable.star_pull);
			mImgStar5.setImageResource(R.drawable.star_pull);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns red for statuses 0 to 5 and for unknown ones, and gray for 6 and 7.
	 */
	private int getMoneyShowColor(int orderStatus) {
		int tempColor = R.color.red;
		switch (orderStatus) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			tempColor = R.color.red;
			break;
		case 6:
		case 7:
			tempColor = R.color.gray;
			break;
		default:
			break;
		}
		return tempColor;
	}
	
	/**
	 * 判断是否可取消
	 */
	private boolean isCancel(long startTime){
		// startTime is in seconds and is scaled to milliseconds, and the gap must be strictly
		// greater than 1800000 ms (30 minutes). A start 40 minutes ahead gives 2400000 and returns
		// true; one exactly 30 minutes ahead returns false.
		boolean isCancel = false;
		long halfTime = 1800000;
		long currentTime = System.currentTimeMillis();
		long betweenTime = startTime*1000-currentTime;
		if(betweenTime > halfTime){
			isCancel = true;
		}
		return isCancel;
	}

	/**
	 * Returns a background drawable id: red for 0 and 1, blue for 2 to 5 and for an unrated 6, and
	 * grey for a rated 6, for 7 and for unknown statuses. Here rated means isComment equals "1"
	 * exactly, without the trim that getServerType applies.
	 */
	public int setTitleColorNew(int orderType) {
		int temp = orderType;
		int color = R.drawable.grey_radius_square;
		switch (temp) {
		case 0:
		case 1:
			color = R.drawable.red_radius_square_normal;
			break; 
		case 2:
		case 3:
		case 4:
		case 5:
			color = R.drawable.blue_radius_square;
			break;
		case 6:
			if ("1".equals(mOrderInfoSummary.get_isComment())) {
				color = R.drawable.grey_radius_square;
			} else {
				color = R.drawable.blue_radius_square;
			}
			break;
		case 7:
			color = R.drawable.grey_radius_square;
			break;
		default:
			break;
		}
		return color;
	}
	
	@Override
	public void onConfirmDialogOk(String action) {
		// Dispatches on the action the dialog was created with; balance pay sends isPoid 0 with
		// the mCurrentOid taken from the pay-info response.
		if (action.equals(DIALOG_ACTION_CANCEL)) {
			cancelOrder("" + mOrderInfoSummary.get_oid());
		} else if (action.equals(DIALOG_ACTION_BALANCE_PAY)) {
			balancePay(0, mCurrentOid);
		} 
	}
	
	private void balancePay(int isPoid, String oid) {
		ACTION_TYPE = ACTION_GET_PAY_OVERAGE;
		showProgressDialog();
		RequestQueue mVolleyQueue = VolleyPlus.getRequestQueue();
		GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST,
				ConfigConst.BALANCE_PAY_URL, CommitInfo.class, null,
				createBalancePayPara(isPoid, oid), createBalancePayReqSuccessListener(),
				createReqErrorListener());
		// The response is kept out of Volley's cache, so a later identical request is not answered
		// from it.
		req.setShouldCache(false);
		mVolleyQueue.add(req);
	}
	
	private Response.Listener<CommitInfo> createBalancePayReqSuccessListener() {
		return new Response.Listener<CommitInfo>() {

			@Override
			public void onResponse(CommitInfo response) {
				dismissProgressDialog();
				// Status 1 reports success to the caller with RESULT_OK and closes the screen; any
				// other status shows the first server message.
				if (response.getStatus() == 1) {
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					finish();
				} else {
					showToast(response.getMsg().get(0));
				}
			}
		};
	}
	
	/**
	 * Adds oid and isPoid to the map returned by getpara.
	 */
	private Map<String, String> createBalancePayPara(int isPoid, String oid) {
		Map<String, String> para = getpara();
		para.put("oid", oid);
		para.put("isPoid", String.valueOf(isPoid));
		return para;
	}

	private Map<String, String> getOrderPara(String oid) {
		Map<String, String> para = getpara();
		para.put("oid", oid);
		return para;
	}

	private void cancelOrder(String oid) {
		// Set before sending so a "-2" error leads to a retry of the cancel request.
		ACTION_TYPE = ACTION_GET_CANEL;
		showProgressDialog();
		Map<String, String> map = getOrderPara(oid);
		RequestQueue mVolleyQueue = VolleyPlus.getRequestQueue();
		GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST,
				ConfigConst.ORDER_CANCEL_URL, CommitInfo.class, null, map,
				createCancelOrderReqSuccessListener(),
				createReqErrorListener());
		req.setShouldCache(false);
		mVolleyQueue.add(req);
	}

	private Response.Listener<CommitInfo> createCancelOrderReqSuccessListener() {
		return new Response.Listener<CommitInfo>() {

			@Override
			public void onResponse(CommitInfo response) {
				dismissProgressDialog();
				if (response.getStatus() == 1) {
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					finish();
				} else {
					showToast(response.getMsg().get(0));
				}
			}
		};
	}
	
	/**
	 * Passes the new version info to bus subscribers as an UpgradeEvent; this class has no
	 * subscriber for that event.
	 */
	private void upgrade(NewVersionInfo newVersion) {
		BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
	}

	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A message of "-2" starts auto login with the action in ACTION_TYPE, and
				// onTokenChanged compares refresh events against the same names. Any other message
				// is shown as it is, and a null message shows the network error text.
				dismissProgressDialog();
				String msg = error.getMessage();
				if (msg != null) {
					if ("-2".equals(msg)) {
						AutoLoginUtil.autoLogin(ACTION_TYPE);
					} else {
						showToast(error.getMessage());
					}
				} else {
					showToast(R.string.error_network);
				}
			}
		};
	}

	@Override
	public void onConfirmDialogCancel(String action) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PAY_REQUEST_CODE:
			// Success is RESULT_OK with a result extra other than "failure", and a missing extra
			// also counts as success; PayActivity must return an intent with RESULT_OK, since data
			// is read without a null check.
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("result");
				if (!"failure".equals(result)) {
					Intent dataPay = new Intent();
					setResult(RESULT_OK, dataPay);
					finish();
				}
			}
			break;
		case COMMENT_REQUEST_CODE:
			if(resultCode == RESULT_OK){
				// The star extra must be a number, since it goes through Integer.parseInt. The
				// order is then marked as rated and the status label and header background are
				// redrawn, which brings up the stars.
				String result = data.getStringExtra("star");
				mOrderInfoSummary.set_isComment("1");
				orderinfo.setStar(Integer.parseInt(result));
				mTvAllCarOrderStatus.setText(getServerType(mOrderInfoSummary.get_orderStatus()));
				mRlOrderDetail.setBackgroundResource(setTitleColorNew(mOrderInfoSummary.get_orderStatus()));
				
				Intent data1 = new Intent();
				// RESULT_OK is set without finishing, so the caller learns of the rating whenever
				// the user leaves this screen.
				setResult(RESULT_OK, data1);
			}
			break;
		default:
			break;
		}
	}
}
