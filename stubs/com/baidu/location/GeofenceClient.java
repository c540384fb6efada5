// Stand-in for Baidu location's GeofenceClient: only created by callers, no geofences.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

    public GeofenceClient(Context context) {
    }
}
