/*
 * Checks the two order-list tabs end to end. The by-need case starts from the empty state and
 * places eleven orders. It then checks a first page of ten rows with the newest first, loads the
 * eleventh order through the footer, pulls to refresh back to ten rows, and opens an order's
 * detail. The whole-vehicle case opens on its tab through the source extra, and shows a new order
 * after switching tabs and pulling. Helpers read the wrapped adapter, so row indexes skip the
 * header and footer.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.AllCarOrderDetailActivity;
import com.galvavik.client.activity.ByNeedOrderDetailActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.view.pulltorefresh.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The order lists, by-need and whole-vehicle tabs, with paging, refresh and the empty state. */
public class OrderListJobsTest extends AppTestBase {

    @Test
    public void byNeedTabPagesRefreshesAndOpensAnOrder() throws Exception {
        signIn("13800002001");
        OrderManagementNewActivity empty = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        waitFor("the empty state", () -> empty.findViewById(R.id.by_need_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Orders are placed as 终点1 to 终点11, so the newest, 终点11, comes first and a 10-row page
        // ends at 终点2.
        for (int i = 1; i <= 11; i++) {
            placeSmallOrder(home, "终点" + i, true, false);
        }
        OrderManagementNewActivity orders = Robolectric.buildActivity(OrderManagementNewActivity.class).setup().get();
        XListView list = orders.findViewById(R.id.xlv_by_need);
        waitFor("the first page", () -> rowCount(list) == 10);
        assertTrue(rowText(list, 0) + rowText(list, 9), rowText(list, 0).contains("终点11") && rowText(list, 9).contains("终点2"));
        assertTrue(rowText(list, 0).contains("待派车"));

        // Clicking the footer loads the next page, which holds the one remaining order.
        footer(list).performClick();
        waitFor("the second page", () -> rowCount(list) == 11);
        assertTrue(rowText(list, 10).contains("终点1"));
        // The short last page also shows a toast that nothing more is left and hides the footer's
        // first child.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ((ViewGroup) footer(list)).getChildAt(0).getVisibility());

        pull(list);
        // Refreshing reloads from the first page, so the count drops back to 10.
        waitFor("the refresh", () -> rowCount(list) == 10);

        // After the header at 0, position 3 is the third order row: 终点11, 终点10, then 终点9.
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

        placeWholeVehicleOrder("2");
        // Switching away from the tab and back, then pulling, reloads the list with the order
        // placed after the screen opened.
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

    // ---- reading and moving the screens as a user does ----

    private static ListAdapter rows(ListView list) {
        // XListView wraps its adapter with the header and footer, and the inner adapter holds only
        // order rows.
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
        // The footer is the last view of the outer adapter, so it is rendered at count minus one.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }
}
