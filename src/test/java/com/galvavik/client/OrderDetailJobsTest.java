/*
 * Checks the order detail screens as a user reaches them from the order list. Each case signs in,
 * places an order, opens the list, clicks the first order row and builds the detail screen from
 * the intent the list started. The status text and which buttons show follow the order's status.
 * Cancelling finishes the detail with RESULT_OK, and once that result reaches the list, its first
 * row shows the cancelled status. A detail rebuilt from the old intent still acts on the order's
 * current state, so a second cancel or a pay is refused with a toast.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galvavik.client.activity.AllCarOrderDetailActivity;
import com.galvavik.client.activity.ByNeedOrderDetailActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.PayActivity;
import com.galvavik.client.activity.WebViewComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** An order's detail from the list; pay, cancel, comment and call driver by its status. */
public class OrderDetailJobsTest extends AppTestBase {

    @Test
    public void cancelledOrderReturnsToTheListWithItsNewStatus() throws Exception {
        signIn("13800002101");
        placeSmallOrder(Robolectric.buildActivity(HomeActivity.class).setup().get(), "中关村", true, false);
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        // The list starts the detail for a result, so the cancel's result can be handed back to it
        // below.
        ShadowActivity.IntentForResult row = openFromList(orders, R.id.xlv_by_need);
        ByNeedOrderDetailActivity detail = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row.intent).setup().get();
        assertEquals("待派车", text(detail, R.id.tv_all_car_order_status));
        // An order waiting for dispatch offers the menu but no pay button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_menu).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());

        click(detail, R.id.rl_menu);
        // Picking cancel from the menu asks for confirmation, and OK sends it.
        clickDialogButton(detail, "action_cancel", detail.getString(R.string.btn_ok));
        waitFor("the cancel", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // After the result reaches the list, the first row is awaited until it shows the cancelled
        // status.
        shadowOf(orders).receiveResult(row.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        ListView list = orders.findViewById(R.id.xlv_by_need);
        waitFor("the list to show the cancel", () -> rowText(list).contains("已取消"));

        // This screen is built from the old intent, yet the cancel is refused because the order is
        // already cancelled, and the screen stays open.
        ByNeedOrderDetailActivity stale = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row.intent).setup().get();
        click(stale, R.id.rl_menu);
        clickDialogButton(stale, "action_cancel", stale.getString(R.string.btn_ok));
        waitFor("the refusal", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!stale.isFinishing());
    }

    @Test
    public void unpaidOrderAsksWhatIsDueAndOpensPay() throws Exception {
        signIn("13800002102");
        // The same placement as above but with the third argument false leaves this order awaiting
        // payment.
        placeSmallOrder(Robolectric.buildActivity(HomeActivity.class).setup().get(), "中关村", false, false);
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        Intent row = openFromList(orders, R.id.xlv_by_need).intent;
        ByNeedOrderDetailActivity detail = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row).setup().get();
        assertEquals("待支付", text(detail, R.id.tv_all_car_order_status));

        click(detail, R.id.btn_pay);
        Intent pay = started(detail, "PayActivity");
        // The pay screen gets a positive amount and the source tag for the detail or list.
        assertTrue(pay.getFloatExtra("amount", 0) > 0);
        assertEquals("order_detail_or_list", pay.getStringExtra("source"));

