/*
 * Base for activities usable without signing in; it adds nothing beyond ActivityBase.
 */
package com.galvavik.client.activity;

import android.os.Bundle;

public abstract class ActivityUnloginBase extends ActivityBase{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
