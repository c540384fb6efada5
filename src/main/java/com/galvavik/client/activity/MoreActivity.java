/*
 * Shows the More screen with a custom title bar. Each text row opens WebViewActivity with a fixed
 * URL from ConfigConst and a matching title string, and back closes the screen.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvavik.client.R;
import com.galvavik.clientlib.util.ConfigConst;

/**
 * More: rows opening the about, service and common-problem pages in WebViewActivity.
 */
public class MoreActivity extends ActivityUnloginBase implements View.OnClickListener {

	/**
	 * The static entry other screens use to open this one.
	 */
	public static void actionMoreActivity(Context context) {
		context.startActivity(new Intent(context, MoreActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView. setFeatureInt then
		// supplies the title layout whose tv_title is set next.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.more_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.more_title);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_about).setOnClickListener(this);
		findViewById(R.id.tv_service).setOnClickListener(this);
		findViewById(R.id.tv_common_problem).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views other than these four are ignored.
		switch (view.getId()) {
		case R.id.tv_about:
			WebViewActivity.actionWebViewActivity(this, ConfigConst.ABOUT_URL, getString(R.string.more_about));
			break;
		case R.id.tv_service:
			WebViewActivity.actionWebViewActivity(this, ConfigConst.SERVICE_URL, getString(R.string.more_service));
			break;
		case R.id.tv_common_problem:
			WebViewActivity.actionWebViewActivity(this, ConfigConst.COMMON_PROBLEM_URL, getString(R.string.more_common_problem));
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}
}
