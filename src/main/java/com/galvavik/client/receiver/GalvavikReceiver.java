package com.galvavik.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive does nothing, so every broadcast delivered here is ignored.
 */
public class GalvavikReceiver extends BroadcastReceiver {
    private static final String TAG = GalvavikReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {}
}
