/*
 * Base for activities that need a signed-in user. After the base setup it keeps the
 * CreateOrderInfo.getInstances() object and the user info read from preferences during onCreate.
 */
package com.galvavik.client.activity;

import android.os.Bundle;

import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CreateOrderInfo;
import com.galvavik.clientlib.entity.GalvavikUserInfo;

public abstract class ActivityLoginBase  extends ActivityBase {

	public CreateOrderInfo mCreateOrderInfo;
	public GalvavikUserInfo mUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mCreateOrderInfo = CreateOrderInfo.getInstances();
        mUserInfo = AppInitializer.getInstance().getUserInfoPreference().getUserInfo();
	}
}
