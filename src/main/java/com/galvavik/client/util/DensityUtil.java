package com.galvavik.client.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density of a context, as the size class the ad request sends: 1 up to mdpi, 2 hdpi,
 * 3 xhdpi, 4 xxhdpi and above.
 */
public class DensityUtil {
    private final DisplayMetrics mMetrics;

    public DensityUtil(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public int getSize() {
        int dpi = mMetrics.densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return 1;
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return 2;
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return 3;
        }
        return 4;
    }
}
