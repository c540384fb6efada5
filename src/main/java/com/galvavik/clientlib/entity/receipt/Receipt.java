package com.galvavik.clientlib.entity.receipt;

import com.galvavik.clientlib.entity.GalvavikType;

import java.util.ArrayList;

/**
 * One page of receipts under result.list; result.total counts them over all pages.
 */
public class Receipt extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        private int total;
        private ArrayList<ReceiptEntity> list;

        public int getTotal() {
            return total;
        }

        public ArrayList<ReceiptEntity> getList() {
            return list;
        }
    }
}
