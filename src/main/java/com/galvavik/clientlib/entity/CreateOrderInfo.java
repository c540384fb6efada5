/*
 * Gathers the order being built: sender details, a list of DeliverInfo recipients, a city with its
 * code, and an Extend holding pricing parameters. getInstances lazily creates one shared object,
 * which callers fill in step by step and clear with reset. Building any CreateOrderInfo also
 * builds an Extend, which reads the stored user info through AppInitializer, so that must be ready
 * before the first getInstances call or constructor call.
 */
package com.galvavik.clientlib.entity;

import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;

import java.util.ArrayList;

public class CreateOrderInfo {


    /**
     * Shared instance, created on the first getInstances call and then kept; reset clears it for
     * reuse rather than replacing it.
     */
    private static CreateOrderInfo mInstances;
    private SendInfo sendInfo;
    private ArrayList<DeliverInfo> deliverInfoArrayList;
    private Extend extend;

    /**
     * Hands back the same object on every call after the first; the constructor is public, so an
     * object made with new is separate and is never returned here.
     */
    public static CreateOrderInfo getInstances() {
        if (mInstances == null) {
            mInstances = new CreateOrderInfo();
        }
        return mInstances;
    }

    private String city;
    private String cityCode;


    public SendInfo getSendInfo() {
        return sendInfo;
    }

    public void setSendInfo(SendInfo sendInfo) {
        this.sendInfo = sendInfo;
    }

    public ArrayList<DeliverInfo> getDeliverInfoArrayList() {
        return deliverInfoArrayList;
    }

    public void setDeliverInfoArrayList(ArrayList<DeliverInfo> deliverInfoArrayList) {
        this.deliverInfoArrayList = deliverInfoArrayList;
    }

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public CreateOrderInfo() {
        // The local extend shadows the field of the same name; the setter is what stores it.
        Extend extend = new Extend();
        setExtend(extend);
    }

    /**
     * Clears only the sender and recipients. city, cityCode and extend stay, so an order started
     * after reset keeps the pricing copied when this object was built, even if the stored user
     * info has changed since.
     */
    public void reset() {
        sendInfo=null;
        deliverInfoArrayList=null;


    }


    public String getCity() {

        return city;

    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public class Extend {

        private float price0MaxVolume;//第一计费单位的最大体积
        private float price1StepVolume;//第一计费单位的步长体积
        private int price0;//第一计费单位的起步费
        private int price1;//第二计费单位的步长费用
        private float minVolume;//最少包裹体积
        private int startPrice;//起步里程费用
        private int uploadPrice;//上楼费
        private float routePriceVolume;//超过多少体积需要正线价

        /**
         * Field initializers run before the constructor body, so userInfo is already fetched when
         * Extend() reads it; if getUserInfo returns null, the first getter call there throws
         * NullPointerException.
         */
        UserInfoPreference userInfoPreference = AppInitializer.getInstance().getUserInfoPreference();
        GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();

        /**
         * Copies the eight pricing values once; later setters change only this copy, and later
         * changes to the user info are not picked up.
         */
        public Extend() {
            price0MaxVolume = userInfo.getPrice0MaxVolume();
            price1StepVolume = userInfo.getPrice1StepVolume();
            price0 = userInfo.getPrice0();
            price1 = userInfo.getPrice1();
            minVolume = userInfo.getMinVolume();
            startPrice = userInfo.getStartPrice();
            uploadPrice = userInfo.getUploadPrice();
            routePriceVolume = userInfo.getRoutePriceVolume();

        }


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
