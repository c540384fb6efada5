package com.galvavik.clientlib.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common head of every server reply. status is 1 on success and -2 when the session has expired;
 * msg carries the texts to show, and newVersion is present only when a newer client exists.
 */
public class GalvavikType implements Serializable {

    private int status;
    private ArrayList<String> msg;
    private NewVersionInfo newVersion;

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getMsg() {
        return msg;
    }

    public NewVersionInfo getNewVersion() {
        return newVersion;
    }
}
