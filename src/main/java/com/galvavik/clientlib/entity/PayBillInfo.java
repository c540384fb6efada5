package com.galvavik.clientlib.entity;

/**
 * Reply of a bill opened for online payment: the amount to pay, in yuan, and the bill id used as
 * the trade number.
 */
public class PayBillInfo extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        private float amount;
        private String billId;

        public float getAmount() {
            return amount;
        }

        public String getBillId() {
            return billId;
        }
    }
}
