/*
 * Shows one by-need order that arrives as JSON in the intent, and drives the cancel, pay and
 * rating actions available for it. onCreate injects the views and calls init, which parses the
 * order, lets getServerType pick the status label and show or hide the pay button, cancel menu and
 * driver block, and lets setTitleColorNew colour the header. Taps reach onClick; cancel and
 * balance payment first pass through a confirm dialog whose OK comes back in onConfirmDialogOk.
 * Each request method stores its action in the static ACTION_TYPE before queueing, so an error
 * "-2" starts auto login for that action and a later RefreshTokenEvent replays it while retries
 * remain. A successful cancel, payment or rating sets RESULT_OK for the caller.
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
import com.galvavik.client.adapter.OrderByNeedDetailListAdapter;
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
import com.galvavik.clientlib.entity.orderinfo.byneed.ByNeedOrderInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the dialog callback so both confirm dialogs report back here, told apart by the
 * action string each was created with.
 */
public class ByNeedOrderDetailActivity extends ActivityLoginBase implements GalvavikConfirmDialog.Callback {

    /**
     * Log tag passed to Logger.
     */
    private static final String TAG = "ByNeedOrderDetailActivity";
    @InjectView(R.id.img_show)
    ImageView mImgShow;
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

    @InjectView(R.id.ll_pay_show)
    LinearLayout mLlPayShow;

    @InjectView(R.id.tv_menu)
    TextView mTvMenu;

