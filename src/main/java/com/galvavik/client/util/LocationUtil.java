/*
 * Wraps a single Baidu LocationClient that stores each valid fix in app preferences and announces
 * it on the event bus. getInstance records the context and builds the instance on first use.
 * initLocation must run before onStart so the client uses high-accuracy mode, the bd09ll
 * coordinate type, GPS and address lookup. Each fix received by the registered listener is
 * filtered, saved, and posted as a LocationChangedEvent.
 */
package com.galvavik.client.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LocationChangedEvent;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

/**
 * 百度定位
 */
public class LocationUtil {
    private static final String TAG = LocationUtil.class.getSimpleName();
    public LocationClient mLocationClient;
    private LocationClientOption.LocationMode mTempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String mTempcoor = "bd09ll";

    private static LocationUtil mInstance;
    /**
     * Read only by the constructor. Later getInstance calls replace it, but they do not rebuild
     * the clients, so those keep the first context.
     */
    private static Context mContext;
    public MyLocationListener mMyLocationListener;

    public GeofenceClient mGeofenceClient;

    /**
     * Both clients are built from the static context, so that context has to be set through
     * getInstance before construction.
     */
    public LocationUtil() {
        mLocationClient = new LocationClient(mContext);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mGeofenceClient = new GeofenceClient(mContext);
    }

    public static LocationUtil getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new LocationUtil();
        }
        return mInstance;
    }

    public void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(mTempMode);//设置定位模式
        option.setCoorType(mTempcoor);//设置返回的定位结果坐标系
        option.setOpenGps(true);
        option.setIsNeedAddress(true);//设置需要地址信息
        mLocationClient.setLocOption(option);
    }

    public void onStart() {
        mLocationClient.start();
    }

    public void onStop() {
        mLocationClient.stop();
    }

    /**
     * 定位回调函数
     */

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double lat = bdLocation.getLatitude();//纬度
            double lontitude = bdLocation.getLongitude();//经度
            String address = bdLocation.getAddrStr();
            String addressTitle = bdLocation.getStreet();
            String city = bdLocation.getCity();
            String cityCode = bdLocation.getCityCode();

            Logger.d(TAG, "city=" + city + "lat = " + lat + "====lng = " + lontitude + "address=" + address);
            // A fix is used only if it has a non-empty city and neither coordinate equals
            // Double.MIN_VALUE. Any other fix is logged and dropped.
            if (city != null && city.length() > 0 && lat != Double.MIN_VALUE && lontitude != Double.MIN_VALUE) {


                GalvavikPreference prefe = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
                // The city name loses its last character before it is stored, for example "杭州市"
                // becomes "杭州".
                city = city.substring(0, city.length() - 1);

                prefe.setLastLat(lat);
                prefe.setLastLng(lontitude);
                prefe.setLastAddress(address);
                prefe.setLastAddressTitle(addressTitle);
                prefe.setLastCity(city);
                prefe.setLastCityCode(cityCode);
                // All the last-location fields are set first and then followed by a single save
                // call, before the event is posted.
                prefe.save();

                LocationChangedEvent locationChangedEvent = new LocationChangedEvent(bdLocation);
                BusProvider.getInstance().post(locationChangedEvent);
            }

        }

    }

    public LocationClient getmLocationClient() {
        return mLocationClient;
    }
}
