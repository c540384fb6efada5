// Stand-in for Baidu map's DrivingRouteLine: one driving route with its length.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine {

    private final RouteNode mTerminal;
    private final int mDistance;

    DrivingRouteLine(RouteNode terminal, int distance) {
        mTerminal = terminal;
        mDistance = distance;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    /** Length in metres. */
    public int getDistance() {
        return mDistance;
    }
}
