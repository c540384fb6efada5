package com.galvavik.client.view.autoscrollviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving left slide away as usual; the page coming in from the right rises from behind,
 * fading in and growing from three quarters of its size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // Off screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            view.setAlpha(1 - position);
            // Cancels the normal slide so the page stays in place behind the current one.
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Off screen to the right.
            view.setAlpha(0);
        }
    }
}
