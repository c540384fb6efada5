package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.AllCarOrderDetailActivity;
import com.galvavik.client.activity.ByNeedOrderDetailActivity;
import com.galvavik.client.activity.ConfirmOrderInfoActivity;
import com.galvavik.client.activity.DeliverSingleAddressInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.activity.SmallOrderInfoActivity;
import com.galvavik.client.view.pulltorefresh.XListView;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.GalvavikUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J20: the order lists, by-need and whole-vehicle tabs, with paging, refresh and the empty state. */
public class OrderListJobsTest extends AppTestBase {

    @Test
    public void byNeedTabPagesRefreshesAndOpensAnOrder() throws Exception {
        signIn("13800002001");
        OrderManagementNewActivity empty = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        waitFor("the empty state", () -> empty.findViewById(R.id.by_need_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 1; i <= 11; i++) {
            placeSmallOrder(home, "终点" + i);
        }
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        XListView list = orders.findViewById(R.id.xlv_by_need);
        waitFor("the first page", () -> rowCount(list) == 10);
        assertTrue(rowText(list, 0) + rowText(list, 9), rowText(list, 0).contains("终点11") && rowText(list, 9).contains("终点2"));
        assertTrue(rowText(list, 0).contains("待派车"));

        footer(list).performClick();
        waitFor("the second page", () -> rowCount(list) == 11);
        assertTrue(rowText(list, 10).contains("终点1"));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ((ViewGroup) footer(list)).getChildAt(0).getVisibility());

        pull(list);
        waitFor("the refresh", () -> rowCount(list) == 10);

        list.performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult detail = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(ByNeedOrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertTrue(detail.intent.getStringExtra("by_need_extra_order").contains("终点9"));
    }

    @Test
    public void wholeVehicleTabOpensFromItsSourceAndShowsTheOrder() throws Exception {
        signIn("13800002002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagementNewActivity.class).putExtra("source", "whole");
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class, intent).setup().get();
        waitFor("the empty state", () -> orders.findViewById(R.id.all_car_empty_view).getVisibility() == View.VISIBLE);

        placeWholeVehicleOrder();
        click(orders, R.id.tv_order_by_need);
        click(orders, R.id.tv_order_all_car);
        XListView list = orders.findViewById(R.id.xlv_all_car);
        pull(list);
        waitFor("the order", () -> rowCount(list) == 1);
        assertEquals(View.GONE, orders.findViewById(R.id.all_car_empty_view).getVisibility());
        assertTrue(rowText(list, 0), rowText(list, 0).contains("待派车"));

        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult detail = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(AllCarOrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
    }

    // ---- placing orders as J17 and J19 do ----

    /** A pay-later small order from the home screen through quote, create, confirm and submit. */
    private static void placeSmallOrder(HomeActivity home, String place) {
        click(home, R.id.ll_small_order);
        Activity order = Robolectric.buildActivity(SmallOrderInfoActivity.class, nextStarted(home)).setup().get();
        pickAddress(order, R.id.ll_send_address, R.id.btn_save, "天安门", "张三", "13800001701", "116.404,39.915");
        pickAddress(order, R.id.ll_rece_address, R.id.btn_ok, place, "李四", "13900001702", "116.32,39.99");
        TextView total = order.findViewById(R.id.tv_total_cost);
        waitFor("the quote", () -> !total.getText().toString().startsWith("0.00"));
        click(order, R.id.ll_pay_later);
        TextView payLater = order.findViewById(R.id.tv_pay_later);
        waitFor("the pay-later quote", () -> payLater.getCurrentTextColor() == order.getResources().getColor(R.color.white));
        click(order, R.id.ll_comfirm);
        Activity confirm = Robolectric.buildActivity(ConfirmOrderInfoActivity.class,
                started(order, "ConfirmOrderInfoActivity")).setup().get();
        click(confirm, R.id.btn_pay);
        started(confirm, "OrderManagementNewActivity");
    }

    /** The next started screen of that name, skipping the ones the address rows opened. */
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

    private static void pickAddress(Activity order, int row, int save, String title, String name, String phone, String poi) {
        click(order, row);
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        Class<? extends Activity> screen = row == R.id.ll_send_address ? ShipmentInfoActivity.class : DeliverSingleAddressInfoActivity.class;
        Activity address = Robolectric.buildActivity(screen, request.intent).setup().get();
        click(address, R.id.ll_address);
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", title).putExtra("sub_address", title + "1号").putExtra("poi", poi));
        ((EditText) address.findViewById(R.id.et_name)).setText(name);
        ((EditText) address.findViewById(R.id.et_phone)).setText(phone);
        click(address, save);
        shadowOf(order).receiveResult(request.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
    }

    /**
     * A pay-later whole-vehicle order, posted with the form the whole-vehicle confirm screen posts
     * (wholecar, then submit).
     */
    private static void placeWholeVehicleOrder() throws Exception {
        GalvavikUserInfo user = AppInitializer.getInstance().getUserInfoPreference().getUserInfo();
        String stime = String.valueOf(System.currentTimeMillis() / 1000 + 5 * 3600);
        String oid = post("wholecar", "uid", user.getUid(), "token", user.getToken(), "cityCode", "131", "carType", "1",
                "saddrTitle", "天安门", "saddress", "东城区1号", "spoi", "116.404,39.915", "shipper", "张三",
                "smobile", "13800001701", "stime1", stime, "rpoi[0]", "116.32,39.99", "raddrTitle[0]", "中关村",
                "raddress[0]", "海淀区2号", "receiver[0]", "李四", "rmobile[0]", "13900001702", "gdistance[0]", "15000",
                "payway[0]", "2", "service[0]", "0", "receiptService[0]", "0").getAsJsonObject("result").get("oid").getAsString();
        post("submit", "uid", user.getUid(), "token", user.getToken(), "poid", oid);
    }

    // ---- reading and moving the screens as a user does ----

    /** Taps the view once the looper has run, as ButterKnife's listeners drop a tap that follows another at once. */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int rowCount(ListView list) {
        return rows(list).getCount();
    }

    private static String rowText(ListView list, int i) {
        return visibleTexts(rows(list).getView(i, null, list));
    }

    private static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Drags the list down from its top and lets go. */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }
}
