/*
 * Checks the receipt screen's two lists, "to send" and "sent": their empty states, moving a
 * receipt across when it is confirmed, paging of the to-send list, and the menu link to a web
 * page. Orders are placed through the home screen with placeSmallOrder, and each order placed this
 * way is then expected as one receipt to send. Both lists use a HeaderViewListAdapter. rows
 * unwraps it so counts leave out headers and footers, and row builds the first row's view from the
 * inner adapter.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.ReceiptActivity;
import com.galvavik.client.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Receipts to send and sent; confirming one moves it over; the receipt page. */
public class ReceiptJobsTest extends AppTestBase {

    @Test
    public void confirmedReceiptMovesFromToSendToSent() throws Exception {
        signIn("13800002201");
        ReceiptActivity empty = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        // The to-send tab shows the empty message while the account has no orders.
        waitFor("no receipt to send", () -> visibleTexts(empty.findViewById(R.id.multiStateView1)).contains("暂无回单"));
        click(empty, R.id.tv_receipt_list_sended);
        // The sent tab's state view may not exist until that tab is opened, so null is checked
        // before reading its text.
        waitFor("no receipt sent", () -> empty.findViewById(R.id.multiStateView) != null
                && visibleTexts(empty.findViewById(R.id.multiStateView)).contains("暂无回单"));

        placeSmallOrder(Robolectric.buildActivity(HomeActivity.class).setup().get(), "中关村", true, true);
        ReceiptActivity receipts = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        // The test visits the sent tab and comes back, so both tabs have been shown before their
        // lists are looked up.
        click(receipts, R.id.tv_receipt_list_sended);
        click(receipts, R.id.tv_receipt_list_to_send);
        ListView toSend = receipts.findViewById(R.id.xlv_to_send);
        ListView sent = receipts.findViewById(R.id.xlv_sended);
        waitFor("the receipt to send", () -> rows(toSend).getCount() == 1);
        assertEquals(0, rows(sent).getCount());
        assertTrue(visibleTexts(row(toSend)).contains("中关村"));

        // The row view comes from the adapter, not from the screen, and its confirm button opens
        // the dialog.
        row(toSend).findViewById(R.id.tv_receipt_sure).performClick();
        clickDialogButton(receipts, "ReceiptToSendFragment", receipts.getString(R.string.text_receipt_dialog_cancel));
        // Idling the main looper runs any posted work from the cancel, so the count check below
        // sees its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(toSend).getCount());

        row(toSend).findViewById(R.id.tv_receipt_sure).performClick();
        clickDialogButton(receipts, "ReceiptToSendFragment", receipts.getString(R.string.text_receipt_dialog_ok));
        waitFor("the confirmation", () -> ShadowToast.showedToast("回单确认成功"));
        // Both conditions are needed: the receipt has arrived in sent, and to-send is empty again.
        waitFor("the receipt sent", () -> rows(sent).getCount() == 1
                && visibleTexts(receipts.findViewById(R.id.multiStateView1)).contains("暂无回单"));
        assertTrue(visibleTexts(row(sent)).contains("中关村"));
    }

    @Test
    public void receiptsToSendComeInPages() throws Exception {
        signIn("13800002202");
        // Eleven orders are placed, one more than the first page of 10, so a second page is
        // needed.
        for (int i = 0; i < 11; i++) {
            placeSmallOrder(Robolectric.buildActivity(HomeActivity.class).setup().get(), "中关村", true, true);
        }
        ReceiptActivity receipts = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        ListView toSend = receipts.findViewById(R.id.xlv_to_send);
        waitFor("the first page", () -> rows(toSend).getCount() == 10);
        // The footer is the last item of the outer adapter, whose count includes headers and
        // footers, unlike rows.
        ViewGroup footer = (ViewGroup) toSend.getAdapter().getView(toSend.getAdapter().getCount() - 1, null, toSend);
        footer.performClick();
        waitFor("the last page", () -> rows(toSend).getCount() == 11);
        // After the last page the footer's first child is hidden and the no-more-data toast shows.
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptPageOpensInTheWebScreen() {
        ReceiptActivity receipts = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        click(receipts, R.id.rl_menu);
        Intent page = started(receipts, "WebViewActivity");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The menu opens the web screen with a url extra pointing at receipt.html.
        assertTrue(page.getStringExtra("url").contains("receipt.html"));
    }

    private static ListAdapter rows(ListView list) {
        // This cast only holds while the list wraps its adapter for headers or footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(ListView list) {
        // getView with a null convertView builds a fresh view of row 0, so clicks on it drive that
        // row's listeners, not the one on screen.
        return rows(list).getView(0, null, list);
    }
}