    @InjectView(R.id.rl_menu)
    RelativeLayout mRlMenu;

    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.tv_car_sort)
    TextView mTvCarSort;

    @InjectView(R.id.rl_round)
    RelativeLayout mRlRound;

    //司机电话
    @InjectView(R.id.tv_driver_phone)
    TextView mTvDriverPhone;
    //司机姓名
    @InjectView(R.id.tv_driver_name)
    TextView mTvDriverName;
    //车辆/车牌号
    @InjectView(R.id.tv_car_message)
    TextView mTvCarMessage;
    @InjectView(R.id.ll_pay_detail)
    LinearLayout mLlPayDetail;

    //支付方式
    @InjectView(R.id.tv_pay_way)
    TextView mTvPayWay;
    //支付金额
    @InjectView(R.id.tv_pay_money)
    TextView mTvPayMoney;
    //运费
    @InjectView(R.id.tv_transport_pay)
    TextView mTvTransportPay;
    @InjectView(R.id.rl_transport)
    RelativeLayout mRlTransport;
    //装卸费
    @InjectView(R.id.tv_load_pay)
    TextView mTvLoadPay;
    @InjectView(R.id.rl_load)
    RelativeLayout mRlLoad;

    //多点服务费
    @InjectView(R.id.tv_many_server_pay)
    TextView mTvManyServerPay;
    @InjectView(R.id.rl_many_server)
    RelativeLayout mRlManyServer;

    //夜间服务费
    @InjectView(R.id.tv_night_pay)
    TextView mTvNightPay;
    @InjectView(R.id.rl_night)
    RelativeLayout mRlNight;

    //冷运费
    @InjectView(R.id.tv_cold_pay)
    TextView mTvColdPay;
    @InjectView(R.id.rl_cold)
    RelativeLayout mRlCold;

    /**
     * Bound to the view_foot layout; onClick toggles it when ll_pay_show is tapped.
     */
    @InjectView(R.id.view_foot)
    LinearLayout mLlShowHint;

    @InjectView(R.id.tv_comment)
    TextView mTvComment;

    /**
     * Container of the five star images; made visible only for a delivered order that has already
     * been rated.
     */
    @InjectView(R.id.ratingbarId)
    LinearLayout mRatingbarId;
    @InjectView(R.id.rl_start_price)
    RelativeLayout mRlStartPrice;

    @InjectView(R.id.rl_more_km)
    RelativeLayout mRlMoreKm;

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


    /**
     * Separates the PayActivity result from the rating result in onActivityResult.
     */
    private static final int PAY_REQUEST_CODE = 100;//支付的请求码

    /**
     * Tags given to the confirm dialogs and returned unchanged to onConfirmDialogOk, which uses
     * them to choose between cancelling and paying from balance.
     */
    private static final String DIALOG_ACTION_CANCEL = "action_cancel";
    private static final String DIALOG_ACTION_BALANCE_PAY = "action_balance_pay";

    /**
     * Action names handed to AutoLoginUtil.autoLogin and compared against
     * RefreshTokenEvent.getAction() to decide which request to replay.
     */
    private static final String ACTION_GET_CANEL = "action_canel";
    private static final String ACTION_GET_PAY = "action_pay";
    private static final String ACTION_GET_PAY_OVERAGE = "action_pay_overage";

    /**
     * Set from the order when pay is tapped, then replaced with the oid from the pay-info
     * response; balance payment and its retry both send this value.
     */
    private String mCurrentOid;//临时记录支付 的oid

    /**
     * Static, so it is shared by every instance of this screen. Each request method overwrites it
     * before queueing, and the error listener reads it, so it always names the last request
     * started.
     */
    private static String ACTION_TYPE = ACTION_GET_CANEL;

    private OrderByNeedDetailListAdapter mOrderByNeedDetailListAdapter;

    /**
     * Parsed once in init; the rating result later changes its comment flag and star count in
     * place.
     */
    private ByNeedOrderInfo mByNeedOrderInfo;
    private static final String BY_NEED_EXTRA_ORDER = "by_need_extra_order";

    /**
     * MAX_COUNT is a compile-time constant, so this starts at 3 even though it is declared below.
     * onTokenChanged decrements it before testing it and nothing resets it: the first two events
     * replay (3→2, 2→1) and the third does nothing (1→0).
     */
    private int mRetryCount = MAX_COUNT;
    private static final int MAX_COUNT = 3;

    private static final Gson gson = new Gson();

    private static final int COMMENT_REQUEST_CODE = 1001;

    /**
     * The custom-title window feature must be requested before setContentView, and setFeatureInt
     * only works after it. Injection follows the content view so the ids exist, and init follows
     * injection because it writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.all_car_order_detail_activity1);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu_order_detail);
        ButterKnife.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means token and logout events are received
        // only while this screen is in the foreground; events posted while it is paused are not
        // seen here.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // The counter drops on every event, including ones whose action matches none of the three
        // branches.
        mRetryCount--;
        if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_CANEL)) {
            // A cancel retry always uses the order's own oid, while the two pay retries use
            // mCurrentOid set by the pay flow.
            cancelOrder("" + mByNeedOrderInfo.getOid());
        } else if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_PAY)) {
            getPayInfo(mCurrentOid);
        } else if (mRetryCount > 0 && event.getAction().equals(ACTION_GET_PAY_OVERAGE)) {
            // Retries balance payment with isPoid 0, the same value the dialog path sends.
            balancePay(0, mCurrentOid);
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // Closes this screen before opening login, so returning from login does not land back on
        // this order.
        finish();
        LoginActivity.actionLoginActivity(this);
    }

    /**
     * getServerType must run before the driver-block check below, because it is what sets
     * mLlPayDetail's visibility for the current status.
     */
    public void init() {
        mImgShow.setImageResource(R.drawable.ic_by_need_order);
        mTvTitle.setText(getResources().getString(R.string.text_order_detail));
        mTvMenu.setText(getResources().getString(R.string.text_all_car_cancel_order));

        // The intent must carry the order as a JSON string under BY_NEED_EXTRA_ORDER; without
        // extras, getExtras returns null and this line throws.
        mByNeedOrderInfo = gson.fromJson(getIntent().getExtras().getString(BY_NEED_EXTRA_ORDER), ByNeedOrderInfo.class);
        mTvAllCarOrderId.setText(getResources().getString(R.string.text_order_id, mByNeedOrderInfo.getOid()));
        // Returns the status label and, as a side effect, sets the visibility of the pay button,
        // cancel menu, driver block, comment link and stars.
        mTvAllCarOrderStatus.setText(getServerType(mByNeedOrderInfo.getOrderStatus()));
        mRlOrderDetail.setBackgroundResource(setTitleColorNew(mByNeedOrderInfo.getOrderStatus()));
        mTvAllCarTime.setText(getResources().getString(R.string.text_order_time, mByNeedOrderInfo.getFtime()));
        //隐藏起步费和超公里费
        mRlStartPrice.setVisibility(View.GONE);
        mRlMoreKm.setVisibility(View.GONE);
        // A payway of 1 shows text_pay_net_tip; every other value shows text_pay_arrival_tip.
        if (mByNeedOrderInfo.getPayway() == 1) {
            mTvPayWay.setText(R.string.text_pay_net_tip);
        } else {
            mTvPayWay.setText(R.string.text_pay_arrival_tip);
        }
        // setFlags replaces all paint flags with underline only, which is why anti-aliasing is
        // turned back on in the next line.
        mTvDriverPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvDriverPhone.getPaint().setAntiAlias(true);

        // The driver name, phone and car are filled only for statuses 3 to 6, where getServerType
        // made this block visible.
        if (mLlPayDetail.getVisibility() == View.VISIBLE) {
            mTvDriverName.setText(mByNeedOrderInfo.getDriverName());
            mTvDriverPhone.setText(mByNeedOrderInfo.getDriverMobile());
            mTvCarMessage.setText(mByNeedOrderInfo.getCarTypeName() + "/" + mByNeedOrderInfo.getCarNo());
        }
        String moneySymbol = getResources().getString(R.string.discount_price_unit, mByNeedOrderInfo.getFtotalCost());
        mTvPayMoney.setText(getResources().getString(R.string.discount_price_unit, mByNeedOrderInfo.getFtotalCost()));
        // The list adapter is reused for a single order by giving it a one-element list.
        mOrderByNeedDetailListAdapter = new OrderByNeedDetailListAdapter(this);
        ArrayList<ByNeedOrderInfo> temp = new ArrayList<ByNeedOrderInfo>();
        temp.clear();
        temp.add(mByNeedOrderInfo);
        mOrderByNeedDetailListAdapter.setOrderList(temp);
        mLvList.setAdapter(mOrderByNeedDetailListAdapter);

        String transpotCost = getResources().getString(R.string.discount_price_unit, mByNeedOrderInfo.getFcost());
        mTvTransportPay.setText(transpotCost);

        // The tip text combines the order's volume and distance.
        mTvTip.setText(getResources().getString(R.string.text_brackets_more, mByNeedOrderInfo.getFvolume(), mByNeedOrderInfo.getFdistance()));

        // The row is shown only when the numeric upload cost is positive, but the displayed text
        // comes from getFuploadCost, trimmed to two decimals by getFformat. The night and cold
        // rows follow the same pattern.
        if (mByNeedOrderInfo.getUploadCost() > 0) {
            mTvLoadPay.setText(getResources().getString(R.string.discount_price_unit, getFformat("" + mByNeedOrderInfo.getFuploadCost())));
        } else {
            mRlLoad.setVisibility(View.GONE);
        }
        //隐藏多点送费用
        mRlManyServer.setVisibility(View.GONE);
        // Shows the night fee row only when the night cost is positive, otherwise hides it.
        if (mByNeedOrderInfo.getNightCost() > 0) {
            mTvNightPay.setText(getResources().getString(R.string.discount_price_unit, getFformat("" + mByNeedOrderInfo.getFnightCost())));
        } else {
            mRlNight.setVisibility(View.GONE);
        }
        // Shows the cold-transport fee row only when the cold cost is positive, otherwise hides
        // it.
        if (mByNeedOrderInfo.getColdCost() > 0) {
            mTvColdPay.setText(getResources().getString(R.string.discount_price_unit, getFformat("" + mByNeedOrderInfo.getFcoldCost())));
        } else {
            mRlCold.setVisibility(View.GONE);
        }

    }

    /**
     * Only strings containing a dot are reformatted, e.g. "12.5" becomes "12.50" while "12" is
     * returned unchanged. The text is formatted with the default locale, so the separator may be a
     * comma on some devices, and a dotted non-number throws NumberFormatException.
     */
    public String getFformat(String str) {
        if (str.contains(".")) {
            Float d = Float.parseFloat(str);
            str = String.format("%.2f", d);
        }
        return str;
    }

    /**
     * Receives clicks for every id listed here through the debouncing listeners set up by the
     * injector.
     */
    @OnClick({R.id.ll_back, R.id.rl_menu, R.id.btn_pay, R.id.ll_pay_show, R.id.tv_comment, R.id.ratingbarId, R.id.tv_driver_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_menu:
                showCancel();
                break;
            case R.id.btn_pay:// 去支付
                // Saved before the request so that a token-refresh retry of ACTION_GET_PAY replays
                // the same order.
                mCurrentOid = "" + mByNeedOrderInfo.getOid();
                getPayInfo(mCurrentOid);
                break;
            case R.id.ll_pay_show:
                // Toggles the footer hint under the payment summary.
                if (mLlShowHint.getVisibility() == View.VISIBLE) {
                    mLlShowHint.setVisibility(View.GONE);
                } else {
                    mLlShowHint.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_comment:
                // Mode 0 opens the rating page with a text box and waits for its result; mode 1
                // opens the star-only page without waiting.
                goWebViewComment(0);//0是有输入栏的评星
                break;
            case R.id.ratingbarId:
                goWebViewComment(1);//1是评星
                break;
            case R.id.tv_driver_phone:
                Common.call(this, mByNeedOrderInfo.getDriverMobile());//呼叫司机
                break;
            default:
                break;
        }
    }

    /**
     * Builds the rating page URL from the environment base URL, uses the stored H5 version as a
     * query value, and puts the user, city, order, parent order, driver, a fixed scene 1, the
     * comment mode and source 4 in the fragment. For comment 1 the URL ends with
     * "&scene=1&comment=1&source=4". The uid and token go to WebViewComment as separate extras.
     */
    public void goWebViewComment(int comment) {

        UserInfoPreference userInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
        GalvavikUserInfo galvavikUserInfo = userInfoPreference.getUserInfo();
        String city_code = GalvavikPreference.getInstance(this).getSelectedCityCode();
        String h5_version = GalvavikPreference.getInstance(this).getH5_version();
        String uid = galvavikUserInfo.getUid();
        String token = galvavikUserInfo.getToken();
        String oid = "" + mByNeedOrderInfo.getOid();
        String poid = "" + mByNeedOrderInfo.getPoid();
        int duid = mByNeedOrderInfo.getDuid();
        int scene = 1;
        String url = AppInitializer.getInstance().environmentUrl + "/html/rate/rate.html?v=" + h5_version + "#suid=" + uid + "&city=" + city_code + "&oid=" + oid + "&poid=" + poid + "&duid=" + duid + "&scene=" + scene + "&comment=" + comment + "&source=4";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("uid", uid);
        bundle.putString("token", token);
        Intent intent = new Intent(this, WebViewComment.class);
        intent.putExtras(bundle);
        // Only mode 0 uses startActivityForResult, so only that path can update the status through
        // onActivityResult.
        if (comment == 0) {//代表是有文本输入
            startActivityForResult(intent, COMMENT_REQUEST_CODE);
        } else {//代表是评星
            startActivity(intent);
        }

    }

    /**
     * 获取支付的详情
     *
     * @param oid //订单的Id
     */
    private void getPayInfo(String oid) {
        // Set before the request so that, if it fails with "-2", the auto login names the pay-info
        // action.
        ACTION_TYPE = ACTION_GET_PAY;
        showProgressDialog();
        Map<String, String> para = this.getOrderPara(oid);
        RequestQueue queue = VolleyPlus.getRequestQueue();

        // The null argument means no extra headers; para is posted as the form body.
        GsonRequest<PayInfo> req = new GsonRequest<PayInfo>(Request.Method.POST, ConfigConst.PAY_INFO_URL,
                PayInfo.class, null, para, this.creatPayInfoReqSuccessListener(), createReqErrorListener());
        queue.add(req);
    }


    private Response.Listener<PayInfo> creatPayInfoReqSuccessListener() {
        return new Response.Listener<PayInfo>() {
            @Override
            public void onResponse(PayInfo response) {
                dismissProgressDialog();
                // Status 1 means the pay info is usable: a leftPay of 0 offers payment from
                // balance, and any other value opens PayActivity for the remainder.
                if (response.getStatus() == 1) {
                    if (response.getResult().getLeftPay() == 0) {
                        // The oid returned by the server is the one balance payment will send.
                        mCurrentOid = response.getResult().getOid();//临时存一下支付的Id
                        showBalancePay();
                    } else {
                        Intent intent = new Intent(ByNeedOrderDetailActivity.this, PayActivity.class);
                        intent.putExtra("source", "order_detail_or_list");
                        // Amounts arrive in cents and are cast to float before dividing, so a
                        // leftPay of 1250 is sent as 12.5.
                        intent.putExtra("amount", (float) response.getResult().getLeftPay() / 100);
                        intent.putExtra("balance", (float) response.getResult().getBalance() / 100);
                        intent.putExtra("oid", response.getResult().getOid());
                        intent.putExtra("isPoid", 0);//不是多点的都是0
                        startActivityForResult(intent, PAY_REQUEST_CODE);
                    }
                } else {
                    // Any status other than 1 shows only the first message from the server's list.
                    showToast(response.getMsg().get(0));
                }
            }
        };
    }

    /**
     * Pressing OK reaches onConfirmDialogOk with DIALOG_ACTION_BALANCE_PAY, which pays mCurrentOid
     * from balance.
     */
    private void showBalancePay() {
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_balance_pay,
                R.string.title_balance_pay, R.string.btn_ok, R.string.btn_cancel, DIALOG_ACTION_BALANCE_PAY, null);
        sDialog.show(this.getSupportFragmentManager(), DIALOG_ACTION_BALANCE_PAY);
    }

    /**
     * Pressing OK reaches onConfirmDialogOk with DIALOG_ACTION_CANCEL, which cancels this order.
     */
    private void showCancel() {
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_cancel_delete,
                R.string.title_cancel, R.string.btn_ok, R.string.btn_cancel, DIALOG_ACTION_CANCEL, null);
        sDialog.show(this.getSupportFragmentManager(), DIALOG_ACTION_CANCEL);
    }


    /**
     * Handles statuses 0 to 7. Only status 1 shows the pay button; the cancel menu shows for 1 and
     * for 2 while departure is more than half an hour away; the driver block shows for 3 to 6. Any
     * other status returns an empty label and leaves visibility unchanged. This method can run
     * again after rating, so each case sets the views it needs.
     */
    private String getServerType(int orderStatus) {
        String serverType = "";
        switch (orderStatus) {
            case 0:
                mBtnPay.setVisibility(View.GONE);
                serverType = getResources().getString(R.string.order_status_editing);
                mTvMenu.setVisibility(View.GONE);
                mLlPayDetail.setVisibility(View.GONE);
                break;
            case 1:
                mBtnPay.setVisibility(View.VISIBLE);
                serverType = getResources().getString(R.string.order_status_to_be_pay);
                mTvMenu.setVisibility(View.VISIBLE);
                mLlPayDetail.setVisibility(View.GONE);
                break;
            case 2://待发车  //有可能过了很久还是2 所以要标记发车前半小时不能取消
                mBtnPay.setVisibility(View.GONE);
                serverType = getResources().getString(R.string.order_status_to_be_send_car);
                //计算时间，是否过了半小时
                boolean isCancel = isCancel(Long.parseLong(mByNeedOrderInfo.getStime1()));
                if (isCancel) {
                    mTvMenu.setVisibility(View.VISIBLE);
                } else {
                    mTvMenu.setVisibility(View.GONE);//不能取消了
                }
                mLlPayDetail.setVisibility(View.GONE);
                break;
            case 3:
                mBtnPay.setVisibility(View.GONE);
                mTvMenu.setVisibility(View.GONE);//不能取消了
                serverType = getResources().getString(R.string.order_status_has_been_send_car);
                mLlPayDetail.setVisibility(View.VISIBLE);
                break;
            case 4:
                mBtnPay.setVisibility(View.GONE);
                serverType = getResources().getString(R.string.order_status_to_be_loading);
                mTvMenu.setVisibility(View.GONE);//不能取消了
                mLlPayDetail.setVisibility(View.VISIBLE);
                break;
            case 5:
                mBtnPay.setVisibility(View.GONE);
                serverType = getResources().getString(R.string.order_status_transporting);
                mTvMenu.setVisibility(View.GONE);//不能取消了
                mLlPayDetail.setVisibility(View.VISIBLE);
                break;
            case 6:
                mBtnPay.setVisibility(View.GONE);
                mTvMenu.setVisibility(View.GONE);//不能取消了
                mLlPayDetail.setVisibility(View.VISIBLE);//显示司机的view
                mTvComment.setVisibility(View.VISIBLE);
                mTvDriverPhone.setVisibility(View.GONE);
                // After trimming, a blank value or "0" counts as not rated; any other value shows
                // the stars, hides the comment link and leaves the switch early.
                String temp_is_comment = mByNeedOrderInfo.getIsComment().trim();//""可能是没评论过，1为已经评论过
                if (!"".equals(temp_is_comment) && !"0".equals(temp_is_comment)) {//说明已经评论过
                    serverType = getResources().getString(R.string.order_status_commented);
                    //设置星级

                    setStar(mByNeedOrderInfo.getStar());
                    mRatingbarId.setVisibility(View.VISIBLE);
                    mTvComment.setVisibility(View.GONE);
                    break;
                }
                // For an unrated order, a commentEnable of 1 turns the comment link into "go
                // comment"; any other value hides it and shows the delivered label.
                int commentEnable = mByNeedOrderInfo.getCommentEnable();
                if (commentEnable == 1) {
                    serverType = getResources().getString(R.string.order_status_no_comment);
                    mTvComment.setText(getResources().getString(R.string.order_status_go_comment));
                } else {
                    serverType = getResources().getString(R.string.order_status_has_been_deliverd);
                    mTvComment.setVisibility(View.GONE);
                }
                break;
            case 7:
                mTvDriverPhone.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mTvMenu.setVisibility(View.GONE);//不能取消了
                serverType = getResources().getString(R.string.order_status_has_been_cancle);
                mLlPayDetail.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return serverType;
    }

    /**
     * Fills the first num stars, e.g. setStar(3) fills stars 1 to 3. Values outside 1 to 5 change
     * nothing, and stars are never reset to empty.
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
     * Returns gray only for status 7 and red for every other value, including unknown ones.
     */
    private int getMoneyShowColor(int orderStatus) {
        // 按订单状态配颜色：已取消为灰色，其余为红色
        int tempColor;
        switch (orderStatus) {
            case 0:
            case 1:
                tempColor = R.color.red;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                tempColor = R.color.red;
                break;
            case 6:
                tempColor = R.color.red;
                break;
            case 7:
                tempColor = R.color.gray;
                break;
            default:
                tempColor = R.color.red;
                break;
        }
        return tempColor;
    }

    /*
       * 距离发车时间多于半小时才可以取消
       * */
    private boolean isCancel(long startTime) {
        // startTime is in seconds and is scaled to milliseconds to compare with the clock.
        // Example: a departure 40 minutes ahead gives 2,400,000 ms, which is more than 1,800,000,
        // so the result is true; exactly 30 minutes ahead gives false.
        boolean isCancel = false;
        long halfTime = 30 * 60 * 1000;
        long currentTime = System.currentTimeMillis();
        long betweenTime = startTime * 1000 - currentTime;
        if (betweenTime > halfTime) {
            isCancel = true;
        }
        return isCancel;
    }

    /**
     * Returns a drawable id rather than a colour: red for 0 and 1, blue for 2 to 5, grey for 7 and
     * for unknown values. For status 6 it is grey only when isComment is exactly "1", checked
     * untrimmed, unlike the trimmed test in getServerType.
     */
    public int setTitleColorNew(int orderType) {

        // 按订单状态配颜色：红色、蓝色、灰色
        int color = R.drawable.grey_radius_square;
        int temp = orderType;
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
                if ("1".equals(mByNeedOrderInfo.getIsComment())) {//如果已经评论了就是灰色
                    color = R.drawable.grey_radius_square;
                } else {//如果没有评论就是蓝色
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
        // Dispatches on the tag the dialog was created with; the two tags never overlap.
        if (action.equals(DIALOG_ACTION_CANCEL)) {
            cancelOrder("" + mByNeedOrderInfo.getOid());
        } else if (action.equals(DIALOG_ACTION_BALANCE_PAY)) {
            balancePay(0, mCurrentOid);
        }
    }

    @Override
    public void onConfirmDialogCancel(String action) {
        //无需处理
    }

    /**
     * 余额支付
     */
    private void balancePay(int isPoid, String oid) {
        // Set before the request so that a "-2" error retries balance payment after auto login.
        ACTION_TYPE = ACTION_GET_PAY_OVERAGE;
        showProgressDialog();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST, ConfigConst.BALANCE_PAY_URL,
                CommitInfo.class, null, createBalancePayPara(isPoid, oid), createBalancePayReqSuccessListener(), createReqErrorListener());
        // Caching is turned off so a repeated payment post is never answered from a stored
        // response.
        req.setShouldCache(false);
        queue.add(req);
    }

    private Response.Listener<CommitInfo> createBalancePayReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {

            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // Status 1 returns RESULT_OK to the caller and closes this screen; otherwise the
                // first server message is shown.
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

    private Map<String, String> createBalancePayPara(int isPoid, String oid) {
        // Starts from the common parameters supplied by getpara, then adds the order id and isPoid
        // as a string.
        Map<String, String> para = getpara();
        para.put("oid", oid);
        para.put("isPoid", String.valueOf(isPoid));
        return para;
    }

    private Map<String, String> getOrderPara(String oid) {
        // Common parameters plus the order id, shared by the pay-info and cancel requests.
        Map<String, String> para = getpara();
        para.put("oid", oid);
        return para;
    }

    private void cancelOrder(String oid) {
        showProgressDialog();
        // Set so that a "-2" failure replays cancelOrder through onTokenChanged.
        ACTION_TYPE = ACTION_GET_CANEL;
        Map<String, String> para = this.getOrderPara(oid);
        RequestQueue queue = VolleyPlus.getRequestQueue();

        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST, ConfigConst.ORDER_CANCEL_URL,
                CommitInfo.class, null, para, this.createCancelOrderReqSuccessListener(), createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Response.Listener<CommitInfo> createCancelOrderReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {

            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // Status 1 returns RESULT_OK and finishes; otherwise the first server message is
                // shown.
                if (response.getStatus() == 1) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showToast(response.getMsg().get(0));
                }
                // Checked on both outcomes, so an upgrade notice is posted even after this screen
                // has been finished.
                NewVersionInfo newVersion = response.getNewVersion();
                if (newVersion != null) {
                    upgrade(newVersion);
                }
            }
        };
    }

    private void upgrade(NewVersionInfo newVersion) {
        // Posts on the shared bus with this activity as the context for whichever subscriber
        // handles upgrades.
        BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error message "-2" starts auto login for the action stored in ACTION_TYPE,
                // which is the action onTokenChanged later compares to replay the request. Any
                // other message is shown as is, and a null message falls back to the generic
                // network error.
                dismissProgressDialog();
                String message = error.getMessage();
                if (message != null) {
                    if ("-2".equals(message)) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    // A result of "failure" keeps the user on this screen so they can try paying
                    // again.
                    if ("failure".equals(result)) {
                    } else {//支付成功就返回
                        Intent dataPay = new Intent();
                        setResult(RESULT_OK, dataPay);
                        finish();
                    }
                }
                break;
            case COMMENT_REQUEST_CODE: //评价回来的
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("star");
                    mByNeedOrderInfo.setIsComment("1");//设置已经评论
                    // The "star" extra must be a numeric string; a missing or non-numeric value
                    // makes parseInt throw.
                    mByNeedOrderInfo.setStar(Integer.parseInt(result));
                    mTvAllCarOrderStatus.setText(getServerType(mByNeedOrderInfo.getOrderStatus()));
                    mRlOrderDetail.setBackgroundResource(setTitleColorNew(mByNeedOrderInfo.getOrderStatus()));
                    Intent dataCom = new Intent();
                    setResult(RESULT_OK, dataCom);

                }
                break;
            default:
                break;
        }
    }
}
