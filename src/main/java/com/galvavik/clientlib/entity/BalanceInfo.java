package com.galvavik.clientlib.entity;

/**
 * Account balance reply. result.balance is in cents.
 */
public class BalanceInfo extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}
