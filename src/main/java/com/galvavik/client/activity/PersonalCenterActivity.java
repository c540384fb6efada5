/*
 * Shows the personal center screen: the logged-in user's name, phone, company, gender avatar and
 * account balance, plus rows that open other screens. Each onResume refreshes the profile from
 * mUserInfo and, when the network is available, sends a balance request. Its success listener
 * fills mTvMoney, and its error listener may start auto-login. The activity is on the event bus
 * only between onResume and onPause, so token-refresh and logout events reach it only in the
 * foreground. A token refresh re-sends the balance request a limited number of times, and every
 * exit goes through finishActivity for its custom animation.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.entity.BalanceInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.Map;

public class PersonalCenterActivity extends ActivityLoginBase {

    @InjectView(R.id.iv_edit)
    ImageView mIvEdit;

    @InjectView(R.id.tv_name)
    TextView mTvName;

    @InjectView(R.id.tv_phone)
    TextView mTvPhone;

    @InjectView(R.id.tv_company)
    TextView mTvCompany;

    @InjectView(R.id.tv_money)
    TextView mTvMoney;

    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.iv_back)
    ImageView mIvBack;

    private static final String TAG = "PersonalCenterActivity";

    /**
     * Balance in currency units, converted from cents in the success listener. It starts at 0 and
     * is the value the balance row passes to the recharge screen.
     */
    private float  mBalance;

    /**
     * Counts down on each RefreshTokenEvent, and the balance is re-requested only while it stays
     * above zero after the decrement. With MAX_COUNT 3, the first two token refreshes retry and
     * the third does not. The field is assigned only here and in onTokenChanged, so this budget
     * covers the whole life of the activity.
     */
    private int mRetryCount = MAX_COUNT;
    private static final int MAX_COUNT = 3;

    /**
     * With CLEAR_TOP, if an instance already sits in the task, the activities above it are cleared
     * instead of a second copy being stacked on top.
     */
    public static void actionPersonalCenterActivity(Context context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or Android throws. inject must
        // follow setContentView because it looks the views up in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.person_center_activity);
        ButterKnife.inject(this);
        mTvTitle.setText(R.string.person_center);
        mIvBack.setImageResource(R.drawable.bg_actionbar_finish);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // mUserInfo is inherited. A logged-out user sees only the unlogin message and no edit
        // avatar.
        if (mUserInfo.isLogin()) {
           // The balance is fetched on every resume, so coming back from the recharge screen shows
           // the new value. With no network a toast is shown and the old text stays.
           if (Common.checkNetWorkStateWithToast(this)) {
               actionBalance();
           }
            mIvEdit.setVisibility(View.VISIBLE);
            // Only user type 1 shows the company line. In both branches a name equal to the mobile
            // number counts as not yet chosen, so the prompt to change the name is shown in its
            // place.
            if (mUserInfo.getUserType() == 1) {
                mTvCompany.setVisibility(View.VISIBLE);
                mTvCompany.setText(mUserInfo.getCompany());
                if (mUserInfo.getMobile().equals(mUserInfo.getUser())) {
                    mTvName.setText(getResources().getString(R.string.text_modify_name_tips));
                } else {
                    mTvName.setText(mUserInfo.getUser());
                }
            } else {
                mTvCompany.setVisibility(View.GONE);
                if (mUserInfo.getMobile().equals(mUserInfo.getUser())) {
                    mTvName.setText(getResources().getString(R.string.text_modify_name_tips));
                } else {
                    mTvName.setText(mUserInfo.getUser());
                }
            }
            mTvPhone.setText(mUserInfo.getMobile());
            setSex(mUserInfo.getGender());
        } else {
            mIvEdit.setVisibility(View.GONE);
            mTvName.setText(getResources().getString(R.string.message_unlogin));
        }
    }
    /**
     * Maps gender to the avatar: 0 shows the default photo, 1 the male image, and any other value
     * the female image.
     */
    public void setSex(int gender) {
        if (gender == 0) {
            mIvEdit.setImageResource(R.drawable.person_photo);
        } else if (gender == 1) {
            mIvEdit.setImageResource(R.drawable.man);
        } else {
            mIvEdit.setImageResource(R.drawable.female);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so the bus stops delivering events once the
        // activity is paused.
        BusProvider.getInstance().unregister(this);
    }

    @OnClick({R.id.ll_back, R.id.tv_call, R.id.ll_head, R.id.ll_balance, R.id.ll_usual_address, R.id.ll_receipt,
             R.id.ll_share_friend, R.id.ll_setting,R.id.ll_more})
    public void onClick(View v) {
        // Back, call, share, settings and more work without login. Head, balance, address and
        // receipt send a logged-out user to LoginActivity instead.
        switch (v.getId()) {
            case R.id.ll_back:
               finishActivity();
                break;
            case R.id.tv_call:
                Common.call(this, getResources().getString(R.string.text_call1));
                break;
            case R.id.ll_head:
                if (mUserInfo.isLogin()) {
                    PersonalInformationActivity.actionPersonalInformationActivity(this,
                            getResources().getString(R.string.title_pesona_center));
                } else {
                    LoginActivity.actionLoginActivity(this);
                }
                break;
            case R.id.ll_balance:
               if (mUserInfo.isLogin()) {
                   RechargeActivity.actionRechargeActivity(this,mBalance);
               } else {
                   LoginActivity.actionLoginActivity(this);
               }
                break;
            case R.id.ll_usual_address:
                if (mUserInfo.isLogin()) {
                    RegularlyAddressActivity.actionRegularlyAddressActivity(this,null);
                } else {
                    LoginActivity.actionLoginActivity(this);
                }
                break;
            case R.id.ll_receipt:
                if (mUserInfo.isLogin()) {
                    ReceiptActivity.actionReceiptActivity(this);
                } else {
                    LoginActivity.actionLoginActivity(this);
                }
                break;
            case R.id.ll_share_friend:
               ShareFriendActivity.actionSettingActivity(this);
                break;
            case R.id.ll_setting:
                SettingActivity.actionSettingActivity(this);
                break;
            case R.id.ll_more:
                MoreActivity.actionMoreActivity(this);
                break;
            default:
                break;
        }
    }

    public void actionBalance() {
        Map<String, String> para = getBalanceInfopara();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        // The URL carries the city code and user id, and the POST body comes from getpara. Caching
        // is turned off, so every call reaches the server.
        GsonRequest<BalanceInfo> req = new GsonRequest<>(Request.Method.POST, Common.getUrlWithParams
                (ConfigConst.BALANCE_URL,mCreateOrderInfo.getCityCode(),mUserInfo.getUid()), BalanceInfo.class,null, para,
                createBalanceInfoReqSuccessListener(), createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
        Logger.d(TAG, para.toString());
    }

    private Map<String, String> getBalanceInfopara() {
        Map<String, String> para = getpara();
        return para;
    }


    private Response.Listener<BalanceInfo> createBalanceInfoReqSuccessListener() {
        return new Response.Listener<BalanceInfo>() {
            @Override
            public void onResponse(BalanceInfo response) {
                if (response.getStatus() == 1) {
                    // The server returns the balance in cents
                    mBalance = response.getResult().getBalance() / 100.0f;
                    mTvMoney.setText(String.format("%.2f", mBalance));
                } else {
                    // Any status other than 1 counts as failure, and only the first message in the
                    // list is shown.
                    showToast(response.getMsg().get(0));
                }
                // The new-version check runs whatever the status, so an upgrade notice can come
                // with a failed balance reply.
                NewVersionInfo info = response.getNewVersion();
                if (info != null) {
                    upgrade(info);
                }
            }
        };
    }

    private void upgrade(NewVersionInfo info) {
        // Posts on the shared bus with this activity attached, and whichever subscriber takes
        // UpgradeEvent handles the upgrade.
        BusProvider.getInstance().post(new UpgradeEvent(PersonalCenterActivity.this, info));
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String mMsg = error.getMessage();
                // A "-2" message starts auto-login instead of showing a toast. If a
                // RefreshTokenEvent then reaches onTokenChanged, the balance request is sent
                // again.
                if ("-2".equals(mMsg)) {
                    AutoLoginUtil.autoLogin("");
                } else {
                    showToast(error.getMessage());
                }
            }
        };
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // Decrements before the check, so the starting value of 3 allows two retries.
        mRetryCount--;
        if (mRetryCount > 0) {
            Logger.d(TAG,"mRetryCount =" + mRetryCount);
            Logger.d(TAG, "onTokenChanged  actionBalance ");
            actionBalance();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        finishActivity();
        // Closes this screen and opens login, so a logged-out user is not left on the personal
        // center.
        LoginActivity.actionLoginActivity(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the custom animation. Returning false for every key, back
        // included, reports the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return false;
    }
    private void finishActivity() {
        finish();
        // Replaces the default exit transition with a fade-in of the next screen and a push-down
        // of this one, which is why it follows finish.
        overridePendingTransition(R.anim.abc_fade_in,R.anim.push_down_out);
    }
}
