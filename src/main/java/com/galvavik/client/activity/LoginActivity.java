/*
 * Runs the phone-and-password login screen. Each click passes through onClick: validation first,
 * then actionLogin posts a form to the login endpoint through the shared Volley queue. The success
 * listener stores the returned user in the persisted user preference and closes the screen.
 * mSource records whether ModifyPasswordActivity opened this screen; when it did, every exit path
 * opens HomeActivity before finishing. Registration is launched for a result, and a successful
 * registration forwards to the personal-information editor.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CreateOrderInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.entity.UserInfo;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;
import com.galvavik.util.TextUtil;

import java.util.Map;

public class LoginActivity extends ActivityUnloginBase {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_phone)
    EditText mEtPhone;
    @InjectView(R.id.et_password)
    EditText mEtPassword;
    private static final String TAG = "LoginActivity";
    /**
     * Ties the startActivityForResult call for registration to the check in onActivityResult.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Holds the extra read in onCreate; it equals MODIFYPASSWORD only when ModifyPasswordActivity
     * launched this screen after a password change, and it is null otherwise.
     */
    private String mSource;

    public static void actionLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void actionLoginActivity(Context context, String tag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MODIFYPASSWORD serves as the extra key here; callers pass the same constant as the
        // value, which is what the equality checks below test.
        intent.putExtra(ModifyPasswordActivity.MODIFYPASSWORD, tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.login_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        ButterKnife.inject(this);
        mTvTitle.setText(R.string.text_login_title);
        mSource = getIntent().getStringExtra(ModifyPasswordActivity.MODIFYPASSWORD);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.ll_back, R.id.tv_fast_register, R.id.btn_login, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // After a password change the user is logged out, so going back opens HomeActivity
                // rather than returning to the closed password screen.
                if (!TextUtils.isEmpty(mSource) && mSource.equals(ModifyPasswordActivity.MODIFYPASSWORD)) {
                    HomeActivity.actionHomeActivity(this);
                }
                finish();
                break;
            case R.id.tv_forget_password:
                // An invalid number blocks the screen with a toast, while an empty field passes
                // and opens it with an empty number.
                boolean isok = checkPhone();
                if (isok) {
                    ForgetPasswordActivity.actionForgetPasswordActivity(this, mEtPhone.getText().toString().trim());
                }
                break;

            case R.id.tv_fast_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_login:
                // The network check comes first, so no validation toast appears when offline.
                if (Common.checkNetWorkStateWithToast(this)) {
                    if (checkLoginUserInfo()) {
                        actionLogin();
                    }
                }
                break;
        }
    }

    /**
     * Checks run in order: empty phone, then empty password, then phone format, and only the first
     * failure shows a toast. For example, an empty phone with an empty password reports only the
     * missing phone.
     */
    public boolean checkLoginUserInfo() {
        boolean isok = true;
        String mobile = mEtPhone.getText().toString().trim();
        String pwd = mEtPassword.getText().toString().trim();
        if (TextUtil.isEmpty(mobile)) {
            showToast(R.string.error_phone_none);
            isok = false;
        } else if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.error_password_none);
            isok = false;
        } else if (!com.galvavik.clientlib.util.Common.isPhoneNumber(mobile)) {
            showToast(R.string.error_phone_number);
            isok = false;
        }
        return isok;
    }

    public boolean checkPhone() {
        boolean isok = true;
        String mobile = mEtPhone.getText().toString().trim();
        if (!TextUtil.isEmpty(mobile) && !com.galvavik.clientlib.util.Common.isPhoneNumber(mobile)) {
            showToast(R.string.error_phone_number);
            isok = false;
        }
        return isok;
    }

    /**
     * The progress dialog opened here is closed by both listeners below. Input is trimmed, so a
     * password's leading and trailing spaces are never sent.
     */
    private void actionLogin() {
        showProgressDialog();
        String mobile = mEtPhone.getText().toString().trim();
        String psd = mEtPassword.getText().toString().trim();
        Map<String, String> para = getpara(mobile, psd);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<UserInfo> req = new GsonRequest<>(Request.Method.POST,
                ConfigConst.LOGIN_URL, UserInfo.class, null, para,
                createReqSuccessListener(), createReqErrorListener());
        // Caching is off so a login answer is never served from an earlier response.
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getpara(String mobile, String passwd) {
        // Starts from the base class's common parameters and adds the credentials under the keys
        // the login form expects.
        Map<String, String> para = getpara();
        para.put("mobile", mobile);
        para.put("passwd", passwd);
        return para;
    }

    private Response.Listener<UserInfo> createReqSuccessListener() {
        return new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                dismissProgressDialog();
                // Status 1 is treated as success. The returned user and extend data are merged
                // into the stored user info and persisted before the screen closes.
                if (response.getStatus() == 1) {
                    UserInfoPreference userInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
                    GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
                    userInfo.convertUserInfo(response.getResult().getUser(),response.getExtend());
                    userInfoPreference.save();

                    // Replaces the shared order info's extend with a fresh empty one, so order
                    // data from an earlier session is not carried into this login.
                    CreateOrderInfo.Extend extend = CreateOrderInfo.getInstances().new Extend();
                    CreateOrderInfo.getInstances().setExtend(extend);

                    if (!TextUtils.isEmpty(mSource) && mSource.equals(ModifyPasswordActivity.MODIFYPASSWORD)) {
                        HomeActivity.actionHomeActivity(LoginActivity.this);
                    }
                    finish();

                } else {
                    // On a refused login, only the password is cleared and the first server
                    // message is shown; the phone stays for another try.
                    mEtPassword.setText("");
                    showToast(response.getMsg().get(0));
                }
            }
        };
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport or parse failure gets the same generic network message.
                dismissProgressDialog();
                showToast(getResources().getString(R.string.error_parser_net_message));
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE)
            switch (resultCode) {
                // RESULT_OK from registration forwards to the profile editor titled for editing
                // and closes login; other results leave this screen open.
                case RESULT_OK:
                    PersonalInformationActivity.actionPersonalInformationActivity(this, getResources().getString(R.string.title_pesona_edit));
                    finish();
            }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the back button in onClick, including the HomeActivity jump after a
        // password change.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(mSource) && mSource.equals(ModifyPasswordActivity.MODIFYPASSWORD)) {
                HomeActivity.actionHomeActivity(this);
            }
            finish();
        }
        // false is returned for every key, including back after finish has been called.
        return false;
    }

}
