/*
 * Carries a BDLocation as an event object; the constructor stores it and getBDLocation returns it
 * unchanged.
 */
package com.galvavik.client.otto;

import com.baidu.location.BDLocation;

public class LocationChangedEvent {
    private BDLocation mBDLocation;

    /**
     * 获取BDLocation
     * 
     * @return BDLocation
     */
    public BDLocation getBDLocation() {
        return mBDLocation;
    }

    /**
     * Location联动事件构造
     * 
     * @param bDLocation 位置事件
     */
    public LocationChangedEvent(BDLocation bDLocation) {
        this.mBDLocation = bDLocation;
    }
}
