// Stand-in for Baidu location's LocationClient (a device): reports one fixed location, read from
// system properties stub.location.lat / .lng / .city / .cityCode / .street / .address, with
// defaults in Beijing. It is delivered to the listeners on the main thread when the client starts
// and on each requestLocation while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /** Options do not change what this stand-in reports. */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        mStarted = true;
        report();
    }

    public void stop() {
        mStarted = false;
    }

    /** Returns 0 when a location will be reported, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("stub.location.lat", "39.915119")),
                Double.parseDouble(System.getProperty("stub.location.lng", "116.403963")),
                System.getProperty("stub.location.address", "北京市东城区东长安街"),
                System.getProperty("stub.location.street", "东长安街"),
                System.getProperty("stub.location.city", "北京市"),
                System.getProperty("stub.location.cityCode", "131"));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
