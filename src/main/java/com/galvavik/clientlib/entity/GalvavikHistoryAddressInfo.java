package com.galvavik.clientlib.entity;

/**
 * One address picked in the address search, kept in GalvavikPreference as history for its city.
 * poi is "lng,lat"; two entries with the same poi are the same place.
 */
public class GalvavikHistoryAddressInfo {

    private String address;
    private String subAddress;
    private String poi;
    private String city;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GalvavikHistoryAddressInfo)) {
            return false;
        }
        String other = ((GalvavikHistoryAddressInfo) o).poi;
        return poi == null ? other == null : poi.equals(other);
    }

    @Override
    public int hashCode() {
        return poi == null ? 0 : poi.hashCode();
    }
}
