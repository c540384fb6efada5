package com.galvavik.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;

/**
 * Receives the logout broadcast that Galvavik registers it for, and logs out as a refused token
 * refresh does: a LogoutEvent clears the stored session and the open screens send the user to
 * login.
 */
public class GalvavikReceiver extends BroadcastReceiver {
    private static final String TAG = GalvavikReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        BusProvider.getInstance().post(new LogoutEvent());
    }
}
