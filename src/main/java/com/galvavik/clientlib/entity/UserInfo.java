package com.galvavik.clientlib.entity;

/**
 * Reply of login, register and token refresh: the signed-in user under result.user, and the
 * city's pricing values under extend.
 */
public class UserInfo extends GalvavikType {

    private Result result;
    private SettingCityInfo.Extend extend;

    public Result getResult() {
        return result;
    }

    public SettingCityInfo.Extend getExtend() {
        return extend;
    }

    public class Result {

        private User user;

        public User getUser() {
            return user;
        }
    }

    /**
     * userType is 0 for a person and 1 for a company; gender is 0 secret, 1 man, 2 woman.
     */
    public class User {
        private String uid;
        private String token;
        private String refreshToken;
        private String nickName;
        private String mobile;
        private int gender;
        private String email;
        private String company;
        private int userType;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public int getGender() {
            return gender;
        }

        public String getEmail() {
            return email;
        }

        public String getCompany() {
            return company;
        }

        public int getUserType() {
            return userType;
        }
    }
}
