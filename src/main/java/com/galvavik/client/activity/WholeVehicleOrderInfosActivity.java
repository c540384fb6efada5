/*
 * Collects a whole-vehicle order: a sender address, a send time, a vehicle type and up to 15
 * delivery stops shown in a list between a header and a footer. It then measures driving distances
 * before handing everything to the confirmation screen. Pressing next starts a chain of
 * asynchronous driving searches, one leg per result, driven by searchListener, baseRouteDistance
 * and the index fields. If the total reaches the start distance, a server request may return a new
 * stop order, which runs a second chain over mRouteDeliverInfoList. Picker screens report back
 * through onActivityResult, keyed by request code, and bus events arrive only between onResume and
 * onPause.
 */
package com.galvavik.client.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.ImageLoader;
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
import com.galvavik.clientlib.entity.DeliverInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.RouteInfo;
import com.galvavik.clientlib.entity.SendInfo;
import com.galvavik.clientlib.entity.cars.CarsInfoCarType;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

public class WholeVehicleOrderInfosActivity extends ActivityLoginBase implements View.OnClickListener {
    /**
     * Request codes for the four picker screens. onActivityResult switches on them, so each must
     * stay distinct.
     */
    private static final int SHIPMENT_ADDRESS_REQUEST_CODE = 101;
    private static final int DELIVER_ADDRESS_REQUEST_CODE = 102;
    private static final int TIME_PICKER_CODE = 103;
    private static final int VEHICLE_TYPE_PICKER_CODE = 104;
    /**
     * Retry budget for onTokenChanged. Because the count is decremented before it is checked, a
     * start of 3 allows two reloads.
     */
    private static final int MAX_COUNT = 3;
    /**
     * Upper bound on delivery stops. The footer's add action refuses to insert once the list holds
     * this many.
     */
    private static final int MAX_ADDRESS_COUNT = 15;

    // 货车类型（0，无需上货，1，需要上货）
    private static final String TYPE_LOAD = "IsLoad";
    /**
     * Extra key for the current car type sent to the vehicle picker, next to TYPE_LOAD for the
     * load type.
     */
    private static final String CAR_TYPE = "carType";
    /**
     * Default load type, used at start and whenever the vehicle picker returns no load_type extra.
     */
    public static final int TYPE_UNNEED_LOAD = 0;

    /**
     * Values of mDistanceType. The driving-search listener uses them to send a result either to
     * the chain for the entered stop order or to the chain for the server-reordered one.
     */
    private static final String TYPE_ROUTE = "type_route";
    private static final String TYPE_START = "type_start";
    /**
     * Action tag passed to auto-login after a -2 error and compared against each
     * RefreshTokenEvent, so only refreshes started here reload the route.
     */
    private static String ACTION_TYPE = "action_get_route";
    private static final String ACTION_GET_ROUTE = "action_get_route";

    // 货车类型
    private static final int FACET_VEHICLE = 1;
    private static final int FLAT_GOLDEN_CUP_VEHICLE = 2;
    private static final int HIGH_GOLDEN_CUP_VEHICLE = 3;
    private static final int CARRIAGE_VEHICLE = 4;
    private static final int COLD_CHAIN_VEHICLE = 5;
    private static final int FREEZING_VEHICLE = 6;

