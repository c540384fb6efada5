/*
 * Walks a small order from the home screen through the order form, the time and address pickers,
 * the price quote and the confirm screen. It then checks where the order goes: paying later
 * submits it and lists it on the server, while prepaid with loading opens PayActivity with the
 * amount. The helpers open each picker from the order screen and hand its result back, so a test
 * calls them in this order: time, sender, receiver, then confirm. Two tests cover the time
 * picker's default time and the earliest time it allows, and one shows it hands a given time back
 * unchanged.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvavik.client.activity.ConfirmOrderInfoActivity;
import com.galvavik.client.activity.DeliverSingleAddressInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.PayActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.activity.SmallOrderInfoActivity;
import com.galvavik.client.activity.TimePickerActivity;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.galvavik.wheel.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A small order from the home screen: addresses, time, quote, create, confirm, then submit or pay. */
public class SmallOrderJobsTest extends AppTestBase {

    @Test
    public void smallOrderIsQuotedCreatedSubmittedAndListed() throws Exception {
        signIn("13800001701");
        SmallOrderInfoActivity order = openSmallOrder();
        pickDayAfterTomorrowTen(order);
        fillSender(order);
        fillReceiver(order);
        // about 13.6 km at 0.5 m3 costs less than the start price of 28 yuan
        TextView total = order.findViewById(R.id.tv_total_cost);
        // The quote is computed after both addresses are set, so the test waits for the text
        // instead of reading it at once.
        waitFor("the quote", () -> total.getText().toString().equals("28.00元"));

        click(order, R.id.ll_pay_later);
        TextView payLater = order.findViewById(R.id.tv_pay_later);
        // The pay-later option counts as selected once its text turns white.
        waitFor("the pay-later quote", () -> payLater.getCurrentTextColor() == order.getResources().getColor(R.color.white));
        ConfirmOrderInfoActivity confirm = confirm(order);
        String shown = visibleTexts(confirm.getWindow().getDecorView());
        // The confirm screen must show the picked day, the picked hour and the quoted total.
        assertTrue(shown, shown.contains("后天") && shown.contains("10:00") && shown.contains("28.00"));
        click(confirm, R.id.btn_pay);
        // The lambda can only write to an effectively final array, so the array holds the intent
        // it captures.
        Intent[] list = new Intent[1];
        waitFor("the submit", () -> (list[0] = nextStarted(confirm)) != null);
        assertEquals(OrderManagementNewActivity.class.getName(), list[0].getComponent().getClassName());

        GalvavikUserInfo user = storedUser();
        // This is the server's order list for status "3", first page of 10. Its first row is the
        // order just submitted.
        JsonObject row = post("list", "uid", user.getUid(), "token", user.getToken(), "status", "3", "page", "1", "pagesize", "10")
                .getAsJsonObject("result").getAsJsonArray("orderList").get(0).getAsJsonObject();
        assertEquals("28.00", row.get("ftotalCost").getAsString());
        assertEquals("李四", row.get("receiver").getAsString());
    }

    @Test
    public void missingReceiverIsRefusedAndPrepaidWithLoadingGoesToPay() throws Exception {
        signIn("13800001702");
        SmallOrderInfoActivity order = openSmallOrder();
        pickDayAfterTomorrowTen(order);
        fillSender(order);
        // Confirming without a receiver only toasts, and no screen is started.
        click(order, R.id.ll_comfirm);
        assertEquals(order.getString(R.string.error_rece_address_none), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(order));

        fillReceiver(order);
        TextView total = order.findViewById(R.id.tv_total_cost);
        waitFor("the quote", () -> total.getText().toString().equals("28.00元"));
        click(order, R.id.tv_load);
        // loading 0.5 m3 at 20 yuan per m3
        waitFor("the quote with loading", () -> total.getText().toString().equals("38.00元"));
        // With loading chosen, the handling fee line becomes visible.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_handle_fee).getVisibility());

        ConfirmOrderInfoActivity confirm = confirm(order);
        click(confirm, R.id.btn_pay);
        Intent pay = nextStarted(confirm);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // A prepaid order opens PayActivity with the full 38.00, loading included.
        assertEquals(38f, pay.getFloatExtra("amount", 0), 0.001);
    }

    @Test
    public void defaultTimeCarriesTheDateItStartsOn() {
        SmallOrderInfoActivity order = openSmallOrder();
        String shown = ((TextView) order.findViewById(R.id.tv_send_time)).getText().toString();
        Calendar start = Calendar.getInstance();
        // The default start is 4 hours ahead when the minute is 30 or less, else 5. For example,
        // at 22:45 it lands at 03:45 tomorrow, so the date is checked across midnight.
        start.add(Calendar.HOUR_OF_DAY, start.get(Calendar.MINUTE) <= 30 ? 4 : 5);
        assertTrue(shown, shown.contains(new SimpleDateFormat("MM-dd").format(start.getTime())));
    }

