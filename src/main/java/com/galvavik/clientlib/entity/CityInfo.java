/*
 * Read-only holder with getters but no setters; getCity hands out the list itself, so changes made
 * to it show in this reply object.
 */
package com.galvavik.clientlib.entity;

import java.util.ArrayList;

/**
 * Reply listing the opened cities under result.city.
 */
public class CityInfo extends GalvavikType {

    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        /**
         * Stays null unless the reply filled it, so callers must check before iterating.
         */
        private ArrayList<City> city;

        public ArrayList<City> getCity() {
            return city;
        }
    }

    /**
     * City sits beside Result rather than inside it, though Result's list holds City entries.
     */
    public class City {
        private String cityName;
        private String cityCode;

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
