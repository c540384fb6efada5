/*
 * Shows an order summary before payment: the delivery time, the delivery addresses, and the total,
 * online and on-delivery amounts. From the addresses it decides whether the pay button submits the
 * order or goes to payment. All inputs come from the launch intent read in init, and the amount
 * extras are divided by 100 before use. Pressing the button either posts the order to the submit
 * URL or opens PayActivity for the remaining amount or for a balance payment. While the screen is
 * in front it listens on the event bus, resubmitting after a token refresh and switching to login
 * on logout.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.adapter.ConfirmOrderAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.DeliverInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

public class ConfirmOrderInfoActivity extends ActivityLoginBase {

    private static final String TAG = "ConfirmOrderInfoActivity";
    @InjectView(R.id.lv_route) ListView mLvRoute;
    @InjectView(R.id.tv_title) TextView mTvTitle;
    private ConfirmOrderAdapter mAdatper;
    @InjectView(R.id.btn_pay) Button mBtnPay;
    /**
     * Amounts held after init's division by 100, in the units shown on screen.
     */
    private float mTotalPay;
    private float mTotalCost;
    private float mTotalOriginCost;
    private long mTime;
	private float mLeftPay;
    private float mBalance;
    @InjectView(R.id.tv_total_origin_cost) TextView mTvTotalOriginCost;
    @InjectView(R.id.tv_total_cost) TextView mTvTotalCost;
    @InjectView(R.id.tv_pay_online_cost) TextView mTvPayOnlineCost;
    @InjectView(R.id.tv_pay_later_cost) TextView mTvPayLaterCost;
	
	private ArrayList<DeliverInfo> mTerminalDeliverAddress;

    private static final String EXTRA_OID = "oid";
    private static final String EXTRA_TOTALPAY = "totalPay";
    private static final String EXTRA_TOTALCOST = "totalCost";
    private static final String EXTRA_TOTALORIGINCOST = "totalOriginCost";
	private static final String EXTRA_LEFTPAY = "leftPay";
    private static final String EXTRA_BALANCE = "balance";
    private static final String EXTRA_TIME = "time";
	private static final String EXTRA_MTERMINAL_DELIVER_ADDRESS = "terminal_deliver_address";
    private static final String EXTRA_F_TIME = "ftime";
    /**
     * Sent to PayActivity under "pay_balance" to mark a balance payment.
     */
    private static final String ORDER_PAY_BALANCE= "order_pay_balance";
    private String mOid;
    private static final String ACTION_SUBMIT = "action_submit";
    /**
     * Static, so the action tag is shared by every instance. It is passed to auto-login when the
     * token expires and compared with the refresh event's action.
     */
    private static String ACTION_TYPE = ACTION_SUBMIT;
    /**
     * Starts at MAX_COUNT, 3; each token refresh event uses one, so at most two resubmits follow.
     */
    private int mRetryCount = MAX_COUNT;
    private static final int MAX_COUNT = 3;

    /**
     * Amounts are passed before the division by 100 in init. terminalAddress must be non-null
     * because payWay iterates it when the footer is built.
     */
    public static void actionConfirmOrderInfoActivity(Context context, String oid, float totalPay, float leftPay,
                                                      float balance, float totalCost, float totalOriginCost, long time,
                                                      ArrayList<DeliverInfo> terminalAddress, String formatTime) {
		Intent intent = new Intent(context, ConfirmOrderInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_OID, oid);
		intent.putExtra(EXTRA_TOTALPAY, totalPay);
		intent.putExtra(EXTRA_TOTALCOST, totalCost);
		intent.putExtra(EXTRA_TOTALORIGINCOST, totalOriginCost);
		intent.putExtra(EXTRA_LEFTPAY, leftPay);
        intent.putExtra(EXTRA_BALANCE, balance);
        intent.putExtra(EXTRA_TIME, time);
		intent.putExtra(EXTRA_MTERMINAL_DELIVER_ADDRESS, terminalAddress);
        intent.putExtra(EXTRA_F_TIME, formatTime);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 必须放到setContentView之前
        setContentView(R.layout.confirm_order_info_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title); // 放在最后
        ButterKnife.inject(this);
        init();
    }

    @Override protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means refresh and logout events reach this
        // screen only while it is in front.
        BusProvider.getInstance().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        mTvTitle.setText(R.string.title_confirm_order);

        // Inflated without a parent, then added in init as a header row that cannot be selected.
        View headerView = LayoutInflater.from(this).inflate(R.layout.send_time_header, null);

        mTime = getIntent().getLongExtra(EXTRA_TIME, 0);
		mOid = getIntent().getStringExtra(EXTRA_OID);
		// For example, an extra of 2550 becomes 25.5 and is displayed as 25.50.
		mTotalPay = (float) getIntent().getFloatExtra(EXTRA_TOTALPAY, 0) / 100;
        mTotalCost = (float) getIntent().getFloatExtra(EXTRA_TOTALCOST, 0) / 100;
        mTotalOriginCost = (float) getIntent().getFloatExtra(EXTRA_TOTALORIGINCOST, 0) / 100;
		mLeftPay = (float) getIntent().getFloatExtra(EXTRA_LEFTPAY, 0) / 100;
        mBalance = (float) getIntent().getFloatExtra(EXTRA_BALANCE, 0) / 100;
        mTerminalDeliverAddress = (ArrayList<DeliverInfo>) getIntent().getSerializableExtra(EXTRA_MTERMINAL_DELIVER_ADDRESS);

        initHeader(headerView);
        initFooter();
        // The header is added before setAdapter, which older Android versions require.
        mLvRoute.addHeaderView(headerView, null, false);
        mAdatper = new ConfirmOrderAdapter(this);
        mAdatper.setTerminalAddress(mTerminalDeliverAddress);
        mLvRoute.setAdapter(mAdatper);
    }

    private void initHeader(View view) {
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        String data = getIntent().getStringExtra(EXTRA_F_TIME);
        tvTime.setText(data);
    }

    public String getFformat(String str){
        // Parses the text back to a float and rounds to two decimals, so "12.5" gives "12.50" and
        // "3.456" gives "3.46"; text that is not a number throws.
        Float f = Float.parseFloat(str);
        return String.format("%.2f", f);
    }

    private void initFooter() {
        mTvTotalCost.setText(getResources().getString(R.string.message_total_cost, getFformat("" + mTotalCost)));
        // The on-delivery amount is the total cost minus the online amount: a total of 30.00 with
        // 12.50 online shows 17.50 to pay later.
        mTvPayLaterCost.setText(getResources().getString(R.string.message_pay_later_cost, getFformat("" + (mTotalCost - mTotalPay))));
        mTvPayOnlineCost.setText(getResources().getString(R.string.message_pay_online_cost, getFformat("" + mTotalPay)));
        // The original cost is shown only when it is above the actual total; otherwise the label
        // keeps its layout visibility.
        if (mTotalOriginCost > mTotalCost) {
            mTvTotalOriginCost.setVisibility(View.VISIBLE);
            mTvTotalOriginCost.setText(getResources().getString(R.string.message_total_cost, getFformat("" + mTotalOriginCost)));
        }
        // Pay way 2 means no address is prepaid, so the button submits the order rather than
        // paying.
        if (payWay() == 2) {
            mBtnPay.setText(getResources().getString(R.string.btn_submit));
        } else {
            mBtnPay.setText(getResources().getString(R.string.btn_pay));
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_pay:
                // Cash on delivery submits directly. Otherwise a remaining amount of exactly 0
                // goes to a balance payment, and any other amount goes to the payment screen.
                if (payWay() == 2) {
                    submitOrder();
                } else {
                    if(mLeftPay == 0) {
                        balancePay();
                    } else{
                        payOrder();
                    }
                }
                break;
        }
    }

    private void submitOrder() {
        // The action is recorded before sending, so a token expiry handled in the error listener
        // starts auto-login with the submit tag.
        ACTION_TYPE = ACTION_SUBMIT;
        showProgressDialog();
        RequestQueue requestQueue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST, ConfigConst.SUBMIT_URL, CommitInfo.class,
                null, createSubmitPara(), createSubmitReqSuccessListener(), createReqErrorListener());
        // Caching is off so each press sends a fresh POST.
        req.setShouldCache(false);
        requestQueue.add(req);
    }

    private Response.Listener<CommitInfo> createSubmitReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // Status 1 counts as success: the order draft is reset, order management opens,
                // ActivityMonitor's finishActivity runs and a success toast shows. Any other
                // status shows the server's first message. The upgrade check below runs in either
                // case.
                if (response.getStatus() == 1) {
                    mCreateOrderInfo.reset();
                    OrderManagementNewActivity.actionOrderManagementNewActivity(ConfirmOrderInfoActivity.this);
                    ActivityMonitor.getInstance().finishActivity();
                    showToast(getResources().getString(R.string.message_create_order_success));
                } else {
                    showToast(response.getMsg().get(0));
                }

                NewVersionInfo newVersionInfo = response.getNewVersion();
                if (newVersionInfo != null) {
                    BusProvider.getInstance().post(new UpgradeEvent(ConfirmOrderInfoActivity.this, newVersionInfo));
                }
            }
        };
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                String errorMsg = error.getMessage();
                // A message of "-2" starts auto-login with the current action tag, and the
                // resulting refresh event may lead onTokenChanged to resubmit; the toast below
                // still shows the message.
                if ("-2".equals(errorMsg)) {
                    AutoLoginUtil.autoLogin(ACTION_TYPE);  // token失效，重新登录
                }

                if (null == errorMsg) {
                    showToast(R.string.error_network);
                } else {
                    showToast(error.getMessage());
                }

            }
        };
    }

	private Map<String, String> createSubmitPara() {
        // Takes the base parameters from getpara and adds the order id under "poid".
        Map<String, String> params = getpara();
        params.put("poid", mOid);
        return params;
	}

    /**
     * 支付方式，1-预付形成订单，2-到付形成订单
     * 只要有一个预付，该订单即为预付
     */
    private int payWay() {
        // Starts as on-delivery (2) and switches to prepaid (1) at the first address whose pay way
        // is 1; an empty list stays 2.
        int payWay = 2;
        for (DeliverInfo deliverInfo : mTerminalDeliverAddress) {
            if (deliverInfo.getPayway() == 1) {
                payWay = 1;
                break;
            }
        }
        return payWay;
    }
	
    /**
     * 调用支付
     */
    private void payOrder() {
    	ArrayList<DeliverInfo> deliverinfos = mCreateOrderInfo.getDeliverInfoArrayList();
    	// isPoid is 1 when the order being created has more than one delivery entry, otherwise 0.
    	int isPoid = 0;
    	if(deliverinfos.size() > 1) {
    		isPoid = 1;
    	}
        Intent intent = new Intent(this, PayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The remaining amount and balance are passed after the division by 100.
		intent.putExtra("amount", mLeftPay);
        intent.putExtra("balance", mBalance);
		intent.putExtra("oid", mOid);
		intent.putExtra("isPoid", isPoid);
		startActivity(intent);
    }

    private void balancePay() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The total online amount goes under the "balance" key, together with the balance-payment
        // marker.
        intent.putExtra("balance", mTotalPay);
        intent.putExtra("pay_balance", ORDER_PAY_BALANCE);
        intent.putExtra("oid",mOid);
        startActivity(intent);
    }

    @Subscribe public void onTokenChanged(RefreshTokenEvent event) {
        // The count drops before the check, so events arriving at counts 2 and 1 resubmit and the
        // third, at 0, does not; the event's action must also be the submit tag.
        mRetryCount--;
        Logger.d(TAG, "mRetryCount =" + mRetryCount);
        if (mRetryCount > 0 && event.getAction().equals(ACTION_SUBMIT)) {
            submitOrder();
        }
    }

    @Subscribe public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // The screen closes before login opens, using this activity as the context for the launch.
        finish();
        LoginActivity.actionLoginActivity(this);
    }


}
