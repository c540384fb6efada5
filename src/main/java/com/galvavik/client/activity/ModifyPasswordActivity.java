/*
 * Changes the logged-in user's password. A verification code is sent to the stored mobile, and
 * then the code and the new password are posted. Both requests share one error listener. When that
 * listener receives the exact message "-2", it starts an automatic login. A later
 * RefreshTokenEvent then resends whichever request mInvitePending marks, within the retry budget.
 * A successful save logs the user out locally and opens LoginActivity tagged with MODIFYPASSWORD.
 * The code button is disabled by a one-minute countdown after each code request.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;
import com.galvavik.util.TextUtil;

import java.util.Map;

public class ModifyPasswordActivity extends ActivityLoginBase {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_phone)
    EditText mEtPhone;
    @InjectView(R.id.et_identify_code)
    EditText mEtIdentifyCode;
    @InjectView(R.id.btn_invitation_code)
    Button mBtnInvitationCode;
    @InjectView(R.id.et_new_password)
    EditText mEtNewPassword;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.ll_invite_code)
    LinearLayout mLlInviteCode;
    private static final String TAG = "ModifyPasswordActivity";
    /**
     * LoginActivity uses this both as the extra key and as the value it compares against.
     */
    public static final String MODIFYPASSWORD = "modifypassword";
    /**
     * Retry budget for token-refresh events. It starts at 3 and is not reset, so this screen
     * retries a save or a code request at most twice over its lifetime.
     */
    private int mRetryCount = MAX_COUNT;
    private static final int MAX_COUNT = 3;
    /**
     * 60,000 ms of countdown, ticking every 1,000 ms, so the button shows about 60 one-second
     * steps.
     */
    private static final long millisInFuture = 1 * 60 * 1000;
    private static final long countDownInterval = 1 * 1000;
    private CountDownTimer mCountDown;
    /**
     * Set by actionInvite and cleared by actionSave, so a token refresh resends the request that
     * was last sent.
     */
    private boolean mInvitePending;

    public static void actionModifyPasswordActivity(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus is subscribed only while resumed, so token or logout events posted while paused
        // do not reach this screen.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks don't keep updating the button after the activity
        // is gone.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // Trace of the budget: the first event takes it from 3 to 2 and resends, the second from 2
        // to 1 and resends, and the third from 1 to 0 only closes the progress dialog left open by
        // the error listener.
        mRetryCount--;
        if (mRetryCount > 0) {
            Logger.d(TAG, "mRetryCount =" + mRetryCount);
            Logger.d(TAG, "onTokenChanged " + " actionBalance ");
            if (mInvitePending) {
                actionInvite();
            } else {
                actionSave();
            }
        } else {
            dismissProgressDialog();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        this.finish();
        LoginActivity.actionLoginActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // Reuses the forgot-password layout: the editable phone field and the invite-code row are
        // hidden. The read-only phone text shows the logged-in user's mobile from the base class's
        // mUserInfo.
        setContentView(R.layout.forget_password_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        ButterKnife.inject(this);
        mTvTitle.setText(R.string.text_Change_password);
        mEtPhone.setVisibility(View.GONE);
        mTvPhone.setVisibility(View.VISIBLE);
        mTvPhone.setText(mUserInfo.getMobile());
        mLlInviteCode.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_back, R.id.btn_save_password, R.id.btn_invitation_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_save_password:
                if (Common.checkNetWorkStateWithToast(this)) {
                    if (checkForgetPasswordInfo()) {
                        actionSave();
                    }
                }
                break;
            case R.id.btn_invitation_code:
                if (Common.checkNetWorkStateWithToast(this)) {
                    if (checkIndentifyCode()) {
                        actionInvite();
                    }
                }
                break;
        }
    }

    /**
     * The mobile comes from the read-only text, so the empty check fails only when the stored user
     * has no mobile. The checks stop at the first failure: empty mobile, empty code, empty
     * password, then phone format.
     */
    public boolean checkForgetPasswordInfo() {
        boolean isok = true;
        String mobile = mTvPhone.getText().toString();
        String indentify = mEtIdentifyCode.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();
        if (TextUtil.isEmpty(mobile)) {
            showToast(R.string.error_phone_none);
            isok = false;
        } else if (TextUtil.isEmpty(indentify)) {
            showToast(R.string.error_identify_code_none);
            isok = false;
        } else if (TextUtil.isEmpty(newPassword)) {
            showToast(R.string.error_password_none);
            isok = false;
        } else if (!com.galvavik.clientlib.util.Common.isPhoneNumber(mobile)) {
            showToast(R.string.error_phone_number);
            isok = false;
        }
        return isok;
    }

    /**
     * Clears the flag before sending so a retry after a token refresh repeats the save, not the
     * code request.
     */
    private void actionSave() {
        mInvitePending = false;
        showProgressDialog();
        String mobile = mTvPhone.getText().toString();
        String indentify = mEtIdentifyCode.getText().toString();
        String password = mEtNewPassword.getText().toString();
        Map<String, String> para = getpara(mobile, indentify, password);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<>(Request.Method.POST,
                ConfigConst.FORGET_PASSWORD_URL, CommitInfo.class, null, para,
                createReqSuccessListener(), createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getpara(String mobile, String indentify, String password) {
        Map<String, String> para = getpara();
        para.put("mobile", mobile);
        // The verification code travels under the key "code" and the new password under "passwd";
        // values are not trimmed.
        para.put("code", indentify);
        para.put("passwd", password);
        return para;
    }

    private Response.Listener<CommitInfo> createReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // Status 1 means the password changed. The stored session is cleared and saved,
                // and login opens with MODIFYPASSWORD so leaving it returns to HomeActivity.
                if (response.getStatus() == 1) {
                    UserInfoPreference userPrf = AppInitializer.getInstance().getUserInfoPreference();
                    GalvavikUserInfo mUserInfo = userPrf.getUserInfo();
                    mUserInfo.logout();
                    userPrf.save();
                    LoginActivity.actionLoginActivity(ModifyPasswordActivity.this, MODIFYPASSWORD);
                    ActivityMonitor.getInstance().finishActivity();
                }
                // An upgrade notice and the first server message are handled whatever the status,
                // so a failed save still shows its reason.
                NewVersionInfo newVersion = response.getNewVersion();
                if (newVersion != null)
                    upgrade(newVersion);
                showToast(response.getMsg().get(0));
            }
        };
    }

    private void upgrade(NewVersionInfo newVersion) {
        // Posts on the shared bus so whichever component subscribes to upgrade events handles the
        // new version.
        BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
    }

    private Response.Listener<CommitInfo> createInviteReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
                // The status is not checked here; any parsed response shows its first message and
                // starts a fresh one-minute countdown.
                dismissProgressDialog();
                showToast(response.getMsg().get(0));
                mCountDown = new IdentifyCount(millisInFuture, countDownInterval);
                mCountDown.start();
            }
        };
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message = error.getMessage();

                // For this exact message the progress dialog stays open while automatic login
                // runs; onTokenChanged later resends or dismisses it. Every other error closes the
                // dialog with a generic message.
                if ("-2".equals(message)) {
                    AutoLoginUtil.autoLogin("");
                } else {
                    dismissProgressDialog();
                    showToast(getResources().getString(R.string.error_parser_net_message));
                }
            }
        };
    }

    private void actionInvite() {
        // Marks the code request as pending so a token refresh resends it instead of a save.
        mInvitePending = true;
        showProgressDialog();
        String mobile = mTvPhone.getText().toString().trim();
        Map<String, String> para = getInvitePara(mobile);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<>(Request.Method.POST,
                ConfigConst.INVITE_URL, CommitInfo.class, null, para,
                createInviteReqSuccessListener(), createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getInvitePara(String mobile) {
        Map<String, String> para = getpara();
        para.put("mobile", mobile);
        // Besides the mobile, sends the fixed value "2" under "reg".
        para.put("reg", "2");
        return para;
    }

    /**
     * Only the mobile is needed to request a code. An empty or malformed number is reported, and
     * nothing is sent.
     */
    private boolean checkIndentifyCode() {
        boolean isok = true;
        String mobile = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.error_phone_none);
            isok = false;
        } else if (!com.galvavik.clientlib.util.Common.isPhoneNumber(mobile)) {
            showToast(R.string.error_phone_number);
            isok = false;
        }
        return isok;
    }

    /**
     * An inner class, so its callbacks can reach the outer activity's code button directly.
     */
    class IdentifyCount extends CountDownTimer {

        public IdentifyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnInvitationCode.setText(getResources().getString(R.string.text_register_identify_first));
            mBtnInvitationCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59,400 ms left shows 59. The button is disabled
            // on each tick until onFinish restores its text and re-enables it.
            mBtnInvitationCode.setText(getResources().getString(R.string.new_countdown, millisUntilFinished / 1000));
            mBtnInvitationCode.setEnabled(false);

        }
    }
}