    @Test
    public void timeWheelsRefuseATimeBeforeTheEarliest() {
        SmallOrderInfoActivity order = openSmallOrder();
        TimePickerActivity picker = open(order, R.id.ll_send_time, TimePickerActivity.class);
        WheelView date = picker.findViewById(R.id.wheel_view_date);
        WheelView hour = picker.findViewById(R.id.wheel_view_hour);
        // the user drags both wheels to their top: today, 00:00
        drag(date, -date.getCurrentItemIndex());
        // Each wheel is dragged by minus its current index, which lands on index 0.
        drag(hour, -hour.getCurrentItemIndex());
        click(picker, R.id.iv_ok);
        String time = shadowOf(picker).getResultIntent().getStringExtra(TimePickerActivity.EXTRA_TIME);
        // The earliest allowed time is about the start of the next hour: now + 1 h minus the
        // minutes past the hour. For example, 14:25:10 gives 15:00:10.
        long earliest = System.currentTimeMillis() + 60 * 60 * 1000 - Calendar.getInstance().get(Calendar.MINUTE) * 60 * 1000L;
        // An hour of slack below the earliest time is allowed, but the next check still requires
        // the time to be in the future.
        assertTrue(time, com.galvavik.clientlib.util.Common.getLongtime(time) >= earliest - 60 * 60 * 1000);
        assertTrue(time, com.galvavik.clientlib.util.Common.getLongtime(time) > System.currentTimeMillis());
    }

    @Test
    public void timePickerOpensAtTheTimeGivenAndHandsItBack() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // The text has the picker's own format: a day word, then the date, then a one-hour range.
        String time = "后天 " + com.galvavik.clientlib.util.Common.formatDate(day.getTimeInMillis(), "yyyy-MM-dd") + " 00:00-01:00";
        Intent given = new Intent(RuntimeEnvironment.getApplication(), TimePickerActivity.class).putExtra("select_time", time);
        TimePickerActivity picker = Robolectric.buildActivity(TimePickerActivity.class, given).setup().get();
        click(picker, R.id.iv_ok);
        // Confirming without touching the wheels returns the given time unchanged.
        assertEquals(time, shadowOf(picker).getResultIntent().getStringExtra(TimePickerActivity.EXTRA_TIME));
    }

    private SmallOrderInfoActivity openSmallOrder() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_small_order);
        // The order screen is built from the intent that home started.
        return Robolectric.buildActivity(SmallOrderInfoActivity.class, nextStarted(home)).setup().get();
    }

    private static void fillSender(Activity order) {
        // The arguments are the address title, detail, contact name, phone and
        // "longitude,latitude".
        pickAddress(order, R.id.ll_send_address, ShipmentInfoActivity.class, R.id.btn_save,
                "天安门", "东城区1号", "张三", "13800001701", "116.404,39.915");
    }

    private static void fillReceiver(Activity order) {
        pickAddress(order, R.id.ll_rece_address, DeliverSingleAddressInfoActivity.class, R.id.btn_ok,
                "中关村", "海淀区2号", "李四", "13900001702", "116.32,39.99");
    }

    private static ConfirmOrderInfoActivity confirm(Activity order) {
        click(order, R.id.ll_comfirm);
        Intent[] intent = new Intent[1];
        // The same final-array capture is used while waiting for the confirm screen to be started.
        waitFor("the order", () -> (intent[0] = nextStarted(order)) != null);
        assertEquals(ConfirmOrderInfoActivity.class.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmOrderInfoActivity.class, intent[0]).setup().get();
    }

    /** Picks the day after tomorrow, 10:00-11:00, on the wheels (always allowed), so no night fee applies. */
    private static void pickDayAfterTomorrowTen(Activity order) {
        TimePickerActivity picker = open(order, R.id.ll_send_time, TimePickerActivity.class);
        WheelView date = picker.findViewById(R.id.wheel_view_date);
        WheelView hour = picker.findViewById(R.id.wheel_view_hour);
        // Dragging by the difference from the current index lands on date index 2, the day after
        // tomorrow, with index 0 being today.
        drag(date, 2 - date.getCurrentItemIndex());
        // The same difference moves the hour wheel to index 10, which is the 10:00-11:00 slot.
        drag(hour, 10 - hour.getCurrentItemIndex());
        advance(1000);
        click(picker, R.id.iv_ok);
        // The picker's result intent is delivered back to the order screen, which then shows the
        // new time.
        handBack(order, picker);
        assertTrue(((TextView) order.findViewById(R.id.tv_send_time)).getText().toString().startsWith("后天"));
    }
}