    private String TAG = "WholeVehicleOrderInfosActivity";
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.listView)
    SwipeMenuListView mListView;
    private AddressAdapter mAdapter;
    private ImageView mIvVehicleType;
    private TextView mTvTips;
    private LinearLayout mLlCostDetail;

    private TextView mTvVehicleType;
    private TextView mTvStartPrice;
    private TextView mTvExteedKilometre;

    private TextView mTvSendTime;
    private TextView mTvNightCostTips;
    private TextView mTvSendName;
    private TextView mTvSendAddress;
    private TextView mTvSendSubAddress;

    /**
     * Stops in the order the user entered them. The list adapter reads and writes this list
     * directly, and row n below the header is index n - 1.
     */
    public ArrayList<DeliverInfo> mDeliverInfoList;
    /**
     * Filled with the entered stops just before the confirmation screen opens. It is cleared on
     * each next press, so repeated presses do not pile up entries.
     */
    public ArrayList<DeliverInfo> mOriginDeliverInfoList;
    /**
     * Stops in the server's suggested order, filled only when that order differs from the entered
     * one and empty otherwise.
     */
    public ArrayList<DeliverInfo> mRouteDeliverInfoList;
    private String mChooseTime;
    private SendInfo mSendInfo;
    /**
     * Distance in metres that the leg total must reach before the server is asked for a stop
     * order. It is replaced by the chosen vehicle's start distance, e.g. 7.5 km gives 7500.
     */
    private int mStartDistance = 10 * 1000;// 起步距离，单位m
    private int mLoadType = TYPE_UNNEED_LOAD;// 货车类型（0，无需上货，1，需要上货）
    /**
     * Sent back to the vehicle picker so it can show the current choice; it stays -1 until a
     * vehicle type is picked.
     */
    private int car_type = -1;// 用户选取货车的车类型
    private int mCurrentPosition;
    /**
     * Stop chosen from the swipe menu. The dismiss callback removes this object once the animation
     * ends.
     */
    private DeliverInfo mCurrentDeliverInfo;
    private AnimateDismissAdapter mAnimateDismissAdapter;

    private RoutePlanSearch mSearch;
    /**
     * Index into mDeliverInfoList of the stop being edited. It is set from the tapped row and read
     * when the editor returns.
     */
    private int mCurrentIndex = 0;
    /**
     * Selects the chain the next driving result belongs to; it is reset to TYPE_START on each next
     * press.
     */
    private String mDistanceType = TYPE_START;
    /**
     * Index of the stop whose leg result is awaited in the entered-order chain. The leg ends at
     * this stop.
     */
    private int mGdistanceIndex = 0;
    /**
     * Plays the same role as mGdistanceIndex, but for the reordered chain over
     * mRouteDeliverInfoList.
     */
    private int mDiscountDistanceIndex = 0;
    /**
     * Set when the server order differs from the entered order at any index.
     */
    private boolean mHasRoute = false;
    /**
     * Indices into mDeliverInfoList, in the order returned by the server.
     */
    private ArrayList<Integer> mRouteInfos;
    private String mCityCode;
    private CarsInfoCarType mCarsInfoCarType;
    /**
     * Receives every result from mSearch. Only driving searches are issued here, so the walking
     * and transit callbacks do nothing.
     */
    OnGetRoutePlanResultListener searchListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // Dispatches to the chain that issued the search. The field is switched to TYPE_ROUTE
            // before the reordered chain's first search starts.
            if (mDistanceType.equals(TYPE_START)) {
                baseRouteDistance(drivingRouteResult);
            } else if (mDistanceType.equals(TYPE_ROUTE)) {
                hasSystemRouteDistance(drivingRouteResult);
            }
        }
    };
    /**
     * Stops back or vehicle-type taps from acting twice in a row. It is cleared whenever any
     * picker result comes back.
     */
    private boolean many_event = false;

    /**
     * NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP removes any activities
     * above an existing instance.
     */
    public static void actionWholeVehicleOrderInfosActivity(Context context) {
        Intent intent = new Intent(context, WholeVehicleOrderInfosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature must be requested before setContentView, and setFeatureInt can
        // apply the title layout only after it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.whole_vehicle_order_infos_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // Binds mTvTitle and mListView, and wires the back and next clicks, before init uses them.
        ButterKnife.inject(this);
        // The inherited order info gets its city fields back before init, because init copies the
        // city code into the send info and compares the city against the saved location.
        if (null != savedInstanceState) {
            mCreateOrderInfo.setCity(savedInstanceState.getString("city", "北京"));
            mCreateOrderInfo.setCityCode(savedInstanceState.getString("cityCode", "131"));
        }
        init();
        // Asks the shared location client for a fresh location.
        LocationClient locationClient = LocationUtil.getInstance(
                Galvavik.getInstance().getApplicationContext()).getmLocationClient();
        locationClient.requestLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the order's city and city code so onCreate can restore them after the activity is
        // recreated.
        outState.putString("city", mCreateOrderInfo.getCity());
        outState.putString("cityCode", mCreateOrderInfo.getCityCode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits location, token and logout events
        // to the time the screen is in the foreground.
        BusProvider.getInstance().register(this);
        // 如果是选取地址为空时，进行默认地址的复制操作
        if (TextUtils.isEmpty(mTvSendName.getText().toString().trim())
                && !TextUtils.isEmpty(mUserInfo.getUser())) {
            // A blank sender line is filled from the logged-in user, so a user who logs in after
            // this screen was created still gets a sender name; init has already created mSendInfo
            // by now.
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

    /**
     * Prefills the sender address from a new location.
     */
    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {

        Logger.d(TAG, "onLocationChanged" + event.getBDLocation().getAddrStr());

        String startCity = event.getBDLocation().getCity();
        // An empty city means there is no usable location, so the sender is left as it is.
        if (TextUtils.isEmpty(startCity)) {
            return;
        }
        startCity = startCity.substring(0, startCity.length() - 1); // 去掉城市名的最后一个字
        String startDetail = event.getBDLocation().getStreet();
        String mStartSubAddress = event.getBDLocation().getAddrStr();
        // Longitude comes before latitude, the same order routePlan parses.
        String startPoi = event.getBDLocation().getLongitude() + ","
                + event.getBDLocation().getLatitude();
        // The location replaces the sender address only when it lies in the order's city; the
        // sender name and phone are untouched.
        if (mCreateOrderInfo.getCity().equals(startCity)) {
            mTvSendSubAddress.setVisibility(View.VISIBLE);
            mTvSendAddress.setText(startDetail);
            mTvSendSubAddress.setText(mStartSubAddress);

            mSendInfo.setSaddrTitle(startDetail);
            mSendInfo.setSaddress(mStartSubAddress);
            mSendInfo.setSpoi(startPoi);
        }

    }

    /**
     * 对必须的数据进行初始化
     */
    private void init() {
        // Must run after ButterKnife.inject and before onResume, which reads mSendInfo and the
        // header views set up here.
        mTvTitle.setText(R.string.title_whole_vehicle_order);
        mDeliverInfoList = new ArrayList<DeliverInfo>();
        mOriginDeliverInfoList = new ArrayList<DeliverInfo>();
        mRouteDeliverInfoList = new ArrayList<DeliverInfo>();
        mRouteInfos = new ArrayList<Integer>();
        mCarsInfoCarType = new CarsInfoCarType();

        // The footer carries the add-stop and charge-standard controls, both handled in onClick.
        View footer = LayoutInflater.from(this).inflate(R.layout.add_address_footer, null);
        footer.findViewById(R.id.tv_add).setOnClickListener(this);
        footer.findViewById(R.id.iv_mark).setOnClickListener(this);
        footer.findViewById(R.id.iv_mark).setVisibility(View.VISIBLE);
        View header = LayoutInflater.from(this).inflate(R.layout.whole_vehicle_order_infos_header,
                null);
        // initHeader must run before the rest of init, which writes to the sender and time views
        // it looks up.
        initHeader(header);
        // The header and footer are not selectable and are added before setAdapter. The header
        // shifts every stop row down by one list position, which onItemClick undoes.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(footer, null, false);
        mAdapter = new AddressAdapter(this);
        // Wrapping the adapter lets a swipe delete animate before MyOnDismissCallback removes the
        // stop.
        mAnimateDismissAdapter = new AnimateDismissAdapter(mAdapter, new MyOnDismissCallback());
        mAnimateDismissAdapter.setAbsListView(mListView);
        mListView.setAdapter(mAnimateDismissAdapter);
        menuCreater();
        // The list starts with one blank stop, so there is always a row to fill in.
        DeliverInfo deliverInfo = new DeliverInfo();
        int position = mDeliverInfoList.size();
        mAdapter.insert(deliverInfo, position);
        // One route search serves both chains, and all its results go to searchListener.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(searchListener);
        mSendInfo = new SendInfo();
        GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration()
                .getGalvavikPreference();

        // The last known position and address from preferences prefill the sender, but only when
        // that city matches the order's city.
        double lat = galvavikPreference.getLastLat(); // 纬度
        double lng = galvavikPreference.getLastLng(); // 经度
        mCityCode = mCreateOrderInfo.getCityCode();
        mSendInfo.setCityCode(mCityCode);
        String mStartDetail = galvavikPreference.getLastAddressTitle();
        String mStartSubAddress = galvavikPreference.getLastAddress();
        String startPoi = lng + "," + lat;
        // The name line shows only when both the user name and the mobile are non-empty.
        if (!TextUtils.isEmpty(mUserInfo.getUser()) && !TextUtils.isEmpty(mUserInfo.getMobile())) {
            mTvSendName.setVisibility(View.VISIBLE);
            mTvSendName.setText(mUserInfo.getUser() + "  " + mUserInfo.getMobile());
        }
        if (mCreateOrderInfo.getCity().equals(galvavikPreference.getLastCity())) {
            mTvSendSubAddress.setVisibility(View.VISIBLE);
            mTvSendAddress.setText(mStartDetail);
            mTvSendSubAddress.setText(mStartSubAddress);

            mSendInfo.setSaddrTitle(mStartDetail);
            mSendInfo.setSaddress(mStartSubAddress);
            mSendInfo.setSpoi(startPoi);
        }
        // Shipper and mobile are copied onto the send info even when they are empty.
        mSendInfo.setShipper(mUserInfo.getUser());
        mSendInfo.setSmobile(mUserInfo.getMobile());

        // Sets the initial send time and night tip through the same path the time picker uses.
        setDefaultTime(Common.getDefaultTime());
    }

    /**
     * Handles one leg of the entered-order chain. The leg starts at the sender for the first stop,
     * or at the previous stop otherwise, and ends at stop mGdistanceIndex; its distance is stored
     * on that stop and the next leg's search starts. After the last leg, the total decides whether
     * to fetch a server order. A null, ambiguous, failed or mismatched result ends the chain with
     * a toast. With three stops, searches run sender→0, 0→1 and 1→2.
     */
    private void baseRouteDistance(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.error_search_address));
            return;
        }
        // For an ambiguous address, the toast shows the suggested addresses.
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            dismissProgressDialog();
            showToast(drivingRouteResult.getSuggestAddrInfo().toString());
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            int size = mDeliverInfoList.size();
            // Only the first returned route line is used, for both the match and the distance.
            LatLng tmpl = drivingRouteResult.getRouteLines().get(0).getTerminal().getLocation();
            // Truncated coordinates tie the result to the expected address, e.g. 39.915123 ->
            // "39.915" and 116.404567 -> "116.404". A result whose terminal does not match ends
            // the chain with the route error.
            String strL1 = head(String.valueOf(tmpl.latitude), 6);
            String strL2 = head(String.valueOf(tmpl.longitude), 7);
            // Stop positions are stored as "lng,lat", so index 1 is latitude and index 0
            // longitude, cut to the same lengths as the terminal.
            String[] lanp = mDeliverInfoList.get(mGdistanceIndex).getRpoi().split(",");
            String str1 = head(lanp[1], 6);
            String str2 = head(lanp[0], 7);
            if (str1.equals(strL1) && str2.equals(strL2)) {

                mDeliverInfoList.get(mGdistanceIndex).setGdistance(
                        drivingRouteResult.getRouteLines().get(0).getDistance());
                // Discount fields are cleared for the entered order; the reordered chain sets
                // them.
                mDeliverInfoList.get(mGdistanceIndex).setIsDiscount(0);
                mDeliverInfoList.get(mGdistanceIndex).setDiscountDistance(0);
                // A single stop skips both the total check and the server order.
                if (mDeliverInfoList.size() == 1) {
                    dismissProgressDialog();
                    mOriginDeliverInfoList.addAll(mDeliverInfoList);
                    ConfirmWholeVehicleOrderInfoActivity
                            .actionConfirmWholeVehicleOrderInfoActivity(this, mLoadType, mSendInfo,
                                    mOriginDeliverInfoList, mRouteDeliverInfoList, mCarsInfoCarType);
                } else {
                    // The next search is issued before the index advances, so its result is
                    // matched against stop mGdistanceIndex + 1.
                    if (mGdistanceIndex != size - 1) {
                        Logger.d(TAG, "基准路由" + mGdistanceIndex);
                        routePlan(mDeliverInfoList.get(mGdistanceIndex).getRpoi(),
                                mDeliverInfoList.get(mGdistanceIndex + 1).getRpoi());
                        mGdistanceIndex = mGdistanceIndex + 1;
                    } else {
                        // All legs are now known. Only a total at or above the start distance asks
                        // the server for a better stop order.
                        if (moreThanTenKilometers(mDeliverInfoList)) {
                            loadRouteSequence();
                        } else {
                            dismissProgressDialog();
                            mOriginDeliverInfoList.addAll(mDeliverInfoList);
                            ConfirmWholeVehicleOrderInfoActivity
                                    .actionConfirmWholeVehicleOrderInfoActivity(this, mLoadType,
                                            mSendInfo, mOriginDeliverInfoList, mRouteDeliverInfoList,
                                            mCarsInfoCarType);
                        }
                    }
                }
            } else {
                dismissProgressDialog();
                showToast(getResources().getString(R.string.error_route_address));
            }

        } else {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.error_route_address));
        }
    }

    /**
     * Sums the stored leg distances in metres and compares the total with mStartDistance. For
     * example, legs of 3200 and 2500 give 5700, which passes for a 5.5 km start (5500) but not for
     * the default 10000.
     */
    private boolean moreThanTenKilometers(ArrayList<DeliverInfo> deliverInfoList) {
        int size = deliverInfoList.size();
        int distance = 0;
        for (int i = 0; i < size; i++) {
            DeliverInfo deliverInfo = deliverInfoList.get(i);
            int dis_temp = deliverInfo.getGdistance();
            distance += dis_temp;
        }
        return (distance >= mStartDistance) ? true : false;
    }

    /**
     * Keeps at most the first n characters and returns a shorter string whole, e.g. head("39.9",
     * 6) is "39.9".
     */
    private static String head(String s, int n) {
        return s.length() > n ? s.substring(0, n) : s;
    }

    /**
     * Mirrors baseRouteDistance for the reordered stops. Each matched leg marks its stop as
     * discounted and records the leg length as the discount distance, then the next leg's search
     * starts. The list holds the same DeliverInfo objects as mDeliverInfoList, so these fields
     * also appear on the entered-order list sent as the origin list.
     */
    private void hasSystemRouteDistance(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null) {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.error_search_address));
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            dismissProgressDialog();
            showToast(drivingRouteResult.getSuggestAddrInfo().toString());
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            int size = mRouteDeliverInfoList.size();
            LatLng tmpl = drivingRouteResult.getRouteLines().get(0).getTerminal().getLocation();
            String strL1 = head(String.valueOf(tmpl.latitude), 6);
            String strL2 = head(String.valueOf(tmpl.longitude), 7);
            String[] lanp = mRouteDeliverInfoList.get(mDiscountDistanceIndex).getRpoi().split(",");
            String str1 = head(lanp[1], 6);
            String str2 = head(lanp[0], 7);
            if (str1.equals(strL1) && str2.equals(strL2)) {
                mRouteDeliverInfoList.get(mDiscountDistanceIndex).setIsDiscount(1);
                mRouteDeliverInfoList.get(mDiscountDistanceIndex).setDiscountDistance(
                        drivingRouteResult.getRouteLines().get(0).getDistance());
                // After the last reordered leg, both the entered-order list and the reordered list
                // go to the confirmation screen.
                if (mDiscountDistanceIndex != size - 1) {
                    routePlan(mRouteDeliverInfoList.get(mDiscountDistanceIndex).getRpoi(),
                            mRouteDeliverInfoList.get(mDiscountDistanceIndex + 1).getRpoi());
                    mDiscountDistanceIndex = mDiscountDistanceIndex + 1;
                } else {
                    dismissProgressDialog();
                    mOriginDeliverInfoList.addAll(mDeliverInfoList);
                    ConfirmWholeVehicleOrderInfoActivity
                            .actionConfirmWholeVehicleOrderInfoActivity(this, mLoadType, mSendInfo,
                                    mOriginDeliverInfoList, mRouteDeliverInfoList, mCarsInfoCarType);
                }
            } else {
                dismissProgressDialog();
                showToast(getResources().getString(R.string.error_route_address));
            }

        } else {
            dismissProgressDialog();
            showToast(getResources().getString(R.string.error_route_address));
        }
    }

    /**
     * The header is inflated separately and is not yet in the list when ButterKnife.inject runs,
     * so its views are found here by id. The three clickable rows are routed to onClick.
     */
    private void initHeader(View view) {
        mIvVehicleType = (ImageView) view.findViewById(R.id.iv_vehicle_type);
        mTvTips = (TextView) view.findViewById(R.id.tv_tips);
        mLlCostDetail = (LinearLayout) view.findViewById(R.id.ll_cost_detail);

        mTvVehicleType = (TextView) view.findViewById(R.id.tv_vehicle_type);
        mTvStartPrice = (TextView) view.findViewById(R.id.tv_start_price);
        mTvExteedKilometre = (TextView) view.findViewById(R.id.tv_exteed_kilometre);

        mTvSendTime = (TextView) view.findViewById(R.id.tv_send_time);
        mTvNightCostTips = (TextView) view.findViewById(R.id.tv_night_cost_tips);
        mTvSendName = (TextView) view.findViewById(R.id.tv_send_name);
        mTvSendAddress = (TextView) view.findViewById(R.id.tv_send_address);
        mTvSendSubAddress = (TextView) view.findViewById(R.id.tv_send_sub_address);

        // 为车辆类型、发货时间和发货地址添加点击监听
        view.findViewById(R.id.ll_vehicle_type).setOnClickListener(this);
        view.findViewById(R.id.ll_send_time).setOnClickListener(this);
        view.findViewById(R.id.ll_send_address).setOnClickListener(this);
    }

    /**
     * Position 0 is the header, so list position p maps to stop p - 1; tapping the first stop row
     * (position 1) edits index 0. The stop's current values prefill the editor, and the result is
     * written back in onActivityResult.
     */
    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        mCurrentIndex = position - 1;
        Intent deliver_intent = new Intent(this, DeliverSingleAddressInfoActivity.class);
        DeliverInfo deliverInfo = mDeliverInfoList.get(mCurrentIndex);

        deliver_intent.putExtra("name", deliverInfo.getReceiver());
        deliver_intent.putExtra("phone", deliverInfo.getRmobile());
        deliver_intent.putExtra("address", deliverInfo.getRaddrTitle());
        deliver_intent.putExtra("sub_address", deliverInfo.getRaddress());
        deliver_intent.putExtra("poi", deliverInfo.getRpoi());
        deliver_intent.putExtra("des", deliverInfo.getGdescs());
        deliver_intent.putExtra("source", "whole");
        deliver_intent.putExtra("receipt_type", deliverInfo.getReceiptService());
        startActivityForResult(deliver_intent, DELIVER_ADDRESS_REQUEST_CODE);
    }

    /**
     * Handles the back and next buttons bound by ButterKnife, plus the header and footer controls
     * registered in init and initHeader.
     */
    @OnClick({
            R.id.ll_back, R.id.btn_next
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // A second back tap after finish has been called is ignored.
                if (many_event) {

                } else {
                    many_event = true;
                    finish();
                }
                break;
            case R.id.tv_add:
                // The new stop is appended at the end. With the header at position 0, the new last
                // stop sits at list position getCount(), so setSelection scrolls to it.
                if (mDeliverInfoList.size() < MAX_ADDRESS_COUNT) {
                    DeliverInfo deliverInfo = new DeliverInfo();
                    int position = mDeliverInfoList.size();

                    mAdapter.insert(deliverInfo, position);
                    mListView.setSelection(mAdapter.getCount());
                } else {
                    showToast(R.string.message_whole_vehicle_max_address_count);
                }
                break;
            case R.id.iv_mark:// 收费标准
                // Opens the charge-standard page for the order's city code, with the stored page
                // version added as a query value.
                String version = GalvavikPreference.getInstance(this).getH5_version();
                String charge_standard_url = "http://img.freight.example/client/price/" + mCreateOrderInfo.getCityCode()
                        + "/price.html" + "?v=" + version + "#b2";
                String title = getResources().getString(R.string.title_charge_standard);
                WebViewActivity.actionWebViewActivity(this, charge_standard_url, title);
                break;
            case R.id.btn_next:
                // Validation runs first, then the network check, then the login check; a
                // logged-out user is sent to the login screen instead.
                if (checkOrderInfo() && Common.checkNetWorkStateWithToast(this)) {
                    if (mUserInfo.isLogin()) {
                        mSendInfo.setfStime(mTvSendTime.getText().toString().trim());

                        // Resets the chain state so each press starts over from the sender, with
                        // no route results or collected lists left from an earlier press.
                        mHasRoute = false;
                        mGdistanceIndex = 0;
                        mDiscountDistanceIndex = 0;
                        mDistanceType = TYPE_START;
                        mOriginDeliverInfoList.clear();
                        mRouteDeliverInfoList.clear();
                        String startPoi = mSendInfo.getSpoi();
                        String endPoi = mDeliverInfoList.get(0).getRpoi();
                        // Both ends need a position string. Otherwise no search starts and a toast
                        // tells the user.
                        if (!TextUtils.isEmpty(startPoi) && !TextUtils.isEmpty(endPoi)) {
                            showProgressDialog();
                            routePlan(startPoi, endPoi);
                        } else {
                            showToast(getResources().getString((R.string.message_poi_error)));
                        }
                    } else {
                        LoginActivity.actionLoginActivity(this);
                    }
                }
                break;
            case R.id.ll_send_time:
                Intent time_intent = new Intent(this, TimePickerActivity.class);
                // The current time text is passed so the picker can start from it.
                time_intent.putExtra("select_time", mTvSendTime.getText().toString().trim());
                time_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(time_intent, TIME_PICKER_CODE);
                break;
            case R.id.ll_send_address:
                Intent shipment_intent = new Intent(this, ShipmentInfoActivity.class);
                shipment_intent.putExtra("name", mSendInfo.getShipper());
                shipment_intent.putExtra("phone", mSendInfo.getSmobile());
                shipment_intent.putExtra("address", mSendInfo.getSaddrTitle());
                shipment_intent.putExtra("sub_address", mSendInfo.getSaddress());
                shipment_intent.putExtra("poi", mSendInfo.getSpoi());
                startActivityForResult(shipment_intent, SHIPMENT_ADDRESS_REQUEST_CODE);
                break;
            case R.id.ll_vehicle_type:
                // Ignores a repeat tap until the vehicle picker returns.
                if (many_event) {

                } else {
                    many_event = true;
                    Intent vehicle_type_intent = new Intent(this, VehicleTypePickerActivity.class);
                    vehicle_type_intent.putExtra(TYPE_LOAD, mLoadType);
                    vehicle_type_intent.putExtra(CAR_TYPE, car_type);
                    vehicle_type_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(vehicle_type_intent, VEHICLE_TYPE_PICKER_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning picker clears the repeat-tap guard, including a cancelled one.
        many_event = false;
        switch (requestCode) {
            case SHIPMENT_ADDRESS_REQUEST_CODE:
                // The shipment picker's results replace both the sender display and the send info.
                if (resultCode == RESULT_OK) {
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
                // Writes the editor's values into the stop chosen in onItemClick, so mCurrentIndex
                // must still point at that stop.
                if (resultCode == RESULT_OK) {
                    String deliver_address_title = data.getExtras().getString("address");
                    String deliver_sub_address = data.getExtras().getString("sub_address");
                    String deliver_name = data.getExtras().getString("name");
                    String deliver_phone = data.getExtras().getString("phone");
                    String deliver_poi = data.getExtras().getString("poi");
                    String deliver_des = data.getExtras().getString("des");
                    int receipt_service = data.getExtras().getInt("receipt_type");

                    DeliverInfo currentDeliverInfo = mDeliverInfoList.get(mCurrentIndex);
                    currentDeliverInfo.setRaddrTitle(deliver_address_title);
                    currentDeliverInfo.setRaddress(deliver_sub_address);
                    currentDeliverInfo.setReceiver(deliver_name);
                    currentDeliverInfo.setRmobile(deliver_phone);
                    currentDeliverInfo.setRpoi(deliver_poi);
                    currentDeliverInfo.setGdescs(deliver_des);
                    currentDeliverInfo.setReceiptService(receipt_service);
                    // 整车无冷链
                    currentDeliverInfo.setColdService(0);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case TIME_PICKER_CODE:
                if (resultCode == RESULT_OK) {
                    mChooseTime = data.getExtras().getString("time");
                    mTvSendTime.setText(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime));

                    mSendInfo.setStime1(com.galvavik.clientlib.util.Common.getLongtime(mChooseTime));
                    // The night-cost tip follows the formatted time; the same check runs in
                    // setDefaultTime.
                    if (Common.isNightTime(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime))) {
                        mTvNightCostTips.setVisibility(View.VISIBLE);
                    } else {
                        mTvNightCostTips.setVisibility(View.GONE);
                    }
                }
                break;
            case VEHICLE_TYPE_PICKER_CODE:
                if (resultCode == RESULT_OK) {
                    // A missing load_type extra falls back to TYPE_UNNEED_LOAD.
                    mLoadType = data.getIntExtra("load_type", TYPE_UNNEED_LOAD);
                    String vehicleTypeInfo = data.getStringExtra("CarsInfoCarType");
                    if (!TextUtils.isEmpty(vehicleTypeInfo)) {
                        // The picker sends the whole vehicle type as JSON. When that extra is
                        // empty, the previous type, start distance and header stay as they were.
                        mCarsInfoCarType = new Gson().fromJson(vehicleTypeInfo,
                                CarsInfoCarType.class);
                        // The start distance arrives in kilometres, e.g. 4.5 becomes 4500 metres
                        // for moreThanTenKilometers.
                        mStartDistance = (int) (mCarsInfoCarType.getStartDistance() * 1000.0f);
                        car_type = mCarsInfoCarType.getCarType();
                        updateCarTypeInfo(mCarsInfoCarType);
                    }
                    Logger.d(TAG, "onActivityResult" + " " + mStartDistance);
                }
                break;
        }
    }

    /**
     * Shows the chosen vehicle in the header, swaps the tip for the cost detail, and records the
     * car type on the send info. The volume is divided by 100 for display, so 350 shows as 3.5,
     * and prices are formatted with two decimals.
     */
    private void updateCarTypeInfo(CarsInfoCarType carsInfoCarType) {
        mSendInfo.setCarTpye(carsInfoCarType.getCarType());
        mTvTips.setVisibility(View.GONE);
        mLlCostDetail.setVisibility(View.VISIBLE);

        String carType = carsInfoCarType.getCarName();
        float wholeVolume = carsInfoCarType.getWholeVolume() / 100.0f;
        float startDistance = carsInfoCarType.getStartDistance();
        float startPrice = carsInfoCarType.getStartPrice();
        float priceStep = carsInfoCarType.getPriceStep();

        imageLoader(carsInfoCarType.getImgsrc4(), mIvVehicleType);
        mTvVehicleType
                .setText(getResources().getString(R.string.text_vehicle_type, carType, wholeVolume));
        mTvStartPrice.setText(getResources().getString(R.string.text_start_price,
                String.format("%.2f", startPrice), startDistance));
        mTvExteedKilometre.setText(getResources().getString(R.string.text_exteed_kilometre,
                String.format("%.2f", priceStep)));
    }

    /**
     * Loads the picture through the shared Volley image loader, showing car_default while loading
     * and on error.
     */
    private void imageLoader(String picUrl, ImageView imageView) {
        ImageLoader imageLoader = VolleyPlus.getImageLoader();
        imageLoader.get(
                picUrl,
                ImageLoader.getImageListener(imageView, R.drawable.car_default,
                        R.drawable.car_default));
    }

    /**
     * Maps car type codes 1 to 6 to their selected drawables; any other code leaves the image
     * unchanged.
     */
    private void setSelectedCarTypePic(int car_type, ImageView mIvVehicleType) {
        switch (car_type) {
            case FACET_VEHICLE:// 面包车
                mIvVehicleType.setImageResource(R.drawable.ic_facet_vehicle_selected);
                break;
            case FLAT_GOLDEN_CUP_VEHICLE:// 平板金杯车
                mIvVehicleType.setImageResource(R.drawable.ic_flat_golden_cup_vehicle_selected);
                break;
            case HIGH_GOLDEN_CUP_VEHICLE:// 高栏金杯车
                mIvVehicleType.setImageResource(R.drawable.ic_high_golden_cup_vehicle_selected);
                break;
            case CARRIAGE_VEHICLE:// 小厢车
                mIvVehicleType.setImageResource(R.drawable.ic_carriage_vehicle_type_selected);
                break;
            case COLD_CHAIN_VEHICLE:// 冷藏车
                mIvVehicleType.setImageResource(R.drawable.ic_cold_chainvehicle_type_selected);
                break;
            case FREEZING_VEHICLE:// 冷冻车
                mIvVehicleType.setImageResource(R.drawable.ic_freezing_vehicle_type_selected);
                break;
        }
    }

    /**
     * Checks vehicle type, time and sender address in that order and stops at the first one that
     * is empty. Then each stop without an address title fails the check with its own toast, and an
     * empty stop list fails too. The vehicle type counts as chosen once the header shows its text.
     */
    private boolean checkOrderInfo() {
        boolean isOk = true;
        String carType = mTvVehicleType.getText().toString().trim();
        String time = mTvSendTime.getText().toString().trim();
        String sendAddress = mTvSendAddress.getText().toString().trim();
        if (TextUtils.isEmpty(carType)) {
            showToast(R.string.error_car_type_none);
            isOk = false;
        } else if (TextUtils.isEmpty(time)) {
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
     * Parses two "lng,lat" strings into LatLng, latitude first, and starts an asynchronous
     * time-first driving search whose result reaches searchListener. A string without a comma, or
     * with non-numeric parts, throws here.
     */
    private void routePlan(String startPoi, String endPoi) {

        String[] started = startPoi.split(",");
        String[] ended = endPoi.split(",");

        LatLng startLatLng = new LatLng(Double.parseDouble(started[1]),
                Double.parseDouble(started[0]));
        LatLng endLatLng = new LatLng(Double.parseDouble(ended[1]),
                Double.parseDouble(ended[0]));
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(endLatLng);
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
        mSearch.drivingSearch((drivingRoutePlanOption).from(stNode).to(enNode));
    }

    /**
     * Posts the sender and stop positions to the route service for the order's city and user.
     * Caching is off, so every request gets a fresh order; the answer arrives in the listeners
     * built below.
     */
    private void loadRouteSequence() {
        Map<String, String> para = getRouteInfoPara();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<RouteInfo> req = new GsonRequest<RouteInfo>(Request.Method.POST,
                Common.getUrlWithParams(ConfigConst.ROUTE_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid()),
                RouteInfo.class, null, para, createRouteInfoReqSuccessListener(),
                createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);

    }

    /**
     * 装载查询路由需要的参数
     */
    private Map<String, String> getRouteInfoPara() {
        // Starts from the inherited base parameters and adds spoi plus one rpoi[i] per stop in
        // entered order, e.g. rpoi[0] and rpoi[1] for two stops. The returned indices refer to
        // this order.
        Map<String, String> para = getLinkedPara();
        String spoi = mSendInfo.getSpoi();
        para.put("spoi", spoi);
        int size = mDeliverInfoList.size();
        for (int i = 0; i < size; i++) {
            DeliverInfo deliverInfo = mDeliverInfoList.get(i);
            para.put("rpoi[" + i + "]", deliverInfo.getRpoi());
        }
        return para;
    }

    /**
     * 装载查询路由成功后的拿到数据的处理
     */
    private Response.Listener<RouteInfo> createRouteInfoReqSuccessListener() {
        return new Response.Listener<RouteInfo>() {
            @Override
            public void onResponse(RouteInfo response) {
                // Status 1 means success, and the result is a list of stop indices in the
                // suggested order.
                if (response.getStatus() == 1) {
                    mRouteInfos = response.getResult().getRoute();
                    ArrayList<DeliverInfo> routeDeliverInfos = new ArrayList<DeliverInfo>();
                    int msize = mRouteInfos.size();
                    for (int i = 0; i < msize; i++) {
                        // Builds the reordered list from the same DeliverInfo objects; e.g. [2, 0,
                        // 1] puts the third stop first.
                        routeDeliverInfos.add(mDeliverInfoList.get(mRouteInfos.get(i)));
                    }
                    for (int i = 0; i < msize; i++) {
                        // Any index that differs from its position means the order changed; [0, 1,
                        // 2] keeps the entered order and goes straight to confirmation.
                        if (i != mRouteInfos.get(i)) {
                            mHasRoute = true;
                            break;
                        }
                    }
                    if (mHasRoute) {
                        // The listener is switched to the reordered chain before that chain's
                        // first search starts.
                        mDistanceType = TYPE_ROUTE;
                        mRouteDeliverInfoList.addAll(routeDeliverInfos);
                        String startPoi = mSendInfo.getSpoi();
                        String endPoi = mRouteDeliverInfoList.get(0).getRpoi();
                        if (!TextUtils.isEmpty(startPoi) && !TextUtils.isEmpty(endPoi)) {
                            routePlan(startPoi, endPoi);
                        }
                    } else {
                        dismissProgressDialog();
                        mOriginDeliverInfoList.addAll(mDeliverInfoList);
                        ConfirmWholeVehicleOrderInfoActivity
                                .actionConfirmWholeVehicleOrderInfoActivity(
                                        WholeVehicleOrderInfosActivity.this, mLoadType, mSendInfo,
                                        mOriginDeliverInfoList, mRouteDeliverInfoList,
                                        mCarsInfoCarType);
                    }
                } else {
                    dismissProgressDialog();
                    // On failure, the first server message is shown.
                    showToast(response.getMsg().get(0));
                }
                // 如果有新版本信息则发送事件
                NewVersionInfo newVersionInfo = response.getNewVersion();
                // The upgrade notice is posted whether or not the status was success.
                if (null != newVersionInfo) {
                    UpgradeEvent event = new UpgradeEvent(WholeVehicleOrderInfosActivity.this,
                            newVersionInfo);
                    BusProvider.getInstance().post(event);
                }
            }
        };
    }

    /**
     * 装载查询路由时发生错误的操作的回调
     */
    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed first. A "-2" message also starts auto-login tagged with
                // ACTION_TYPE, whose token refresh comes back through onTokenChanged. A null
                // message falls back to the generic network error text.
                dismissProgressDialog();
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
     * 为listview的左滑删除建立删除按钮
     */
    private void menuCreater() {
        // Every stop row gets one delete button, 90 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18, 0x5E)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The stop is recorded so the dismiss callback can remove it, and the last
                // remaining stop cannot be deleted.
                mCurrentPosition = position;
                mCurrentDeliverInfo = mDeliverInfoList.get(mCurrentPosition);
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
     * 将dp（密度无关像素单位）转化为像素px
     */
    private int dp2px(int dp) {
        // Converts using the screen density, e.g. 90 dp at density 2.0 gives 180 px; the cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * 设置默认的时间
     */
    public void setDefaultTime(String defaultTime) {
        // Applies a time the same way the time picker result does: formatted text, the long time
        // on the send info, and the night-cost tip when the formatted time counts as night.
        mChooseTime = defaultTime;
        mTvSendTime.setText(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime));

        mSendInfo.setStime1(com.galvavik.clientlib.util.Common.getLongtime(mChooseTime));
        if (Common.isNightTime(com.galvavik.clientlib.util.Common.showFormatTime(mChooseTime))) {
            mTvNightCostTips.setVisibility(View.VISIBLE);
        } else {
            mTvNightCostTips.setVisibility(View.GONE);
        }
    }

    /**
     * Counts down on each token refresh event for the life of this screen.
     */
    private int mRetryCount = MAX_COUNT;

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // The decrement comes before the check, so with a start of 3 the first two matching
        // refreshes reload the route and later ones do nothing.
        mRetryCount--;
        Logger.d(TAG, "mRetryCount =" + mRetryCount);
        if (mRetryCount > 0 && event.getAction().equals(ACTION_TYPE)) {
            loadRouteSequence();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // The screen closes itself before opening the login screen.
        finish();
        LoginActivity.actionLoginActivity(this);
    }

    /**
     * Adapter over the outer mDeliverInfoList, so changes made through insert, remove or directly
     * on the list show after notifyDataSetChanged.
     */
    class AddressAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Guards list changes made through insert and remove; the refresh runs after the lock is
         * released.
         */
        private final Object mLock = new Object();

        public AddressAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDeliverInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDeliverInfoList.get(position);
        }

        /**
         * Adds at the given index, so appending uses the current size; an index beyond the size
         * throws from ArrayList.add.
         */
        public void insert(DeliverInfo object, int index) {
            synchronized (mLock) {
                if (WholeVehicleOrderInfosActivity.this.mDeliverInfoList != null) {
                    WholeVehicleOrderInfosActivity.this.mDeliverInfoList.add(index, object);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Removes the given object from the list by equality, then refreshes the rows.
         */
        public void remove(DeliverInfo object, int index) {
            synchronized (mLock) {
                if (WholeVehicleOrderInfosActivity.this.mDeliverInfoList != null) {
                    WholeVehicleOrderInfosActivity.this.mDeliverInfoList.remove(object);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change when a stop above is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A reused row already carries its holder in the tag; a new row is inflated and gets
            // one.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater
                        .inflate(R.layout.item_cube_order_remove, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            DeliverInfo deliverInfo = WholeVehicleOrderInfosActivity.this.mDeliverInfoList
                    .get(position);
            // Name and sub-address show only for a stop with a receiver, so a new blank stop shows
            // just its address line and cost.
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
            holder.tvTotalCost.setText(getResources().getString(R.string.text_price_unit,
                    deliverInfo.getTotalCost()));
            return convertView;
        }

        /**
         * Holds a row's four text views, bound from the row view in its constructor.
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
     * Runs after the dismiss animation and removes, for each dismissed position, the stop recorded
     * in the swipe menu handler.
     */
    private class MyOnDismissCallback implements OnDismissCallback {

        @Override
        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
            for (int position : reverseSortedPositions) {
                mAdapter.remove(WholeVehicleOrderInfosActivity.this.mCurrentDeliverInfo, position);
            }
        }

    }
}
