package com.galvavik.clientlib.entity;

import java.util.ArrayList;

/**
 * Visiting order for the drops of an order: result.route lists indexes into the rpoi[] sent, e.g.
 * [2,0,1] visits the third drop first.
 */
public class RouteInfo extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        private ArrayList<Integer> route;

        public ArrayList<Integer> getRoute() {
            return route;
        }
    }
}
