/*
 * Robolectric tests of saved addresses and address search, each starting from a signed-in user.
 * Forms pick a place through SearchAddressInfoActivity: the test clicks the address row, builds
 * the search screen from the intent started for a result, clicks a result, and feeds the search
 * screen's result intent back with receiveResult. Lists are read through visibleTexts, and a list
 * is reloaded by pausing and resuming its screen's controller. A getAddress request to the backend
 * confirms what the screens stored.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galvavik.client.activity.DeliverSingleAddressInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.PersonalCenterActivity;
import com.galvavik.client.activity.RegularlyAddressActivity;
import com.galvavik.client.activity.RegularlyInfoActivity;
import com.galvavik.client.activity.SearchAddressInfoActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.clientlib.entity.GalvavikUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Saved addresses and address search with the forms that use them, as a signed-in user runs them. */
public class AddressJobsTest extends AppTestBase {

    @Test
    public void savedAddressIsAddedEditedAndDeleted() throws Exception {
        signIn("13800001401");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // From the home screen, the back row opens the personal centre.
        click(home, R.id.ll_back);
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, nextStarted(home)).setup().get();
        click(centre, R.id.ll_usual_address);
        // The controller is kept so the screen can be paused and resumed later to reload its list.
        ActivityController<RegularlyAddressActivity> controller =
                Robolectric.buildActivity(RegularlyAddressActivity.class, nextStarted(centre)).setup();
        RegularlyAddressActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.lv_send);
        // A fresh user has no saved addresses on this tab, so the empty view shows.
        waitFor("the empty list", () -> screen.findViewById(R.id.send_empty_view).getVisibility() == View.VISIBLE);

        click(screen, R.id.btn_add);
        RegularlyInfoActivity add = Robolectric.buildActivity(RegularlyInfoActivity.class, nextStarted(screen)).setup().get();
        fillAddress(add, "天安门", "张三", "13800001401");
        click(add, R.id.btn_save);
        waitFor("the address saved", add::isFinishing);

        // Returning from the form is imitated by pausing and resuming. The row then shows the full
        // place name the search returned, not the typed keyword.
        controller.pause().resume();
        waitFor("the new row", () -> visibleTexts(list).contains("天安门广场"));

        // Clicking a row opens the same form for editing, already filled with the saved contact.
        list.performItemClick(list.getChildAt(0), 0, 0);
        RegularlyInfoActivity edit = Robolectric.buildActivity(RegularlyInfoActivity.class, nextStarted(screen)).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("张三", name.getText().toString());
        name.setText("王五");
        click(edit, R.id.btn_save);
        waitFor("the address updated", edit::isFinishing);
        controller.pause().resume();
        waitFor("the changed row", () -> visibleTexts(list).contains("王五"));

        // The swipe exposes the row's menu; the first child of the row's second child is the view
        // clicked next, which deletes the address.
        swipeLeft(list, 0);
        View row = list.getChildAt(0);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        // A toast marks the reply to the delete request.
        waitFor("the delete", () -> ShadowToast.getTextOfLatestToast() != null);
        advance(400);
        waitFor("the empty list", () -> screen.findViewById(R.id.send_empty_view).getVisibility() == View.VISIBLE);
        assertFalse(visibleTexts(list).contains("王五"));
        GalvavikUserInfo user = storedUser();
        // The backend's own list for type 1 is empty as well, so the delete reached the server and
        // not only the screen.
        assertEquals(0, post("getAddress", "uid", user.getUid(), "token", user.getToken(), "type", "1")
                .getAsJsonObject("result").getAsJsonArray("addressList").size());
    }

    @Test
    public void receiveTabRefusesBadEntriesAndPicksSavedAddressForDelivery() throws Exception {
        signIn("13800001402");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The screen is opened through its static launcher from a plain activity, with null as the
        // second argument.
        RegularlyAddressActivity.actionRegularlyAddressActivity(Robolectric.buildActivity(Activity.class).setup().get(), null);
        ActivityController<RegularlyAddressActivity> controller =
                Robolectric.buildActivity(RegularlyAddressActivity.class, nextStarted()).setup();
        RegularlyAddressActivity screen = controller.get();
        // Switches to the receiving tab, which has its own list, empty view and add button.
        click(screen, R.id.tv_rece_address);
        ListView list = screen.findViewById(R.id.lv_rece);
        waitFor("the empty receive list", () -> screen.findViewById(R.id.rece_empty_view).getVisibility() == View.VISIBLE);

        click(screen, R.id.btn_rece_add);
        RegularlyInfoActivity add = Robolectric.buildActivity(RegularlyInfoActivity.class, nextStarted(screen)).setup().get();
        // Saving with no address picked fails first. With an address but a seven-digit phone, the
        // format check fails and the form stays open.
        click(add, R.id.btn_save);
        assertEquals("请选择地址", latestToast());
        fillAddress(add, "国贸", "李四", "1380000");
        click(add, R.id.btn_save);
        assertEquals("手机号码格式不正确", latestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900001402");
        click(add, R.id.btn_save);
        waitFor("the address saved", add::isFinishing);
        controller.pause().resume();
        waitFor("the new row", () -> visibleTexts(list).contains("国贸商城"));

        // The delivery form starts the address screen for a result. In that mode, clicking a row
        // returns the address instead of opening the edit form as it did in the first test.
        DeliverSingleAddressInfoActivity deliver = Robolectric.buildActivity(DeliverSingleAddressInfoActivity.class).setup().get();
        click(deliver, R.id.iv_regularly);
        ShadowActivity.IntentForResult request = shadowOf(deliver).getNextStartedActivityForResult();
        RegularlyAddressActivity picker = Robolectric.buildActivity(RegularlyAddressActivity.class, request.intent).setup().get();
        ListView pickList = picker.findViewById(R.id.lv_rece);
        waitFor("the saved addresses", () -> visibleTexts(pickList).contains("国贸商城"));
        pickList.performItemClick(pickList.getChildAt(0), 0, 0);
        advance(300);
        assertTrue(picker.isFinishing());
        shadowOf(deliver).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Confirming copies the picked address, its detail line, the contact name, the phone and
        // the POI string into the delivery form's result.
        click(deliver, R.id.btn_ok);
        Intent result = shadowOf(deliver).getResultIntent();
        assertEquals("国贸商城", result.getStringExtra(DeliverSingleAddressInfoActivity.EXTRA_ADDRESS));
        assertEquals("北京市朝阳区建国门外大街1号", result.getStringExtra(DeliverSingleAddressInfoActivity.EXTRA_SUB_ADDRESS));
        assertEquals("李四", result.getStringExtra(DeliverSingleAddressInfoActivity.EXTRA_NAME));
        assertEquals("13900001402", result.getStringExtra(DeliverSingleAddressInfoActivity.EXTRA_PHONE));
        assertEquals("116.46643,39.91569", result.getStringExtra(DeliverSingleAddressInfoActivity.EXTRA_POI));
    }

    @Test
    public void searchedPlaceIsReturnedToShipmentFormAndKeptInHistory() throws Exception {
        signIn("13800001501");
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShipmentInfoActivity shipment = Robolectric.buildActivity(ShipmentInfoActivity.class).setup().get();
        click(shipment, R.id.ll_address);
        ShadowActivity.IntentForResult request = shadowOf(shipment).getNextStartedActivityForResult();
        SearchAddressInfoActivity search = Robolectric.buildActivity(SearchAddressInfoActivity.class, request.intent).setup().get();
        // Before anything is typed, the search screen shows its no-data text.
        assertTrue(visibleTexts(search.findViewById(R.id.send_empty_view)).contains("暂无数据"));
        EditText keyword = search.findViewById(R.id.et_search);
        // For a keyword with no match, the answer is the not-found toast, seen once the progress
        // view hides.
        keyword.setText("火星基地");
        waitFor("the search answer", () -> search.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        assertEquals("未找到该地址，请重新输入", latestToast());

        keyword.setText("北京西");
        ListView results = search.findViewById(R.id.lv_search);
        waitFor("the places", () -> visibleTexts(results).contains("北京西站"));
        // Clicking a place sets the result and finishes the search screen at once.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent picked = shadowOf(search).getResultIntent();
        assertTrue(search.isFinishing());
        assertEquals("北京西站", picked.getStringExtra(SearchAddressInfoActivity.EXTRA_ADDRESS));
        assertEquals("北京市丰台区莲花池东路118号", picked.getStringExtra(SearchAddressInfoActivity.EXTRA_SUB_ADDRESS));
        assertEquals("116.328102,39.90152", picked.getStringExtra(SearchAddressInfoActivity.EXTRA_POI));
        shadowOf(shipment).receiveResult(request.intent, Activity.RESULT_OK, picked);

        // The picked address is not enough on its own, because the form next asks for the contact
        // name.
        click(shipment, R.id.btn_save);
        assertEquals("请输入联系人姓名", latestToast());
        ((EditText) shipment.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) shipment.findViewById(R.id.et_phone)).setText("13800001501");
        click(shipment, R.id.btn_save);
        Intent result = shadowOf(shipment).getResultIntent();
        assertEquals("北京西站", result.getStringExtra(ShipmentInfoActivity.EXTRA_ADDRESS));
        assertEquals("13800001501", result.getStringExtra(ShipmentInfoActivity.EXTRA_PHONE));
        assertEquals("116.328102,39.90152", result.getStringExtra(ShipmentInfoActivity.EXTRA_POI));

        // A second search screen built from the same intent lists the earlier pick first, so
        // picked places are kept as history.
        SearchAddressInfoActivity again = Robolectric.buildActivity(SearchAddressInfoActivity.class, request.intent).setup().get();
        ListView history = again.findViewById(R.id.lv_search);
        assertTrue(visibleTexts(history).startsWith("北京西站\n"));
        EditText text = again.findViewById(R.id.et_search);
        text.setText("火星基地");
        waitFor("the search answer", () -> again.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        // The matching keyword is cleared right after it is typed, so its reply arrives after the
        // text is already empty.
        text.setText("北京西");
        text.setText("");
        advance(100);
        assertEquals("one clear footer", 1, history.getFooterViewsCount());
        assertTrue("the late answer leaves the history", visibleTexts(history).startsWith("北京西站\n"));
        // The clear footer empties the history: the adapter then holds only footers, and the empty
        // view shows.
        history.findViewById(R.id.tv_clear_address_info).performClick();
        assertEquals(history.getFooterViewsCount(), history.getAdapter().getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.send_empty_view).getVisibility());
    }

    @Test
    public void searchWithoutAnOrderCityUsesTheDefaultCity() throws Exception {
        signIn("13800001502");
        // Built without an intent, so the search runs without an order city and still finds the
        // station.
        SearchAddressInfoActivity search = Robolectric.buildActivity(SearchAddressInfoActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.lv_search);
        keyword.setText("北京西");
        waitFor("the places", () -> visibleTexts(results).contains("北京西站"));
        // Clearing the keyword removes the result rows within 100 ms of clock.
        keyword.setText("");
        advance(100);
        assertFalse("the cleared rows", visibleTexts(results).contains("北京西站"));

        keyword.setText("北京西");
        waitFor("the places", () -> visibleTexts(results).contains("北京西站"));
        // With no calling form the pick still goes into history, which a new search screen shows
        // first.
        results.performItemClick(results.getChildAt(0), 0, 0);
        SearchAddressInfoActivity again = Robolectric.buildActivity(SearchAddressInfoActivity.class).setup().get();
        assertTrue(visibleTexts(again.findViewById(R.id.lv_search)).startsWith("北京西站\n"));
    }

    /** Drags the row leftwards by half the list's width, as a finger does to open its menu. */
    private static void swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 pixels inside the right edge so that the finger travels leftwards across the
        // row.
        float x = list.getWidth() - 10;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each a twentieth of the width and 10 ms apart, cover half the width.
        // ACTION_UP then lands at that same point 120 ms after the down event.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x - step * list.getWidth() / 20f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x - list.getWidth() / 2f, y, 0));
        // Moves the clock 300 ms before the caller looks for the opened menu.
        advance(300);
    }

    /** Picks the address through the search screen, then types the contact. */
    private static void fillAddress(Activity form, String keyword, String name, String phone) {
        click(form, R.id.ll_address);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SearchAddressInfoActivity search = Robolectric.buildActivity(SearchAddressInfoActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        ListView results = search.findViewById(R.id.lv_search);
        // Waits until the adapter holds more than its footers, meaning at least one place has
        // arrived.
        waitFor("the places", () -> results.getAdapter().getCount() > results.getFooterViewsCount());
        // Clicks position 0 without passing a row view.
        results.performItemClick(null, 0, 0);
        // Handing back the search screen's result intent fills the form's address before the
        // contact is typed.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
    }
}
