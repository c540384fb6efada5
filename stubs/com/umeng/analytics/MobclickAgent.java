// Stand-in for Umeng's MobclickAgent (an analytics service): nothing is sent anywhere; reported
// errors are only kept in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    /** Errors given to reportError, oldest first. */
    public static final List<Throwable> REPORTED_ERRORS = new ArrayList<Throwable>();

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static synchronized void reportError(Context context, Throwable error) {
        REPORTED_ERRORS.add(error);
    }
}
