/*
 * Checks how the app handles an expired session. The backend's token lifetimes are shortened and
 * the tests sleep real time past them. While the refresh token is still valid, a request is
 * renewed and replayed. When both tokens have expired, or on the logout broadcast, the user is
 * logged out, the stored session is cleared and login opens. defaultLifetimes restores the
 * lifetimes after each test, and some tests also call it mid-test so that only the sign-in token
 * is short-lived.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.PersonalCenterActivity;
import com.galvavik.client.view.pulltorefresh.XListView;
import com.galvavik.clientlib.AppInitializer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A request answered "-2" refreshes the session and replays, or logs out and opens login. */
public class SessionJobsTest extends AppTestBase {

    @After
    public void defaultLifetimes() {
        // Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
        backend.setTokenTtl(2L * 60 * 60 * 1000);
        // Thirty days is 2,592,000,000 ms, more than int can hold, so the long literal keeps the
        // product from overflowing.
        backend.setRefreshTokenTtl(30L * 24 * 60 * 60 * 1000);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() throws Exception {
        // Only the token issued at sign-in lives 1500 ms. Defaults are restored right after, so
        // the refreshed token lasts.
        backend.setTokenTtl(1500);
        signIn("13700000011");
        defaultLifetimes();
        String expired = storedUser().getToken();
        // The top-up uses the token before it expires, so the balance is there to be read after
        // the refresh.
        topUp(expired, 1234);
        // Sleeping 1600 ms, past the 1500 ms lifetime, makes the stored token expired.
        Thread.sleep(1600);

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TextView money = center.findViewById(R.id.tv_money);
        // 1234 cents shows as "12.34", which the centre can only show after the refresh and
        // replay.
        waitFor("the replayed balance", () -> "12.34".equals(money.getText().toString()));
        // The refresh replaces the stored token.
        assertNotEquals(expired, storedUser().getToken());
        assertTrue(storedUser().isLogin());
        assertFalse(center.isFinishing());
    }

    @Test
    public void bothOrderTabsRenewAnExpiredSessionAtOnceAndShowTheirRows() throws Exception {
        backend.setTokenTtl(1500);
        signIn("13700000014");
        defaultLifetimes();
        // The order is placed while the token is still valid, so the list has one row to show
        // after the renewal.
        placeWholeVehicleOrder("2");
        Thread.sleep(1600);

        // The "whole" source opens the screen on the whole-vehicle list, xlv_all_car.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagementNewActivity.class).putExtra("source", "whole");
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class, intent).setup().get();
        ListView list = orders.findViewById(R.id.xlv_all_car);
        waitFor("the order", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Time is advanced so any late answer from the other tab's renewal is handled before login
        // is checked.
        advance(300);
        assertTrue(storedUser().isLogin());
        assertFalse(orders.isFinishing());
    }

    @Test
    public void orderListRenewsEachTimeTheSessionExpires() throws Exception {
        // Defaults are not restored here, so each refreshed token also expires after 1500 ms. That
        // lets the loop force three renewals.
        backend.setTokenTtl(1500);
        signIn("13700000015");
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        XListView list = orders.findViewById(R.id.xlv_by_need);
        waitFor("the empty list", () -> orders.findViewById(R.id.by_need_empty_view).getVisibility() == View.VISIBLE);
        for (int expiry = 1; expiry <= 3; expiry++) {
            Thread.sleep(1600);
            // The pull shows the loading header, and the refresh is counted as done when the
            // header returns to its pull prompt.
            pull(list);
            assertTrue(visibleTexts(list).contains("正在加载..."));
            waitFor("the refresh after expiry " + expiry, () -> visibleTexts(list).contains("下拉刷新"));
        }
    }

    @Test
    public void refusedRefreshLogsOutAndOpensLogin() throws Exception {
        // Both lifetimes are 1 ms, so after the 5 ms sleep neither token can be used or refreshed.
        backend.setTokenTtl(1);
        backend.setRefreshTokenTtl(1);
        signIn("13700000012");
        Thread.sleep(5);
        // Empties the started-intent queue of screens opened while signing in.
        while (nextStarted() != null) {
            // screens opened while signing in
        }

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor("the logout", center::isFinishing);
        advance(100);
        // The finishing centre has opened the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_login_message),
                ShadowToast.getTextOfLatestToast());
        assertFalse(storedUser().isLogin());
        // Reloading the preference from storage shows the logout cleared the saved session, not
        // just the copy in memory.
        AppInitializer.getInstance().getUserInfoPreference().load();
        assertFalse("the stored session is cleared", storedUser().isLogin());
    }

    @Test
    public void logoutBroadcastLogsOutAndOpensLogin() throws Exception {
        signIn("13700000013");
        while (nextStarted() != null) {
            // screens opened while signing in
        }
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // Sending this broadcast action alone is enough to log out the open centre.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.galvavik.broadcast.logout"));
        waitFor("the logout", center::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
        AppInitializer.getInstance().getUserInfoPreference().load();
        assertFalse("the stored session is cleared", storedUser().isLogin());
    }

}
