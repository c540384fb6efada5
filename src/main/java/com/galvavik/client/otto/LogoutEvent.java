/*
 * Logs the user out when the event is built: the constructor marks the stored GalvavikUserInfo
 * logged out, saves the preference and asks the app handler to toast the login error message, all
 * before anyone posts it.
 */
package com.galvavik.client.otto;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;

public class LogoutEvent {

    /**
     * 退出登录联动事件
     */
    public LogoutEvent() {
        UserInfoPreference userInfoPreference = AppInitializer.getInstance()
                .getUserInfoPreference();
        GalvavikUserInfo userInfo = userInfoPreference.getUserInfo();
        userInfo.logout();
        userInfoPreference.save();
        Galvavik.getInstance().getGalvavikHandler()
                .sendToastMsg(R.string.error_login_message);
    }
}
