/*
 * Resets a forgotten password in two steps: the user requests a verification code for a phone
 * number, then submits the phone, the code and a new password. Each step checks network state and
 * validates fields before posting a form through the shared Volley request queue. A progress
 * dialog stays up until the success or error listener dismisses it. A successful code request
 * starts a 60-second countdown that disables the code button and shows the seconds left, and
 * onDestroy cancels it. A successful save closes the screen, and the server's first message is
 * shown as a toast whether or not it succeeded.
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.util.ConfigConst;
import com.galvavik.util.TextUtil;

import java.util.Map;

public class ForgetPasswordActivity extends ActivityUnloginBase {
    /**
     * Intent extra key for a phone number to prefill; the second launcher and onCreate must both
     * use this same key.
     */
    private static final String telphone = "TELPHONR";

    /**
     * The countdown after a code request runs 60000 ms in total and ticks every 1000 ms, so the
     * button shows whole seconds from about 60 down.
     */
    private static final long millisInFuture = 60 * 1000;

    private static final long countDownInterval = 1000;

    /**
     * Set only after a successful code request and null until then, which is why onDestroy checks
     * it.
     */
    private CountDownTimer mCountDown;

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

    @InjectView(R.id.ll_invite_code)
    LinearLayout mLlInviteCode;

    /**
     * With CLEAR_TOP, an existing instance in the task is brought forward with the activities
     * above it removed, rather than a second one being stacked.
     */
    public static void actionForgetPasswordActivity(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void actionForgetPasswordActivity(Context context,
            String telphone) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra(ForgetPasswordActivity.telphone, telphone);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.forget_password_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.actionbar_title);
        ButterKnife.inject(this);
        mTvTitle.setText(R.string.text_forget_password);

        // The invite-code row is always hidden on this screen.
        mLlInviteCode.setVisibility(View.GONE);

        String tel = getIntent().getStringExtra(telphone);

        // Only a non-empty number replaces the field's text.
        if (!TextUtil.isEmpty(tel)) {
            mEtPhone.setText(tel);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        super.onDestroy();
    }

    @OnClick({ R.id.ll_back, R.id.btn_save_password, R.id.btn_invitation_code })
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                this.finish();
                break;

            case R.id.btn_save_password:

                // The network check runs first. When it returns false, short-circuit evaluation
                // skips the field checks and no request is sent.
                if (Common.checkNetWorkStateWithToast(ForgetPasswordActivity.this)
                        && checkForgetPasswordInfo()) {
                    actionSave();
                }

                break;
            case R.id.btn_invitation_code:
                if (Common.checkNetWorkStateWithToast(ForgetPasswordActivity.this)) {
                    if (checkIndentifyCode()) {
                        actionInvite();
                    }

                }
                break;
        }
    }

    /**
     * Checks the fields in order and toasts only the first problem. The text is not trimmed here.
     * The phone's format is checked last, only after all three fields are non-empty.
     */
    public boolean checkForgetPasswordInfo() {
        boolean isok = true;

        String mobile = mEtPhone.getText().toString();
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
     * Reads the same untrimmed text that checkForgetPasswordInfo validated. Caching is turned off
     * so that each submission reaches the server.
     */
    private void actionSave() {
        showProgressDialog();
        String mobile = mEtPhone.getText().toString();
        String indentify = mEtIdentifyCode.getText().toString();
        String password = mEtNewPassword.getText().toString();
        Map<String, String> para = getpara(mobile, indentify, password);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(
                Method.POST, ConfigConst.FORGET_PASSWORD_URL, CommitInfo.class,
                null, para, createReqSuccessListener(), createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getpara(String mobile, String indentify,
            String password) {
        // Starts from the map returned by the no-argument getpara() and adds mobile, code and
        // passwd to it.
        Map<String, String> para = getpara();
        para.put("mobile", mobile);
        para.put("code", indentify);
        para.put("passwd", password);
        return para;
    }

    private Response.Listener<CommitInfo> createReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // Status 1 counts as success and closes the screen. The toast is shown in every
                // case, so a status of 0 keeps the form open and shows the server's message.
                if (response.getStatus() == 1) {
                    ForgetPasswordActivity.this.finish();
                }
                showToast(response.getMsg().get(0));
            }
        };
    }

    private Response.Listener<CommitInfo> createInviteReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {

            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // The message is shown first. On status 1 a new countdown replaces the field and
                // starts, and it disables the button from its first tick.
                showToast(response.getMsg().get(0));
                if (response.getStatus() == 1) {
                    mCountDown = new IdentifyCount(
                            millisInFuture, countDownInterval);
                    mCountDown.start();
                }
            }
        };
    }

    /**
     * Shared by both requests: any network or parsing failure dismisses the dialog and shows one
     * generic message.
     */
    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showToast(getResources().getString(R.string.error_parser_net_message));
            }
        };
    }

    /**
     * Trims the phone before sending, matching what checkIndentifyCode validated.
     */
    private void actionInvite() {
        showProgressDialog();
        String mobile = mEtPhone.getText().toString().trim();
        Map<String, String> para = getInvitePara(mobile);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(
                Method.POST, ConfigConst.INVITE_URL, CommitInfo.class,
                null, para, createInviteReqSuccessListener(),
                createReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getInvitePara(String mobile) {
        Map<String, String> para = getpara();
        para.put("mobile", mobile);
        para.put("reg", "2");
        return para;
    }

    /**
     * Requesting a code needs only the phone. An empty trimmed value or a malformed number stops
     * the request with a toast.
     */
    private boolean checkIndentifyCode() {
        boolean isok = true;
        String mobile = mEtPhone.getText().toString().trim();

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
     * An inner class, so it can reach the activity's mBtnInvitationCode and resources.
     */
    class IdentifyCount extends CountDownTimer {

        public IdentifyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button's label and re-enables it so a new code can be requested.
            mBtnInvitationCode.setText(getResources().getString(
                    R.string.text_register_identify_first));
            mBtnInvitationCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds; for example, 42500 ms left shows as 42. The
            // button is disabled on every tick so it cannot be pressed while the countdown runs.
            mBtnInvitationCode.setText(getResources().getString(
                    R.string.new_countdown, millisUntilFinished / 1000));
            mBtnInvitationCode.setEnabled(false);
        }
    }
}
