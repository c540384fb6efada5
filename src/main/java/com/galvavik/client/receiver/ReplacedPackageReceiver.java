package com.galvavik.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

public class ReplacedPackageReceiver extends BroadcastReceiver{
    private static final String TAG = ReplacedPackageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package broadcast the data URI's scheme-specific part is the package name, so only
        // replacement of this app re-saves GalvavikPreference.
        if ("com.galvavik.client".equals(intent.getData().getSchemeSpecificPart())) {
            if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                GalvavikPreference galvavikPreference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
                galvavikPreference.save();
            }
        }
    }

}
