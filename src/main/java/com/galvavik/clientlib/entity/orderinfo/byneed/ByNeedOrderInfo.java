/*
 * Holds one by-need order as plain fields, each with a getter and a setter, so a caller can fill
 * it from a response and read it back. No method computes, checks or links values: each setter
 * stores its argument as given. Ints and floats read 0 and Strings read null until they are set.
 * Upload, night and cold costs each exist twice, once as a number and once as an f-prefixed
 * String, in separate fields that are set independently.
 */
package com.galvavik.clientlib.entity.orderinfo.byneed;

public class ByNeedOrderInfo {
	
	private int oid; 
	private int poid; 
	/**
	 * Raw int with no constants defined here. The setter keeps any value, and an object that was
	 * never filled reads 0.
	 */
	private int orderStatus;

	private String saddress;
	private String saddrTitle;
	
	private String shipper;
	private String smobile;
	
	private String raddress;
	private String raddrTitle;
	
	private String receiver;
	private String rmobile;
	
	private int gamount;
	private String gdescs;
	/**
	 * setPayway accepts any int, so values outside the listed codes pass through unchanged. An
	 * unset object reads 0, which is the first listed code.
	 */
	private int payway;//0:现金  1：月结  2：账户预存 
	private String city;
	/**
	 * Both arrearage fields are Strings rather than numbers, so callers compare or parse them as
	 * text. Each stays null when the source gives no value.
	 */
	private String arrearageStatus;
	private String arrearageCost;
	/**
	 * Nothing ties this flag to uploadCost or fuploadCost. A service of 0 can sit beside a nonzero
	 * upload cost if both are set that way.
	 */
	private int service;//是否上楼  0:代表不上楼    1：代表上楼
	/**
	 * The float costs and their f-prefixed String counterparts below are separate fields. Setting
	 * uploadCost leaves fuploadCost untouched, and the reverse also holds.
	 */
	private float uploadCost;//上楼费用
	private float nightCost;//夜间服务费
	private float pointCost;//调度费
	private int receiptService;//1为有回单服务 0反之
	
	/**
	 * These f-prefixed price fields are Strings, so any arithmetic on them needs the caller to
	 * parse them first. A field that was never set yields null, not "0".
	 */
	private String fprice;//基本每公斤价格
	private String fvolume;//基本每立方价格
	private String fdistance;//基本每公里价格
	private String ftime;//基本每小时价格
	private String fserviceCost;//服务费
	
	/**
	 * fcost, ftotalCost, ingforiginTotalCost and foriginCost are stored independently. No total
	 * here is derived from the parts, so a caller that changes one amount must update the others
	 * itself.
	 */
	private String fcost; //可计价物品总价
	private String ftotalCost;//订单总价(元)

	private String ingforiginTotalCost; //包含不可计价物品总价
	private String foriginCost;//实际物品总价(元)
	
	private String fuploadCost;//上楼费用
	private String fnightCost;//夜间服务费
	
	/**
	 * duid is set separately from the driver name, mobile and car fields. They are not kept
	 * consistent with one another.
	 */
	private int duid;//司机ID
	/**
	 * Unlike the float costs, coldCost is an int and cannot hold a fractional amount. fcoldCost
	 * keeps the String form in its own field.
	 */
	private int coldCost;//不可计价物品总价
	private String fcoldCost;
	
	private String driverName;//司机名称
	private String carTypeName;//车型名称
	private String driverMobile;//司机手机
	private String carNo;//车牌号
	/**
	 * No range is enforced on star; any int is stored as given.
	 */
	private int star;//订单评分
	/**
	 * isComment is a String and commentEnable an int. The two are independent fields with no
	 * shared logic.
	 */
	private String isComment;
	private int commentEnable;
	
	/**
	 * Kept as an unparsed String, so no time format is checked here.
	 */
	private String stime1;

	public int getCommentEnable() {
		return commentEnable;
	}

	public void setCommentEnable(int commentEnable) {
		this.commentEnable = commentEnable;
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

	public int getColdCost() {
		return coldCost;
	}

	public void setColdCost(int coldCost) {
		this.coldCost = coldCost;
	}

	public String getFcoldCost() {
		return fcoldCost;
	}

	public void setFcoldCost(String fcoldCost) {
		this.fcoldCost = fcoldCost;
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

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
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

	public int getGamount() {
		return gamount;
	}

	public void setGamount(int gamount) {
		this.gamount = gamount;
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

	public int getPayway() {
		return payway;
	}

	public void setPayway(int payway) {
		this.payway = payway;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArrearageStatus() {
		return arrearageStatus;
	}

	public void setArrearageStatus(String arrearageStatus) {
		this.arrearageStatus = arrearageStatus;
	}

	public String getArrearageCost() {
		return arrearageCost;
	}
	
	public void setArrearageCost(String arrearageCost) {
		this.arrearageCost = arrearageCost;
	}
	
	public int getService() {
		return service;
	}
	
	public void setService(int service) {
		this.service = service;
	}
	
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
	
	public float getPointCost() {
		return pointCost;
	}
	
	public void setPointCost(float pointCost) {
		this.pointCost = pointCost;
	}
	
	public int getReceiptService() {
		return receiptService;
	}
	
	public void setReceiptService(int receiptService) {
		this.receiptService = receiptService;
	}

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
	
	public String getIngforiginTotalCost() {
		return ingforiginTotalCost;
	}
	
	public void setIngforiginTotalCost(String ingforiginTotalCost) {
		this.ingforiginTotalCost = ingforiginTotalCost;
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

	public String getStime1() {
		return stime1;
	}

	public void setStime1(String stime1) {
		this.stime1 = stime1;
	}

}
