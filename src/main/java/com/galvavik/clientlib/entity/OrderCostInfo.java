/*
 * Carries a cost quote: a Result with order-level cost parts and a list of OrderInfo entries, each
 * a per-parcel breakdown. Amounts are whole-number ints, except the per-parcel price and volume,
 * which are floats. Nothing here adds the parts together, so totalCost and cost hold whatever was
 * set and are not derived from baseCost, distanceCost and the other parts. OrderInfo sits beside
 * Result rather than inside it, and both are non-static inner classes, so creating either needs an
 * OrderCostInfo instance.
 */
package com.galvavik.clientlib.entity;

import java.util.ArrayList;

public class OrderCostInfo extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {

        /**
         * Null until set; the getter returns this same list, so a missing or empty list has to be
         * handled by the caller.
         */
        private ArrayList<OrderInfo> orderInfo;


        /**
         * totalCost and cost further down are separate fields with no rule here linking them.
         */
        private int totalCost;
        private int baseCost;//报价列表显示的第一个 如破壁机 显示为  破壁机 10元
        private int distanceCost;//报价列表显示的第二个 如 起步价 12元/2公里
        /**
         * uploadCost, nightCost and pointCost also appear on each OrderInfo; these order-level
         * values are separate fields and are not summed from the list.
         */
        private int uploadCost;//报价列表显示完第二个后 如果有体积 8公分 显示为 ＋体积费2元
        private int nightCost;//报价列表显示完第二个后 如果是夜间，显示为 ＋夜间费2元
        private int pointCost;//报价列表显示完第二个后 如果在特定区域，显示为 ＋人民广场费用10元
        /**
         * A new Result holds 0 here, which is neither of the two codes listed.
         */
        private int onlineCost;//总价前是否显示总价：1元：后台会主动计算，2:客户端量方切片再拼接显示


        private int cost;

        public ArrayList<OrderInfo> getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(ArrayList<OrderInfo> orderInfo) {
            this.orderInfo = orderInfo;
        }

        public int getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(int totalCost) {
            this.totalCost = totalCost;
        }

        public int getBaseCost() {
            return baseCost;
        }

        public void setBaseCost(int baseCost) {
            this.baseCost = baseCost;
        }

        public int getDistanceCost() {
            return distanceCost;
        }

        public void setDistanceCost(int distanceCost) {
            this.distanceCost = distanceCost;
        }

        public int getUploadCost() {
            return uploadCost;
        }

        public void setUploadCost(int uploadCost) {
            this.uploadCost = uploadCost;
        }

        public int getNightCost() {
            return nightCost;
        }

        public void setNightCost(int nightCost) {
            this.nightCost = nightCost;
        }

        public int getPointCost() {
            return pointCost;
        }

        public void setPointCost(int pointCost) {
            this.pointCost = pointCost;
        }

        public int getOnlineCost() {
            return onlineCost;
        }

        public void setOnlineCost(int onlineCost) {
            this.onlineCost = onlineCost;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }
    }

    /**
     * Per-parcel quote line; isDiscount, discountDistance, payway, service, gvolume, gdistance,
     * coldService and receiptService have the same names and types as in DeliverInfo, so they copy
     * across directly, while totalCost here is an int and DeliverInfo's is a float.
     */
    public class OrderInfo {
        private int totalCost;
        /**
         * discountCost and coldCost default to 0 when not set; by their comments an absent cost is
         * not shown.
         */
        private int discountCost;//如果没有 不展示
        private int coldCost;//如果没有 不展示
        private int cost;
        /**
         * -1 is a marker per the comment, not an amount, so it needs checking before the value
         * goes into sums; adding it to a cost of 10 would give 9.
         */
        private int originCost;//原有费用  -1为起步价显示
        /**
         * A new OrderInfo holds 0, which is none of -1, 1 or 2 listed in the comment.
         */
        private int isStartCost;//是否显示起步价：-1不显示，1显示单价，2显示起步价
        /**
         * Likewise 0 by default, outside the listed 1 and 2.
         */
        private int discountType;//1某某区域的包裹，2其他原因导致
        private float gvolume;//包裹体积
        private int gdistance;//包裹距离
        private int totalOriginCost;//包裹原始费用
        /**
         * The only float amount in this class; the other amounts are ints, so arithmetic mixing
         * them yields a float, e.g. 1.5f * 4 is 6.0f.
         */
        private float price;

        /**
         * Kept apart from uploadCost, nightCost and pointCost below; no field here sums them.
         */
        private int serviceCost;//服务费用: 如签收
        private int isDiscount;
        private int discountDistance;
        private int payway;
        private int service;
        /**
         * Kept as plain text; no format is parsed or checked here.
         */
        private String stime1;
        private int uploadCost;
        private int nightCost;
        private int pointCost;
        private int coldService;
        private int receiptService;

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

        public int getService() {
            return service;
        }

        public void setService(int service) {
            this.service = service;
        }

        public int getPayway() {
            return payway;
        }

        public void setPayway(int payway) {
            this.payway = payway;
        }

        public String getStime1() {
            return stime1;
        }

        public void setStime1(String stime1) {
            this.stime1 = stime1;
        }

        public int getServiceCost() {
            return serviceCost;
        }

        public void setServiceCost(int serviceCost) {
            this.serviceCost = serviceCost;
        }

        public int getUploadCost() {
            return uploadCost;
        }

        public void setUploadCost(int uploadCost) {
            this.uploadCost = uploadCost;
        }

        public int getNightCost() {
            return nightCost;
        }

        public void setNightCost(int nightCost) {
            this.nightCost = nightCost;
        }

        public int getPointCost() {
            return pointCost;
        }

        public void setPointCost(int pointCost) {
            this.pointCost = pointCost;
        }

        public int getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(int totalCost) {
            this.totalCost = totalCost;
        }

        public int getDiscountCost() {
            return discountCost;
        }

        public void setDiscountCost(int discountCost) {
            this.discountCost = discountCost;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getOriginCost() {
            return originCost;
        }

        public void setOriginCost(int originCost) {
            this.originCost = originCost;
        }

        public int getIsStartCost() {
            return isStartCost;
        }

        public void setIsStartCost(int isStartCost) {
            this.isStartCost = isStartCost;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        public float getGvolume() {
            return gvolume;
        }

        public void setGvolume(float gvolume) {
            this.gvolume = gvolume;
        }

        public int getGdistance() {
            return gdistance;
        }

        public void setGdistance(int gdistance) {
            this.gdistance = gdistance;
        }

        public int getTotalOriginCost() {
            return totalOriginCost;
        }

        public void setTotalOriginCost(int totalOriginCost) {
            this.totalOriginCost = totalOriginCost;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getColdCost() {
            return coldCost;
        }

        public void setColdCost(int coldCost) {
            this.coldCost = coldCost;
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
    }
}
