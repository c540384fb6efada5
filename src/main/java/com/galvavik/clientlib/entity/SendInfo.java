/*
 * Holds sender details and a city code as a Serializable bean. Unlike OrderInfo, PayInfo and
 * SettingCityInfo, it does not extend GalvavikType. Every accessor just stores or returns a field,
 * so unset strings stay null and unset numbers stay 0.
 */
package com.galvavik.clientlib.entity;

import java.io.Serializable;

public class SendInfo implements Serializable {
	private String cityCode;//城市Code
	private String saddress;//发送地址
	private String saddrTitle;//发送地址的标题,昵称
	private String spoi;// poi
	private String smobile;//发件人电话
	private String shipper;//发件人姓名
	/**
	 * stime1 is a long and fStime is a String; they are set separately and nothing converts one to
	 * the other, so they can disagree.
	 */
	private long stime1;
	/**
	 * carTpye is a plain int with no range check; any value passed to setCarTpye is kept.
	 */
	private int carTpye;
	private String fStime;
	public String getfStime() {
		return fStime;
	}
	public void setfStime(String fStime) {
		this.fStime = fStime;
	}
	public int getCarTpye() {
		return carTpye;
	}
	public void setCarTpye(int carTpye) {
		this.carTpye = carTpye;
	}
	public long getStime1() {
		return stime1;
	}
	public void setStime1(long stime1) {
		this.stime1 = stime1;
	}
	public String getSaddrTitle() {
		return saddrTitle;
	}
	public void setSaddrTitle(String saddrTitle) {
		this.saddrTitle = saddrTitle;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getSaddress() {
		return saddress;
	}
	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}
	public String getSpoi() {
		return spoi;
	}
	public void setSpoi(String spoi) {
		this.spoi = spoi;
	}
	public String getSmobile() {
		return smobile;
	}
	public void setSmobile(String smobile) {
		this.smobile = smobile;
	}
	public String getShipper() {
		return shipper;
	}
	public void setShipper(String shipper) {
		this.shipper = shipper;
	}
	
}
