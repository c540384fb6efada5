// Stand-in for Baidu location's BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final String mAddrStr;
    private final String mStreet;
    private final String mCity;
    private final String mCityCode;

    /**
     * Package-private, unlike Baidu's public constructor; the fields have no setters here.
     */
    BDLocation(double latitude, double longitude, String addrStr, String street, String city,
               String cityCode) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddrStr = addrStr;
        mStreet = street;
        mCity = city;
        mCityCode = cityCode;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }
}
