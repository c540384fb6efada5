/*
 * Holds a reply shaped as status plus result.homeInfo with three text entries, scene1 to scene3,
 * as the sample in the class comment shows. Both nested classes are non-static inner classes, so a
 * HomeInfoEntity can only be made through a ResultEntity, which in turn needs a HomeScriptInfo.
 * Nothing here checks or defaults the strings; they stay null until set.
 */
package com.galvavik.clientlib.entity;

public class HomeScriptInfo {
    /**
     * result : {"homeInfo":{"scene2":"是","scene3":"和","scene1":"电话"}}
     * status : 1
     */

    private ResultEntity result;
    /**
     * Defaults to 0 until set; the sample reply carries 1.
     */
    private int status;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public class ResultEntity {
        /**
         * homeInfo : {"scene2":"是","scene3":"和","scene1":"电话"}
         */

        private HomeInfoEntity homeInfo;

        public void setHomeInfo(HomeInfoEntity homeInfo) {
            this.homeInfo = homeInfo;
        }

        public HomeInfoEntity getHomeInfo() {
            return homeInfo;
        }

        public class HomeInfoEntity {
            /**
             * scene2 : 是
             * scene3 : 和
             * scene1 : 电话
             */

            private String scene2;
            private String scene3;
            private String scene1;

            public void setScene2(String scene2) {
                this.scene2 = scene2;
            }

            public void setScene3(String scene3) {
                this.scene3 = scene3;
            }

            public void setScene1(String scene1) {
                this.scene1 = scene1;
            }

            public String getScene2() {
                return scene2;
            }

            public String getScene3() {
                return scene3;
            }

            public String getScene1() {
                return scene1;
            }
        }
    }
}
