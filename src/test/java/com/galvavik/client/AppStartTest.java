/*
 * Drives the splash screen in Robolectric. Each run builds it, waits until the ad image has loaded
 * from the backend, then moves the looper clock forward to see which screen it starts. On fresh
 * preferences it opens the welcome tutorial. Once the last version code matches the app's own, it
 * opens home. Tapping the ad opens a web page, and destroying the splash cancels its delayed
 * start.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.WebViewActivity;
import com.galvavik.client.activity.WelcomeActivity1;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app starts, the splash shows the server's ad, then opens the welcome tutorial or home. */
public class AppStartTest extends AppTestBase {

    /**
     * Kept in a field so the second test can pause, stop and destroy this same splash after it has
     * finished.
     */
    private ActivityController<Main> splash;

    private Main startSplash() {
        splash = Robolectric.buildActivity(Main.class).setup();
        final ImageView ad = splash.get().findViewById(R.id.iv_ad);
        // The ad comes from a request answered on the main looper, so waitFor idles that looper
        // until a bitmap is set.
        waitFor("the ad image", () -> ad.getDrawable() instanceof BitmapDrawable);
        return splash.get();
    }

    @Test
    public void newVersionOpensWelcomeThenHomeOtherwise() {
        Main main = startSplash();
        // Nothing has started until the clock runs on; 5000 ms is then enough to pass the splash's
        // delay.
        assertNull("the splash waits for its delay", nextStarted(main));
        advance(5000);
        assertEquals(WelcomeActivity1.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        // Storing the app's own version code is what makes the next launch take the home branch.
        preference.setLastVersionCode(com.galvavik.client.util.Common.getSoftwareVersionCode(main));
        preference.save();
        main = startSplash();
        advance(5000);
        assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        Main main = startSplash();
        main.findViewById(R.id.iv_ad).performClick();
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(backend.baseUrl()));
        assertTrue(main.isFinishing());
        // The finished splash is destroyed before the clock moves, so the null below shows its
        // delayed start was dropped, not merely late.
        splash.pause().stop().destroy();
        advance(5000);
        assertNull("the pending start is cancelled", nextStarted(main));
    }
}
