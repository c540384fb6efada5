package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.AllCarOrderDetailActivity;
import com.galvavik.client.activity.ByNeedOrderDetailActivity;
import com.galvavik.client.activity.ConfirmOrderInfoActivity;
import com.galvavik.client.activity.DeliverSingleAddressInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.PayActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.activity.SmallOrderInfoActivity;
import com.galvavik.client.activity.WebViewComment;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J21: an order's detail from the list; pay, cancel, comment and call driver by its status. */
public class OrderDetailJobsTest extends AppTestBase {

    @Test
    public void cancelledOrderReturnsToTheListWithItsNewStatus() throws Exception {
        signIn("13800002101");
        placeSmallOrder(true);
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        ShadowActivity.IntentForResult row = openFromList(orders, R.id.xlv_by_need);
        ByNeedOrderDetailActivity detail = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row.intent).setup().get();
        assertEquals("待派车", text(detail, R.id.tv_all_car_order_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_menu).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());

        click(detail, R.id.rl_menu);
        confirm(detail, "action_cancel", R.string.btn_ok);
        waitFor("the cancel", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(orders).receiveResult(row.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        ListView list = orders.findViewById(R.id.xlv_by_need);
        waitFor("the list to show the cancel", () -> rowText(list).contains("已取消"));

        ByNeedOrderDetailActivity stale = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row.intent).setup().get();
        click(stale, R.id.rl_menu);
        confirm(stale, "action_cancel", R.string.btn_ok);
        waitFor("the refusal", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!stale.isFinishing());
    }

    @Test
    public void unpaidOrderAsksWhatIsDueAndOpensPay() throws Exception {
        signIn("13800002102");
        placeSmallOrder(false);
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        Intent row = openFromList(orders, R.id.xlv_by_need).intent;
        ByNeedOrderDetailActivity detail = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row).setup().get();
        assertEquals("待支付", text(detail, R.id.tv_all_car_order_status));

        click(detail, R.id.btn_pay);
        Intent pay = started(detail, "PayActivity");
        assertTrue(pay.getFloatExtra("amount", 0) > 0);
        assertEquals("order_detail_or_list", pay.getStringExtra("source"));

