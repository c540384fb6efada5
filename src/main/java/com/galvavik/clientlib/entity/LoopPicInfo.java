package com.galvavik.clientlib.entity;

import java.util.ArrayList;

/**
 * Home carousel reply: the pictures under result.loop, plus h5_version, the current version of
 * the web pages.
 */
public class LoopPicInfo extends GalvavikType {

    private String h5_version;
    private Result result;

    public String getH5_version() {
        return h5_version;
    }

    public Result getResult() {
        return result;
    }

    public class Result {

        private ArrayList<LoopPic> loop;

        public ArrayList<LoopPic> getLoop() {
            return loop;
        }
    }

    /**
     * One carousel page: the picture imgsrc, and the page url and title it opens.
     */
    public class LoopPic {
        private String imgsrc;
        private String url;
        private String title;

        public String getImgsrc() {
            return imgsrc;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
