/*
 * Checks two client-library rules. A user saved through the user-info preference comes back after
 * a reload, and after logout the reloaded session has no token and reads as logged out. The
 * phone-number check accepts the two 11-digit numbers shown, and rejects a wrong prefix, one digit
 * fewer, one digit more, and null.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.Common;

import org.junit.Test;

/** Rules the jobs rest on: the stored session and the phone-number check. */
public class ClientlibRulesTest extends AppTestBase {

    @Test
    public void storedUserSurvivesSaveAndReload() {
        UserInfoPreference preference = AppInitializer.getInstance().getUserInfoPreference();
        GalvavikUserInfo user = preference.getUserInfo();
        user.setUid("42");
        user.setToken("t-1");
        user.setMobile("13800138000");
        user.setCompany("货运公司");
        preference.save();

        // Clearing these fields in memory before load means the asserts below pass only if load
        // restores them from what save wrote.
        user.setUid(null);
        user.setCompany(null);
        preference.load();
        assertEquals("42", preference.getUserInfo().getUid());
        assertEquals("货运公司", preference.getUserInfo().getCompany());
        assertTrue(preference.getUserInfo().isLogin());

        // Saving after logout and then loading again checks that the cleared token is what gets
        // stored, not just the in-memory state.
        preference.getUserInfo().logout();
        preference.save();
        preference.load();
        assertNull(preference.getUserInfo().getToken());
        assertFalse(preference.getUserInfo().isLogin());
    }

    @Test
    public void phoneNumberCheck() {
        assertTrue(Common.isPhoneNumber("13800138000"));
        assertTrue(Common.isPhoneNumber("17712345678"));
        // This number has the right length but a rejected prefix. The next two numbers differ from
        // a valid one only by one digit fewer or one more.
        assertFalse(Common.isPhoneNumber("15412345678"));
        assertFalse(Common.isPhoneNumber("1380013800"));
        assertFalse(Common.isPhoneNumber("138001380001"));
        assertFalse(Common.isPhoneNumber(null));
    }
}
