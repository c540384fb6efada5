package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvavik.client.R;

/**
 * Shares through Android's own share chooser, then closes: the "title url" given in the intent,
 * or else the app's own invitation text.
 */
public class ShareFriendActivity extends ActivityUnloginBase {

	public static void actionSettingActivity(Context context) {
		context.startActivity(new Intent(context, ShareFriendActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		String text = url == null ? getString(R.string.share_text) : getIntent().getStringExtra("title") + " " + url;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(send, getString(R.string.share_title)));
		finish();
	}
}
