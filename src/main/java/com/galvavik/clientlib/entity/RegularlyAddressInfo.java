package com.galvavik.clientlib.entity;

import java.util.ArrayList;

/**
 * Saved addresses reply, one list per request type (1 send, 2 receive) under result.addressList.
 */
public class RegularlyAddressInfo extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        private ArrayList<Address> addressList;

        public ArrayList<Address> getAddressList() {
            return addressList;
        }
    }

    /**
     * One saved address: aid names it, addrTitle is the place, address the detail, poi "lng,lat".
     */
    public class Address {
        private String aid;
        private String linkman;
        private String mobile;
        private String addrTitle;
        private String address;
        private String poi;

        public String getAid() {
            return aid;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddrTitle() {
            return addrTitle;
        }

        public String getAddress() {
            return address;
        }

        public String getPoi() {
            return poi;
        }
    }
}
