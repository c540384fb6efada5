/*
 * Shows and edits the signed-in user's nickname and gender, shows the phone number and, for user
 * type 1, the company, and posts changes to the server. onCreate reads a title extra that picks
 * the mode: the personal-center title shows the "secret" gender option and hides the skip menu,
 * and the edit title starts with an empty name. init fills the views from mUserInfo and keeps
 * mStringGender in step with the radio group. onClick validates the input and calls actionSave,
 * which sends the POST and, on success, writes the nickname and mGender to the stored user info.
 * While in the foreground the activity listens on the event bus for token refreshes, which resend
 * the save a limited number of times, and for logout.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/**
 * 功能描述: 个人信息页面, 因为最后个人信息是添加到个人中心和编辑的共同页面
 */
public class PersonalInformationActivity extends ActivityLoginBase {

    private static final String TAG = "PersonalInformationActivity";
    /**
     * Starts at MAX_COUNT (3). onTokenChanged decrements before testing, so refresh events resend
     * the save at most twice (3→2, 2→1) and stop on the third (1→0). The counter is never reset,
     * so the limit covers the whole life of the activity.
     */
    private int mRetryCount = MAX_COUNT;

    /**
     * Intent extra key under which the caller's title is passed and then read back in onCreate.
     */
    private static final String title = "TITLE";

    private static final int MAX_COUNT = 3;

