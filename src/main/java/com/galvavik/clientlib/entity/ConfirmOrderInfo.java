/*
 * Holds the reply to an order confirmation: an integer status, rows of message strings, and a
 * Result carrying the order id, payment and cost figures and rows of integer error codes. Every
 * field is a plain value with unchecked getters and setters, so anything not filled in stays at
 * zero or null. Result is a non-static inner class, so a Result can only be created through an
 * existing ConfirmOrderInfo.
 */
package com.galvavik.clientlib.entity;

import java.util.ArrayList;

public class ConfirmOrderInfo {




    /**
     * status and msg are public as well as having accessors, so code may change them without going
     * through the setters.
     */
    public int status;
    public ArrayList<ArrayList<String>> msg;
    private Result result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ArrayList<String>> getMsg() {
        return msg;
    }

    public void setMsg(ArrayList<ArrayList<String>> msg) {
        this.msg = msg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        private String oid;
        private float totalPay;
        private float leftPay;
        private float balance;
        private float totalCost;
        private float totalOriginCost;
        /**
         * Null until set; the getter hands back this same list, so edits a caller makes to it show
         * up here.
         */
        private ArrayList<ArrayList<Integer>> errorCode;

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public float getTotalPay() {
            return totalPay;
        }

        public void setTotalPay(float totalPay) {
            this.totalPay = totalPay;
        }

        public float getLeftPay() {
            return leftPay;
        }

        public void setLeftPay(float leftPay) {
            this.leftPay = leftPay;
        }

        public float getBalance() {
            return balance;
        }

        public void setBalance(float balance) {
            this.balance = balance;
        }

        public float getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(float totalCost) {
            this.totalCost = totalCost;
        }

        public float getTotalOriginCost() {
            return totalOriginCost;
        }

        public void setTotalOriginCost(float totalOriginCost) {
            this.totalOriginCost = totalOriginCost;
        }

        public ArrayList<ArrayList<Integer>> getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(ArrayList<ArrayList<Integer>> errorCode) {
            this.errorCode = errorCode;
        }
    }
}
