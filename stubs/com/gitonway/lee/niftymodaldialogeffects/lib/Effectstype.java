// Stand-in for NiftyDialogEffects' Effectstype: the animation played when the dialog shows.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.view.View;

public enum Effectstype {

    Fadein;

    void start(View view, long duration) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
    }
}