        click(detail, R.id.rl_menu);
        clickDialogButton(detail, "action_cancel", detail.getString(R.string.btn_ok));
        waitFor("the cancel", detail::isFinishing);
        // After the cancel, a detail built from the old intent finds nothing due when pay is
        // tapped.
        ByNeedOrderDetailActivity stale = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row).setup().get();
        click(stale, R.id.btn_pay);
        waitFor("nothing due", () -> "订单无需支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wholeVehicleOrderIsPaidOrCancelledFromItsDetail() throws Exception {
        signIn("13800002103");
        placeWholeVehicleOrder("1");
        // The "whole" source extra opens the list on the whole-vehicle tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagementNewActivity.class).putExtra("source", "whole");
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult row = openFromList(orders, R.id.xlv_all_car);
        AllCarOrderDetailActivity detail = Robolectric.buildActivity(AllCarOrderDetailActivity.class, row.intent).setup().get();
        assertEquals("待支付", text(detail, R.id.tv_all_car_order_status));

        click(detail, R.id.btn_pay);
        Intent pay = started(detail, "PayActivity");
        // The whole-vehicle detail passes isPoid as 1 to the pay screen.
        assertEquals(1, pay.getIntExtra("isPoid", 0));

        click(detail, R.id.rl_menu);
        clickDialogButton(detail, "action_cancel", detail.getString(R.string.btn_ok));
        waitFor("the cancel", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(orders).receiveResult(row.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        ListView list = orders.findViewById(R.id.xlv_all_car);
        waitFor("the list to show the cancel", () -> rowText(list).contains("已取消"));

        AllCarOrderDetailActivity stale = Robolectric.buildActivity(AllCarOrderDetailActivity.class, row.intent).setup().get();
        click(stale, R.id.btn_pay);
        waitFor("nothing due", () -> "订单无需支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The stand-in has no driver side, so a dispatched and a delivered order are the list's own row
     * in those states, with the driver the dispatch would name.
     */
    @Test
    public void dispatchedOrderCallsTheDriverAndDeliveredOneOpensTheComment() throws Exception {
        signIn("13800002104");
        placeSmallOrder(Robolectric.buildActivity(HomeActivity.class).setup().get(), "中关村", true, false);
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        // The list passes the order as JSON in this extra. Copies of it are edited per state
        // below.
        String order = openFromList(orders, R.id.xlv_by_need).intent.getStringExtra("by_need_extra_order");

        // Status 3 reads as dispatched: the menu and pay button are hidden and the driver's phone
        // is shown.
        ByNeedOrderDetailActivity dispatched = Robolectric.buildActivity(ByNeedOrderDetailActivity.class,
                inState(order, 3)).setup().get();
        assertEquals("已派车", text(dispatched, R.id.tv_all_car_order_status));
        assertEquals(View.GONE, dispatched.findViewById(R.id.tv_menu).getVisibility());
        assertEquals(View.GONE, dispatched.findViewById(R.id.btn_pay).getVisibility());
        click(dispatched, R.id.tv_driver_phone);
        // Tapping the driver's phone opens the dialer with the number inState wrote, rather than
        // placing a call.
        Intent dial = nextStarted(dispatched);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700002104", dial.getDataString());

        // Status 6 with comments enabled reads as awaiting review and hides the driver's phone.
        ByNeedOrderDetailActivity delivered = Robolectric.buildActivity(ByNeedOrderDetailActivity.class,
                inState(order, 6)).setup().get();
        assertEquals("待评价", text(delivered, R.id.tv_all_car_order_status));
        assertEquals(View.GONE, delivered.findViewById(R.id.tv_driver_phone).getVisibility());
        click(delivered, R.id.tv_comment);
        Intent comment = started(delivered, "WebViewComment");
        assertEquals(WebViewComment.class.getName(), comment.getComponent().getClassName());
        // The comment page URL carries comment=0.
        assertTrue(comment.getStringExtra("url").contains("comment=0"));
    }

    private static Intent inState(String order, int status) {
        // Each replaceFirst edits one field in the JSON text: the status digits, the empty driver
        // mobile, the empty driver name, and commentEnable from 0 to 1. A field not written in
        // exactly that form is left as it was.
        String json = order.replaceFirst("\"orderStatus\":\\d+", "\"orderStatus\":" + status)
                .replaceFirst("\"driverMobile\":\"\"", "\"driverMobile\":\"13700002104\"")
                .replaceFirst("\"driverName\":\"\"", "\"driverName\":\"王师傅\"")
                .replaceFirst("\"commentEnable\":0", "\"commentEnable\":1");
        return new Intent(RuntimeEnvironment.getApplication(), ByNeedOrderDetailActivity.class).putExtra("by_need_extra_order", json);
    }

    // ---- the list and the screens as a user moves them ----

    private static ShadowActivity.IntentForResult openFromList(Activity orders, int listId) {
        ListView list = orders.findViewById(listId);
        // The count includes the list's header and footer views, so more than 2 means at least one
        // order row.
        waitFor("the order in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position 1 is the first order row, after the header at 0.
        list.performItemClick(null, 1, 1);
        return shadowOf(orders).getNextStartedActivityForResult();
    }

    private static String rowText(ListView list) {
        // Reads the wrapped adapter so index 0 is the first order, not the header, and renders a
        // fresh view to get its text.
        return visibleTexts(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list));
    }
}
