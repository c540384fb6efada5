/*
 * Gives dialog fragments two toast helpers that pass either a string resource id or literal text
 * to the app-wide handler's sendToastMsg.
 */
package com.galvavik.client.activity.fragment.dialog;

import android.support.v4.app.DialogFragment;

import com.galvavik.clientlib.GalvavikApp;

public class DialogFragmentBase extends DialogFragment {

    protected void showToast(int strId) {
        GalvavikApp.getInstance().getGalvavikHandler().sendToastMsg(strId);
    }

    protected void showToast(String toastStr) {
        GalvavikApp.getInstance().getGalvavikHandler().sendToastMsg(toastStr);
    }
}
