/*
 * Plain mutable record of one car type's name, type number, pictures and pricing values, with one
 * getter and one setter per field and no checks or calculations. A float left unset reads as 0.0f
 * and a String as null.
 */
package com.galvavik.clientlib.entity.cars;

public class CarsInfoCarType {
	/**
	 * imgsrc3, imgsrc5 and imgsrc4 are three separate String slots, declared in this order. The
	 * class never relates them to one another, so each must be set on its own.
	 */
	private String imgsrc3;
	private String imgsrc5;
	private String imgsrc4;
	/**
	 * carType is a bare int with no allowed values defined here, so an instance whose type was
	 * never set reports 0.
	 */
	private int carType;
	private String carName;
	private float wholeVolume;	// 整车容积
	private float distanceStep;	// 行驶里程多少公里加价
	private float priceStep;	// 每公里加价
	private float startDistance;// 起步里程
	private float startPrice;	// 起步价
	private float uploadPrice;	// 上楼费
	private float nightPrice;	// 夜间费
	private float pointPrice;	// 多点费
	/**
	 * Nothing in this class links returnVolume to returnPrice or wholeVolume. Each is read and
	 * written independently.
	 */
	private float returnVolume;
	private float returnPrice;	// 回空费
	
	public String getImgsrc3() {
		return imgsrc3;
	}
	public void setImgsrc3(String imgsrc3) {
		this.imgsrc3 = imgsrc3;
	}
	public String getImgsrc5() {
		return imgsrc5;
	}
	public void setImgsrc5(String imgsrc5) {
		this.imgsrc5 = imgsrc5;
	}
	public String getImgsrc4() {
		return imgsrc4;
	}
	public void setImgsrc4(String imgsrc4) {
		this.imgsrc4 = imgsrc4;
	}
	/**
	 * The type is only an int here, while OrderInfo carries a carTypeName String instead.
	 */
	public int getCarType() {
		return carType;
	}
	public void setCarType(int carType) {
		this.carType = carType;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public float getWholeVolume() {
		return wholeVolume;
	}
	public void setWholeVolume(float wholeVolume) {
		this.wholeVolume = wholeVolume;
	}
	public float getDistanceStep() {
		return distanceStep;
	}
	/**
	 * Stored exactly as given, like every setter here. A zero or negative distanceStep is
	 * accepted, so any division by it must be guarded outside this class.
	 */
	public void setDistanceStep(float distanceStep) {
		this.distanceStep = distanceStep;
	}
	public float getPriceStep() {
		return priceStep;
	}
	public void setPriceStep(float priceStep) {
		this.priceStep = priceStep;
	}
	public float getStartDistance() {
		return startDistance;
	}
	public void setStartDistance(float startDistance) {
		this.startDistance = startDistance;
	}
	public float getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(float startPrice) {
		this.startPrice = startPrice;
	}
	public float getUploadPrice() {
		return uploadPrice;
	}
	public void setUploadPrice(float uploadPrice) {
		this.uploadPrice = uploadPrice;
	}
	public float getNightPrice() {
		return nightPrice;
	}
	public void setNightPrice(float nightPrice) {
		this.nightPrice = nightPrice;
	}
	public float getPointPrice() {
		return pointPrice;
	}
	public void setPointPrice(float pointPrice) {
		this.pointPrice = pointPrice;
	}
	public float getReturnVolume() {
		return returnVolume;
	}
	public void setReturnVolume(float returnVolume) {
		this.returnVolume = returnVolume;
	}
	public float getReturnPrice() {
		return returnPrice;
	}
	public void setReturnPrice(float returnPrice) {
		this.returnPrice = returnPrice;
	}
}
