/*
 * Describes one recipient and parcel in an order: address and contact text, parcel size, count and
 * volume, distance, payment and service codes, discount settings, a cost and a total-volume flag.
 * Instances are Java-serializable; no serialVersionUID is declared, so the default one computed
 * from the class shape applies and changes when fields change. convertDeliverInfo is the only
 * method with logic; it copies every one of the 22 fields from one instance onto another.
 */
package com.galvavik.clientlib.entity;

import java.io.Serializable;

public class DeliverInfo implements Serializable {

    private String rpoi;//唯一不可改 List 里默认为空
    private String raddrTitle;// 城市 + 详细地址 + " " + 标题 + 联系人 联系方式
    private String raddress;//城市 + 详细地址
    private String rmobile;//电话
    private String receiver;///收件人
    /**
     * The dimensions and count are ints with no unit or range check here; zero is the default and
     * the setters accept it.
     */
    private int glen;
    private int gwidth;
    private int gheight;
    private int gamount;
    /**
     * Stored on its own; nothing here multiplies glen, gwidth and gheight, so it can disagree with
     * the dimensions.
     */
    private float gvolume;
    private int gdistance;//收件人到出发点距离 根据地图API的距离测算
    /**
     * Defaults to 0; by the gsize comment, 0 is immediate payment and 1 is payment on delivery, so
     * a new instance counts as paid up front.
     */
    private int payway;//支付方式
    private String gdescs;
    private int service;//增值服务 1非标品，2易碎品
    private int receiptService;//签收服务 不签收服务
    private int coldService;//冷链服务
    /**
     * Stored as given: nothing here builds it from, or splits it into, the separate fields, so
     * keeping it consistent with them is left to the caller.
     */
    private String gsize;//包裹尺寸  排序 长*宽*高*体积*数量*支付方式（0现付 1到付）*收件人*电话*地址*地址Title
    private int gmaxLength;
    private int discountDistance;//优惠里程
    /**
     * Defaults to 0, which by the comment means no distance fee is waived.
     */
    private int isDiscount;//是否优惠定单（免里程费） 0不免，1免

    /**
     * A float here, while OrderCostInfo.OrderInfo keeps totalCost as an int; assigning from there
     * widens implicitly, e.g. 25 becomes 25.0f.
     */
    private float totalCost;
    private boolean isSelectTotalVolume;//是否选择包裹总体积

    public int getGdistance() {
        return gdistance;
    }

    public void setGdistance(int gdistance) {
        this.gdistance = gdistance;
    }

    public String getRpoi() {
        return rpoi;
    }

    public void setRpoi(String rpoi) {
        this.rpoi = rpoi;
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

    public String getRmobile() {
        return rmobile;
    }

    public void setRmobile(String rmobile) {
        this.rmobile = rmobile;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getGlen() {
        return glen;
    }

    public void setGlen(int glen) {
        this.glen = glen;
    }

    public int getGwidth() {
        return gwidth;
    }

    public void setGwidth(int gwidth) {
        this.gwidth = gwidth;
    }

    public int getGheight() {
        return gheight;
    }

    public void setGheight(int gheight) {
        this.gheight = gheight;
    }

    public int getGamount() {
        return gamount;
    }

    public void setGamount(int gamount) {
        this.gamount = gamount;
    }

    public float getGvolume() {
        return gvolume;
    }

    public void setGvolume(float gvolume) {
        this.gvolume = gvolume;
    }

    public int getPayway() {
        return payway;
    }

    public void setPayway(int payway) {
        this.payway = payway;
    }

    public String getGdescs() {
        return gdescs;
    }

    public void setGdescs(String gdescs) {
        this.gdescs = gdescs;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getReceiptService() {
        return receiptService;
    }

    public void setReceiptService(int receiptService) {
        this.receiptService = receiptService;
    }

    public int getColdService() {
        return coldService;
    }

    public void setColdService(int coldService) {
        this.coldService = coldService;
    }

    public String getGsize() {
        return gsize;
    }

    public void setGsize(String gsize) {
        this.gsize = gsize;
    }

    public int getGmaxLength() {
        return gmaxLength;
    }

    public void setGmaxLength(int gmaxLength) {
        this.gmaxLength = gmaxLength;
    }

    public int getDiscountDistance() {
        return discountDistance;
    }

    public void setDiscountDistance(int discountDistance) {
        this.discountDistance = discountDistance;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public float getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(float totalCost) {
        this.totalCost = totalCost;
    }

    public boolean isSelectTotalVolume() {
        return isSelectTotalVolume;
    }

    /**
     * The parameter name differs from the field, so the plain assignment needs no this prefix.
     */
    public void setIsSelectTotalVolume(boolean selectTotalVolume) {
        isSelectTotalVolume = selectTotalVolume;
    }

    /**
     * Copies the fields of deliverInfo onto emptyDeliverInfo and returns that same first argument;
     * this instance is not used. Both arguments must be non-null, or a NullPointerException is
     * thrown. discountDistance and isDiscount are copied as well, so the target takes the source
     * values for them. String fields end up shared between the two objects, which is
     * harmless because strings are immutable.
     */
    public DeliverInfo convertDeliverInfo(DeliverInfo emptyDeliverInfo, DeliverInfo deliverInfo) {
        // Each field needs its own line here; a field added to the class but not here keeps the
        // target's previous value after the copy.
        emptyDeliverInfo.setGdistance(deliverInfo.getGdistance());
        emptyDeliverInfo.setRpoi(deliverInfo.getRpoi());
        emptyDeliverInfo.setRaddrTitle(deliverInfo.getRaddrTitle());
        emptyDeliverInfo.setRaddress(deliverInfo.getRaddress());
        emptyDeliverInfo.setRmobile(deliverInfo.getRmobile());
        emptyDeliverInfo.setReceiver(deliverInfo.getReceiver());
        emptyDeliverInfo.setGlen(deliverInfo.getGlen());
        emptyDeliverInfo.setGwidth(deliverInfo.getGwidth());
        emptyDeliverInfo.setGheight(deliverInfo.getGheight());
        emptyDeliverInfo.setGamount(deliverInfo.getGamount());
        emptyDeliverInfo.setGvolume(deliverInfo.getGvolume());
        emptyDeliverInfo.setPayway(deliverInfo.getPayway());
        emptyDeliverInfo.setGdescs(deliverInfo.getGdescs());
        emptyDeliverInfo.setService(deliverInfo.getService());
        emptyDeliverInfo.setReceiptService(deliverInfo.getReceiptService());
        emptyDeliverInfo.setColdService(deliverInfo.getColdService());
        emptyDeliverInfo.setGsize(deliverInfo.getGsize());
        emptyDeliverInfo.setGmaxLength(deliverInfo.getGmaxLength());
        emptyDeliverInfo.setDiscountDistance(deliverInfo.getDiscountDistance());
        emptyDeliverInfo.setIsDiscount(deliverInfo.getIsDiscount());
        emptyDeliverInfo.setTotalCost(deliverInfo.getTotalCost());
        emptyDeliverInfo.setIsSelectTotalVolume(deliverInfo.isSelectTotalVolume());
        // Returning the target lets a call such as list.add(x.convertDeliverInfo(new
        // DeliverInfo(), src)) add a copy in one step; src is only read and stays unchanged.
        return emptyDeliverInfo;

    }


}
