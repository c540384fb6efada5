package com.galvavik.clientlib.entity.orderinfo;

import com.galvavik.clientlib.entity.GalvavikType;

import java.util.ArrayList;

/**
 * One page of whole-vehicle orders. total, the count over all pages, comes as text.
 */
public class AllCarOrderinfoAll extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        private String total;
        private ArrayList<OrderInfoSummary> orderList;

        public String getTotal() {
            return total;
        }

        public ArrayList<OrderInfoSummary> getOrderList() {
            return orderList;
        }
    }
}
