/*
 * Holds one receipt record as plain fields, each with a getter and setter that store the value
 * unchanged, with ints defaulting to 0 and Strings to null. It carries several int ids and a
 * status, time values kept as Strings, and s-prefixed and r-prefixed address, contact and poi
 * fields in matching pairs. No method validates, converts or relates any two fields.
 */
package com.galvavik.clientlib.entity.receipt;

public class ReceiptEntity {
	private int rid;

	private int oid;

	private int poid;

	/**
	 * province is a String while city is an int. The two are different kinds of value, so code
	 * that combines them must convert one first.
	 */
	private String province;

	private int city;

	private int duid;

	private int suid;

	/**
	 * Plain int with no constants defined here. Any value passed to the setter is kept.
	 */
	private int receiptStatus;

	/**
	 * startTime, endTime, finishTime, updated, sendTime and stime1 are all Strings. No format is
	 * enforced, so ordering or comparing them as times needs parsing by the caller.
	 */
	private String startTime;

	private String endTime;

	private String finishTime;

	private String updated;

	private String saddrTitle;

	private String saddress;

	private String shipper;

	/**
	 * Stored as an opaque String, and the same holds for rpoi. The setter does not parse or split
	 * it.
	 */
	private String spoi;

	private String smobile;

	private String raddrTitle;

	private String raddress;

	private String receiver;

	private String rmobile;

	private String rpoi;

	/**
	 * The accessors are getDirver and setDirver, matching this field name exactly. Any mapping by
	 * property name must use this spelling.
	 */
	private String dirver;

	private String dmobile;
	
	/**
	 * sendTime and stime1 are separate fields, and setting one does not change the other.
	 */
	private String sendTime;
	
	private String stime1;

	public String getStime1() {
		return stime1;
	}

	public void setStime1(String stime1) {
		this.stime1 = stime1;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getPoid() {
		return poid;
	}

	public void setPoid(int poid) {
		this.poid = poid;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getDuid() {
		return duid;
	}

	public void setDuid(int duid) {
		this.duid = duid;
	}

	public int getSuid() {
		return suid;
	}

	public void setSuid(int suid) {
		this.suid = suid;
	}

	public int getReceiptStatus() {
		return receiptStatus;
	}

	public void setReceiptStatus(int receiptStatus) {
		this.receiptStatus = receiptStatus;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getSaddrTitle() {
		return saddrTitle;
	}

	public void setSaddrTitle(String saddrTitle) {
		this.saddrTitle = saddrTitle;
	}

	public String getSaddress() {
		return saddress;
	}

	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}

	public String getShipper() {
		return shipper;
	}

	public void setShipper(String shipper) {
		this.shipper = shipper;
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

	public String getRaddrTitle() {
		return raddrTitle;
	}

	public void setRaddrTitle(String raddrTitle) {
		this.raddrTitle = raddrTitle;
	}

	public String getRaddress() {
		return raddress;
	}

	public void setRaddress(String raddress) {
		this.raddress = raddress;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getRmobile() {
		return rmobile;
	}

	public void setRmobile(String rmobile) {
		this.rmobile = rmobile;
	}

	public String getRpoi() {
		return rpoi;
	}

	public void setRpoi(String rpoi) {
		this.rpoi = rpoi;
	}

	public String getDirver() {
		return dirver;
	}

	public void setDirver(String dirver) {
		this.dirver = dirver;
	}

	public String getDmobile() {
		return dmobile;
	}

	public void setDmobile(String dmobile) {
		this.dmobile = dmobile;
	}

}
