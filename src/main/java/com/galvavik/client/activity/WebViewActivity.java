/*
 * Shows a web page with a custom title bar, a load progress bar and an optional menu action.
 * Callers start it through actionWebViewActivity, whose extras onCreate reads to set the title and
 * URL and to decide what the menu shows: a city name that opens a city picker, or a share icon.
 * The city picker's result reloads a price page for the chosen city code. Back navigation goes to
 * the home screen when the activity was opened with MAIN_SOURCE. EmbeddedWebiewClient keeps links
 * inside the view and drives the progress bar and the error panel.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.util.Common;
import com.galvavik.util.TextUtil;

public class WebViewActivity extends ActivityLoginBase {

	/**
	 * The city picker must return this result code for onActivityResult to act; any other code is
	 * ignored.
	 */
	private static final int RESULT_OK_THIS = 20;
	private static final int REQUEST_CODE = 100;
	/**
	 * Extra key and value sent along with the city picker request.
	 */
	private static final String PRICE_SELECT_CITY_FLAG = "flag";
	private static final int PRICE_SELECT_CITY = 101;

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
	String title;
	String go_flag;
	private int mSource;
	private static final String SOURCE="source";
	/**
	 * Passed as source only by the int overload; the other overloads set no source, so getInt
	 * returns 0 and the menu and back button behave as they do for other callers.
	 */
	public static final int MAIN_SOURCE = 1;
	

	/**
	 * Every overload uses FLAG_ACTIVITY_CLEAR_TOP, so if a WebViewActivity is already in the task,
	 * the activities above it are cleared.
	 */
	public static void actionWebViewActivity(Context context, String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * A flag of "home_flag" turns the menu into the city selector; any other non-empty flag shows
	 * the share icon.
	 */
	public static void actionWebViewActivity(Context context, String url, String title, String flag) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putString("go_flag", flag);
		

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	public static void actionWebViewActivity(Context context, String url, String title, int source) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putInt(SOURCE, source);

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// requestWindowFeature has to run before setContentView; the custom title layout is set
		// once the content is in place.
		setContentView(R.layout.webview_activity);

		// 自定义actionbar标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title_with_menu);
		ButterKnife.inject(this);

		// init configures the WebView before any URL is loaded below.
		init();

		// 显示webview
		url = getIntent().getExtras().getString("url");
		title = getIntent().getExtras().getString("title");
		go_flag = getIntent().getExtras().getString("go_flag");
		//获取启动源
		mSource=getIntent().getExtras().getInt(SOURCE);
		// A go_flag takes priority over the source when choosing the menu content.
		if (!TextUtil.isEmpty(go_flag)) {
			if (go_flag.equals("home_flag")) {
				mIvMenu.setVisibility(View.GONE);
				// The city name comes from mCreateOrderInfo, which is inherited from
				// ActivityLoginBase.
				mTvMenu.setText(mCreateOrderInfo.getCity());
			} else {
				mTvMenu.setVisibility(View.GONE);
				mIvMenu.setImageResource(R.drawable.fenxiang);
				mIvMenu.setVisibility(View.VISIBLE);
			}
			mRlMenu.setVisibility(View.VISIBLE);
			
		} else {
			if (mSource == MAIN_SOURCE) {
				mTvMenu.setVisibility(View.GONE);
				mIvMenu.setImageResource(R.drawable.fenxiang);
				mIvMenu.setVisibility(View.VISIBLE);
				mRlMenu.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the menu's space in the title bar.
				mRlMenu.setVisibility(View.INVISIBLE);
			}
			
		}
		mTvTitle.setText(title);
		mWebView.loadUrl(url);
	}
	
	@OnClick({R.id.ll_back,R.id.rl_menu})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Follows the same rule as onBackPressed.
			if (mSource == MAIN_SOURCE) {
				//回首页
				HomeActivity.actionHomeActivity(this);
				finish();
			}else{
				finish();
			}
			break;
			
		case R.id.rl_menu:
			// With "home_flag" the menu opens the city picker for a result; otherwise it opens the
			// share screen with the page's url and title fields.
			if (!TextUtil.isEmpty(go_flag) && go_flag.equals("home_flag")) {
				Intent intent = new Intent(WebViewActivity.this, ChooseCityActivity.class);
				intent.putExtra(PRICE_SELECT_CITY_FLAG, PRICE_SELECT_CITY);
		        startActivityForResult(intent, REQUEST_CODE);
			} else {
				Intent share_intent = new Intent(WebViewActivity.this,
						SharePupopWindow.class);
				share_intent.putExtra("url", url);
				share_intent.putExtra("title", title);
				share_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(share_intent);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			switch (resultCode) {
			case RESULT_OK_THIS:
				// A result with code 20 is expected to carry the city and city_code extras.
				String cityName = data.getStringExtra("city");
				mTvMenu.setText(cityName);
				String cityCode = data.getStringExtra("city_code");
				// This local url shadows the field, so sharing still uses the URL the activity was
				// started with.
				String url = "http://img.pricing.example/client/price/" + cityCode + "/price.html";
				mWebView.loadUrl(url);
				break;
			}
		}
	}

	private void init() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new EmbeddedWebiewClient());
		// 移除系统注入的 searchBoxJavaBridge_ 接口，防止JS注入
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
			}
		});
		// Below API 19, images stay off until onPageFinished enables them, so the page text
		// renders first.
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}
	}

	//该类将页面限定在该webview里面, 电话链接交给系统拨打
	private class EmbeddedWebiewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true in both cases keeps the WebView from handling the URL itself: tel:
			// links go to Common.call, and the others load in this same view.
			if (url.startsWith("tel:")) {
				Common.call(WebViewActivity.this, url);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		private void onProgressFinished() {
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public void onPageFinished(WebView wv, String url) {
			onProgressFinished();

			// Turns image loading on after the first page on older APIs; after that the check is
			// false and nothing changes.
			if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
				mWebView.getSettings().setLoadsImagesAutomatically(true);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		
		@Override
		public void onReceivedError(WebView wv, int errorCode,
				String description, String failingUrl) {
			// Hides the progress bar as a finished load would, then shows the error panel.
			onProgressFinished();
			mLlNetError.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of any page whose certificate has an error.
			handler.cancel();
		}
	}
	
	@Override
	public void onBackPressed() {
		// From MAIN_SOURCE, back opens the home screen before finishing; otherwise it simply
		// finishes.
		if (mSource == MAIN_SOURCE) {
			//回首页
			HomeActivity.actionHomeActivity(this);
			finish();
		}else{
			finish();
		}
	}
}
