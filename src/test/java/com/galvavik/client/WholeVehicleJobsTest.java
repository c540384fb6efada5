package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.view.View;

import com.galvavik.client.activity.ConfirmWholeVehicleOrderInfoActivity;
import com.galvavik.client.activity.DeliverSingleAddressInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.PayActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.activity.VehicleTypePickerActivity;
import com.galvavik.client.activity.WholeVehicleOrderInfosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A whole-vehicle order: car type, sender, drops, chained routes, confirm, wholecar and submit. */
public class WholeVehicleJobsTest extends AppTestBase {

    @Test
    public void twoDropsAreChainedConfirmedAndSentToPay() throws Exception {
        signIn("13800001901");
        WholeVehicleOrderInfosActivity order = openOrder();
        fillSenderAndFirstDrop(order);
        // tv_add appends a second drop row, which is opened at index 2, one past the first drop's
        // index 1.
        order.findViewById(R.id.tv_add).performClick();
        Activity drop = openRow(order, order.findViewById(R.id.listView), 2, DeliverSingleAddressInfoActivity.class);
        fillAddress(drop, "望京", "朝阳区3号", "116.4702,39.9903", "王五", "13900001903", R.id.btn_ok);
        handBack(order, drop);

        ConfirmWholeVehicleOrderInfoActivity confirm = next(order);
        TextView total = confirm.findViewById(R.id.tv_origin_total_cost);
        // The price is set by a later backend reply; the pattern accepts only text that starts
        // with a nonzero digit, so an empty or zero placeholder keeps the wait going.
        waitFor("the price", () -> total.getText().toString().matches("[1-9].*"));
        // In this two-drop order the pay-later button is hidden, while the single-drop order in
        // the next test can still press it.
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_pay_later).getVisibility());
        click(confirm, R.id.btn_pay_online);
        // A one-element array lets the lambda hand back the intent it found, because a local
        // variable captured by a lambda must be effectively final.
        Intent[] pay = new Intent[1];
        waitFor("the order", () -> (pay[0] = nextStarted(confirm)) != null);
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        // The default of 0 makes this check fail when the extra is absent.
        assertEquals(1, pay[0].getIntExtra("isPoid", 0));
        assertTrue(pay[0].getFloatExtra("amount", 0) > 40);
        TextView route = confirm.findViewById(R.id.tv_route_total_cost);
        // The paid amount must match the shown route total once the 元 suffix is removed, e.g.
        // "52.5元" gives 52.5, within 0.001.
        assertEquals(Float.parseFloat(route.getText().toString().replace("元", "")), pay[0].getFloatExtra("amount", 0), 0.001);
    }

    @Test
    public void missingCarIsRefusedAndAnExpiredSessionIsRenewedMidway() throws Exception {
        // Only the sign-in token gets a 1500 ms lifetime; the longer lifetime restored below
        // applies to the token that replaces it.
        backend.setTokenTtl(1500);
        signIn("13800001902");
        backend.setTokenTtl(2 * 3600 * 1000);
        String token = storedUser().getToken();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_whole_vehicle_order);
        WholeVehicleOrderInfosActivity order = Robolectric.buildActivity(WholeVehicleOrderInfosActivity.class, nextStarted(home)).setup().get();
        // No car type has been chosen yet, so next must be refused with the no-car toast.
        click(order, R.id.btn_next);
        assertEquals(order.getString(R.string.error_car_type_none), ShadowToast.getTextOfLatestToast());

        pickCar(order);
        fillSenderAndFirstDrop(order);
        Thread.sleep(1600);
        ConfirmWholeVehicleOrderInfoActivity confirm = next(order);
        TextView total = confirm.findViewById(R.id.tv_origin_total_cost);
        waitFor("the price", () -> total.getText().toString().matches("[1-9].*"));
        // A changed stored token shows that the session was renewed rather than the request simply
        // failing.
        assertTrue(!token.equals(storedUser().getToken()));
        click(confirm, R.id.btn_pay_later);
        Intent[] list = new Intent[1];
        waitFor("the submit", () -> (list[0] = nextStarted(confirm)) != null);
        assertEquals(OrderManagementNewActivity.class.getName(), list[0].getComponent().getClassName());
    }

    @Test
    public void routeEndingOffTheDropEndsWithTheRouteError() throws Exception {
        signIn("13800001903");
        WholeVehicleOrderInfosActivity order = openOrder();
        pickAddress(order, R.id.ll_send_address, ShipmentInfoActivity.class, R.id.btn_save,
                "天安门", "东城区1号", "张三", "13800001903", "116.4040,39.9150");
        Activity drop = openRow(order, order.findViewById(R.id.listView), 1, DeliverSingleAddressInfoActivity.class);
        // These coordinates are slightly off those of the first test's second drop
        // (116.4702,39.9903).
        fillAddress(drop, "望京", "朝阳区3号", "116.4700,39.9900", "王五", "13900001903", R.id.btn_ok);
        handBack(order, drop);
        click(order, R.id.btn_next);
        waitFor("the route error", () -> order.getString(R.string.error_route_address).equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the latest dialog must be closed and no confirm screen started.
        advance(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(order));
    }

    private WholeVehicleOrderInfosActivity openOrder() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_whole_vehicle_order);
        WholeVehicleOrderInfosActivity order = Robolectric.buildActivity(WholeVehicleOrderInfosActivity.class, nextStarted(home)).setup().get();
        pickCar(order);
        return order;
    }

    /** The first car type from the stand-in's cars list. */
    private void pickCar(Activity order) {
        VehicleTypePickerActivity picker = open(order, R.id.ll_vehicle_type, VehicleTypePickerActivity.class);
        GridView cars = picker.findViewById(R.id.gv_vehicle);
        // The grid fills only when the cars reply arrives, so clicking before it has items would
        // hit nothing.
        waitFor("the car types", () -> cars.getAdapter().getCount() > 0);
        shadowOf(cars).performItemClick(0);
        click(picker, R.id.btn_ok);
        handBack(order, picker);
        // The chosen car's name, 面包车, must now be shown on the order screen.
        assertTrue(visibleTexts(order.getWindow().getDecorView()).contains("面包车"));
    }

    private void fillSenderAndFirstDrop(Activity order) {
        pickAddress(order, R.id.ll_send_address, ShipmentInfoActivity.class, R.id.btn_save,
                "天安门", "东城区1号", "张三", "13800001901", "116.4040,39.9150");
        Activity drop = openRow(order, order.findViewById(R.id.listView), 1, DeliverSingleAddressInfoActivity.class);
        fillAddress(drop, "中关村", "海淀区2号", "116.3201,39.9901", "李四", "13900001902", R.id.btn_ok);
        handBack(order, drop);
    }

    private static ConfirmWholeVehicleOrderInfoActivity next(Activity order) {
        click(order, R.id.btn_next);
        Intent[] confirm = new Intent[1];
        // The confirm screen starts only after the routes reply, so this polls for the started
        // intent.
        waitFor("the routes", () -> (confirm[0] = nextStarted(order)) != null);
        assertEquals(ConfirmWholeVehicleOrderInfoActivity.class.getName(), confirm[0].getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmWholeVehicleOrderInfoActivity.class, confirm[0]).setup().get();
    }

    private static void fillAddress(Activity address, String title, String detail, String poi, String name, String phone, int save) {
        // The search result carries the title, detail and coordinates, and the contact adds name
        // and phone. The save button is passed in because address screens use different ids.
        searchResult(address, title, detail, poi);
        contact(address, name, phone);
        click(address, save);
    }
}
