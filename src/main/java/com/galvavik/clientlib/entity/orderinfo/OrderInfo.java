/*
 * Carries one order's details as plain bean state: identifiers, status, payment and source text,
 * and two mirrored contact groups, one built around shipper and one around receiver. It also holds
 * distance, time, a breakdown of charges, and the car, driver and comment fields. Almost
 * everything, amounts and distances included, is kept as String, so readers must parse it, while
 * commentEnable, star and duid are ints that read 0 when unset. No method computes or checks
 * anything; each setter overwrites one field. OrderInfoSummary holds a list of these objects in
 * its _info field.
 */
package com.galvavik.clientlib.entity.orderinfo;

public class OrderInfo {
	/**
	 * oid, poid and suid are Strings here, while OrderInfoSummary stores _oid as an int. Matching
	 * the two needs a conversion such as Integer.parseInt, which throws NumberFormatException on
	 * empty or non-numeric text.
	 */
	private String oid;
	private String poid;
	private String suid;
	/**
	 * Kept as String, whereas OrderInfoSummary keeps _orderStatus as an int.
	 */
	private String orderStatus;			// 订单状态
	
	private String receiptService;		// 是否需要回单服务
	
	private String payway;
	private String city;
	private String source;
	
	/**
	 * saddress, saddrTitle, shipper and smobile mirror raddress, raddrTitle, receiver and rmobile.
	 * Nothing keeps the two groups consistent, so each field must be set separately.
	 */
	private String saddress;
	private String saddrTitle;
	private String shipper;
	private String smobile;
	private String raddress;
	private String raddrTitle;
	private String receiver;
	private String rmobile;
	
	private String gdescs;
	
	/**
	 * fdistance, ftime and fserviceCost are text, so a value such as "12.5" must be parsed before
	 * any arithmetic. Float.parseFloat throws NullPointerException on null and
	 * NumberFormatException on an empty string.
	 */
	private String fdistance;
	private String ftime;
	private String fserviceCost;
	
	/**
	 * fcost, fbargainCost and ftotalCost sit side by side, but none is derived from another.
	 * Changing one leaves the other two as they were.
	 */
	private String fcost;
	private String fbargainCost;
	private String ftotalCost;
	
	/**
	 * The origin pair is likewise stored independently of the current costs above, so both values
	 * must be kept in step by whoever sets them.
	 */
	private String foriginCost;
	private String foriginTotalCost;
	
	/**
	 * These three extra charges are Strings here, while CarsInfoCarType keeps uploadPrice,
	 * nightPrice and pointPrice as floats. OrderInfoSummary also keeps its matching costs as
	 * floats.
	 */
	private String fuploadCost;
	private String fnightCost;
	private String fpointCost;
	
	/**
	 * isComment is a String while commentEnable is an int, so the two comment fields are read in
	 * different ways. Neither is derived from the other.
	 */
	private String isComment;
	
	private String stime1;
	/**
	 * An unset commentEnable, star or duid reads 0, which cannot be told apart from a 0 that was
	 * set explicitly.
	 */
	private int commentEnable;
	private int star;
	private String carName;
	private String carTypeName;
	private String driverName;
	private String carNo;
	private String driverMobile;
	/**
	 * duid is an int, while suid above is a String.
	 */
	private int duid;
	
	public int getCommentEnable() {
		return commentEnable;
	}
	public void setCommentEnable(int commentEnable) {
		this.commentEnable = commentEnable;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	/**
	 * carTypeName and carName are independent fields; setting one leaves the other unchanged.
	 */
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public String getDriverMobile() {
		return driverMobile;
	}
	public void setDriverMobile(String driverMobile) {
		this.driverMobile = driverMobile;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public int getDuid() {
		return duid;
	}
	public void setDuid(int duid) {
		this.duid = duid;
	}
	public String getIsComment() {
		return isComment;
	}
	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}
	public String getStime1() {
		return stime1;
	}
	public void setStime1(String stime1) {
		this.stime1 = stime1;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getPoid() {
		return poid;
	}
	public void setPoid(String poid) {
		this.poid = poid;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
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
	public String getGdescs() {
		return gdescs;
	}
	public void setGdescs(String gdescs) {
		this.gdescs = gdescs;
	}
	public String getPayway() {
		return payway;
	}
	public void setPayway(String payway) {
		this.payway = payway;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getReceiptService() {
		return receiptService;
	}
	public void setReceiptService(String receiptService) {
		this.receiptService = receiptService;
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
	public String getForiginCost() {
		return foriginCost;
	}
	public void setForiginCost(String foriginCost) {
		this.foriginCost = foriginCost;
	}
	public String getFuploadCost() {
		return fuploadCost;
	}
	public void setFuploadCost(String fuploadCost) {
		this.fuploadCost = fuploadCost;
	}
	public String getFnightCost() {
		return fnightCost;
	}
	public void setFnightCost(String fnightCost) {
		this.fnightCost = fnightCost;
	}
	public String getFpointCost() {
		return fpointCost;
	}
	public void setFpointCost(String fpointCost) {
		this.fpointCost = fpointCost;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
}
