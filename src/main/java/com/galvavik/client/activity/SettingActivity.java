/*
 * Shows the settings screen with its title and the current version, and shows the password row and
 * logout button only to a logged-in user. Tapping update, if the network check passes, queues a
 * POST for upgrade info on the shared Volley queue. Success becomes an UpgradeEvent on the Otto
 * bus. An error whose message is "-2" calls auto-login and leaves the progress dialog up, and a
 * later RefreshTokenEvent re-sends the request. Logout goes through a confirm dialog. Bus events
 * reach this screen only between onResume and onPause.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.galvavik.client.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.UpgradeInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.Common;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.Map;

public class SettingActivity extends ActivityLoginBase implements GalvavikConfirmDialog.Callback {
    private static final String TAG = "SettingActivity";

    @InjectView(R.id.tv_title) TextView mTvTitle;
    @InjectView(R.id.ll_lock) LinearLayout mLlLock;
    @InjectView(R.id.tv_version) TextView mTvVersion;
    @InjectView(R.id.btn_logout) Button mBtnLogout;

    private static final int MAX_COUNT = 3;
    private static final String DIALOG_ACTION_LOGOUT = "action_logout";

    /**
     * Never reset while this activity lives, so every update attempt on this screen draws from the
     * same retry budget.
     */
    private int mRetryCount = MAX_COUNT;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and finishes the activities
     * above it, instead of stacking a second settings screen.
     */
    public static void actionSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView and setFeatureInt must follow it, or
        // the custom title layout is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.setting_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // The injected fields stay null until this call, so every view access in onCreate must
        // come after it.
        ButterKnife.inject(this);
        mTvTitle.setText(getResources().getString(R.string.setting));
        mTvVersion.setText(getResources().getString(R.string.text_current_version,
                Common.getSoftwareVersionName(this)));
        // Login state is read once at creation, so these rows do not change if the state changes
        // while the screen is open.
        if (mUserInfo.isLogin()) {
            mLlLock.setVisibility(View.VISIBLE);
            mBtnLogout.setVisibility(View.VISIBLE);
        } else {
            mLlLock.setVisibility(View.GONE);
            mBtnLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairing register in onResume with unregister in onPause means token and logout events
        // posted while this screen is in the background are not delivered here.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // The count is decremented before the check. With MAX_COUNT 3, the first two refresh
        // events retry (count 2, then 1) and every later one only dismisses the progress dialog.
        --mRetryCount;
        if (mRetryCount > 0) {
            Logger.d(TAG, "mRetryCount =" + mRetryCount);
            Logger.d(TAG, "onTokenChanged  actionBalance ");
            actionUpgrade();
        } else {
            dismissProgressDialog();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // On a LogoutEvent the screen finishes and the login screen is opened.
        finish();
        LoginActivity.actionLoginActivity(SettingActivity.this);
    }

    @OnClick({ R.id.ll_back, R.id.ll_lock, R.id.ll_update, R.id.btn_logout })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_lock:
                ModifyPasswordActivity.actionModifyPasswordActivity(this);
                break;
            case R.id.ll_update:
                // Fully qualified because the imported Common is the clientlib class of the same
                // simple name; no request is sent when this check returns false.
                if (com.galvavik.client.util.Common.checkNetWorkStateWithToast(this)) {
                    actionUpgrade();
                }
                break;
            case R.id.btn_logout:
                showLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog first; the listeners below dismiss it, except on the "-2" error
     * path, which leaves it for onTokenChanged.
     */
    private void actionUpgrade() {
        showProgressDialog();

        Map<String, String> para = getUpgradeInfoPara();

        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<UpgradeInfo> req = new GsonRequest<UpgradeInfo>(Request.Method.POST,
                ConfigConst.UPGRADE_URL,
                UpgradeInfo.class,
                null,
                para,
                createUpgradeInfoReqSuccessListener(), createReqErrorListener());
        // Caching off, so every tap asks the server again instead of reusing an earlier answer.
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getUpgradeInfoPara() {
        Map<String, String> para = getpara();
        return para;
    }

    private Response.Listener<UpgradeInfo> createUpgradeInfoReqSuccessListener() {
        return new Response.Listener<UpgradeInfo>() {
            @Override
            public void onResponse(UpgradeInfo response) {
                dismissProgressDialog();
                // On status 1 the new version goes out as an UpgradeEvent tagged with TAG, and its
                // subscribers handle it; any other status toasts the first entry of the server's
                // message list.
                if (response.getStatus() == 1) {
                    UpgradeEvent upgradeEvent = new UpgradeEvent(SettingActivity.this,
                            response.getNewVersion(), TAG);
                    BusProvider.getInstance().post(upgradeEvent);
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
                String message = error.getMessage();
                // A "-2" message calls autoLogin with an empty string and keeps the spinner up
                // until onTokenChanged retries or dismisses it; every other error dismisses it and
                // shows a generic network message.
                if ("-2".equals(message)) {
                    AutoLoginUtil.autoLogin("");
                } else {
                    dismissProgressDialog();
                    showToast(getResources().getString(R.string.error_parser_net_message));
                }
            }
        };
    }

    private void showLogout() {
        GalvavikConfirmDialog sDialog =
                GalvavikConfirmDialog.newInstanceByConfirm(R.string.message_logout, R.string.title_logout,
                        R.string.btn_ok, R.string.btn_cancel, DIALOG_ACTION_LOGOUT);
        // The action string is both the dialog's action and its fragment tag, and
        // onConfirmDialogOk matches on it.
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_LOGOUT);
    }

    @Override
    public void onConfirmDialogOk(String action) {
        // Only the logout action is acted on: the in-memory user is logged out, preferences are
        // saved, home is opened, and ActivityMonitor's finishActivity is called.
        if (action.equals(DIALOG_ACTION_LOGOUT)) {
            UserInfoPreference userInfoPreference =
                    AppInitializer.getInstance().getUserInfoPreference();
            mUserInfo.logout();
            userInfoPreference.save();
            HomeActivity.actionHomeActivity(this);
            ActivityMonitor.getInstance().finishActivity();
        }
    }

    @Override
    public void onConfirmDialogCancel(String action) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
