package com.galvavik.client.view.sortlistview;

/**
 * A city in the city list: its name, code and the letter it is grouped under.
 */
public class SortModel {

    private String name;

    private String cityCode;

    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
