package com.galvavik.client;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): runs the app from its launcher against the backend stand-in,
 * lets the splash run its course, and prints the screen it lands on with that screen's texts.
 * Left out of the test run by the pom; started on its own with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in: " + backend.baseUrl());
        Activity splash = Robolectric.buildActivity(Main.class).setup().get();
        ImageView ad = splash.findViewById(R.id.iv_ad);
        waitFor("the ad image", () -> ad.getDrawable() != null);
        advance(5000);
        Intent next = nextStarted(splash);
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity landed = Robolectric.buildActivity(screen, next).setup().get();
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the screen's requests", () -> System.currentTimeMillis() > settled);
        System.out.println("landed on: " + screen.getSimpleName());
        System.out.println(visibleTexts(landed.getWindow().getDecorView()));
    }
}
