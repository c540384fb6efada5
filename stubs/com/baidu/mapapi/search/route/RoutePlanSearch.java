// Stand-in for Baidu map's RoutePlanSearch: a driving route is the great-circle distance between
// the two points times a road factor, driven at an average city speed. The result reaches the
// listener on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_M = 6371000;
    /** Roads are longer than the straight line between two points. */
    private static final double ROAD_FACTOR = 1.3;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        LatLng from = option.mFrom.mLocation;
        LatLng to = option.mTo.mLocation;
        int distance = (int) Math.round(greatCircle(from, to) * ROAD_FACTOR);
        DrivingRouteLine line = new DrivingRouteLine(new RouteNode(to), distance);
        final DrivingRouteResult result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                Collections.singletonList(line));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    /** Haversine distance in metres. */
    private static double greatCircle(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