    @InjectView(R.id.et_name)
    EditText mEtName;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.ll_company_name)
    LinearLayout mLlCompanyName;

    @InjectView(R.id.rb_man)
    RadioButton mRbMan;
    @InjectView(R.id.rb_woman)
    RadioButton mRbWoman;
    @InjectView(R.id.rg_six)
    RadioGroup mRgSix;
    @InjectView(R.id.img_photo)
    ImageView mImgPhoto;

    /**
     * Holds the localized label of the chosen gender (secret, man or woman). checkPersonInfo and
     * actionSave map it back to 0, 1 or 2 by string comparison. It stays null if the stored gender
     * was negative or above 2 and no button has been clicked since.
     */
    private String mStringGender;

    @InjectView(R.id.v_line)
    View mVLine;
    @InjectView(R.id.rb_secret)
    RadioButton mRbSecret;
    @InjectView(R.id.tv_tag_man)
    TextView mTvTagMan;
    @InjectView(R.id.tv_tag_womean)
    TextView mTvTagWomean;
    @InjectView(R.id.v_line1)
    View mVLine1;
    @InjectView(R.id.tv_tag_secrect)
    TextView mTvTagSecrect;
    @InjectView(R.id.et_email)
    EditText mEtEmail;
    @InjectView(R.id.ll_email)
    LinearLayout mLlEmail;
    @InjectView(R.id.ll_info)
    ScrollView mLlInfo;
    @InjectView(R.id.btn_save)
    Button mBtnSave;
    /**
     * Title from the intent. It is null when the one-argument launcher was used, which selects
     * neither the personal-center mode nor the edit mode.
     */
    private String title_str;


    @InjectView(R.id.tv_menu)
    TextView mTvMenu;
    @InjectView(R.id.rl_menu)
    RelativeLayout mRlMenu;

    public static void actionPersonalInformationActivity(Context context) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        // With CLEAR_TOP, if an instance already exists in the task, the activities above it are
        // cleared instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void actionPersonalInformationActivity(Context context, String title) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        intent.putExtra(PersonalInformationActivity.title, title);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, and setFeatureInt after it, for the
        // custom title layout to be applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.person_information_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.actionbar_title_with_menu);
        // Injection has to follow setContentView and the title setup, so that every id exists when
        // findRequiredView looks for it.
        ButterKnife.inject(this);
        title_str = getIntent().getStringExtra(title);
        mTvMenu.setVisibility(View.VISIBLE);
        // The skip text is shown by default. Clicking rl_menu only finishes the activity.
        mTvMenu.setText(getResources().getString(R.string.skip));
        // equals is called on the resource string, so a null title_str simply falls through to the
        // default mode.
        if (getResources().getString(R.string.title_pesona_center).equals(title_str)) {
            setGone();
            mTvMenu.setVisibility(View.INVISIBLE);
        }
        mTvTitle.setText(title_str);
        init();
    }

    public void setGone() {
        mVLine.setVisibility(View.VISIBLE);
        mVLine1.setVisibility(View.VISIBLE);
        mRbSecret.setVisibility(View.VISIBLE);
        mTvTagSecrect.setVisibility(View.VISIBLE);
    }

    public void init() {
        if (getResources().getString(R.string.title_pesona_edit).equals(title_str)) {
            // Edit mode starts blank so the user types a fresh name. Other modes prefill the
            // stored name.
            mEtName.setText("");
        } else {
            mEtName.setText(mUserInfo.getUser());
        }
        String temp = mEtName.getText().toString().trim();
        // The cursor is placed after the stored name only when the field holds that name. In edit
        // mode the field is empty, and a selection at the name's length would be out of range; the
        // first check prevents that.
        if (!TextUtils.isEmpty(temp) && !TextUtils.isEmpty(mUserInfo.getUser())) {
            mEtName.setSelection(mUserInfo.getUser().length());
        }

        mTvPhone.setText(mUserInfo.getMobile());


        // Gender codes: 0 secret, 1 man, 2 woman. A negative code skips this block and a code
        // above 2 matches no case. Either way no button is checked and mStringGender stays null.
        if (mUserInfo.getGender() > -1) {
            switch (mUserInfo.getGender()) {
                case 0:
                    mImgPhoto.setImageResource(R.drawable.person_photo);
                    mStringGender = getResources().getString(R.string.secrect);
                    mRbSecret.setChecked(true);
                    setSixTagColor(mTvTagSecrect, 1);
                    setSixTagColor(mTvTagMan, 0);
                    setSixTagColor(mTvTagWomean, 0);
                    break;
                case 1:
                    mImgPhoto.setImageResource(R.drawable.man);
                    mStringGender = getResources().getString(R.string.man);
                    mRbMan.setChecked(true);
                    setSixTagColor(mTvTagSecrect, 0);
                    setSixTagColor(mTvTagMan, 1);
                    setSixTagColor(mTvTagWomean, 0);
                    break;
                case 2:
                    mImgPhoto.setImageResource(R.drawable.female);
                    mStringGender = getResources().getString(R.string.woman);
                    mRbWoman.setChecked(true);
                    setSixTagColor(mTvTagSecrect, 0);
                    setSixTagColor(mTvTagMan, 0);
                    setSixTagColor(mTvTagWomean, 1);
                    break;
            }
        }

        // The listener is registered after the stored gender is checked above, so that first
        // setChecked does not reach it. From here on, every change updates the label, photo and
        // tag colours together.
        mRgSix.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the button by the group's checked id. The cases mirror the initial
                // setup above.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) PersonalInformationActivity.this.findViewById(radioButtonId);
                switch (rb.getId()) {
                    case R.id.rb_man:
                        mStringGender = getResources().getString(R.string.man);
                        mImgPhoto.setImageResource(R.drawable.man);
                        setSixTagColor(mTvTagSecrect, 0);
                        setSixTagColor(mTvTagMan, 1);
                        setSixTagColor(mTvTagWomean, 0);
                        break;
                    case R.id.rb_woman:
                        mStringGender = getResources().getString(R.string.woman);
                        mImgPhoto.setImageResource(R.drawable.female);
                        setSixTagColor(mTvTagSecrect, 0);
                        setSixTagColor(mTvTagMan, 0);
                        setSixTagColor(mTvTagWomean, 1);
                        break;
                    case R.id.rb_secret:
                        mStringGender = getResources().getString(R.string.secrect);
                        mImgPhoto.setImageResource(R.drawable.person_photo);
                        setSixTagColor(mTvTagSecrect, 1);
                        setSixTagColor(mTvTagMan, 0);
                        setSixTagColor(mTvTagWomean, 0);
                        break;
                    default:
                        break;
                }
            }
        });


        int userType = mUserInfo.getUserType();

        // Only user type 1 has a company row. Other types hide it with GONE, so the row takes no
        // space.
        if (userType == 1) {
            mLlCompanyName.setVisibility(View.VISIBLE);
            mTvCompanyName.setText(mUserInfo.getCompany());
        } else {
            mLlCompanyName.setVisibility(View.GONE);
        }

    }

    /**
     * flag 0 greys the tag. Any other value colours it blue to mark it as selected.
     */
    public void setSixTagColor(TextView view, int flag) {
        if (flag == 0) {
            view.setTextColor(getResources().getColor(R.color.gray_white));
        } else {
            view.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @OnClick({R.id.btn_save, R.id.ll_back, R.id.rl_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_menu:
                finish();
                break;
            case R.id.btn_save:
                // && short-circuits, so checkPersonInfo and its toasts run only when the network
                // check passes.
                if (Common.checkNetWorkStateWithToast(this) && checkPersonInfo()) {
                    actionSave();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gender code of the last save attempt. It is kept in a field because the success listener
     * writes it to the stored user info after the response arrives.
     */
    private int mGender;

    private boolean checkPersonInfo() {
        boolean isok = true;
        String name = mEtName.getText().toString().trim();
        // If mStringGender matches none of the labels, intGender stays 0 and is compared as
        // "secret".
        int intGender = 0;
        if (getResources().getString(R.string.secrect).equals(mStringGender)) {
            intGender = 0;
        } else if (getResources().getString(R.string.man).equals(mStringGender)) {
            intGender = 1;
        } else if (getResources().getString(R.string.woman).equals(mStringGender)) {
            intGender = 2;
        }

        if (TextUtil.isEmpty(name)) {
            showToast(R.string.error_user_name_none);
            isok = false;
        } else if (name.equals(mUserInfo.getUser()) && intGender == mUserInfo.getGender()) {
            isok = false;
            showToast(R.string.user_info_no_change);
        }
        return isok;
    }

    public void actionSave() {
        showProgressDialog();
        String name = mEtName.getText().toString().trim();
        //根据字段区分男女
        if (getResources().getString(R.string.secrect).equals(mStringGender)) {
            mGender = 0;
        } else if (getResources().getString(R.string.man).equals(mStringGender)) {
            mGender = 1;
        } else if (getResources().getString(R.string.woman).equals(mStringGender)) {
            mGender = 2;
        }

        Map<String, String> para = getpara(name, mGender);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        // The URL carries the city code and uid, and the body parameters come from getpara.
        // Caching is turned off below so the POST result is never served from Volley's cache.
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST,
                Common.getUrlWithParams(ConfigConst.MODITY_USERINFO_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid()),
                CommitInfo.class, null, para, createReqSuccessListener(), createReqErrorListener()
        );
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getpara(String name, int gender) {
        // Starts from the map returned by the no-argument getpara, then adds the nickname and the
        // numeric gender code.
        Map<String, String> para = getpara();
        para.put("nickName", name);
        para.put("gender", String.valueOf(gender));
        return para;

    }


    private Response.Listener<CommitInfo> createReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // Status 1 means the change was accepted: the stored user info is updated from the
                // current field text and mGender, saved, and the activity finishes. Any other
                // status leaves the local data unchanged.
                if (response.getStatus() == 1) {
                    // 更新本地保存的用户信息
                    UserInfoPreference userInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
                    GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
                    userInfo.setUser(mEtName.getText().toString().trim());
                    userInfo.setGender(mGender);
                    userInfoPreference.save();
                    finish();
                }
                // This toast is shown for every status and uses the first message in the response.
                showToast(response.getMsg().get(0));
                final NewVersionInfo newVersion = response.getNewVersion();
                if (newVersion != null) {
                    upgrade(newVersion);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits bus events to the time the
        // activity is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onTokenChanged(final RefreshTokenEvent mEvent) {
        // Each refresh event calls actionSave again, which rereads the name and gender from the
        // views. See mRetryCount for the bound on retries.
        mRetryCount--;
        if (mRetryCount > 0) {
            Logger.d(TAG, "mRetryCount =" + mRetryCount);
            Logger.d(TAG, "onTokenChanged  actionBalance ");
            actionSave();
        }
    }

    @Subscribe
    public void onLogout(final LogoutEvent mEvent) {
        Logger.d(TAG, "onLogout");
        // Finishes first, then opens the login screen with this activity as the context.
        finish();
        LoginActivity.actionLoginActivity(this);
    }

    private void upgrade(NewVersionInfo newVersion) {
         /*发送更新的消息*/
        BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                String message = error.getMessage();
                // An error message of "-2" calls autoLogin with an empty argument instead of
                // showing a toast. Any other error, including a null message, shows the generic
                // network error text.
                if ("-2".equals(message)) {
                    AutoLoginUtil.autoLogin("");
                } else {
                    showToast(getResources().getString(R.string.error_parser_net_message));
                }
            }
        };
    }

}
