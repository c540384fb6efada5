/*
 * Carries city settings. SettingCityInfo adds to GalvavikType a Result with the city name, the
 * city code and a list of integer error codes, and an Extend with numeric price and volume
 * parameters. Both nested classes are non-static, so each is created through an enclosing
 * instance, and both fields stay null until their setters run. No method here uses the Extend
 * values in any calculation; they are only stored and returned.
 */
package com.galvavik.clientlib.entity;

import java.util.ArrayList;

public class SettingCityInfo extends GalvavikType {
	private Result result;
	private Extend extend;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Extend getExtend() {
		return extend;
	}

	public void setExtend(Extend extend) {
		this.extend = extend;
	}

	public class Result {

		private String cityName;
		private String cityCode;
		/**
		 * Returned by reference and null until it is set, so callers must handle both a null list
		 * and an empty one.
		 */
		private ArrayList<Integer> errorCode;

		public ArrayList<Integer> getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(ArrayList<Integer> errorCode) {
			this.errorCode = errorCode;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
	}

	/**
	 * The price values (price0, price1, startPrice, uploadPrice) are ints, while the volume values
	 * are floats; nothing here checks their ranges or relates price0MaxVolume to price1StepVolume
	 * or minVolume.
	 */
	public class Extend {
		private float price0MaxVolume;
		private float price1StepVolume;
		private int price0;
		private int price1;
		private float minVolume;
		private int startPrice;
		private int uploadPrice;
		private float routePriceVolume;
		
		public float getPrice0MaxVolume() {
			return price0MaxVolume;
		}

		public void setPrice0MaxVolume(float price0MaxVolume) {
			this.price0MaxVolume = price0MaxVolume;
		}

		public float getPrice1StepVolume() {
			return price1StepVolume;
		}

		public void setPrice1StepVolume(float price1StepVolume) {
			this.price1StepVolume = price1StepVolume;
		}

		public int getPrice0() {
			return price0;
		}

		public void setPrice0(int price0) {
			this.price0 = price0;
		}

		public int getPrice1() {
			return price1;
		}

		public void setPrice1(int price1) {
			this.price1 = price1;
		}

		public float getMinVolume() {
			return minVolume;
		}

		public void setMinVolume(float minVolume) {
			this.minVolume = minVolume;
		}

		public int getStartPrice() {
			return startPrice;
		}

		public void setStartPrice(int startPrice) {
			this.startPrice = startPrice;
		}

		public int getUploadPrice() {
			return uploadPrice;
		}

		public void setUploadPrice(int uploadPrice) {
			this.uploadPrice = uploadPrice;
		}

		public float getRoutePriceVolume() {
			return routePriceVolume;
		}

		public void setRoutePriceVolume(float routePriceVolume) {
			this.routePriceVolume = routePriceVolume;
		}

	}
}
