package com.galvavik.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.clientlib.AppInitializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Runs the app in Robolectric against the backend stand-in, started once for the sandbox. The
 * app's singletons outlive a test there, so they are dropped after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendStub backend;

    @Before
    public void pointAppAtBackend() {
        if (backend == null) {
            backend = BackendStub.start(0);
        }
        AppInitializer.getInstance().environmentUrl = backend.baseUrl();
    }

    @After
    public void dropSingletons() throws Exception {
        // Lets the test's last answers land and ButterKnife's click debounce settle, so neither
        // reaches the next test (its first click would be dropped).
        long settled = System.currentTimeMillis() + 300;
        waitFor("the last answers", () -> System.currentTimeMillis() > settled);
        String[][] singletons = {
                {"com.galvavik.clientlib.AppInitializer", "mInstance"},
                {"com.galvavik.clientlib.sharepreference.UserInfoPreference", "mInstance"},
                {"com.galvavik.clientlib.sharepreference.GalvavikConfiguration", "minstance"},
                {"com.galvavik.clientlib.sharepreference.GalvavikPreference", "mInstance"},
                {"com.galvavik.clientlib.entity.GalvavikUserInfo", "mInstances"},
                {"com.galvavik.clientlib.entity.CreateOrderInfo", "mInstances"},
                {"com.galvavik.client.util.LocationUtil", "mInstance"},
        };
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The test's screens are never destroyed: take them off the shared event bus, or they
        // answer the next test's session events with requests of their own.
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
    }

    /** Posts form parameters to a backend path, as the app's requests do, and returns the JSON answer. */
    protected static JsonObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/api/client/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers the phone with the stand-in (password "secret1"), then signs in through the login screen. */
    protected static void signIn(String phone) throws Exception {
        post("sendCode", "mobile", phone, "reg", "1");
        post("register", "mobile", phone, "code", backend.lastCode(phone), "passwd", "secret1", "rtype", "0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("signing in", login::isFinishing);
    }

    /** Runs the main looper until the condition holds: the app's requests answer on it. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's clock run on by the given milliseconds. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The screen the activity asked to open next, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every shown text under the view, in order, as a user reads it. */
    protected static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
