package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.ConfirmOrderInfoActivity;
import com.galvavik.client.activity.DeliverSingleAddressInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.PayActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.activity.SmallOrderInfoActivity;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
        return JsonParser.parseString(postText(path, keysAndValues)).getAsJsonObject();
    }

    /** Posts form parameters to a backend path and returns the answer as it came, in text. */
    protected static String postText(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/api/client/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user the app has stored: the signed-in one, if any. */
    protected static GalvavikUserInfo storedUser() {
        return AppInitializer.getInstance().getUserInfoPreference().getUserInfo();
    }

    /**
     * The payment gateway's part of a top-up of the signed-in user, under the given session token: a bill,
     * then its paid notice (answered in plain text).
     */
    protected static void topUp(String token, int cents) throws Exception {
        String billId = post("payBill", "uid", storedUser().getUid(), "token", token, "amount", String.valueOf(cents),
                "type", "user").getAsJsonObject("result").get("billId").getAsString();
        String answer = postText("notifyAlipay", "out_trade_no", billId, "trade_status", "TRADE_SUCCESS");
        assertTrue(answer, answer.contains("success"));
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

    /** Drags the list down from its top and lets go. */
    protected static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /**
     * Taps the view. ButterKnife's listeners drop a tap that follows another before the looper has run, so
     * the looper runs before the tap and after it.
     */
    protected static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, once the looper has shown what was posted. */
    protected static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The next started screen of that name, skipping the ones opened before it. */
    protected static Intent started(Activity activity, String screen) {
        Intent[] found = new Intent[1];
        waitFor(screen, () -> {
            Intent next;
            while ((next = nextStarted(activity)) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + screen)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The button under the view that shows exactly the label, or null. */
    protected static Button findButton(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the labelled button of the dialog shown under the tag. */
    protected static void clickDialogButton(FragmentActivity activity, String tag, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        findButton(dialog.getDialog().getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel slowly by the given number of items (positive: to later items) and lets it go. */
    protected static void drag(View wheel, int items) {
        int step = (int) (36 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        float y = 2000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < Math.abs(items); i++) {
            y -= Integer.signum(items) * step;
            t += 1000;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        t += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- screens opened for a result, as the forms open them ----

    /** Taps the parent's row and opens the screen it asks a result of, checking it is that screen. */
    protected static <T extends Activity> T open(Activity parent, int row, Class<T> screen) {
        click(parent, row);
        return openRequested(parent, screen);
    }

    /** Taps the list's row and opens the screen the parent asks a result of, checking it is that screen. */
    protected static <T extends Activity> T openRow(Activity parent, ListView rows, int position, Class<T> screen) {
        shadowOf(rows).performItemClick(position);
        return openRequested(parent, screen);
    }

    private static <T extends Activity> T openRequested(Activity parent, Class<T> screen) {
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).getNextStartedActivity();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    protected static void handBack(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the address row of the form and hands it the place as the search screen does. */
    protected static void searchResult(Activity address, String title, String detail, String poi) {
        click(address, R.id.ll_address);
        Intent search = shadowOf(address).getNextStartedActivity();
        shadowOf(address).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("address", title).putExtra("sub_address", detail).putExtra("poi", poi));
    }

    protected static void contact(Activity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
    }

    /** Opens the address screen from the row, fills it as the search screen and the user do, saves, and hands the result back. */
    protected static void pickAddress(Activity order, int row, Class<? extends Activity> screen, int save,
            String title, String detail, String name, String phone, String poi) {
        Activity address = open(order, row, screen);
        searchResult(address, title, detail, poi);
        contact(address, name, phone);
        click(address, save);
        handBack(order, address);
    }

    // ---- placing orders as the small-order and whole-vehicle screens do ----

    /**
     * A small order to the place from the home screen through quote, create and confirm, with a receipt if
     * asked: pay later is submitted there; prepaid goes on to Alipay, which the stand-in leaves unpaid.
     */
    protected static void placeSmallOrder(HomeActivity home, String place, boolean payLater, boolean receipt) {
        click(home, R.id.ll_small_order);
        Activity order = Robolectric.buildActivity(SmallOrderInfoActivity.class, nextStarted(home)).setup().get();
        pickAddress(order, R.id.ll_send_address, ShipmentInfoActivity.class, R.id.btn_save,
                "天安门", "天安门1号", "张三", "13800001701", "116.404,39.915");
        pickAddress(order, R.id.ll_rece_address, DeliverSingleAddressInfoActivity.class, R.id.btn_ok,
                place, place + "1号", "李四", "13900001702", "116.32,39.99");
        TextView total = order.findViewById(R.id.tv_total_cost);
        waitFor("the quote", () -> !total.getText().toString().startsWith("0.00"));
        if (receipt) {
            click(order, R.id.tv_receipt);
        }
        if (payLater) {
            click(order, R.id.ll_pay_later);
            TextView label = order.findViewById(R.id.tv_pay_later);
            waitFor("the pay-later quote", () -> label.getCurrentTextColor() == order.getResources().getColor(R.color.white));
        }
        click(order, R.id.ll_comfirm);
        Activity confirm = Robolectric.buildActivity(ConfirmOrderInfoActivity.class, started(order, "ConfirmOrderInfoActivity")).setup().get();
        click(confirm, R.id.btn_pay);
        if (!payLater) {
            Activity pay = Robolectric.buildActivity(PayActivity.class, started(confirm, "PayActivity")).setup().get();
            click(pay, R.id.rl_alipay_client_pay);
            click(pay, R.id.btn_pay);
            confirm = pay;
        }
        started(confirm, "OrderManagementNewActivity");
    }

    /**
     * A whole-vehicle order paid by the way given, posted with the form the whole-vehicle confirm screen
     * posts (wholecar, then submit).
     */
    protected static void placeWholeVehicleOrder(String payway) throws Exception {
        GalvavikUserInfo user = storedUser();
        String stime = String.valueOf(System.currentTimeMillis() / 1000 + 5 * 3600);
        String oid = post("wholecar", "uid", user.getUid(), "token", user.getToken(), "cityCode", "131", "carType", "1",
                "saddrTitle", "天安门", "saddress", "东城区1号", "spoi", "116.404,39.915", "shipper", "张三",
                "smobile", "13800001701", "stime1", stime, "rpoi[0]", "116.32,39.99", "raddrTitle[0]", "中关村",
                "raddress[0]", "海淀区2号", "receiver[0]", "李四", "rmobile[0]", "13900001702", "gdistance[0]", "15000",
                "payway[0]", payway, "service[0]", "0", "receiptService[0]", "0").getAsJsonObject("result").get("oid").getAsString();
        post("submit", "uid", user.getUid(), "token", user.getToken(), "poid", oid);
    }
}
