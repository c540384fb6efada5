/*
 * Shows a web comment page in an embedded WebView and lets that page's script talk to the app
 * through one bridge method. The activity starts from the url, uid and token passed in by
 * actionWebViewActivity. onCreate sets up the title bar and view fields, and init configures the
 * WebView. The page client records each page's url in mCurrentUrl, and the bridge reads it to
 * decide whether the open page shares host and scheme with the launch url before it reveals uid or
 * token. A rating report from the page finishes the activity with the star value as its result.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galvavik.client.R;
import com.galvavik.client.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.client.util.Common;

import java.util.HashMap;
import java.util.Map;

public class WebViewComment extends ActivityLoginBase implements GalvavikConfirmDialog.Callback {

    /**
     * Tag under which showDialog adds the confirm dialog to the fragment manager.
     */
    private static final String DIALOG_ACTION_POINT = "action_point";

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.web_view)
    WebView mWebView;

    @InjectView(R.id.ll_net_error)
    LinearLayout mLlNetError;

    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.rl_menu)
    RelativeLayout mRlMenu;

    @InjectView(R.id.tv_menu)
    TextView mTvMenu;

    @InjectView(R.id.iv_menu)
    ImageView mIvMenu;

    String url;
    String token;
    String uid;
    /**
     * Written by onPageStarted on the UI thread and read by the script bridge on the WebView's
     * bridge thread, hence volatile.
     */
    volatile String mCurrentUrl;

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities above
     * it are closed instead of a second copy being stacked.
     */
    public static void actionWebViewActivity(Context from, String url, String uid, String token) {
        Bundle bl = new Bundle();
        bl.putString("url", url);
        bl.putString("uid", uid);
        bl.putString("token", token);
        Intent i = new Intent(from, WebViewComment.class);
        i.putExtras(bl);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(i);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, and setFeatureInt after it, for
        // the custom title layout to take.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.webview_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu);
        // Injection comes after both layouts are in place, because the title and menu views live
        // in the custom title layout.
        ButterKnife.inject(this);

        // Expects the extras set by actionWebViewActivity; the url from them is both the first
        // page loaded and the reference for isTrustedPage.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        uid = extras.getString("uid");
        token = extras.getString("token");

        mTvMenu.setVisibility(View.GONE);
        init();
        mTvTitle.setText(getResources().getString(R.string.comment_title));
        mWebView.loadUrl(url);
    }

    /**
     * Back steps through the WebView's history first and closes the activity only when there is
     * none left; the menu area does nothing.
     */
    @OnClick({R.id.ll_back, R.id.rl_menu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.rl_menu:
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirmDialogOk(String action_point) {

    }

    @Override
    public void onConfirmDialogCancel(String action_point) {

    }

    /**
     * Script bridge registered as galvavikJSObj in init. Each handler returns a JSON object with
     * method, uid, token and status, where status is always 1.
     */
    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        /**
         * 获取状态信息
         */
        public String getLoginInfo(String methond) {
            Map tuple = new HashMap<>();
            tuple.put("method", methond);
            // uid and token are filled in only when the open page matches the launch url's host
            // and scheme; otherwise both go out as empty strings.
            boolean trusted = isTrustedPage();
            tuple.put("uid", trusted ? uid : "");
            tuple.put("token", trusted ? token : "");
            tuple.put("status", 1);
            Gson gson = new Gson();
            String res = gson.toJson(tuple);
            return res;
        }

        public String showProgressDialogMe(String methond) {
            Map tuple = new HashMap<>();
            tuple.put("method", methond);
            tuple.put("uid", "");
            tuple.put("token", "");
            tuple.put("status", 1);
            Gson gson = new Gson();
            String res = gson.toJson(tuple);
            showProgressDialog();
            return res;
        }

        public String dismissProgressDialogMe(String methond) {
            Map tuple = new HashMap<>();
            tuple.put("method", methond);
            tuple.put("uid", "");
            tuple.put("token", "");
            tuple.put("status", 1);
            Gson gson = new Gson();
            String res = gson.toJson(tuple);
            dismissProgressDialog();
            return res;
        }

        public String opSuccess(String methond, String params) {
            Map tuple = new HashMap<>();
            tuple.put("method", methond);
            tuple.put("uid", "");
            tuple.put("token", isTrustedPage() ? token : "");
            tuple.put("status", 1);
            Gson gson = new Gson();
            String res = gson.toJson(tuple);
            // a rating event returns the star value of its second parameter
            String[] parames = params.split("&");
            if (parames != null) {
                // For params "event=rate&star=4" the split gives two parts, the first matches, and
                // "4" goes back to the caller as the star extra before the activity closes; any
                // other params leave the activity open.
                if (parames.length == 2 && parames[0].equals("event=rate")) {
                    String str = parames[1].split("=")[1];
                    Intent data = new Intent();
                    data.putExtra("star", str);
                    setResult(RESULT_OK, data);
                    WebViewComment.this.finish();
                }
            }
            return res;
        }

        public String goLogin(String methond) {
            LoginActivity.actionLoginActivity(WebViewComment.this);
            Map tuple = new HashMap<>();
            tuple.put("method", methond);
            tuple.put("uid", "");
            tuple.put("token", "");
            tuple.put("status", 1);
            Gson gson = new Gson();
            String res = gson.toJson(tuple);
            return res;
        }

        public void fun1FromAndroid(String str) {
            Toast.makeText(mContxt, str, Toast.LENGTH_LONG).show();
        }

        public void fun2(String str) {
            Toast.makeText(mContxt, "调用fun2:" + str, Toast.LENGTH_SHORT).show();
        }

        /**
         * On Android 4.2 and later only methods carrying this annotation are callable from script,
         * so page code reaches the other handlers only through this dispatcher.
         */
        @JavascriptInterface
        public String appCall(String methond, String params) {
            // The method name is trimmed and matched without regard to case; an unknown name
            // returns an empty string and does nothing.
            methond = methond.trim();
            String result = "";
            if (methond.equalsIgnoreCase("getLoginInfo")) {
                result = getLoginInfo("getLoginInfo");
            } else if (methond.equalsIgnoreCase("goLogin")) {
                result = goLogin("goLogin");
            } else if (methond.equalsIgnoreCase("opSuccess")) {
                result = opSuccess("opSuccess", params);
            } else if (methond.equalsIgnoreCase("showLoading")) {
                result = showProgressDialogMe("showLoading");
            } else if (methond.equalsIgnoreCase("hideLoading")) {
                result = dismissProgressDialogMe("hideLoading");
            }
            return result;
        }
    }

    /**
     * Script is enabled and the cache is bypassed, so each load fetches the page again.
     */
    private void init() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new EmbeddedWebiewClient());
        // Page script reaches JavaScriptObject under the name galvavikJSObj.
        mWebView.addJavascriptInterface(new JavaScriptObject(this), "galvavikJSObj");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });

        // On API 17 and below images load as usual; on later versions automatic image loading
        // starts off and onPageFinished turns it on once the page has finished.
        if (Build.VERSION.SDK_INT <= 17) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // The hardware back key, when it reaches the WebView, moves back in its history and is
        // consumed only when there is a page to return to.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isBackDealed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    isBackDealed = true;
                }
                return isBackDealed;
            }
        });
    }

    /**
     * Reaching this handler closes the activity outright, without going through the WebView's
     * history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private boolean isTrustedPage() {
        String current = mCurrentUrl;
        if (url == null || current == null) {
            return false;
        }
        Uri trusted = Uri.parse(url);
        Uri page = Uri.parse(current);
        return trusted.getHost() != null
                && trusted.getHost().equalsIgnoreCase(page.getHost())
                && trusted.getScheme() != null
                && trusted.getScheme().equalsIgnoreCase(page.getScheme());
    }

    private class EmbeddedWebiewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Common.call(WebViewComment.this, url);
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        private void onProgressFinished() {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onProgressFinished();
            // Turns image loading back on after init switched it off on newer Android versions.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the url before any script on the new page can call the bridge, so
            // isTrustedPage checks the page actually loading.
            mCurrentUrl = url;
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onProgressFinished();
            // Shows the network error layout, which nothing in this class hides again.
            mLlNetError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    /**
     * 弹出确认dialog
     */
    private void showDialog() {
        // Builds a confirm alert from string resources; its answers go to onConfirmDialogOk and
        // onConfirmDialogCancel, which do nothing.
        GalvavikConfirmDialog sDialog = GalvavikConfirmDialog.newInstanceByAlert(
                R.string.message_cancel_delete, R.string.title_cancel);
        sDialog.show(getSupportFragmentManager(), DIALOG_ACTION_POINT);
    }

}
