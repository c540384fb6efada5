package com.galvavik.clientlib.entity.orderinfo.byneed;

import java.util.ArrayList;

/**
 * One page of by-need orders. total, the count over all pages, comes as text.
 */
public class ByNeedOrderInfoResult {

    private String total;
    private ArrayList<ByNeedOrderInfo> orderList;

    public String getTotal() {
        return total;
    }

    public ArrayList<ByNeedOrderInfo> getOrderList() {
        return orderList;
    }
}
