/*
 * Refreshes the saved login session in the background and reports the outcome on the event bus.
 * autoLogin stores the caller's action in a static field, then POSTs the stored uid and refresh
 * token, plus device details, to the refresh-token URL. A response with status 1 is posted as a
 * RefreshTokenEvent carrying that stored action. Any other status, or a network error whose
 * message is "-2", posts a LogoutEvent instead. All other errors are only logged.
 */
package com.galvavik.client.util;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.galvavik.client.Galvavik;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.entity.UserInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动登录工具类
 */
public class AutoLoginUtil {
    private static final String TAG = AutoLoginUtil.class.getSimpleName();
    /**
     * Shared by every call and read only when the success response arrives. A second autoLogin
     * before the first reply overwrites it, so the earlier reply carries the later action.
     */
    private static String mAction;

    public static void autoLogin(String action) {
        mAction = action;
        actionRefreshToken();
    }

    private static void actionRefreshToken() {
        Map<String, String> map = getRefreshTokenPara();
        RequestQueue requestQueue = VolleyPlus.getRequestQueue();

        GsonRequest<UserInfo> req = new GsonRequest<UserInfo>(Request.Method.POST, ConfigConst.REFRESH_TOKEN_URL, UserInfo.class, null,
            map, createRefreshTokenReqSuccessListener(), createReqErrorListener());
        // Caching is disabled so each refresh goes to the server instead of reusing an earlier
        // token response.
        req.setShouldCache(false);
        requestQueue.add(req);
    }

    private static Map<String, String> getRefreshTokenPara() {
        UserInfoPreference preference = AppInitializer.getInstance().getUserInfoPreference();

        GalvavikUserInfo userInfo = preference.getUserInfo();
        String uid = userInfo.getUid();
        String refreshToken = userInfo.getRefreshToken();
        String model = Build.MODEL;
        String source = "Android";
        String version = Common.getSoftwareVersionName(Galvavik.getInstance().getApplicationContext());
        Map<String, String> para = new HashMap<String, String>();

        // The credentials are sent only when both are non-empty. Otherwise the request carries
        // just the source, model and version fields, and the server's reply decides between
        // refresh and logout.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(refreshToken)) {
            para.put("uid", uid);
            para.put("refreshToken", refreshToken);
        }

        para.put("_source", source);
        para.put("model", model);
        para.put("version", version);

        return para;
    }


    private static Response.Listener<UserInfo> createRefreshTokenReqSuccessListener() {
        return new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                // Status 1 is the only success value; every other status is treated as a failed
                // refresh and ends the session through LogoutEvent.
                if (response.getStatus() == 1) {
                    Logger.d(TAG, "onResponse" + "sussecc" + response.getStatus());
                    RefreshTokenEvent refreshTokenEvent = new RefreshTokenEvent(response, mAction);
                    BusProvider.getInstance().post(refreshTokenEvent);
                } else {
                    Logger.d(TAG, "onResponse" + "failure" + response.getStatus());
                    BusProvider.getInstance().post(new LogoutEvent());
                }
            }
        };
    }


    private static Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorCode = error.getMessage();
                // The error message is compared as text, so only an exact "-2" forces logout.
                // Other failures, including a null message, leave the session as it is.
                if ("-2".equals(errorCode)) {
                    Logger.d(TAG, "onErrorResponse" + errorCode);
                    BusProvider.getInstance().post(new LogoutEvent());
                } else {
                    Logger.d(TAG, "onErrorResponse" + "failure" + errorCode);
                }
            }
        };
    }
}
