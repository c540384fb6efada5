// Stand-in for Baidu map's DrivingRouteResult: the routes found by a driving search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        this.error = error;
        mRouteLines = routeLines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }

    /** Always null: an ambiguous address is never reported. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        return null;
    }
}
