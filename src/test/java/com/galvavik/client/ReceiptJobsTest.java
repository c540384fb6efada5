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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.ConfirmOrderInfoActivity;
import com.galvavik.client.activity.DeliverSingleAddressInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.ReceiptActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.activity.SmallOrderInfoActivity;
import com.galvavik.client.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J22: receipts to send and sent; confirming one moves it over; the receipt page. */
public class ReceiptJobsTest extends AppTestBase {

    @Test
    public void confirmedReceiptMovesFromToSendToSent() throws Exception {
        signIn("13800002201");
        ReceiptActivity empty = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        waitFor("no receipt to send", () -> visibleTexts(empty.findViewById(R.id.multiStateView1)).contains("暂无回单"));
        click(empty, R.id.tv_receipt_list_sended);
        waitFor("no receipt sent", () -> empty.findViewById(R.id.multiStateView) != null
                && visibleTexts(empty.findViewById(R.id.multiStateView)).contains("暂无回单"));

        placeOrderWithReceipt();
        ReceiptActivity receipts = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        click(receipts, R.id.tv_receipt_list_sended);
        click(receipts, R.id.tv_receipt_list_to_send);
        ListView toSend = receipts.findViewById(R.id.xlv_to_send);
        ListView sent = receipts.findViewById(R.id.xlv_sended);
        waitFor("the receipt to send", () -> rows(toSend).getCount() == 1);
        assertEquals(0, rows(sent).getCount());
        assertTrue(visibleTexts(row(toSend)).contains("中关村"));

        row(toSend).findViewById(R.id.tv_receipt_sure).performClick();
        confirm(receipts, "ReceiptToSendFragment", R.string.text_receipt_dialog_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(toSend).getCount());

        row(toSend).findViewById(R.id.tv_receipt_sure).performClick();
        confirm(receipts, "ReceiptToSendFragment", R.string.text_receipt_dialog_ok);
        waitFor("the confirmation", () -> ShadowToast.showedToast("回单确认成功"));
        waitFor("the receipt sent", () -> rows(sent).getCount() == 1
                && visibleTexts(receipts.findViewById(R.id.multiStateView1)).contains("暂无回单"));
        assertTrue(visibleTexts(row(sent)).contains("中关村"));
    }

    @Test
    public void receiptsToSendComeInPages() throws Exception {
        signIn("13800002202");
        for (int i = 0; i < 11; i++) {
            placeOrderWithReceipt();
        }
        ReceiptActivity receipts = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        ListView toSend = receipts.findViewById(R.id.xlv_to_send);
        waitFor("the first page", () -> rows(toSend).getCount() == 10);
        ViewGroup footer = (ViewGroup) toSend.getAdapter().getView(toSend.getAdapter().getCount() - 1, null, toSend);
        footer.performClick();
        waitFor("the last page", () -> rows(toSend).getCount() == 11);
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptPageOpensInTheWebScreen() {
        ReceiptActivity receipts = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        click(receipts, R.id.rl_menu);
        Intent page = started(receipts, "WebViewActivity");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("receipt.html"));
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(ListView list) {
        return rows(list).getView(0, null, list);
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

    /** A pay-later small order with a receipt, from the home screen through quote, create, confirm and submit. */
    private static void placeOrderWithReceipt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_small_order);
        Activity order = Robolectric.buildActivity(SmallOrderInfoActivity.class, nextStarted(home)).setup().get();
        pickAddress(order, R.id.ll_send_address, R.id.btn_save, "天安门", "张三", "116.404,39.915");
        pickAddress(order, R.id.ll_rece_address, R.id.btn_ok, "中关村", "李四", "116.32,39.99");
        TextView total = order.findViewById(R.id.tv_total_cost);
        waitFor("the quote", () -> !total.getText().toString().startsWith("0.00"));
        click(order, R.id.tv_receipt);
        click(order, R.id.ll_pay_later);
        TextView label = order.findViewById(R.id.tv_pay_later);
        waitFor("the pay-later quote", () -> label.getCurrentTextColor() == order.getResources().getColor(R.color.white));
        click(order, R.id.ll_comfirm);
        Activity confirm = Robolectric.buildActivity(ConfirmOrderInfoActivity.class, started(order, "ConfirmOrderInfoActivity")).setup().get();
        click(confirm, R.id.btn_pay);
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
}
