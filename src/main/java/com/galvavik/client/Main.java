/*
 * Splash screen that leaves after a timer, or through an ad click. With a network, it POSTs ad
 * parameters through the shared VolleyPlus queue and waits five seconds; without one, it waits one
 * second. When the response has status 1, the ad is stored and its image is loaded into mIvAd with
 * a zoom-in animation. Tapping an ad that has a URL opens it in WebViewActivity. Otherwise the
 * timed startApp picks the welcome flow or the home screen.
 */
package com.galvavik.client;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.toolbox.ImageLoader;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.WebViewActivity;
import com.galvavik.client.activity.WelcomeActivity1;
import com.galvavik.client.util.DensityUtil;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.AdInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.Common;
import com.galvavik.clientlib.util.ConfigConst;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Main extends Activity {


    private static final String TAG = "Main";
    /**
     * Delays are in milliseconds and are passed to Handler.postDelayed.
     */
    private static final long POSTDELAYED = 1000;
    private static final long NETPOSTDELAYED = 5000;
    /**
     * The Handler is created with the activity on the main thread, so MyRunnable and startApp run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();
    private MyRunnable myRunnable;
    @InjectView(R.id.iv_ad)
    ImageView mIvAd;
    private AdInfo.ResultEntity.AdEntity mAdEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Injection must follow setContentView so that iv_ad already exists in the view tree.
        ButterKnife.inject(this);
        //友盟的
        MobclickAgent.updateOnlineConfig(this);
        myRunnable = new MyRunnable();
        if (Common.checkNetWorkState(this)) {
            int size = new DensityUtil(this).getSize();
            actionAdInfo(size);
            // The longer delay leaves time for the ad request and image load to finish and show
            // before the screen moves on.
            mHandler.postDelayed(myRunnable, NETPOSTDELAYED);
        } else {
            mHandler.postDelayed(myRunnable, POSTDELAYED);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops startApp from opening another screen after this
        // activity is destroyed, for example after an ad click has already finished it.
        super.onDestroy();
        //删除队列中未处理的消息
        mHandler.removeCallbacks(myRunnable);
    }

    public void startApp() {
        GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        int currentVersionCode = com.galvavik.client.util.Common.getSoftwareVersionCode(Galvavik.getInstance().getApplicationContext());
        int lastVersionCode = galvavikPreference.getLastVersionCode();
        // A version code above the stored one, such as 12 against 11, shows the welcome flow. An
        // equal or lower code goes straight to home.
        if (currentVersionCode > lastVersionCode) {
            WelcomeActivity1.actionWelcomeActivity1(this);
        } else {
            HomeActivity.actionHomeActivity(this);
        }
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Sending is asynchronous, and the two listeners handle the result; the timer keeps running
     * regardless.
     */
    private void actionAdInfo(int size) {
        //获取参数
        Map<String, String> para = getpara(size);

        RequestQueue requestQueue = VolleyPlus.getRequestQueue();
        GsonRequest<AdInfo> req = new GsonRequest<>(Request.Method.POST,
                ConfigConst.AD_URL, AdInfo.class, null, para,
                createReqSuccessListener(), createReqErrorListener());
        requestQueue.add(req);


    }

    public Map<String, String> getpara(int size) {
        //首先获取当前用户的信息
        UserInfoPreference userInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
        GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
        String uid = userInfo.getUid();
        String token = userInfo.getToken();
        String model = Build.MODEL;
        String _source = "Android";
        String version = Common.getSoftwareVersionName(getApplicationContext());
        //properties
        Map<String, String> para = new HashMap<>();
        // uid and token are sent only when both are non-empty; the source, model, version and size
        // keys are always present.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {

            para.put("uid", uid);
            para.put("token", token);
        }
        para.put("_source", _source);
        para.put("model", model);
        para.put("version", version);
        para.put("size", String.valueOf(size));
        return para;
    }

    private Response.Listener<AdInfo> createReqSuccessListener() {
        return new Response.Listener<AdInfo>() {
            @Override
            public void onResponse(AdInfo response) {

                // Any status other than 1 is ignored, so mAdEntity stays null and ad clicks do
                // nothing.
                if (response.getStatus() == 1) {
                    mAdEntity = response.getResult().getAd();
                    imageLoader(mAdEntity);
                }
            }
        };
    }

    private Response.ErrorListener createReqErrorListener() {
        return new Response.ErrorListener() {
            // Errors are ignored, and the scheduled startApp still moves the user on.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

    private void imageLoader(final AdInfo.ResultEntity.AdEntity adEntity) {
        ImageLoader imageLoader = VolleyPlus.getImageLoader();
        imageLoader.get(adEntity.getImgsrc(), getImageListener(adEntity));
    }

    class MyRunnable implements Runnable {
        @Override
        public void run() {
            //执行你的代码
            startApp();
        }
    }

    public  ImageLoader.ImageListener getImageListener( final AdInfo.ResultEntity.AdEntity entity){

        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // ImageLoader can answer at once with a null bitmap while the download is still
                // pending; this check skips that call and draws only a real image.
                if (response.getBitmap() != null) {
                mIvAd.setImageBitmap(response.getBitmap());
                Animation zoomInAnim = AnimationUtils.loadAnimation(Main.this, R.anim.ad_zoom_in);
                mIvAd.setAnimation(zoomInAnim);
                zoomInAnim.start();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Leaving super uncalled makes the back key do nothing, so the timer or an ad click are the
     * only ways out.
     */
    @Override
    public void onBackPressed() {
        // 同样不调用 父类方法
    }

    @OnClick(R.id.iv_ad)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_ad:
                // A click is ignored until an ad with a non-empty URL has loaded; otherwise the
                // web view opens with mode 1 and the splash finishes.
                if (mAdEntity!=null && !TextUtils.isEmpty(mAdEntity.getUrl())) {
                    WebViewActivity.actionWebViewActivity(Main.this, mAdEntity.getUrl(), mAdEntity.getTitle(),1);
                    finish();
                }
                break;
        }
    }
}
