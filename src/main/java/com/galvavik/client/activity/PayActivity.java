/*
 * Shows a payment screen for an order or a recharge and drives it through the server and the
 * Alipay client. A pay tap from an order detail or list goes straight to payBill. Any other source
 * first submits the order, then either finishes at once for a balance payment or goes on to
 * payBill. The returned bill is signed and paid on a background task, whose result reaches
 * handleMessage and ends the screen. A "-2" network error starts an auto login, and the token
 * event that follows replays the step named in ACTION_TYPE, limited by mRetryCount.
 */
package com.galvavik.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.misc.AsyncTask;
import com.android.volley.request.GsonRequest;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.alipay.PayResult;
import com.galvavik.client.util.alipay.PayUtils;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.PayBillInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.ConfigConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class PayActivity extends ActivityLoginBase implements GalvavikConfirmDialog.Callback {
    public static final String TAG = "PayActivity";

    private static final String DIALOG_ACTION_CANCEL = "action_cancel";

    public static final String EXTRA_ISPOID = "isPoid";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_BALANCE = "balance";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_OID = "oid";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PAY_BALANCE = "pay_balance";
    public static final String EXTRA_ORDER_DETAIL_OR_LIST = "order_detail_or_list";
    public static final String EXTRA_WHOLE_VEHICLE = "wholeVehicle";

    public static final String TYPE_USER = "user";
    public static final String TYPE_ORDER = "order";

    private static final String ACTION_SUBMIT = "action_submit";
    private static final String ACTION_PAY_BILL = "action_pay_bill";

    /**
     * Static, so every instance shares it. submitOrder and payBill set it before sending, so the
     * error listener and onTokenChanged know which request to replay after a token refresh.
     */
    private static String ACTION_TYPE = ACTION_SUBMIT;

    private final static int SDK_PAY_FLAG = 1;

    private final static int SDK_CHECK_FLAG = 2;

    private final static int CANCEL_PAY = 3;

    private final static int MAX_COUNT = 3;// token过期重试次数

    private float mAmount;

    @InjectView(R.id.tv_transport)
    TextView mTvTransport;

    @InjectView(R.id.cb_alipay_client)
    CheckBox mCbAlipayClient;

    @InjectView(R.id.btn_pay)
    Button mBtnPay;

    @InjectView(R.id.tv_title_pay_type)
    TextView mTvTitlePayType;

    @InjectView(R.id.rl_alipay_client_pay)
    RelativeLayout mRlAlipayClientPay;

    @InjectView(R.id.rl_weixin_pay)
    RelativeLayout mRlWeixinPay;

    /**
     * mRefund and mRefundId are never changed in this class, so payBill always sends refund and
     * refundId as "0".
     */
    private int mRefund = 0;

    private int mRefundId = 0;

    /**
     * Bank code sent with every payBill call; nothing in this class changes it.
     */
    private String mBank = "ALIPAY_APP";

    private String mType = TYPE_ORDER;

    private String mOid;

    private String mPayType;

    private String mSource;

    private int mIsPoid;

    private float mBalance;

    // 重试次数
    private int mRetryCount = MAX_COUNT;
    private String mWholeVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_activity);

        ButterKnife.inject(this);

        // Fades the transport text in over 1000 ms after a 500 ms delay; setFillAfter keeps the
        // text fully visible once the fade ends.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(500);
        mTvTransport.setAnimation(alphaAnimation);
        alphaAnimation.startNow();

        mPayType = getIntent().getStringExtra(EXTRA_PAY_BALANCE);
        mSource = getIntent().getStringExtra(EXTRA_SOURCE);
        mAmount = getIntent().getFloatExtra(EXTRA_AMOUNT, 0f);
        mBalance = getIntent().getFloatExtra(EXTRA_BALANCE, 0f);
        mOid = getIntent().getStringExtra(EXTRA_OID);
        mIsPoid = getIntent().getIntExtra(EXTRA_ISPOID, 0);
        // This overwrites the TYPE_ORDER default, so a missing extra leaves mType null.
        // TYPE_USER.equals(null) is false, so a null type is shown as an order, not a recharge.
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mWholeVehicle = getIntent().getStringExtra(EXTRA_WHOLE_VEHICLE);
        if (TYPE_USER.equals(mType)) {
            mBtnPay.setText(getResources().getString(R.string.text_recharge_pay));
            mTvTitlePayType.setText(getResources().getString(R.string.text_recharge_cost, String.format("%.2f", mAmount)));
        } else {
            mBtnPay.setText(getResources().getString(R.string.text_pay));
            // When an order has a balance above 0, the title shows both the balance part and the
            // amount still to pay, each with two decimals; for example, 12.5 becomes "12.50".
            if (mBalance > 0f) {
                mTvTitlePayType.setText(getResources().getString(R.string.text_pay_and_need_pay_cost, String.format("%.2f", mBalance), String.format("%.2f", mAmount)));
            } else {
                mTvTitlePayType.setText(getResources().getString(R.string.text_need_pay_cost, String.format("%.2f", mAmount)));
            }
        }

        // A non-null EXTRA_PAY_BALANCE marks a balance payment. The Alipay and WeChat rows are
        // hidden and the title set above is replaced, so pressing pay only submits the order.
        if (mPayType != null) {
            mRlAlipayClientPay.setVisibility(View.GONE);
            mRlWeixinPay.setVisibility(View.GONE);
            mTvTitlePayType.setText(getResources().getString(R.string.text_pay_balance_cost, mBalance));
            mBtnPay.setText(getResources().getString(R.string.text_pay));
        } else {
            mRlAlipayClientPay.setVisibility(View.VISIBLE);
            mRlWeixinPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means token and logout events reach
        // this screen only while it is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @OnClick({R.id.rl_main, R.id.rl_alipay_client_pay, R.id.rl_weixin_pay, R.id.btn_pay, R.id.rl_bank_online_pay})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_main:
            // A tap on the backdrop cancels through the same CANCEL_PAY message as the back key,
            // so both close with the ani_in/ani_out transition.
            mHandler.sendEmptyMessage(CANCEL_PAY);
            break;
        case R.id.rl_alipay_client_pay:
            mCbAlipayClient.setChecked(!mCbAlipayClient.isChecked());
            break;
        case R.id.rl_weixin_pay:
            showToast(R.string.text_weixin_client_pay);
            break;
        case R.id.btn_pay:
            // The source decides the flow. An order opened from detail or list already exists, so
            // only the bill is paid; any other source submits the order first.
            if (!TextUtils.isEmpty(mSource) && EXTRA_ORDER_DETAIL_OR_LIST.equals(mSource)) {
                // The button stays unclickable for 5000 ms whether or not a request was sent,
                // which blocks repeated taps while payBill is running.
                mBtnPay.setClickable(false);
                if (mCbAlipayClient.isChecked()) {
                    payBill(mBank, mType);
                }else{
                    showToast(R.string.error_pay_way);
                }
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        mBtnPay.setClickable(true);
                    }
                }, 5000);
            } else {
                // A balance payment submits without the Alipay box being checked; every other
                // payment needs it checked.
                if (mPayType != null) {
                    submitOrder();
                } else if (mCbAlipayClient.isChecked()) {
                    submitOrder();
                } else {
                    showToast(R.string.error_pay_way);
                }
            }
            break;
        }
    }

    class PayAsyncTask extends AsyncTask<String, Void, Boolean> {
        private String payInfo;

        public PayAsyncTask(String payInfo) {
            this.payInfo = payInfo;
        }

        /**
         * Runs the Alipay pay call in the background and passes the raw result string to mHandler
         * under SDK_PAY_FLAG. The result is then read and the UI changed in handleMessage, not
         * here.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(PayActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(payInfo);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);

            return true;
        }
    }

    class CheckAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // 构造PayTask 对象
            PayTask payTask = new PayTask(PayActivity.this);
            // 调用查询接口，获取查询结果
            boolean isExist = payTask.checkAccountIfExist();
            Message msg = new Message();
            msg.what = SDK_CHECK_FLAG;
            msg.obj = isExist;
            mHandler.sendMessage(msg);
            return true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class sees each message first; these cases run only when it reports the message
        // as not handled.
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                Logger.d(TAG, "resultStatus=" + resultStatus);
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success a detail or list caller gets RESULT_OK with no extra, while the
                    // failure path adds result=failure, so the caller tells the two apart by that
                    // extra. Any other caller is sent to order management.
                    if (!TextUtils.isEmpty(mSource) && EXTRA_ORDER_DETAIL_OR_LIST.equals(mSource)) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        showToast(R.string.text_pay_seccuss);
                    } else {
                        OrderManagementNewActivity.actionOrderManagementNewActivity(this, mWholeVehicle);
                        finish();
                        showToast(R.string.text_pay_seccuss);
                    }
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // A pending result only shows a toast and leaves the screen open for the
                        // user.
                        showToast(R.string.text_pay_result_confirm_ing);
                    } else {
                        // 其他值判断为支付失败
                        finishAcitivity();
                    }
                }
                break;
            }
            case SDK_CHECK_FLAG: {
                showToast(getString(R.string.text_pay_check_result, msg.obj));
                break;
            }
            case CANCEL_PAY:
                finish();
                overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
                break;
            default:
                break;
            }
        }
        return false;
    }

    /**
     * Builds the Alipay order string for the amount leftPay and the trade number out_trade_no,
     * signs it, then appends the signature and sign type. If UTF-8 encoding throws, the signature
     * is used unencoded. The inputs come from the amount and billId of a successful payBill
     * response.
     */
    private void alipay(String leftPay, String out_trade_no) {
        // 订单
        String orderInfo = PayUtils.getOrderInfo("示例物流-货物运输服务", "示例物流-货物运输服务", leftPay, out_trade_no);

        // 对订单做签名
        String sign = PayUtils.sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();

        PayAsyncTask payAsyncTask = new PayAsyncTask(payInfo);
        payAsyncTask.execute();
    }

    private void check() {
        CheckAsyncTask checkAsyncTask = new CheckAsyncTask();
        checkAsyncTask.execute();
    }

    private void showCancel() {
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog
                .newInstanceByConfirm(R.string.message_cancel, R.string.title_cancel, R.string.btn_ok, R.string.btn_cancel, DIALOG_ACTION_CANCEL);
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_CANCEL);
    }

    @Override
    public void onConfirmDialogOk(String action) {
        // Only the cancel dialog's action ends the screen, and it uses the failure path, so a
        // detail or list caller receives result=failure.
        if (action.equals(DIALOG_ACTION_CANCEL)) {
            finishAcitivity();
        }
    }

    /**
     * Shared failure exit. It mirrors the success branches in handleMessage, but adds
     * result=failure for a detail or list caller and shows the failure toast.
     */
    private void finishAcitivity() {
        if (!TextUtils.isEmpty(mSource) && EXTRA_ORDER_DETAIL_OR_LIST.equals(mSource)) {
            Intent intent = new Intent();
            intent.putExtra("result", "failure");
            setResult(RESULT_OK, intent);
            finish();
            showToast(R.string.text_pay_failure);
        } else {
            OrderManagementNewActivity.actionOrderManagementNewActivity(this, mWholeVehicle);
            finish();
            showToast(R.string.text_pay_failure);
        }
    }

    @Override
    public void onConfirmDialogCancel(String action) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts CANCEL_PAY instead of finishing here, so it closes with the same transition
        // as a backdrop tap. The method returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.sendEmptyMessage(CANCEL_PAY);
        }

        return false;
    }

    private void payBill(String bank, String type) {
        // Records this request for replay before sending. No progress dialog is shown here, but
        // both listeners dismiss one, which closes any dialog submitOrder left open.
        ACTION_TYPE = ACTION_PAY_BILL;
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<PayBillInfo> req = new GsonRequest<PayBillInfo>(Request.Method.POST, ConfigConst.PAY_BILL_URL, PayBillInfo.class, null,
                createPayBillPara(bank, type), createPayBillReqSuccessListener(), createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Response.Listener<PayBillInfo> createPayBillReqSuccessListener() {
        return new Response.Listener<PayBillInfo>() {
            @Override
            public void onResponse(PayBillInfo response) {
                dismissProgressDialog();
                // A status of 1 passes the bill amount and billId on to alipay; any other status
                // only shows the first server message.
                if (response.getStatus() == 1) {
                    alipay(String.valueOf(response.getResult().getAmount()), response.getResult().getBillId());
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
                dismissProgressDialog();
                String msg = error.getMessage();
                // A "-2" message starts an auto login for ACTION_TYPE, and the RefreshTokenEvent
                // that follows carries that action to onTokenChanged. A null message falls back to
                // the generic network error toast.
                if ("-2".equals(msg)) {
                    AutoLoginUtil.autoLogin(ACTION_TYPE);
                } else {
                    if (msg != null) {
                        showToast(error.getMessage());
                    } else {
                        showToast(R.string.error_network);
                    }
                }
            }
        };
    }

    private Map<String, String> createPayBillPara(String bank, String type) {
        Map<String, String> para = getpara();
        // The amount is multiplied by 100 and sent as a float string, so 12.5 is sent as "1250.0".
        para.put("amount", String.valueOf(mAmount * 100));
        para.put("bank", bank);
        para.put("oid", mOid);
        para.put("isPoid", String.valueOf(mIsPoid));
        para.put("type", type);
        para.put("refund", String.valueOf(mRefund));
        para.put("refundId", String.valueOf(mRefundId));
        return para;
    }

    /**
     * Shows a progress dialog and posts the order id as poid. The shared error listener handles
     * failures, and the submit listener handles the response.
     */
    private void submitOrder() {
        ACTION_TYPE = ACTION_SUBMIT;
        showProgressDialog();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST, ConfigConst.SUBMIT_URL, CommitInfo.class, null,
                createSubmitPara(), createSubmitReqSuccessListener(), createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> createSubmitPara() {
        Map<String, String> para = getpara();
        para.put("poid", mOid);
        return para;
    }

    private Response.Listener<CommitInfo> createSubmitReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
                if (response.getStatus() == 1) {
                    // A balance payment is done once the order is submitted: the dialog closes,
                    // the cached order info is reset, order management opens, and ActivityMonitor
                    // finishes. Otherwise the dialog stays up and payBill takes over, with the pay
                    // button blocked for 5000 ms.
                    if (mPayType != null) {
                        dismissProgressDialog();
                        mCreateOrderInfo.reset();
                        OrderManagementNewActivity.actionOrderManagementNewActivity(PayActivity.this, mWholeVehicle);
                        ActivityMonitor.getInstance().finishActivity();                        
                        showToast(getResources().getString(R.string.message_create_order_success));
                    } else {
                        mBtnPay.setClickable(false);
                        payBill(mBank, mType);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                mBtnPay.setClickable(true);
                            }
                        }, 5000);
                    }

                    // The upgrade notice is posted only for status 1, after the branch above has
                    // started its work.
                    NewVersionInfo newVersion = response.getNewVersion();
                    if (newVersion != null) 
                        BusProvider.getInstance().post(new UpgradeEvent(PayActivity.this, newVersion));
                } else {
                    dismissProgressDialog();
                    showToast(response.getMsg().get(0));
                }
            }
        };
    }

    /**
     * 刷新了Token
     * 
     * @param event
     */
    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // 请求失败后，刷新Token，重试
        mRetryCount--;
        Logger.d(TAG, "mRetryCount =" + mRetryCount);
        // mRetryCount starts at MAX_COUNT, 3, and is decremented before this check, so replays
        // happen at 2 and at 1 and stop at 0. Nothing here restores it, so at most two replays
        // happen over the screen's whole life. An action that matches neither request is ignored.
        if (mRetryCount > 0 && event.getAction().equals(ACTION_SUBMIT)) {
            submitOrder();
        } else if (mRetryCount > 0 && event.getAction().equals(ACTION_PAY_BILL)) {
            payBill(mBank, mType);
        }
    }

    /**
     * 退出登录
     * 
     * @param event
     */
    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // Logout closes this screen and opens the login screen, whatever payment step was running.
        finish();
        LoginActivity.actionLoginActivity(this);
    }
}
