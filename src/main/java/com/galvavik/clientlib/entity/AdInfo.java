package com.galvavik.clientlib.entity;

/**
 * Splash ad reply, shaped like:
 * {"status":1,"result":{"ad":{"imgsrc":"http://...","url":"http://...","title":"..."}}}
 */
public class AdInfo {

    private ResultEntity result;
    private int status;

    public ResultEntity getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public class ResultEntity {

        private AdEntity ad;

        public AdEntity getAd() {
            return ad;
        }

        /**
         * imgsrc is the picture to show; url and title are the page opened on a tap.
         */
        public class AdEntity {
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
}
