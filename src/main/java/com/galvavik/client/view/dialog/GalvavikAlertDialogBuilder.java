package com.galvavik.client.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog builder, optionally with its own theme.
 */
public class GalvavikAlertDialogBuilder extends AlertDialog.Builder {

    public GalvavikAlertDialogBuilder(Context context) {
        super(context);
    }

    public GalvavikAlertDialogBuilder(Context context, int theme) {
        super(context, theme);
    }
}
