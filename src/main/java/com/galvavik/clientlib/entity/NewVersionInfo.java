package com.galvavik.clientlib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The newVersion block of a reply: version name v, package url, release time, file size, one line
 * per desc entry, and upgradeType (1 forced, 2 optional).
 */
public class NewVersionInfo implements Serializable {

    private String v;
    private String url;
    private String time;
    private String fileSize;
    private ArrayList<String> desc;
    private int upgradeType;

    public String getV() {
        return v;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getFileSize() {
        return fileSize;
    }

    public ArrayList<String> getDesc() {
        return desc;
    }

    public int getUpgradeType() {
        return upgradeType;
    }
}
