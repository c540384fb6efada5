/*
 * Holds a refreshed UserInfo and an action string for subscribers. Construction also updates the
 * stored session: the new user and extend data go into the saved GalvavikUserInfo, which is then
 * persisted.
 */
package com.galvavik.client.otto;

import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.entity.UserInfo;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;

public class RefreshTokenEvent {
    private UserInfo mUserInfo;
    private String mAction;

    /**
     * 获取UserInfo
     * 
     * @return userInfo
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 获取Action
     * 
     * @return action
     */
    public String getAction() {
        return mAction;
    }
    /**
     * 刷新用户Token联动事件
     * 
     * @param userInfo 用户信息
     */
    public RefreshTokenEvent(UserInfo userInfo, String action) {
        this.mUserInfo = userInfo;
        this.mAction = action;
        UserInfoPreference userInfoPreference = AppInitializer.getInstance()
                .getUserInfoPreference();
        GalvavikUserInfo galvavikUserInfo = userInfoPreference.getUserInfo();
        // userInfo and its getResult() must be non-null. Their user and extend data are passed to
        // convertUserInfo on the stored object, then save persists the result.
        galvavikUserInfo.convertUserInfo(userInfo.getResult().getUser(),
                userInfo.getExtend());
        userInfoPreference.save();
    }
}
