// Stand-in for Baidu map's SDKInitializer: the stand-in searches need no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
