/*
 * Holds one page of orders as plain data. OrderInfo carries a Result, the Result carries paging
 * counts and an ArrayList of Order, and each Order is a flat record read and written only through
 * getters and setters. No method computes, validates or converts anything, so every value is
 * exactly what was last set, or the Java default (0, 0.0 or null) if it was never set. Result and
 * Order are non-static inner classes, so each instance is tied to an enclosing OrderInfo and is
 * created as outer.new Order() rather than new Order().
 */
package com.galvavik.clientlib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adds only the result field to what GalvavikType provides.
 */
public class OrderInfo extends GalvavikType {
    /**
     * Stays null until setResult is called, so callers must check it before reading the paging
     * values or the orders.
     */
    private Result result;
    
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Keeps total, page and pageSize as separate ints; nothing checks that orderList has at most
	 * pageSize entries or that page fits within total.
	 */
	public class Result {

		private int total;
		private int page;
		private int pageSize;
		/**
		 * Stored and returned by reference, not copied, so changes a caller makes to the list from
		 * getOrderList are seen by this Result; it stays null, not empty, until it is set.
		 */
		private ArrayList<Order> orderList;
		
		public int getPageSize() {
			return pageSize;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		public int getPage() {
			return page;
		}
		public void setPage(int page) {
			this.page = page;
		}
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public ArrayList<Order> getOrderList() {
			return orderList;
		}
		public void setOrderList(ArrayList<Order> orderList) {
			this.orderList = orderList;
		}

	}
	/**
	 * One order as a flat record implementing Serializable; as a non-static inner class, each
	 * instance also holds a reference to the OrderInfo it was created from.
	 */
	public class Order   implements  Serializable{
		private String oid;
		private int poid;
		private String suid;
		private int orderStatus;
		private String spoi;
		private String saddress;
		private String saddrTitle;
		private String shipper;
		private String smobile;
		/**
		 * orderTime and updateTime are kept as strings and stime1 and stime2 as longs; none of
		 * them is parsed or converted here, so their format is whatever the setter was given.
		 */
		private String orderTime;
		private long stime1;
		private long stime2;
		/**
		 * The r-prefixed fields line up with the s-prefixed ones above (poi, address, addrTitle,
		 * mobile), and receiver lines up with shipper; the two groups are set separately and
		 * nothing copies between them.
		 */
		private String rpoi;
		private String raddress;
		private String raddrTitle;
		private String receiver;
		private String rmobile;
		/**
		 * The g-prefixed values use three types: gsize and gdescs are strings, gamount, gdistance
		 * and gvolume are floats, and gmaxLength and gweight are ints, so only the floats can hold
		 * fractions.
		 */
		private String gsize;
		private float gamount;
		private float gdistance;
		private float gvolume;
		private float uploadCost;
		private int gmaxLength;
		private int gweight;
		private String gdescs;
		private int payway;
		/**
		 * payModeVesion is a String while payway is an int; the two are stored independently, and
		 * neither setter checks the other.
		 */
		private String payModeVesion;
		private int hasBargained;
		/**
		 * bargainCost is an int, so it holds whole units only, while the other cost fields are
		 * float or double.
		 */
		private int bargainCost;
		private int service;
		private String updateTime;
		/**
		 * Nothing here derives totalCost from cost, serviceCost or the discount, night and
		 * arrearage amounts, so totalCost holds whatever was set even if it differs from their
		 * sum.
		 */
		private double cost;
		private float serviceCost;
		private double totalCost;
		/**
		 * isStartCost is a float, not a boolean, so it can hold any amount rather than only a yes
		 * or no value.
		 */
		private float isStartCost;
		private int pbib;
		private float pbrb;
		private String city;
		private String province;
		private int source;
		private int isDiscount;//是否享受过优惠
		private float discountCost;//优惠的钱数
		private float discountDistance;//优惠的公里数
		private float nightCost;
		private float arrearageCost;
		private int arrearageStatus;//是否欠费
		private String fprice;//返回给前端传的价格以字段
		/**
		 * Each f-prefixed String is set independently of the numeric field with the matching name
		 * (fcost and cost, ftotalCost and totalCost); no setter keeps them in step, so a caller
		 * that updates one must update the other itself.
		 */
		private String fvolume;
		private String fdistance;
		private String ftime;
		private String fserviceCost;
		private String fcost;
		private String ftotalCost;
		private String fbargainCost;
		private String foriginTotalCost;
		private String foriginCost;
		/**
		 * price is separate from cost, totalCost and fprice; setting any one of them leaves the
		 * others unchanged.
		 */
		private float price;
		
