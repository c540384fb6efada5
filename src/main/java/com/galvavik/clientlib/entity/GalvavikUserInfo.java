/*
 * Mutable in-memory record of the session and the city pricing values. Callers fetch it through
 * getInstances and fill it either from a server reply with convertUserInfo or field by field
 * through the setters. They then read login state with isLogin. Every caller shares one object, so
 * a change made by one caller is seen by all until dispose runs.
 */
package com.galvavik.clientlib.entity;

/**
 * The signed-in user as kept on the device; UserInfoPreference loads and saves it field by field.
 * One shared instance comes from getInstances() until dispose() drops it.
 */
public class GalvavikUserInfo {

    /**
     * Created on the first getInstances call, and null again after dispose.
     */
    private static GalvavikUserInfo mInstances;

    private String uid;
    private String token;
    private String refreshToken;
    private String user;
    private String mobile;
    private int gender;
    private String email;
    private String company;
    private int userType;

    /**
     * Written only by convertUserInfo and the setters below; nothing in this class resets them,
     * and dispose only drops the shared reference.
     */
    private float price0MaxVolume;
    private float price1StepVolume;
    private int price0;
    private int price1;
    private float minVolume;
    private int startPrice;
    private int uploadPrice;
    private float routePriceVolume;

    /**
     * A fresh instance has every field null or zero, so isLogin is false until uid and token are
     * set.
     */
    public static GalvavikUserInfo getInstances() {
        if (mInstances == null) {
            mInstances = new GalvavikUserInfo();
        }
        return mInstances;
    }

    /**
     * Logged in while both uid and token are present.
     */
    public boolean isLogin() {
        // An empty string counts as absent, e.g. uid "u1" with token "" is not logged in.
        return uid != null && uid.length() > 0 && token != null && token.length() > 0;
    }

    /**
     * Copies a server user and its pricing values in. The display name is the nickname.
     */
    public void convertUserInfo(UserInfo.User serverUser, SettingCityInfo.Extend extend) {
        // Every field is overwritten, so a null in the reply replaces an earlier value. A null
        // extend throws once the user fields are copied, leaving them new and the pricing values
        // old.
        uid = serverUser.getUid();
        token = serverUser.getToken();
        refreshToken = serverUser.getRefreshToken();
        user = serverUser.getNickName();
        mobile = serverUser.getMobile();
        gender = serverUser.getGender();
        email = serverUser.getEmail();
        company = serverUser.getCompany();
        userType = serverUser.getUserType();

        price0MaxVolume = extend.getPrice0MaxVolume();
        price1StepVolume = extend.getPrice1StepVolume();
        price0 = extend.getPrice0();
        price1 = extend.getPrice1();
        minVolume = extend.getMinVolume();
        startPrice = extend.getStartPrice();
        uploadPrice = extend.getUploadPrice();
        routePriceVolume = extend.getRoutePriceVolume();
    }

    /**
     * Forgets the session and the user's details. The city pricing values stay.
     */
    public void logout() {
        uid = null;
        token = null;
        refreshToken = null;
        user = null;
        mobile = null;
        // Zero, not null, is the cleared value for the int fields gender and userType.
        gender = 0;
        email = null;
        company = null;
        userType = 0;
    }

    /**
     * Drops the shared instance, so the next getInstances() makes a fresh one.
     */
    public void dispose() {
        // Only the static reference is cleared; this object's fields are untouched, so a caller
        // still holding it keeps seeing the old values.
        mInstances = null;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Setting uid and token both to non-empty text is what makes isLogin true.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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
