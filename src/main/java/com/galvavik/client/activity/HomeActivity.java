/*
 * Runs the home screen: a banner carousel filled from the server, three order-type entries with
 * server-supplied tip texts, and a city selector in the custom title bar. onCreate starts three
 * POST requests through the shared Volley queue: banner pictures, the list of open cities, and the
 * home tips for the current city code. The open-city response reconciles the last recorded city
 * with the selected city held in preferences and in the inherited mCreateOrderInfo. When they
 * differ, it shows a change-city dialog, and confirming that dialog posts a set-city request. That
 * request's success saves the city's pricing values and new code, then refreshes the tips.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.client.adapter.HomePagerAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.Common;
import com.galvavik.client.view.autoscrollviewpager.AutoScrollViewPager;
import com.galvavik.client.view.autoscrollviewpager.DepthPageTransformer;
import com.galvavik.client.view.circleindicator.CircleIndicator;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CityInfo;
import com.galvavik.clientlib.entity.CreateOrderInfo;
import com.galvavik.clientlib.entity.HomeScriptInfo;
import com.galvavik.clientlib.entity.LoopPicInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.SettingCityInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

public class HomeActivity extends ActivityLoginBase implements GalvavikConfirmDialog.Callback
{
    /**
     * Serves as both the dialog's action string and its fragment tag; onConfirmDialogOk acts only
     * when the returned action equals it.
     */
    private static final String DIALOG_ACTION_CHANGE_CITY = "action_change_city";
    /**
     * Time of the last back press in milliseconds. It starts at zero, so the first press always
     * falls outside the 2000 ms window, and being static it is shared by every instance in the
     * process.
     */
    private static long back_pressed;
    public static final String HOME_GO_PRICE = "home_flag";
    /**
     * Extra key and value that tell ChooseCityActivity it was opened from the home screen.
     */
    private static final String HOME_SELECT_CITY_FLAG = "flag";
    private static final int HOME_SELECT_CITY = 102;
    /**
     * Set once the change-city dialog has been shown. Because it is static, it outlives this
     * activity instance and stops the open-city response from prompting again in the same process.
     */
    public static boolean city_select = false;
    /**
     * Request code for the city chooser; onActivityResult handles only this code.
     */
    private static final int REQUEST_CODE = 100;
    private ArrayList<CityInfo.City> mCityArrayList;
    /**
     * Last recorded city name and code, read from preferences in onCreate and matched against the
     * server's open-city list.
     */
    private String mCityName, mCityCode;
    @InjectView(R.id.viewpager_header)
    AutoScrollViewPager mViewpagerHeader;
    @InjectView(R.id.indicator_header)
    CircleIndicator mIndicatorHeader;
    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_menu)
    TextView mTvMenu;
    @InjectView(R.id.iv_default)
    ImageView mIvDefault;
    @InjectView(R.id.tv_volume_tips)
    TextView mTvVolumeTips;
    @InjectView(R.id.tv_small_order_tips)
    TextView mTvSmallOrderTips;
    @InjectView(R.id.tv_whole_vehicle_order_tips)
    TextView mTvWholeVehicleOrderTips;
    private static final int DELAYED_TIME = 5000;
    private static final double AUTOSCROLLDURATIONFACTO = 5.0;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context, and
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity so the user
     * returns to it.
     */
    public static void actionHomeActivity(Context context)
    {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, and setFeatureInt after it,
        // or the custom title layout is not applied.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.home_activity);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu);
        // Injection has to precede initActionBar and every response listener, because they all
        // write to the injected view fields.
        ButterKnife.inject(this);
        // The banner request carries only the base parameters, so it can be sent before the city
        // values below are loaded.
        actionGetLoopPicInfo();
        initActionBar();
        GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        mCityName = galvavikPreference.getLastCity();
        mCityCode = galvavikPreference.getLastCityCode();
        // The selected city can differ from the last recorded city; the open-city check below
        // compares the two.
        mCreateOrderInfo.setCity(galvavikPreference.getSelectedCity());
        mCreateOrderInfo.setCityCode(galvavikPreference.getSelectedCityCode());
        // Both requests build their URLs from mCreateOrderInfo's city code, so they have to run
        // after it is set above.
        actionCityInfo();
        actionHomeInfo();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops the carousel while the screen is hidden; onResume starts it again.
        mViewpagerHeader.stopAutoScroll();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mViewpagerHeader.startAutoScroll();
        // Reapplies the city from mCreateOrderInfo each time the screen returns, so a city change
        // made while it was hidden appears on the menu.
        mTvMenu.setText(mCreateOrderInfo.getCity());
    }

    private void initActionBar()
    {
        mIvBack.setImageResource(R.drawable.bg_actionbar_more);
        mTvTitle.setText(R.string.home_title);
    }

    /**
     * Called from the banner success listener; each call builds a fresh adapter and attaches the
     * indicator to the pager.
     */
    private void initViewPager(ArrayList<LoopPicInfo.LoopPic> loopPics)
    {
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(this.getSupportFragmentManager());
        homePagerAdapter.setLoopPicList(loopPics);
        mViewpagerHeader.setAdapter(homePagerAdapter);
        mIndicatorHeader.setViewPager(mViewpagerHeader);

        // Begins scrolling after a 5000 ms delay before the settings below are applied; the last
        // call then restarts scrolling once interval, duration factor, transformer, cycling and
        // border animation are set.
        mViewpagerHeader.startAutoScroll(5000);
        // 每次滑动时间，单位为毫秒
        mViewpagerHeader.setInterval(5000);
        // 自动滑动动画时长的倍数
        mViewpagerHeader.setAutoScrollDurationFactor(5.0);
        // 页面滑动动画
        mViewpagerHeader.setPageTransformer(true, new DepthPageTransformer());
        // 设置是否进入循环模式：即最右侧一页又可以跳到最左侧
        mViewpagerHeader.setCycle(true);
        // 关闭边界动画
        mViewpagerHeader.setBorderAnimation(false);
        // 设置焦点自动切换
        mViewpagerHeader.startAutoScroll();
    }

    @OnClick({ R.id.ll_back, R.id.rl_menu, R.id.ll_valume_order, R.id.ll_small_order, R.id.ll_whole_vehicle_order, R.id.ll_order_manager,R.id.ll_charge_standard })
    public void onClick(View view)
    {
        // Every id listed in the annotation is handled here; any other id does nothing.
        switch (view.getId())
        {
            case R.id.ll_back:
                PersonalCenterActivity.actionPersonalCenterActivity(this);
                break;
            case R.id.rl_menu:
                // The chooser gets the city text shown right now, and its result comes back
                // through onActivityResult with REQUEST_CODE.
                Intent intent = new Intent(this, ChooseCityActivity.class);
                intent.putExtra(HOME_SELECT_CITY_FLAG, HOME_SELECT_CITY);
                intent.putExtra("current_city", mTvMenu.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.ll_valume_order:
                CubeOrderInfoActivity.actionCubeOrderInfoActivity(this);
                break;
            case R.id.ll_small_order:
                SmallOrderInfoActivity.actionSmallOrderInfoActivity(this);
                break;
            case R.id.ll_whole_vehicle_order:
                WholeVehicleOrderInfosActivity.actionWholeVehicleOrderInfosActivity(this);
                break;
            case R.id.ll_order_manager:
                // Order management needs a signed-in user, so a guest is sent to the login screen
                // instead.
                if (!mUserInfo.isLogin())
                {
                    LoginActivity.actionLoginActivity(this);
                } else
                {
                    OrderManagementNewActivity.actionOrderManagementNewActivity(this);
                }
                break;
            case R.id.ll_charge_standard:
                GalvavikPreference galvavikPreference = GalvavikPreference.getInstance(this);
                // This version is saved by the banner success listener, so a new version from the
                // server yields a different v query value on the price page.
                String h5_version = galvavikPreference.getH5_version();
                // Builds the price page address from the current city code. For example, city code
                // 101 and version 3 give a path ending in /101/price.html?v=3.
                String url = "http://img.shipping-app.example/client/price/"+mCreateOrderInfo.getCityCode()+"/price.html?v="+h5_version;
                String title = getResources().getString(R.string.title_charge_standard);
                String flag = HOME_GO_PRICE;
                WebViewActivity.actionWebViewActivity(this, url, title, flag);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a RESULT_OK from the city chooser is acted on; cancelling it, or any other request
        // code, leaves the screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CODE:
                switch (resultCode)
                {
                    case RESULT_OK:
                        // Shows the returned city name and requests the tips again, which use
                        // mCreateOrderInfo's city code; onResume runs after this and resets the
                        // menu text from mCreateOrderInfo.
                        String city = data.getExtras().getString("city");
                        mTvMenu.setText(city);
                        actionHomeInfo();
                        break;

                }
                break;
        }
    }

    /**
     * 获取轮播图的ACTION
     */
    public void actionGetLoopPicInfo()
    {
        // Posts the base parameters to the banner address. Success fills the carousel and may
        // trigger an upgrade, while errors go to the shared listener, which does nothing.
        Map<String, String> para = getLoopPicInfopara();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        final Request req = new GsonRequest<LoopPicInfo>(Request.Method.POST, ConfigConst.LOOP_PIC_URL, LoopPicInfo.class, null, para,
                createLoopPicInfoReqSuccessListener(), createReqErrorListener());
        queue.add(req);
    }

    private Map<String, String> getLoopPicInfopara()
    {
        Map<String, String> para = getpara();
        return para;
    }

    private Response.Listener<LoopPicInfo> createLoopPicInfoReqSuccessListener()
    {
        return new Response.Listener<LoopPicInfo>()
        {
            @Override
            public void onResponse(LoopPicInfo response)
            {
                // A status of 1 marks success. Only then is the placeholder image hidden and the
                // carousel built; otherwise the first server message is shown as a toast.
                if (response.getStatus() == 1)
                {
                    mIvDefault.setVisibility(View.GONE);
                    GalvavikPreference galvavikPreference = GalvavikPreference.getInstance(HomeActivity.this);
                    galvavikPreference.setH5_version(response.getH5_version());
                    galvavikPreference.save();
                    initViewPager(response.getResult().getLoop());
                } else
                {
                    showToast(response.getMsg().get(0));
                }
                // The new-version check runs whatever the status was, so an upgrade can be offered
                // even when the banner load fails.
                NewVersionInfo newVersion = response.getNewVersion();
                if (null != newVersion)
                {
                    upgrade(newVersion);
                }
            }
        };
    }

    private void upgrade(NewVersionInfo newVersion)
    {
        // Posts an UpgradeEvent on the Otto bus; subscribers to that event decide how to present
        // the new version.
        BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
    }

    /**
     * Shared by the banner, open-city and home-tip requests. Because it ignores failures, the
     * placeholder image stays visible and the tips keep their layout text.
     */
    private Response.ErrorListener createReqErrorListener()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        };
    }

    /**
     * 获取开通城市的ACTION
     */
    private void actionCityInfo()
    {
        Map<String, String> para = getCityInfoPara();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        // The URL carries the current city code and user id, and the body carries the base
        // parameters.
        final Request req = new GsonRequest<CityInfo>(Request.Method.POST,
                Common.getUrlWithParams(ConfigConst.ALL_CITY_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid()), CityInfo.class, null, para,
                createCityInfoReqSuccessListener(), createReqErrorListener());
        queue.add(req);
    }

    private Map<String, String> getCityInfoPara()
    {
        Map<String, String> para = getpara();
        return para;
    }

    private Response.Listener<CityInfo> createCityInfoReqSuccessListener()
    {
        return new Response.Listener<CityInfo>()
        {
            @Override
            public void onResponse(CityInfo response)
            {
                // Nothing changes unless the status is 1, so the dialog never appears after a
                // failed lookup.
                if (response.getStatus() == 1)
                {
                    boolean isSame = false;
                    mCityArrayList = response.getResult().getCity();
                    GalvavikPreference temp_perfre = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
                    // On first start the last recorded city is adopted without asking, but only if
                    // the server lists an entry with both the same name and the same code.
                    if (temp_perfre.isFirstStart())
                    {
                        for (CityInfo.City city : mCityArrayList)
                        {
                            if (city.getCityName().equals(mCityName) && city.getCityCode().equals(mCityCode))
                            {
                                // The name is read from preferences again here because mCityName
                                // was read in onCreate. Adoption happens only if the stored value
                                // still matches the matched entry.
                                String last_city = temp_perfre.getLastCity();
                                if (last_city.equals(city.getCityName()))
                                {
                                    temp_perfre.setSelectedCity(mCityName);
                                    temp_perfre.setSelectedCityCode(mCityCode);
                                    // Clearing the first-start flag sends later launches into the
                                    // comparison branch. If no entry matched, the flag stays set
                                    // and this check repeats on the next launch.
                                    temp_perfre.setFirstStart(false);
                                    temp_perfre.save();
                                    mCreateOrderInfo.setCity(mCityName);
                                    mCreateOrderInfo.setCityCode(mCityCode);
                                    mTvMenu.setText(mCityName);
                                }
                                // Matching stops at the first entry with both the same name and
                                // the same code.
                                break;
                            }
                        }
                    } else
                    {
                        // isSame becomes true only when the last city is listed and equals the
                        // selected city. A last city missing from the list also prompts. Example:
                        // last city B with code 2 is listed, but the selected city is A, so the
                        // dialog appears.
                        if (!city_select)
                        {
                            for (CityInfo.City city : mCityArrayList)
                            {
                                if (city.getCityName().equals(mCityName) && city.getCityCode().equals(mCityCode))
                                {
                                    if (temp_perfre.getSelectedCity().equals(city.getCityName()))
                                    {
                                        isSame = true;
                                        break;
                                    }
                                    break;
                                }
                            }
                            if (!isSame)
                            {
                                showChangeCity();
                            }
                        }
                    }

                }
            }
        };
    }

    /**
     * 获取首页提示信息的ACTION
     */
    private void actionHomeInfo()
    {
        // The current city code goes both in the URL and in the cityCode body parameter.
        Map<String, String> para = getHomeInfoPara();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        final Request req = new GsonRequest<HomeScriptInfo>(Request.Method.POST,
                Common.getUrlWithParams(ConfigConst.INFO_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid()), HomeScriptInfo.class, null, para,
                createHomeInfoReqSuccessListener(), createReqErrorListener());
        queue.add(req);
    }

    private Map<String, String> getHomeInfoPara()
    {
        Map<String, String> para = getpara();
        para.put("cityCode", mCreateOrderInfo.getCityCode());
        return para;
    }

    private Response.Listener<HomeScriptInfo> createHomeInfoReqSuccessListener()
    {
        return new Response.Listener<HomeScriptInfo>()
        {
            @Override
            public void onResponse(HomeScriptInfo response)
            {
                if (response.getStatus() == 1)
                {
                    // scene1 feeds the small-order tip, scene2 the volume-order tip and scene3 the
                    // whole-vehicle tip, which is not the order of the entries in the click
                    // handler.
                    mTvSmallOrderTips.setText(response.getResult().getHomeInfo().getScene1());
                    mTvVolumeTips.setText(response.getResult().getHomeInfo().getScene2());
                    mTvWholeVehicleOrderTips.setText(response.getResult().getHomeInfo().getScene3());
                }
            }

        };
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Exits only when the previous press was under 2000 ms ago. Example: a press at 10000 ms
        // shows the toast, and a press at 11500 ms finishes because 12000 > 11500.
        if (back_pressed + 2000 > System.currentTimeMillis())
        {
            super.onBackPressed();
        } else
        {
            showToast(getString(R.string.message_back_again));
        }
        // The timestamp is updated on every press, so a third quick press is measured from the
        // second.
        back_pressed = System.currentTimeMillis();
    }

    /**
     * 用户需要更换城市
     */
    private void showChangeCity()
    {
        GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        // The prompt offers the last recorded city, which is also the city whose code
        // onConfirmDialogOk sends.
        String message = galvavikPreference.getLastCity();
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByConfirm(getResources().getString(R.string.message_change_city, message),
                R.string.title_change_city, R.string.btn_change, R.string.btn_cancel, DIALOG_ACTION_CHANGE_CITY);
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_CHANGE_CITY);
        // Set as soon as the dialog is shown, so cancelling it still stops further prompts in this
        // process.
        city_select = true;
    }

    @Override
    public void onConfirmDialogOk(String action)
    {
        if (action.equals(DIALOG_ACTION_CHANGE_CITY))
        {
            GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
            // Sends the last recorded city's code; the success listener then makes that city the
            // selected one.
            actionSetCityInfo(galvavikPreference.getLastCityCode());
        }

    }

    @Override
    public void onConfirmDialogCancel(String action)
    {
    }

    /**
     * 设置城市信息的ACTION
     */
    private void actionSetCityInfo(String lastCityCode)
    {
        // The progress dialog is dismissed by the success or the error listener.
        showProgressDialog();
        // The progress dialog shown just above is closed by whichever listener runs.
        Map<String, String> paraDouble = getSetCityPara(lastCityCode);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        final Request<SettingCityInfo> req = new GsonRequest<SettingCityInfo>(Request.Method.POST, ConfigConst.SET_CITY_URL, SettingCityInfo.class, null,
                paraDouble, createSetCityReqSuccessListener(), createSetCityReqErrorListener());
        // Keeps Volley from storing this response in its cache or answering the request from it.
        req.setShouldCache(false);
        queue.add(req);
    }

    private Response.ErrorListener createSetCityReqErrorListener()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A failure only closes the progress dialog; the selected city and the pricing
                // values stay as they were.
                dismissProgressDialog();
            }
        };
    }

    private Map<String, String> getSetCityPara(String lastCityCode)
    {
        Map<String, String> para = getpara();
        para.put("cityCode", lastCityCode);
        return para;
    }

    private Response.Listener<SettingCityInfo> createSetCityReqSuccessListener()
    {
        return new Response.Listener<SettingCityInfo>()
        {
            @Override
            public void onResponse(SettingCityInfo response)
            {
                // The progress dialog is closed before the status check, so it closes on both
                // outcomes.
                dismissProgressDialog();
                if (response.getStatus() == 1)
                {
                    // 设置计价区间
                    // 保存一份至mCreateOrderInfo
                    CreateOrderInfo.Extend extend = mCreateOrderInfo.new Extend();
                    // The same eight pricing values are copied into a new Extend attached to
                    // mCreateOrderInfo and into the saved user info, so current orders and later
                    // sessions both use them.
                    SettingCityInfo.Extend setExtend = response.getExtend();
                    extend.setPrice0MaxVolume(setExtend.getPrice0MaxVolume());
                    extend.setPrice1StepVolume(setExtend.getPrice1StepVolume());
                    extend.setPrice0(setExtend.getPrice0());
                    extend.setPrice1(setExtend.getPrice1());
                    extend.setMinVolume(setExtend.getMinVolume());
                    extend.setStartPrice(setExtend.getStartPrice());
                    extend.setUploadPrice(setExtend.getUploadPrice());
                    extend.setRoutePriceVolume(setExtend.getRoutePriceVolume());
                    mCreateOrderInfo.setExtend(extend);
                    // 保存一份至配置文件里
                    UserInfoPreference userInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
                    GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
                    userInfo.setPrice0MaxVolume(setExtend.getPrice0MaxVolume());
                    userInfo.setPrice1StepVolume(setExtend.getPrice1StepVolume());
                    userInfo.setPrice0(setExtend.getPrice0());
                    userInfo.setPrice1(setExtend.getPrice1());
                    userInfo.setMinVolume(setExtend.getMinVolume());
                    userInfo.setStartPrice(setExtend.getStartPrice());
                    userInfo.setUploadPrice(setExtend.getUploadPrice());
                    userInfo.setRoutePriceVolume(setExtend.getRoutePriceVolume());
                    userInfoPreference.save();
                    GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
                    // The selected name comes from the last recorded city, but the code comes from
                    // the server's response rather than from the code that was sent.
                    galvavikPreference.setSelectedCity(galvavikPreference.getLastCity());
                    galvavikPreference.setSelectedCityCode(response.getResult().getCityCode());
                    galvavikPreference.save();
                    // The city code is updated before actionHomeInfo, because that request reads
                    // it for both its URL and its body.
                    mCreateOrderInfo.setCityCode(response.getResult().getCityCode());
                    mCreateOrderInfo.setCity(galvavikPreference.getLastCity());
                    actionHomeInfo();
                    mTvMenu.setText(mCreateOrderInfo.getCity());

                } else
                {
                    // With a non-success status nothing is saved, and the server's first message
                    // is shown.
                    showToast(response.getMsg().get(0));
                }
            }
        };
    }
}