		public float getUploadCost() {
			return uploadCost;
		}

		public void setUploadCost(float uploadCost) {
			this.uploadCost = uploadCost;
		}

		public float getNightCost() {
			return nightCost;
		}

		public void setNightCost(float nightCost) {
			this.nightCost = nightCost;
		}

		public String getOid() {
			return oid;
		}

		public void setOid(String oid) {
			this.oid = oid;
		}

		public int getPoid() {
			return poid;
		}

		public void setPoid(int poid) {
			this.poid = poid;
		}

		public String getSuid() {
			return suid;
		}

		public void setSuid(String suid) {
			this.suid = suid;
		}

		public int getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getSpoi() {
			return spoi;
		}

		public void setSpoi(String spoi) {
			this.spoi = spoi;
		}

		public String getSaddress() {
			return saddress;
		}

		public void setSaddress(String saddress) {
			this.saddress = saddress;
		}

		public String getSaddrTitle() {
			return saddrTitle;
		}

		public void setSaddrTitle(String saddrTitle) {
			this.saddrTitle = saddrTitle;
		}

		public String getShipper() {
			return shipper;
		}

		public void setShipper(String shipper) {
			this.shipper = shipper;
		}

		public String getSmobile() {
			return smobile;
		}

		public void setSmobile(String smobile) {
			this.smobile = smobile;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}

		/**
		 * Returns 0 if stime1 was never set, the long default, which a caller cannot tell apart
		 * from an explicitly set 0.
		 */
		public long getStime1() {
			return stime1;
		}

		public void setStime1(long stime1) {
			this.stime1 = stime1;
		}

		public long getStime2() {
			return stime2;
		}

		public void setStime2(long stime2) {
			this.stime2 = stime2;
		}

		public String getRpoi() {
			return rpoi;
		}

		public void setRpoi(String rpoi) {
			this.rpoi = rpoi;
		}

		public String getRaddress() {
			return raddress;
		}

		public void setRaddress(String raddress) {
			this.raddress = raddress;
		}

		public String getRaddrTitle() {
			return raddrTitle;
		}

