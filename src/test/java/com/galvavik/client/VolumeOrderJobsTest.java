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
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J18: a by-volume order with several drops, each with its volume and contact, then create and confirm. */
public class VolumeOrderJobsTest extends AppTestBase {

    @Test
    public void severalDropsAreRoutedCreatedAndConfirmed() throws Exception {
        signIn("13800001801");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_valume_order);
        CubeOrderInfoActivity order = Robolectric.buildActivity(CubeOrderInfoActivity.class, nextStarted(home)).setup().get();

        Activity sender = open(order, R.id.ll_send_address, ShipmentInfoActivity.class);
        searchResult(sender, "天安门", "东城区1号", "116.404,39.915");
        ((EditText) sender.findViewById(R.id.et_name)).setText("张三");
        ((EditText) sender.findViewById(R.id.et_phone)).setText("13800001801");
        click(sender, R.id.btn_save);
        handBack(order, sender);

        // first drop: three sizes, 50 x 50 x 50 cm, billed at the 0.5 m3 minimum
        ListView drops = order.findViewById(R.id.listView);
        DeliverInfoActivity drop = openDrop(order, drops, 1);
        searchResult(drop, "中关村", "海淀区2号", "116.32,39.99");
        Activity volume = open(drop, R.id.ll_valume, VolumePickerActivity.class);
        click(volume, R.id.btn_ok);
        handBack(drop, volume);
        assertTrue(visibleTexts(drop.getWindow().getDecorView()).contains("0.5方"));
        contact(drop, "李四", "13900001802");
        TextView cost = drop.findViewById(R.id.tv_total_cost);
        waitFor("the first drop's quote", () -> cost.getText().length() > 0 && !cost.getText().toString().startsWith("0.00"));
        click(drop, R.id.ll_comfirm);
        advance(300);
        handBack(order, drop);

        // a second row left empty is refused
        order.findViewById(R.id.tv_add).performClick();
        click(order, R.id.btn_next);
        assertEquals(order.getString(R.string.error_rece_address_none), ShadowToast.getTextOfLatestToast());

        // second drop: one total volume of 1.5 m3, so the order is priced by route
        drop = openDrop(order, drops, 2);
        searchResult(drop, "望京", "朝阳区3号", "116.47,39.99");
        volume = open(drop, R.id.ll_valume, VolumePickerActivity.class);
        click(volume, R.id.tv_total_size);
        WheelView total = volume.findViewById(R.id.wheel_view_volume);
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
        Intent[] confirm = new Intent[1];
        waitFor("the order", () -> (confirm[0] = nextStarted(order)) != null);
        assertEquals(ConfirmOrderInfoActivity.class.getName(), confirm[0].getComponent().getClassName());
        ConfirmOrderInfoActivity c = Robolectric.buildActivity(ConfirmOrderInfoActivity.class, confirm[0]).setup().get();
        String shown = visibleTexts(c.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张三"));
        click(c, R.id.btn_pay);
        Intent pay = nextStarted(c);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("isPoid", 0));
        assertTrue(pay.getFloatExtra("amount", 0) > 28);
    }

    private static void contact(Activity drop, String name, String phone) {
        ((EditText) drop.findViewById(R.id.et_name)).setText(name);
        ((EditText) drop.findViewById(R.id.et_phone)).setText(phone);
    }

    /** Drags the wheel slowly by the given number of items (positive: to later items) and lets it go. */
    private static void drag(View wheel, int items) {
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

    private DeliverInfoActivity openDrop(Activity order, ListView drops, int position) {
        shadowOf(drops).performItemClick(position);
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        shadowOf(order).getNextStartedActivity();
        requests.put(order, request.intent);
        return Robolectric.buildActivity(DeliverInfoActivity.class, request.intent).setup().get();
    }

    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();

    private <T extends Activity> T open(Activity parent, int row, Class<T> screen) {
        click(parent, row);
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).getNextStartedActivity();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        requests.put(parent, request.intent);
        return Robolectric.buildActivity(screen, request.intent).setup().get();
    }

    private void handBack(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(requests.get(parent), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void searchResult(Activity address, String title, String detail, String poi) {
        click(address, R.id.ll_address);
        Intent search = shadowOf(address).getNextStartedActivity();
        shadowOf(address).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("address", title).putExtra("sub_address", detail).putExtra("poi", poi));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
