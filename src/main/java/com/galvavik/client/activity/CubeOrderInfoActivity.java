/*
 * Builds a multi-drop freight order. The list header holds the send time and sender, the list rows
 * hold up to five receivers, and the next button runs distance measurement and then order
 * creation. On next, the receivers are copied into mTerminalDeliverInfo and may be reordered by a
 * route request. Chained driving searches then fill in each entry's distances from their
 * asynchronous callbacks, and createOrder posts everything and opens the confirmation screen. The
 * receiver lists, mSendInfo and the position counters are shared mutable state across these
 * callbacks, so they rely on one run at a time. Bus events deliver location fixes, token-refresh
 * retries and logout, and only between onResume and onPause.
 */
package com.galvavik.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.baidu.location.LocationClient;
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
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.uimodule.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.baoyz.uimodule.listviewanimations.itemmanipulation.OnDismissCallback;
import com.google.gson.Gson;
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
import com.galvavik.clientlib.entity.CreateOrderInfo;
import com.galvavik.clientlib.entity.DeliverInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.RouteInfo;
import com.galvavik.clientlib.entity.SendInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The Activity is also the click listener for the header and footer views; onClick dispatches on
 * the view id. mCreateOrderInfo and mUserInfo are inherited from the base class.
 */
@SuppressWarnings("all")
public class CubeOrderInfoActivity extends ActivityLoginBase
        implements View.OnClickListener {
    private String TAG = CubeOrderInfoActivity.class.getSimpleName();
    /**
     * ButterKnife.inject in onCreate fills these fields; each id is looked up as required, so a
     * missing view fails there.
     */
    @InjectView(R.id.tv_menu)
    TextView mTvMenu;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.listView)
    SwipeMenuListView mListView;

    /**
     * These header views are looked up in initHeader rather than injected, because they live in
     * the inflated list header, not in the content layout.
     */
    private TextView mTvSendTime;
    private TextView mTvNightCostTips, mTvSendName, mTvSendAddress, mTvSendSubAddress;
    private static final String ACTION_GET_ROUT = "action_get_rout";
    private static final String ACTION_SET_ORDER = "action_set_order";
    /**
     * Names the request in flight. The error listener hands it to AutoLoginUtil, and
     * onTokenChanged uses it to pick what to repeat. It is static, so every instance of this
     * Activity shares it.
     */
    private static String ACTION_TYPE = ACTION_GET_ROUT;
    /**
     * Starting value of mRetryCount. With 3, onTokenChanged retries on the first two refresh
     * events and stops on the third.
     */
    private static final int MAX_COUNT = 3;
    /**
     * Total-volume threshold. At or above it, with more than one receiver, the route service
     * reorders the receivers and discounted leg distances are measured as well.
     */
    private static final float MAX_VOLUME = 1.5f;

    /**
     * Index into mDeliverInfoList of the entry being edited. onItemClick sets it, and it is read
     * back when DeliverInfoActivity returns.
     */
    private int mCurrentIndex = 0;
    private AddressAdapter mAdapter;

    /**
     * Request codes matched in onActivityResult.
     */
    private static final int CITY_REQUEST_CODE = 100;
    private static final int SHIPMENT_ADDRESS_REQUEST_CODE = 101;
    private static final int DELIVER_ADDRESS_REQUEST_CODE = 102;
    private static final int TIME_PICKER_CODE = 103;
    /**
     * Limit on receiver entries, enforced by the add footer in onClick.
     */
    private static final int MAX_ADDRESS_COUNT = 5;
    /**
     * Read once in init from mCreateOrderInfo and copied into mSendInfo.
     */
    private String mCityCode;
    private SendInfo mSendInfo;
    /**
     * Receiver entries in the order the user entered them. This list backs AddressAdapter, so
     * changes go through its insert and remove to refresh the list view.
     */
    public ArrayList<DeliverInfo> mDeliverInfoList;
    /**
     * Indices into mDeliverInfoList, returned by the route service in visiting order.
     */
    private ArrayList<Integer> mRouteInfos;//路由排序返回结果
    /**
     * Receivers in the order that distances are measured and sent. It holds the same objects as
     * mDeliverInfoList, so distances set through one are visible through the other.
     */
    private ArrayList<DeliverInfo> mTerminalDeliverInfo;//重新排序的终端数据

    /**
     * Created in init and destroyed in onDestroy; its results come back to searchListener.
     */
    private RoutePlanSearch mSearch;
    /**
     * The two phases of setRouteDistance2: first sender-to-receiver distances, then chained
     * discount legs.
     */
    private static final int TYPE_GDISTANCE = 1;
    private static final int TYPE_DISCOUNT_DISTANCE = 2;
    /**
     * Entry of mTerminalDeliverInfo that the next gdistance result belongs to. It ends one past
     * the last entry so later results skip the phase-switch branch.
     */
    private int mGdistancePosition;
    /**
     * Entry that the next discount-leg result belongs to. It also ends one past the last entry
     * once createOrder has been called.
     */
    private int mDiscountDistancePosition;
    /**
     * Phase handed to setRouteDistance2 when the next driving result arrives.
     */
    private int mTypeDistance = TYPE_GDISTANCE;
    private String mChooseTime;
    private AnimateDismissAdapter mAnimateDismissAdapter;
    /**
     * Set by the swipe menu click and read by MyOnDismissCallback once the row's dismiss animation
     * ends.
     */
    private int mCurrentPosition;
    private DeliverInfo mCurrentDeliverInfo;
    /**
     * Decremented once per RefreshTokenEvent and not restored anywhere in this class.
     */
    private int mRetryCount = MAX_COUNT;

    /**
     * NEW_TASK lets a non-Activity context start the screen. CLEAR_TOP reuses an instance already
     * in the task and closes the screens above it instead of stacking another one.
     */
    public static void actionCubeOrderInfoActivity(Context context) {
        Intent i = new Intent(context, CubeOrderInfoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, and setFeatureInt after it, for the
        // custom title layout to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.cube_order_info_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu);
        // Binds mTvMenu, mTvTitle and mListView before initActionBar and init use them.
        ButterKnife.inject(this);
        initActionBar();
        // Restores the city and code saved in onSaveInstanceState, with fixed fallbacks, before
        // init reads the city code.
        if (savedInstanceState != null) {
            mCreateOrderInfo.setCity(savedInstanceState.getString("city", "北京"));//防止系统杀掉，重新进入应用时位置信息丢失
            mCreateOrderInfo.setCityCode(savedInstanceState.getString("cityCode", "131"));
        }

        init();
        LocationClient locationClient = LocationUtil.getInstance(Galvavik.getInstance().getApplicationContext()).getmLocationClient();
        locationClient.requestLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the city and city code are saved; the receiver list and sender details are not
        // kept.
        super.onSaveInstanceState(outState);
        outState.putString("city", mCreateOrderInfo.getCity());
        outState.putString("cityCode", mCreateOrderInfo.getCityCode());
    }

    @Override
    protected void onResume() {
        // Registers for bus events while visible; this pairs with the unregister in onPause.
        BusProvider.getInstance().register(this);
        super.onResume();
        // The sender name is filled from the logged-in user only while it is still blank, so a
        // sender picked in ShipmentInfoActivity is not overwritten.
        if ((TextUtils.isEmpty(mTvSendName.getText().toString().trim()))
                && (!TextUtils.isEmpty(mUserInfo.getUser()))) {
            mTvSendName.setVisibility(View.VISIBLE);
            mTvSendName.setText(mUserInfo.getUser() + "  " + mUserInfo.getMobile());
            mSendInfo.setShipper(mUserInfo.getUser());
            mSendInfo.setSmobile(mUserInfo.getMobile());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        Logger.d(TAG, "onLocationChanged" + event.getBDLocation().getAddrStr());
        String city = event.getBDLocation().getCity(); //获取城市
        // Drops the last character of the city name before comparing it with the order's city; for
        // example, a three-character name is compared by its first two.
        city = city.substring(0, city.length() - 1);
        String addressTitile = event.getBDLocation().getStreet();
        String address = event.getBDLocation().getAddrStr(); //获取详细地址信息
        // Stored as longitude then latitude, the order in which routePlan splits and swaps the
        // string into LatLng.
        String startPoi = event.getBDLocation().getLongitude() + "," + event.getBDLocation().getLatitude();
        // The sender fields are replaced only when the fix lies in the order's city; otherwise the
        // event changes nothing.
        if (mCreateOrderInfo.getCity().equals(city)) {
            mTvSendSubAddress.setVisibility(View.VISIBLE);
            mTvSendAddress.setText(addressTitile);
            mTvSendSubAddress.setText(address);
            mSendInfo.setSaddrTitle(addressTitile);
            mSendInfo.setSaddress(address);
            mSendInfo.setSpoi(startPoi);
        }
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // Trace from 3: the first event leaves 2 and retries, the second leaves 1 and retries, and
        // the third leaves 0 and does nothing.
        mRetryCount--;
        if (mRetryCount > 0) {
            Logger.d(TAG, "mRetryCount =" + mRetryCount);
            // ACTION_GET_ROUT repeats the route-order request; ACTION_SET_ORDER repeats order
            // creation.
            if (ACTION_GET_ROUT.equals(event.getAction())) {
                loadRouteSequence();
            } else if (ACTION_SET_ORDER.equals(event.getAction())) {
                createOrder();
            }
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // The screen closes first, then the login screen opens.
        finish();
        LoginActivity.actionLoginActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the route search created in init.
        mSearch.destroy();
    }

    private void initActionBar() {
        mTvTitle.setText(R.string.text_volume_order);
        // The menu text is hidden.
        mTvMenu.setVisibility(View.GONE);
    }

    private void init() {
        // Extend is an inner class of CreateOrderInfo, so it is created through the instance;
        // requireNonNull stops here if the base class left mCreateOrderInfo null.
        CreateOrderInfo.Extend extend = Objects.requireNonNull(mCreateOrderInfo).new Extend();
        mCreateOrderInfo.setExtend(extend);
        mDeliverInfoList = new ArrayList<>();
        mTerminalDeliverInfo = new ArrayList<>();
        mRouteInfos = new ArrayList<>();
        // The footer's add text and info mark both go to onClick.
        View footerView = LayoutInflater.from(this).inflate(R.layout.add_address_footer, null);
        footerView.findViewById(R.id.tv_add).setOnClickListener(this);
        footerView.findViewById(R.id.iv_mark).setOnClickListener(this);
        View headerView = LayoutInflater.from(this).inflate(R.layout.cube_order_info_header, null);
        initHeader(headerView);
        // The header and footer are added as non-selectable. The header takes adapter position 0,
        // which is why onItemClick subtracts one.
        mListView.addHeaderView(headerView, null, false);
        mListView.addFooterView(footerView, null, false);
        mAdapter = new AddressAdapter(this);
        // The dismiss adapter wraps mAdapter and is given the list view it animates; the list
        // shows the wrapper, not mAdapter.
        mAnimateDismissAdapter = new AnimateDismissAdapter(mAdapter, new MyOnDismissCallback());
        mAnimateDismissAdapter.setAbsListView(mListView);
        mListView.setAdapter(mAnimateDismissAdapter);
        menuCreater();
        // Starts with one blank receiver, so the list always has a row, and the deletion guard in
        // menuCreater keeps it at least one.
        DeliverInfo deliverInfo = new DeliverInfo();
        int size = mDeliverInfoList.size();
        mAdapter.insert(deliverInfo, size);
        // 初始化搜索模块，注册搜索事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Only driving results are used: searchListener forwards each one to setRouteDistance2.
        mSearch.setOnGetRoutePlanResultListener(searchListener);
        mSendInfo = new SendInfo();
        // The sender defaults come from the last location stored in preferences.
        GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        double lat = galvavikPreference.getLastLat();
        double lng = galvavikPreference.getLastLng();
        mCityCode = mCreateOrderInfo.getCityCode();
        mSendInfo.setCityCode(mCityCode);
        String addressTitile = galvavikPreference.getLastAddressTitle();
        String address = galvavikPreference.getLastAddress();
        // Same longitude-then-latitude order as onLocationChanged uses.
        String startPoi = lng + "," + lat;
        if (!TextUtils.isEmpty(mUserInfo.getUser()) && !TextUtils.isEmpty(mUserInfo.getMobile())) {
            mTvSendName.setVisibility(View.VISIBLE);
            mTvSendName.setText(mUserInfo.getUser() + "  " + mUserInfo.getMobile());
        }
        // The last stored address is used only when it was in the order's current city.
        if (mCreateOrderInfo.getCity().equals(galvavikPreference.getLastCity())) {
            mTvSendSubAddress.setVisibility(View.VISIBLE);
            mTvSendAddress.setText(addressTitile);
            mTvSendSubAddress.setText(address);
            mSendInfo.setSaddrTitle(addressTitile);
            mSendInfo.setSaddress(address);
            mSendInfo.setSpoi(startPoi);
        }
        // Shipper and mobile are copied even when empty, so mSendInfo mirrors the current user.
        mSendInfo.setShipper(mUserInfo.getUser());
        mSendInfo.setSmobile(mUserInfo.getMobile());
        // Must run last: it writes to mTvSendTime from initHeader and to the mSendInfo created
        // above.
        setDefaultTime(Common.getDefaultTime());
    }

    /**
     * Walking and transit results are ignored. Driving results go to setRouteDistance2 with the
     * phase stored when the result arrives.
     */
    OnGetRoutePlanResultListener searchListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            setRouteDistance2(result, mTypeDistance);
        }
    };

    /**
     * Consumes one driving result per call: it stores a distance, then either starts the next
     * search or finishes with createOrder. With three receivers and enough volume, the searches
     * run S→T0, S→T1 and S→T2 for gdistance, then S→T0, T0→T1 and T1→T2 for discountDistance, and
     * the sixth result calls createOrder. Below the volume threshold only the three gdistance legs
     * run. Each routePlan call shows the progress dialog, and a failed search or missing point
     * dismisses it and ends the chain.
     */
    private void setRouteDistance2(DrivingRouteResult result, int type) {
        int totalRoute;
        int size = mTerminalDeliverInfo.size();
        if (size > 1) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    showToast(result.getSuggestAddrInfo().toString());
                    dismissProgressDialog();
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    //获取路径规划数据
                    float totalVolume = 0;
                    // Sums the same volumes that calculationDistance summed, so this branch
                    // matches the path chosen there.
                    for (int i = 0; i < size; i++) {
                        totalVolume += mDeliverInfoList.get(i).getGvolume();
                    }
                    String poi;
                    if (totalVolume >= MAX_VOLUME) {
                        // The first route line's length becomes the leg distance, and its end
                        // point becomes the start of the next discount leg.
                        totalRoute = result.getRouteLines().get(0).getDistance();
                        poi = result.getRouteLines().get(0).getTerminal().getLocation().longitude +
                                "," + result.getRouteLines().get(0).getTerminal().getLocation().latitude;
                        if (type == TYPE_GDISTANCE) {
                            mTerminalDeliverInfo.get(mGdistancePosition).setGdistance(totalRoute);
                        } else if (type == TYPE_DISCOUNT_DISTANCE) {
                            // Discount legs also set isDiscount to 1, which createPara sends for
                            // each entry.
                            mTerminalDeliverInfo.get(mDiscountDistancePosition).setDiscountDistance(totalRoute);
                            mTerminalDeliverInfo.get(mDiscountDistancePosition).setIsDiscount(1);
                        }
                        // More receivers remain in the first phase, so measure from the sender to
                        // the next one.
                        if (type == TYPE_GDISTANCE && mGdistancePosition < size - 1) {
                            mGdistancePosition++;
                            String startPoi = mSendInfo.getSpoi();
                            String endPoi = mTerminalDeliverInfo.get(mGdistancePosition).getRpoi();
                            if (TextUtils.isEmpty(startPoi) || TextUtils.isEmpty(endPoi)) {
                                dismissProgressDialog();
                                showToast(getResources().getString(R.string.message_poi_error));
                            } else {
                                routePlan(startPoi, endPoi);
                            }
                        } else if (mGdistancePosition == size - 1) {
                            // The last gdistance is stored. Switch phase and measure sender to T0
                            // again; moving mGdistancePosition past the end keeps this branch from
                            // firing on later results.
                            mTypeDistance = TYPE_DISCOUNT_DISTANCE;
                            String startPoi = mSendInfo.getSpoi();
                            String endPoi = mTerminalDeliverInfo.get(0).getRpoi();
                            if (TextUtils.isEmpty(startPoi) || TextUtils.isEmpty(endPoi)) {
                                dismissProgressDialog();
                                showToast(getResources().getString(R.string.message_poi_error));
                            } else {
                                routePlan(startPoi, endPoi);
                            }
                            mGdistancePosition++;
                        } else if (type == TYPE_DISCOUNT_DISTANCE && mDiscountDistancePosition < size - 1) {
                            // Discount legs chain: each one starts where the previous route ended,
                            // not at the sender.
                            mDiscountDistancePosition++;
                            String startPoi = poi;
                            String endPoi = mTerminalDeliverInfo.get(mDiscountDistancePosition).getRpoi();
                            if (TextUtils.isEmpty(startPoi) || TextUtils.isEmpty(endPoi)) {
                                dismissProgressDialog();
                            } else {
                                routePlan(startPoi, endPoi);
                            }
                        } else if (mDiscountDistancePosition == size - 1) {
                            // The last discount leg is stored. Post the order and reset the phase
                            // for the next press of next.
                            createOrder();
                            mTypeDistance = TYPE_GDISTANCE;
                            mDiscountDistancePosition++;
                        }
                    } else {
                        // Low volume: only sender-to-receiver distances are kept, and no discount
                        // legs are measured.
                        totalRoute = result.getRouteLines().get(0).getDistance();
                        if (type == TYPE_GDISTANCE) {
                            mTerminalDeliverInfo.get(mGdistancePosition).setGdistance(totalRoute);
                        }
                        if (type == TYPE_GDISTANCE && mGdistancePosition < size - 1) {
                            mGdistancePosition++;
                            String startPoi = mSendInfo.getSpoi();
                            String endPoi = mTerminalDeliverInfo.get(mGdistancePosition).getRpoi();
                            if (TextUtils.isEmpty(startPoi) || TextUtils.isEmpty(endPoi)) {
                                dismissProgressDialog();
                            } else {
                                routePlan(startPoi, endPoi);
                            }
                        } else if (mGdistancePosition == size - 1) {
                            // Keeps the dialog showing while the order request runs; that
                            // request's listeners dismiss it.
                            showProgressDialog();
                            createOrder();
                            mGdistancePosition++;
                        }
                    }
                }
            } else {
                // The result is null or not a success: report it and close the dialog.
                showToast(getResources().getString(R.string.error_search_address));
                dismissProgressDialog();
            }
        } else {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    showToast(result.getSuggestAddrInfo().toString());
                    dismissProgressDialog();
                } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    //获取路径规划数据
                    totalRoute = result.getRouteLines().get(0).getDistance();
                    // Single receiver: entry 0 gets the sender distance, and the order is posted
                    // right away.
                    mTerminalDeliverInfo.get(0).setGdistance(totalRoute);
                    showProgressDialog();
                    createOrder();
                }
            } else {
                showToast(getResources().getString(R.string.error_search_address));
                dismissProgressDialog();
            }
        }
    }

    /**
     * The time row and the sender-address row of the header both go to onClick.
     */
    private void initHeader(View view) {
        mTvSendTime = (TextView) view.findViewById(R.id.tv_send_time);
        mTvNightCostTips = (TextView) view.findViewById(R.id.tv_night_cost_tips);
        mTvSendName = (TextView) view.findViewById(R.id.tv_send_name);
        mTvSendAddress = (TextView) view.findViewById(R.id.tv_send_address);
        mTvSendSubAddress = (TextView) view.findViewById(R.id.tv_send_sub_address);
        view.findViewById(R.id.ll_send_time).setOnClickListener(this);
        view.findViewById(R.id.ll_send_address).setOnClickListener(this);
    }

    /**
     * The header takes position 0, so position 1 maps to index 0. The sender and the whole list go
     * to DeliverInfoActivity as JSON, and the edited entry returns through onActivityResult.
     */
    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        mCurrentIndex = position - 1;
        Intent deliver_intent = new Intent(CubeOrderInfoActivity.this,
                DeliverInfoActivity.class);
        String sendInfoJson = new Gson().toJson(mSendInfo);
        deliver_intent.putExtra("sendInfo", sendInfoJson);
        String deliverInfoListJson = new Gson().toJson(mDeliverInfoList, ArrayList.class);
        deliver_intent.putExtra("deliverInfoList", deliverInfoListJson);
        deliver_intent.putExtra("current_position", mCurrentIndex);
        startActivityForResult(deliver_intent, DELIVER_ADDRESS_REQUEST_CODE);
    }

    /**
     * Single dispatcher for the injected back and next buttons and for the header and footer views
     * registered in init and initHeader.
     */
    @OnClick({R.id.ll_back, R.id.btn_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_menu:
                Intent intent = new Intent(this, ChooseCityActivity.class);
                startActivityForResult(intent, CITY_REQUEST_CODE);
                break;
            case R.id.tv_add:
                // With two entries, setSelection(2) lands on the second entry's row, because the
                // header shifts rows by one.
                if (mDeliverInfoList.size() < MAX_ADDRESS_COUNT) {
                    DeliverInfo deliverInfo = new DeliverInfo();
                    int size = mDeliverInfoList.size();
                    mAdapter.insert(deliverInfo, size);
                    mListView.setSelection(mAdapter.getCount());
                } else {
                    showToast(R.string.message_max_address_count);
                }
                break;
            case R.id.iv_mark:
                // Builds the price page address from the order's city code and the stored page
                // version, then opens it in WebViewActivity.
                String h5_version = GalvavikPreference.getInstance(this).getH5_version();
                String url = "http://img.freight-host.example/client/price/" + mCreateOrderInfo.getCityCode()
                        + "/price.html?v=" + h5_version + "#b1";
                String title = getResources().getString(R.string.title_charge_standard);
                WebViewActivity.actionWebViewActivity(this, url, title);
                break;
            case R.id.btn_next:
                // Field checks run before the network check; either failure shows a toast and
                // stops here.
                if (!checkOrderInfo()) {
                    return;
                } else {
                    if (!Common.checkNetWorkStateWithToast(this)) {
                        return;
                    }
                }
                if (mUserInfo.isLogin()) {
                    // Each run starts fresh. The counters and phase reset, and
                    // mTerminalDeliverInfo is rebuilt from the current entries, which drops the
                    // earlier ordering and the sender entry prepended by the order success
                    // listener.
                    mGdistancePosition = 0;
                    mDiscountDistancePosition = 0;
                    mTypeDistance = TYPE_GDISTANCE;
                    mTerminalDeliverInfo.clear();
                    for (DeliverInfo info : mDeliverInfoList) {
                        mTerminalDeliverInfo.add(info);
                    }
                    mCreateOrderInfo.setSendInfo(mSendInfo);
                    mCreateOrderInfo.setDeliverInfoArrayList(mTerminalDeliverInfo);
                    calculationDistance();
                } else {
                    // Not logged in: open the login screen without starting a calculation.
                    LoginActivity.actionLoginActivity(this);
                }
                break;
            case R.id.ll_send_time:
                Intent time_intent = new Intent(CubeOrderInfoActivity.this,
                        TimePickerActivity.class);
                // The current time text lets the picker start from it.
                time_intent.putExtra("select_time", mTvSendTime.getText().toString().trim());
                time_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(time_intent, TIME_PICKER_CODE);
                break;
            case R.id.ll_send_address:
                Intent shipment_intent = new Intent(CubeOrderInfoActivity.this,
                        ShipmentInfoActivity.class);
                // The current sender values prefill ShipmentInfoActivity.
                shipment_intent.putExtra("name", mSendInfo.getShipper());
                shipment_intent.putExtra("phone", mSendInfo.getSmobile());
                shipment_intent.putExtra("address", mSendInfo.getSaddrTitle());
                shipment_intent.putExtra("sub_address", mSendInfo.getSaddress());
                shipment_intent.putExtra("poi", mSendInfo.getSpoi());
                startActivityForResult(shipment_intent, SHIPMENT_ADDRESS_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Picks how the first search starts. Two entries of 0.8 and 0.9 sum to 1.7, at least 1.5, so
     * the route service orders them first. Entries of 0.5 and 0.6 sum to 1.1, so the search goes
     * straight from the sender to entry 0 in entry order. A single entry skips the volume check.
     */
    private void calculationDistance() {
        int size = mDeliverInfoList.size();
        float totalVolume = 0;
        if (size > 1) {//多个收货地址计算距离
            for (int i = 0; i < size; i++) {
                totalVolume += mDeliverInfoList.get(i).getGvolume();
            }
            if (totalVolume >= MAX_VOLUME) {
                loadRouteSequence();
            } else {
                String startPoi = mSendInfo.getSpoi();
                String endPoi = mDeliverInfoList.get(0).getRpoi();
                if (TextUtils.isEmpty(startPoi) || TextUtils.isEmpty(endPoi)) {
                    showToast(getResources().getString(R.string.message_poi_error));
                } else {
                    routePlan(startPoi, endPoi);
                }
            }
        } else {
            String startPoi = mSendInfo.getSpoi();
            String endPoi = mDeliverInfoList.get(0).getRpoi();
            if (TextUtils.isEmpty(startPoi) || TextUtils.isEmpty(endPoi)) {
                showToast(getResources().getString(R.string.message_poi_error));
            } else {
                routePlan(startPoi, endPoi);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK; a cancelled screen leaves the state as it was.
        switch (requestCode) {
            case CITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = data.getExtras().getString("city");
                    mTvMenu.setText(cityName);
                    mSendInfo.setCityCode(mCityCode);
                }
                break;
            case SHIPMENT_ADDRESS_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned sender fields replace both the header text and mSendInfo,
                    // including the point used by routePlan.
                    mTvSendName.setVisibility(View.VISIBLE);
                    mTvSendSubAddress.setVisibility(View.VISIBLE);
                    String shipment_address = data.getExtras().getString("address");
                    String shipment_sub_address = data.getExtras().getString("sub_address");
                    String shipment_name = data.getExtras().getString("name");
                    String shipment_phone = data.getExtras().getString("phone");
                    String poi = data.getExtras().getString("poi");
                    mTvSendName.setText(shipment_name + "  " + shipment_phone);
                    mTvSendAddress.setText(shipment_address);
                    mTvSendSubAddress.setText(shipment_sub_address);
                    mSendInfo.setSaddrTitle(shipment_address);
                    mSendInfo.setSaddress(shipment_sub_address);
                    mSendInfo.setShipper(shipment_name);
                    mSendInfo.setSmobile(shipment_phone);
                    mSendInfo.setSpoi(poi);
                }
                break;
            case DELIVER_ADDRESS_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // mCurrentIndex was set by onItemClick. The returned entry is handed to
                    // convertDeliverInfo on the existing object, so the list keeps the same object
                    // reference.
                    DeliverInfo currentDeliverInfo = mDeliverInfoList.get(mCurrentIndex);
                    DeliverInfo deliverInfo = (DeliverInfo) data.getSerializableExtra("deliverInfo");
                    currentDeliverInfo.convertDeliverInfo(currentDeliverInfo, deliverInfo);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case TIME_PICKER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Same steps as setDefaultTime, applied to the picked time.
                    mChooseTime = data.getExtras().getString("time");
                    mTvSendTime.setText(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime));
                    mSendInfo.setStime1(com.galvavik.clientlib.util.Common.getLongtime(mChooseTime));
                    if (Common.isNightTime(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime))) {
                        mTvNightCostTips.setVisibility(View.VISIBLE);
                    } else {
                        mTvNightCostTips.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Checks the time, then the sender address, then the receivers. The receiver loop does not
     * stop at the first blank title, so two blank entries give two toasts. An empty list also
     * fails.
     */
    private boolean checkOrderInfo() {
        boolean isOk = true;
        String time = mTvSendTime.getText().toString().trim();
        String sendAddress = mTvSendAddress.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            showToast(R.string.error_send_time_none);
            isOk = false;
        } else if (TextUtils.isEmpty(sendAddress)) {
            showToast(R.string.error_send_address_none);
            isOk = false;
        } else if (!mDeliverInfoList.isEmpty()) {
            for (DeliverInfo deliverInfo : mDeliverInfoList) {
                String receAddress = deliverInfo.getRaddrTitle();
                if (TextUtils.isEmpty(receAddress)) {
                    showToast(R.string.error_rece_address_none);
                    isOk = false;
                }
            }
        } else {
            showToast(R.string.error_rece_address_none);
            isOk = false;
        }
        return isOk;
    }

    /**
     * Both points are longitude,latitude strings: index 1 becomes the LatLng latitude and index 0
     * the longitude, so "116.4,39.9" gives LatLng(39.9, 116.4). The search runs asynchronously,
     * and searchListener reads mTypeDistance when the result arrives.
     */
    private void routePlan(String startPoi, String endPoi) {
        String[] startLngLat = startPoi.split(",");
        String[] endLngLat = endPoi.split(",");
        LatLng startLatLng = new LatLng(Double.parseDouble(startLngLat[1]), Double.parseDouble(startLngLat[0]));
        LatLng endLatLng = new LatLng(Double.parseDouble(endLngLat[1]), Double.parseDouble(endLngLat[0]));
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(endLatLng);
        DrivingRoutePlanOption driverOption = new DrivingRoutePlanOption();
        driverOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
        mSearch.drivingSearch(driverOption.from(stNode).to(enNode));
        showProgressDialog();
    }

    private void loadRouteSequence() {
        // Sets the action first, so a token retry after an error repeats this request.
        ACTION_TYPE = ACTION_GET_ROUT;
        showProgressDialog();
        Map<String, String> para = getRouteInfoPara();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        // The reply goes to createRouteInfoReqSuccessListener, and any error goes to the shared
        // error listener.
        GsonRequest<RouteInfo> req = new GsonRequest<>
                (Request.Method.POST, ConfigConst.ROUTE_URL, RouteInfo.class,
                        null, para,
                        createRouteInfoReqSuccessListener(),
                        createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    /**
     * Starts from the base map returned by getLinkedPara and adds spoi plus rpoi[0], rpoi[1] and
     * so on in entry order. The indices returned by the service refer to these positions.
     */
    private Map<String, String> getRouteInfoPara() {
        showProgressDialog();
        Map<String, String> para = getLinkedPara();
        String spoi = mSendInfo.getSpoi();
        para.put("spoi", spoi);
        int size = mDeliverInfoList.size();
        for (int i = 0; i < size; i++) {
            DeliverInfo deliverInfo = mDeliverInfoList.get(i);
            para.put("rpoi[" + i + "]", deliverInfo.getRpoi());
        }
        Logger.d(TAG, para.toString());
        return para;
    }

    private Response.Listener<RouteInfo> createRouteInfoReqSuccessListener() {
        return new Response.Listener<RouteInfo>() {
            @Override
            public void onResponse(RouteInfo response) {
                // On status 1, entries are copied in the returned order: route [2, 0, 1] gives
                // [D2, D0, D1]. The driving searches then begin at the first of them.
                if (response.getStatus() == 1) {
                    mRouteInfos = response.getResult().getRoute();
                    mTerminalDeliverInfo.clear();
                    int size = mRouteInfos.size();
                    for (int i = 0; i < size; i++) {
                        mTerminalDeliverInfo.add(mDeliverInfoList.get(mRouteInfos.get(i)));
                    }
                    String startPoi = mSendInfo.getSpoi();
                    String endPoi = mTerminalDeliverInfo.get(0).getRpoi();
                    if (TextUtils.isEmpty(startPoi) || TextUtils.isEmpty(endPoi)) {
                        dismissProgressDialog();
                        showToast(getResources().getString(R.string.message_poi_error));
                    } else {
                        routePlan(startPoi, endPoi);
                    }
                } else {
                    // On failure, the first server message is shown and no search starts.
                    dismissProgressDialog();
                    showToast(response.getMsg().get(0));
                }

                // The upgrade check runs whether or not the route request succeeded.
                NewVersionInfo newVersion = response.getNewVersion();
                if (newVersion != null) {
                    upgrade(newVersion);
                }
            }
        };
    }
    private void upgrade(NewVersionInfo newVersion) {
        // Hands the version data to bus subscribers.
        BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
    }

    /**
     * Shared by the route and order requests. The ACTION_TYPE in force when the error arrives
     * decides what is repeated after auto-login.
     */
    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                String message = error.getMessage();
                // This code in the message triggers an auto-login with the current action; any
                // other message is shown, or a generic network error when there is none.
                if ("-2".equals(message)) {
                    AutoLoginUtil.autoLogin(ACTION_TYPE);
                } else {
                    if (message == null) {
                        showToast(R.string.error_network);
                    } else
                        showToast(error.getMessage());
                }
            }
        };
    }

    private void createOrder() {
        // Sets the action for token retries. This method does not show the progress dialog; its
        // callers do.
        ACTION_TYPE = ACTION_SET_ORDER;
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<ConfirmOrderInfo> req = new GsonRequest<>
                (Request.Method.POST, ConfigConst.CREAT_ORDER_URL, ConfirmOrderInfo.class,
                        null, createPara(),
                        createOrderReqSuccessListener(),
                        createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Response.Listener<ConfirmOrderInfo> createOrderReqSuccessListener() {
        return new Response.Listener<ConfirmOrderInfo>() {
            @Override
            public void onResponse(ConfirmOrderInfo response) {
                // The dialog closes first, so both outcomes leave it dismissed.
                dismissProgressDialog();
                if (response.getStatus() == 1) {
                    // The sender is prepended as entry 0, so ConfirmOrderInfoActivity gets the
                    // sender followed by the receivers in one list. The next press of next
                    // rebuilds the list without it.
                    DeliverInfo deliverInfo = new DeliverInfo();
                    deliverInfo.setReceiver(mSendInfo.getShipper());
                    deliverInfo.setRmobile(mSendInfo.getSmobile());
                    deliverInfo.setRaddrTitle(mSendInfo.getSaddrTitle());
                    deliverInfo.setRaddress(mSendInfo.getSaddress());
                    mTerminalDeliverInfo.add(0, deliverInfo);
                    String oid = response.getResult().getOid();
                    float totalPay = response.getResult().getTotalPay();
                    float leftPay = response.getResult().getLeftPay();
                    float balance = response.getResult().getBalance();
                    float totalCost = response.getResult().getTotalCost();

                    float totalOriginCost = response.getResult().getTotalOriginCost();
                    // fStime takes the displayed time text.
                    mSendInfo.setfStime(mTvSendTime.getText().toString().trim());
                    ConfirmOrderInfoActivity.actionConfirmOrderInfoActivity
                            (CubeOrderInfoActivity.this, oid, totalPay,
                                    leftPay, balance, totalCost, totalOriginCost, mSendInfo.getStime1(), mTerminalDeliverInfo, mSendInfo.getfStime());
                } else {
                    // Walks the error-code lists alongside msgs. It shows the message for the
                    // first list whose first code is not 1, then stops; if every code is 1,
                    // nothing is shown.
                    ArrayList<ArrayList<Integer>> errorsCodes = response.getResult().getErrorCode();
                    ArrayList<ArrayList<String>> msgs = response.getMsg();
                    int size = errorsCodes.size();
                    for (int i = 0; i < size; i++) {
                        int errorCode = errorsCodes.get(i).get(0);
                        if (errorCode != 1) {
                            showToast(msgs.get(i).get(0));
                            return;
                        }
                    }
                    //all error code value is 1
                }
            }
        };
    }

    /**
     * Flattens the sender and each receiver into indexed form keys in mTerminalDeliverInfo order,
     * so all of entry i's fields carry the suffix [i].
     */
    private LinkedHashMap<String, String> createPara() {
        LinkedHashMap<String, String> para = getLinkedPara();
        para.put("source", "4");
        para.put("cityCode", mSendInfo.getCityCode());
        para.put("saddrTitle", mSendInfo.getSaddrTitle());
        para.put("saddress", mSendInfo.getSaddress());
        para.put("spoi", mSendInfo.getSpoi());
        para.put("smobile", mSendInfo.getSmobile());
        para.put("shipper", mSendInfo.getShipper());
        // The send time is converted from milliseconds to seconds and increased by one.
        para.put("stime1", String.valueOf(mSendInfo.getStime1() / 1000 + 1));
        // The extend value is in hundredths, so 50 means a minimum of 0.5.
        float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / 100f;
        int size = mTerminalDeliverInfo.size();
        for (int i = 0; i < size; i++) {
            DeliverInfo deliverInfo = mTerminalDeliverInfo.get(i);
            // Distances under 1000 are sent as 1000: 650 becomes "1000", while 2300 stays "2300".
            if (deliverInfo.getGdistance() < 1000) {
                para.put("gdistance[" + i + "]", String.valueOf(1000));
            } else
                para.put("gdistance[" + i + "]", String.valueOf(deliverInfo.getGdistance()));
            para.put("rpoi[" + i + "]", deliverInfo.getRpoi());
            para.put("raddrTitle[" + i + "]", deliverInfo.getRaddrTitle());
            para.put("raddress[" + i + "]", deliverInfo.getRaddress());
            para.put("rmobile[" + i + "]", deliverInfo.getRmobile());
            para.put("receiver[" + i + "]", deliverInfo.getReceiver());
            para.put("glen[" + i + "]", String.valueOf(deliverInfo.getGlen()));
            para.put("gwidth[" + i + "]", String.valueOf(deliverInfo.getGwidth()));
            para.put("gheight[" + i + "]", String.valueOf(deliverInfo.getGheight()));
            // A quantity of 0 is sent as 1.
            para.put("gamount[" + i + "]", String.valueOf(deliverInfo.getGamount() == 0 ? 1 : deliverInfo.getGamount()));
            //最小体积
            if (deliverInfo.getGvolume() < minVolume) {
                para.put("gvolume[" + i + "]", String.valueOf(minVolume * 100));
            } else {
                para.put("gvolume[" + i + "]", String.valueOf(deliverInfo.getGvolume() * 100));
            }
            para.put("payway[" + i + "]", String.valueOf(deliverInfo.getPayway()));
            para.put("gdescs[" + i + "]", deliverInfo.getGdescs());
            para.put("service[" + i + "]", String.valueOf(deliverInfo.getService()));
            para.put("receiptService[" + i + "]", String.valueOf(deliverInfo.getReceiptService()));
            para.put("coldService[" + i + "]", String.valueOf(deliverInfo.getColdService()));
            para.put("gsize[" + i + "]", deliverInfo.getGsize());
            para.put("gmaxLength[" + i + "]", String.valueOf(deliverInfo.getGmaxLength()));
            para.put("discountDistance[" + i + "]", String.valueOf(deliverInfo.getDiscountDistance()));
            para.put("isDiscount[" + i + "]", String.valueOf(deliverInfo.getIsDiscount()));
        }
        Logger.d(TAG, para.toString());
        return para;
    }

    /**
     * Rounds the route to whole kilometres, so 12400 m becomes 12. Volume between the minimum and
     * the band limit uses price0. Below the minimum, the minimum volume is billed at price0. Above
     * the limit, the limit is billed at price0 and the excess at price1. With price0 10, price1 8,
     * a limit of 2.0 and volume 3.0, the result is (20 + 8) × 12 = 336, raised to startPrice if
     * that is higher.
     */
    private int estimatedTransportPrice(int routTotalDistance, float volume) {
        int transportPrice = 0;
        int distance = (int) Math.round(routTotalDistance / 1000d);

        float price0MaxVolume = mCreateOrderInfo.
                getExtend().getPrice0MaxVolume() / 100f;
        float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / 100f;
        int startPrice = mCreateOrderInfo.getExtend().getStartPrice();
        if (volume <= price0MaxVolume && volume >= minVolume) {
            transportPrice = (int) (mCreateOrderInfo.getExtend().getPrice0() * volume * distance);
        } else if (volume < minVolume) {
            transportPrice = (int) (mCreateOrderInfo.getExtend().getPrice0() * minVolume * distance);
        } else if (volume > price0MaxVolume) {
            float transportPriceSection1 = mCreateOrderInfo.getExtend().getPrice0()
                    * price0MaxVolume;//第一阶段运价
            float transportPriceSection2 = mCreateOrderInfo.getExtend().getPrice1()
                    * (volume - price0MaxVolume);//第二阶段运价
            transportPrice = (int) ((transportPriceSection1 + transportPriceSection2) * distance);
        }
        if (transportPrice < startPrice) {
            transportPrice = startPrice;
        }
        return transportPrice;
    }

    /**
     * Returns 0 unless typeLoad is 1 and the volume is non-zero. Volumes below the minimum are
     * billed at the minimum: with uploadPrice 30, a minimum of 0.5 and volume 0.2, the result is
     * 15.
     */
    private int estimatedLoadPrice(int typeLoad, float volume) {
        int loadPrice = 0;
        if (typeLoad == 1) {
            if (volume != 0) {
                float minVolume = mCreateOrderInfo.getExtend().getMinVolume() / 100f;
                if (volume < minVolume) {
                    loadPrice = (int) (mCreateOrderInfo.getExtend().getUploadPrice() * minVolume);
                } else {
                    loadPrice = (int) (mCreateOrderInfo.getExtend().getUploadPrice() * volume);
                }
            }
        }
        return loadPrice;
    }

    /**
     * Adds the transport and handling estimates for one route and volume.
     */
    private float getEstimatedPrice(int routeTotalDistance, float volume, int loadType) {
        float transportPrice = estimatedTransportPrice(routeTotalDistance, volume);
        float handleFee = estimatedLoadPrice(loadType, volume);
        float totalCost = transportPrice + handleFee;
        return totalCost;
    }

    /**
     * Reads the outer mDeliverInfoList directly. Counts and positions here exclude the list header
     * and footer, which the list view adds itself.
     */
    class AddressAdapter extends BaseAdapter {

        /**
         * Lock used to modify {@link #mDeliverInfoList}. Any write operation
         * performed on the list should be synchronized on this lock.
         */
        private final Object mLock = new Object();
        private LayoutInflater mInflater;

        /**
         * Constructor
         *
         * @param context The current context.
         */
        public AddressAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * {@inheritDoc}
         */
        public int getCount() {
            return mDeliverInfoList.size();
        }

        /**
         * {@inheritDoc}
         */
        public Object getItem(int position) {
            return mDeliverInfoList.get(position);
        }

        /**
         * {@inheritDoc}
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * {@inheritDoc}
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row already carries its holder in the tag; a new row is inflated and its
            // holder stored there.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.item_cube_order_remove,
                        parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            DeliverInfo deliverInfo = mDeliverInfoList.get(position);
            // The name and sub-address rows are hidden while no receiver is set, for example on
            // the initial blank entry.
            if (!TextUtils.isEmpty(deliverInfo.getReceiver())) {
                holder.tvReceName.setVisibility(View.VISIBLE);
                holder.tvReceSubAddress.setVisibility(View.VISIBLE);
            } else {
                holder.tvReceName.setVisibility(View.GONE);
                holder.tvReceSubAddress.setVisibility(View.GONE);
            }
            holder.tvReceName.setText(deliverInfo.getReceiver() + "  " + deliverInfo.getRmobile());
            holder.tvReceAddress.setText(deliverInfo.getRaddrTitle());
            holder.tvReceSubAddress.setText(deliverInfo.getRaddress());
            // The cost is formatted through the text_price_unit resource.
            holder.tvTotalCost.setText(getResources().getString(R.string.text_price_unit, deliverInfo.getTotalCost()));
            return convertView;
        }

        /**
         * Inserts the specified object at the specified index in the list.
         *
         * @param object The object to insert into the list.
         * @param index  The index at which the object must be inserted.
         */
        public void insert(DeliverInfo object, int index) {
            // Adds at index, where index must lie between 0 and the current size, then redraws the
            // list.
            synchronized (mLock) {
                if (mDeliverInfoList != null) {
                    mDeliverInfoList.add(index, object);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Removes the specified object from the list.
         *
         * @param object The object to remove from the list.
         * @param index  Not used.
         */
        public void remove(DeliverInfo object, int index) {
            // Removes the first entry that matches by equals; the index argument plays no part.
            synchronized (mLock) {
                if (mDeliverInfoList != null) {
                    mDeliverInfoList.remove(object);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Its four fields are filled by its injector from the row view passed to the constructor.
         */
        class ViewHolder {
            @InjectView(R.id.tv_rece_name)
            TextView tvReceName;
            @InjectView(R.id.tv_rece_address)
            TextView tvReceAddress;
            @InjectView(R.id.tv_rece_sub_address)
            TextView tvReceSubAddress;
            @InjectView(R.id.tv_total_cost)
            TextView tvTotalCost;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Runs after the dismiss animation and removes mCurrentDeliverInfo, the entry recorded by the
     * swipe menu click, once for each dismissed position.
     */
    private class MyOnDismissCallback implements OnDismissCallback {

        @Override
        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
            //delete local address
            for (int position : reverseSortedPositions) {
                mAdapter.remove(mCurrentDeliverInfo, position);
            }
        }
    }

    private void menuCreater() {
        // Every row gets a single delete item, 90 dp wide, with a fixed background colour and
        // icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5,
                        0x18, 0x5E)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        mListView.setMenuCreator(creator);

// listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The entry is recorded before the animation, so the dismiss callback knows which
                // object to remove.
                mCurrentPosition = position;
                mCurrentDeliverInfo = mDeliverInfoList.get(mCurrentPosition);
// delete address
                if (mAdapter.getCount() == 1) {
                    showToast(getResources().getString(R.string.message_more_less_one_address));
                } else {
                    mAnimateDismissAdapter.animateDismiss(mCurrentPosition);
                }
                return false;
            }
        });
    }

    /**
     * Converts dp to pixels at the current density; at density 2.0, 90 dp gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows the formatted time, stores it as a long in stime1, and shows or hides the night-cost
     * tip depending on whether the time falls in the night range.
     */
    public void setDefaultTime(String time) {
        mChooseTime = time;
        mTvSendTime.setText(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime));
        mSendInfo.setStime1(com.galvavik.clientlib.util.Common.getLongtime(mChooseTime));
        if (Common.isNightTime(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime))) {
            mTvNightCostTips.setVisibility(View.VISIBLE);
        } else {
            mTvNightCostTips.setVisibility(View.GONE);
        }
    }
}
