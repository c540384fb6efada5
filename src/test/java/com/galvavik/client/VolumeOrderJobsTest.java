/*
 * Walks a by-volume order from the home entry: sender address, two drops each with a location,
 * volume and contact, a refused empty row, then the confirm and pay screens. Each child screen is
 * built from the intent its parent started, and its result goes back through handBack, so the
 * steps must run in this order. The last checks read the pay intent's isPoid flag and amount.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.ConfirmOrderInfoActivity;
import com.galvavik.client.activity.CubeOrderInfoActivity;
import com.galvavik.client.activity.DeliverInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.PayActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.activity.VolumePickerActivity;
import com.galvavik.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A by-volume order with several drops, each with its volume and contact, then create and confirm. */
public class VolumeOrderJobsTest extends AppTestBase {

    @Test
    public void severalDropsAreRoutedCreatedAndConfirmed() throws Exception {
        signIn("13800001801");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_valume_order);
        CubeOrderInfoActivity order = Robolectric.buildActivity(CubeOrderInfoActivity.class, nextStarted(home)).setup().get();

        pickAddress(order, R.id.ll_send_address, ShipmentInfoActivity.class, R.id.btn_save,
                "天安门", "东城区1号", "张三", "13800001801", "116.404,39.915");

        // first drop: three sizes, 50 x 50 x 50 cm, billed at the 0.5 m3 minimum
        ListView drops = order.findViewById(R.id.listView);
        // Row 1 opens the drop editor, which gets a location from searchResult and a volume from
        // the picker.
        DeliverInfoActivity drop = openRow(order, drops, 1, DeliverInfoActivity.class);
        searchResult(drop, "中关村", "海淀区2号", "116.32,39.99");
        Activity volume = open(drop, R.id.ll_valume, VolumePickerActivity.class);
        // OK without touching the picker accepts its initial choice; the drop must then show
        // "0.5方".
        click(volume, R.id.btn_ok);
        handBack(drop, volume);
        assertTrue(visibleTexts(drop.getWindow().getDecorView()).contains("0.5方"));
        contact(drop, "李四", "13900001802");
        TextView cost = drop.findViewById(R.id.tv_total_cost);
        // The quote comes from the backend, so the wait needs text that does not begin "0.00",
        // which skips an initial zero quote.
        waitFor("the first drop's quote", () -> cost.getText().length() > 0 && !cost.getText().toString().startsWith("0.00"));
        click(drop, R.id.ll_comfirm);
        // Gives the confirm click's work time to finish before the result is handed back to the
        // order.
        advance(300);
        handBack(order, drop);

        // a second row left empty is refused
        order.findViewById(R.id.tv_add).performClick();
        click(order, R.id.btn_next);
        // The empty row added by tv_add makes next refuse with error_rece_address_none and start
        // nothing.
        assertEquals(order.getString(R.string.error_rece_address_none), ShadowToast.getTextOfLatestToast());

        // second drop: one total volume of 1.5 m3, so the order is priced by route
        drop = openRow(order, drops, 2, DeliverInfoActivity.class);
        searchResult(drop, "望京", "朝阳区3号", "116.47,39.99");
        volume = open(drop, R.id.ll_valume, VolumePickerActivity.class);
        // tv_total_size switches the picker to one total volume for the drop.
        click(volume, R.id.tv_total_size);
        WheelView total = volume.findViewById(R.id.wheel_view_volume);
        // Drags by the gap to index 14 from wherever the wheel starts, e.g. from index 4 a drag of
        // 10, so it always ends on index 14.
        drag(total, 14 - total.getCurrentItemIndex());
        click(volume, R.id.btn_ok);
        handBack(drop, volume);
        contact(drop, "王五", "13900001803");
        TextView cost2 = drop.findViewById(R.id.tv_total_cost);
        waitFor("the second drop's quote", () -> cost2.getText().length() > 0 && !cost2.getText().toString().startsWith("0.00"));
        click(drop, R.id.ll_comfirm);
        advance(300);
        handBack(order, drop);

        click(order, R.id.btn_next);
        // A one-element array keeps the intent pulled inside the lambda, which nextStarted hands
        // out once.
        Intent[] confirm = new Intent[1];
        waitFor("the order", () -> (confirm[0] = nextStarted(order)) != null);
        assertEquals(ConfirmOrderInfoActivity.class.getName(), confirm[0].getComponent().getClassName());
        ConfirmOrderInfoActivity c = Robolectric.buildActivity(ConfirmOrderInfoActivity.class, confirm[0]).setup().get();
        String shown = visibleTexts(c.getWindow().getDecorView());
        // The confirm screen must show the sender's contact name from the first step.
        assertTrue(shown, shown.contains("张三"));
        click(c, R.id.btn_pay);
        Intent pay = nextStarted(c);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Pay must get isPoid 1 and an amount above 28 for the two drops.
        assertEquals(1, pay.getIntExtra("isPoid", 0));
        assertTrue(pay.getFloatExtra("amount", 0) > 28);
    }
}