		public void setRaddrTitle(String raddrTitle) {
			this.raddrTitle = raddrTitle;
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

		public String getGsize() {
			return gsize;
		}

		public void setGsize(String gsize) {
			this.gsize = gsize;
		}

		public float getGamount() {
			return gamount;
		}

		public void setGamount(float gamount) {
			this.gamount = gamount;
		}

		public float getGdistance() {
			return gdistance;
		}

		public void setGdistance(float gdistance) {
			this.gdistance = gdistance;
		}

		public float getGvolume() {
			return gvolume;
		}

		public void setGvolume(float gvolume) {
			this.gvolume = gvolume;
		}

		public int getGmaxLength() {
			return gmaxLength;
		}

		public void setGmaxLength(int gmaxLength) {
			this.gmaxLength = gmaxLength;
		}

		public int getGweight() {
			return gweight;
		}

		public void setGweight(int gweight) {
			this.gweight = gweight;
		}

		public String getGdescs() {
			return gdescs;
		}

		public void setGdescs(String gdescs) {
			this.gdescs = gdescs;
		}

		public int getPayway() {
			return payway;
		}

		public void setPayway(int payway) {
			this.payway = payway;
		}

		public String getPayModeVesion() {
			return payModeVesion;
		}

		public void setPayModeVesion(String payModeVesion) {
			this.payModeVesion = payModeVesion;
		}

		public int getHasBargained() {
			return hasBargained;
		}

		public void setHasBargained(int hasBargained) {
			this.hasBargained = hasBargained;
		}

		public int getBargainCost() {
			return bargainCost;
		}

		public void setBargainCost(int bargainCost) {
			this.bargainCost = bargainCost;
		}

		public int getService() {
			return service;
		}

		public void setService(int service) {
			this.service = service;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public double getCost() {
			return cost;
		}

		public void setCost(double cost) {
			this.cost = cost;
		}

		public float getServiceCost() {
			return serviceCost;
		}

		public void setServiceCost(float serviceCost) {
			this.serviceCost = serviceCost;
		}

		public double getTotalCost() {
			return totalCost;
		}

		public void setTotalCost(double totalCost) {
			this.totalCost = totalCost;
		}

		public float getIsStartCost() {
			return isStartCost;
		}

		public void setIsStartCost(float isStartCost) {
			this.isStartCost = isStartCost;
		}

		public int getPbib() {
			return pbib;
		}

		public void setPbib(int pbib) {
			this.pbib = pbib;
		}

		public float getPbrb() {
			return pbrb;
		}

		public void setPbrb(float pbrb) {
			this.pbrb = pbrb;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public int getSource() {
			return source;
		}

		public void setSource(int source) {
			this.source = source;
		}

		public int getIsDiscount() {
			return isDiscount;
		}

		public void setIsDiscount(int isDiscount) {
			this.isDiscount = isDiscount;
		}

		public float getDiscountCost() {
			return discountCost;
		}

		public void setDiscountCost(float discountCost) {
			this.discountCost = discountCost;
		}

		public float getDiscountDistance() {
			return discountDistance;
		}

		public void setDiscountDistance(float discountDistance) {
			this.discountDistance = discountDistance;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		/**
		 * Returns the stored int as it is; nothing maps it to a fixed set of values, so any int,
		 * including a negative one, can come back.
		 */
		public int getArrearageStatus() {
			return arrearageStatus;
		}

		public void setArrearageStatus(int arrearageStatus) {
			this.arrearageStatus = arrearageStatus;
		}

		public float getArrearageCost() {
			return arrearageCost;
		}

		public void setArrearageCost(float arrearageCost) {
			this.arrearageCost = arrearageCost;
		}

		/**
		 * Can return null even after setPrice was called, because the two fields are not linked.
		 */
		public String getFprice() {
			return fprice;
		}

		public void setFprice(String fprice) {
			this.fprice = fprice;
		}

		public String getFvolume() {
			return fvolume;
		}

		public void setFvolume(String fvolume) {
			this.fvolume = fvolume;
		}

		public String getFdistance() {
			return fdistance;
		}

		public void setFdistance(String fdistance) {
			this.fdistance = fdistance;
		}

		public String getFtime() {
			return ftime;
		}

		public void setFtime(String ftime) {
			this.ftime = ftime;
		}

		public String getFserviceCost() {
			return fserviceCost;
		}

		public void setFserviceCost(String fserviceCost) {
			this.fserviceCost = fserviceCost;
		}

		public String getFcost() {
			return fcost;
		}

		public void setFcost(String fcost) {
			this.fcost = fcost;
		}

		public String getFtotalCost() {
			return ftotalCost;
		}

		public void setFtotalCost(String ftotalCost) {
			this.ftotalCost = ftotalCost;
		}

		public String getFbargainCost() {
			return fbargainCost;
		}

		public void setFbargainCost(String fbargainCost) {
			this.fbargainCost = fbargainCost;
		}

		public String getForiginTotalCost() {
			return foriginTotalCost;
		}

		public void setForiginTotalCost(String foriginTotalCost) {
			this.foriginTotalCost = foriginTotalCost;
		}

		/**
		 * foriginCost and foriginTotalCost have no numeric counterparts in this class; they are
		 * only stored and returned.
		 */
		public String getForiginCost() {
			return foriginCost;
		}

		public void setForiginCost(String foriginCost) {
			this.foriginCost = foriginCost;
		}
		
	}
}
