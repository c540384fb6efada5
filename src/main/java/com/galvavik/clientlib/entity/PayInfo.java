/*
 * Wraps a payment result: PayInfo adds one Result to GalvavikType, and that Result stores an order
 * id plus totalPay, leftPay and balance as floats.
 */
package com.galvavik.clientlib.entity;

public class PayInfo extends GalvavikType {
	private Result result;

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

		/**
		 * leftPay is stored, not computed; nothing here ties it to totalPay or balance.
		 */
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

	}

}