        click(detail, R.id.rl_menu);
        confirm(detail, "action_cancel", R.string.btn_ok);
        waitFor("the cancel", detail::isFinishing);
        ByNeedOrderDetailActivity stale = Robolectric.buildActivity(ByNeedOrderDetailActivity.class, row).setup().get();
        click(stale, R.id.btn_pay);
        waitFor("nothing due", () -> "订单无需支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wholeVehicleOrderIsPaidOrCancelledFromItsDetail() throws Exception {
        signIn("13800002103");
        placeWholeVehicleOrder("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagementNewActivity.class).putExtra("source", "whole");
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult row = openFromList(orders, R.id.xlv_all_car);
        AllCarOrderDetailActivity detail = Robolectric.buildActivity(AllCarOrderDetailActivity.class, row.intent).setup().get();
        assertEquals("待支付", text(detail, R.id.tv_all_car_order_status));

        click(detail, R.id.btn_pay);
        Intent pay = started(detail, "PayActivity");
        assertEquals(1, pay.getIntExtra("isPoid", 0));

        click(detail, R.id.rl_menu);
        confirm(detail, "action_cancel", R.string.btn_ok);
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
        placeSmallOrder(true);
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        String order = openFromList(orders, R.id.xlv_by_need).intent.getStringExtra("by_need_extra_order");

        ByNeedOrderDetailActivity dispatched = Robolectric.buildActivity(ByNeedOrderDetailActivity.class,
                inState(order, 3)).setup().get();
        assertEquals("已派车", text(dispatched, R.id.tv_all_car_order_status));
        assertEquals(View.GONE, dispatched.findViewById(R.id.tv_menu).getVisibility());
        assertEquals(View.GONE, dispatched.findViewById(R.id.btn_pay).getVisibility());
        click(dispatched, R.id.tv_driver_phone);
        Intent dial = nextStarted(dispatched);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700002104", dial.getDataString());

        ByNeedOrderDetailActivity delivered = Robolectric.buildActivity(ByNeedOrderDetailActivity.class,
                inState(order, 6)).setup().get();
        assertEquals("待评价", text(delivered, R.id.tv_all_car_order_status));
        assertEquals(View.GONE, delivered.findViewById(R.id.tv_driver_phone).getVisibility());
        click(delivered, R.id.tv_comment);
        Intent comment = started(delivered, "WebViewComment");
        assertEquals(WebViewComment.class.getName(), comment.getComponent().getClassName());
        assertTrue(comment.getStringExtra("url").contains("comment=0"));
    }

    private static Intent inState(String order, int status) {
        String json = order.replaceFirst("\"orderStatus\":\\d+", "\"orderStatus\":" + status)
                .replaceFirst("\"driverMobile\":\"\"", "\"driverMobile\":\"13700002104\"")
                .replaceFirst("\"driverName\":\"\"", "\"driverName\":\"王师傅\"")
                .replaceFirst("\"commentEnable\":0", "\"commentEnable\":1");
        return new Intent(RuntimeEnvironment.getApplication(), ByNeedOrderDetailActivity.class).putExtra("by_need_extra_order", json);
    }

    // ---- the list and the screens as a user moves them ----

    private static ShadowActivity.IntentForResult openFromList(Activity orders, int listId) {
        ListView list = orders.findViewById(listId);
        waitFor("the order in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        return shadowOf(orders).getNextStartedActivityForResult();
    }

    private static String rowText(ListView list) {
        return visibleTexts(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view once the looper has run, as ButterKnife's listeners drop a tap that follows another at once. */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Taps the labelled button of the confirm dialog shown under the tag. */
    private static void confirm(FragmentActivity activity, String tag, int label) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        button(dialog.getDialog().getWindow().getDecorView(), activity.getString(label)).performClick();
    }

    private static Button button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next started screen of that name, skipping the ones opened before it. */
    private static Intent started(Activity activity, String screen) {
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

    // ---- placing orders as J17 and J19 do ----

    /**
     * A small order from the home screen through quote, create and confirm: pay later is submitted
     * there; prepaid goes on to Alipay, which the stand-in leaves unpaid.
     */
    private static void placeSmallOrder(boolean payLater) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_small_order);
        Activity order = Robolectric.buildActivity(SmallOrderInfoActivity.class, nextStarted(home)).setup().get();
        pickAddress(order, R.id.ll_send_address, R.id.btn_save, "天安门", "张三", "116.404,39.915");
        pickAddress(order, R.id.ll_rece_address, R.id.btn_ok, "中关村", "李四", "116.32,39.99");
        TextView total = order.findViewById(R.id.tv_total_cost);
        waitFor("the quote", () -> !total.getText().toString().startsWith("0.00"));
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

    private static void pickAddress(Activity order, int row, int save, String title, String name, String poi) {
        click(order, row);
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        Class<? extends Activity> screen = row == R.id.ll_send_address ? ShipmentInfoActivity.class : DeliverSingleAddressInfoActivity.class;
        Activity address = Robolectric.buildActivity(screen, request.intent).setup().get();
        click(address, R.id.ll_address);
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", title).putExtra("sub_address", title + "1号").putExtra("poi", poi));
        ((EditText) address.findViewById(R.id.et_name)).setText(name);
        ((EditText) address.findViewById(R.id.et_phone)).setText("13900002100");
        click(address, save);
        shadowOf(order).receiveResult(request.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
    }

    /** A whole-vehicle order, posted with the form the whole-vehicle confirm screen posts (wholecar, then submit). */
    private static void placeWholeVehicleOrder(String payway) throws Exception {
        GalvavikUserInfo user = AppInitializer.getInstance().getUserInfoPreference().getUserInfo();
        String stime = String.valueOf(System.currentTimeMillis() / 1000 + 5 * 3600);
        String oid = post("wholecar", "uid", user.getUid(), "token", user.getToken(), "cityCode", "131", "carType", "1",
                "saddrTitle", "天安门", "saddress", "东城区1号", "spoi", "116.404,39.915", "shipper", "张三",
                "smobile", "13800001701", "stime1", stime, "rpoi[0]", "116.32,39.99", "raddrTitle[0]", "中关村",
                "raddress[0]", "海淀区2号", "receiver[0]", "李四", "rmobile[0]", "13900001702", "gdistance[0]", "15000",
                "payway[0]", payway, "service[0]", "0", "receiptService[0]", "0").getAsJsonObject("result").get("oid").getAsString();
        post("submit", "uid", user.getUid(), "token", user.getToken(), "poid", oid);
    }
}
