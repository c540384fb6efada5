/*
 * Drives the contact picker in Robolectric. A contacts provider is registered and fed name and
 * number pairs, and the address form opens the picker for a result. The test reads the sorted
 * rows, jumps by side-bar letter, filters, picks a row and hands the picker's result back to the
 * form. A second case shows the empty tip when there are no contacts, and the tip stays after
 * filtering. Helpers register the provider, flatten the adapter's items into one string and
 * synthesize a finger tap on the side bar.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvavik.client.activity.ChooseContactActivity;
import com.galvavik.client.activity.ShipmentInfoActivity;
import com.galvavik.client.view.contact.DataItem;
import com.galvavik.client.view.sortlistview.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** The contact picker, opened from an address form. */
public class ContactJobsTest extends AppTestBase {

    @Test
    public void contactsAreGroupedByInitialAndPickedIntoTheForm() {
        // The numbers come with dashes and spaces, and 10086 is short. The expected rows show the
        // separators removed, the entries sorted by initial letter, and the short number kept as
        // it is.
        deviceContacts("张三", "138-0000-1601", "Alice", "139 0000 1602", "李四", "10086", "李白", "13700001603");
        ShipmentInfoActivity form = Robolectric.buildActivity(ShipmentInfoActivity.class).setup().get();
        form.findViewById(R.id.iv_contact).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Built with the form's request intent, the picker runs as if started for a result.
        ChooseContactActivity picker = Robolectric.buildActivity(ChooseContactActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        // The adapter is set only once the contacts are loaded, so wait until it exists.
        waitFor("the contacts", () -> list.getAdapter() != null);
        assertEquals("A Alice 13900001602|L 李白 13700001603|L 李四 10086|Z 张三 13800001601|", rows(list));
        // Only the first row of a letter group shows the letter header, so no second L appears
        // before 李四.
        assertTrue(visibleTexts(list).startsWith("A\nAlice\n13900001602\nL\n李白\n13700001603\n李四\n10086\n"));

        // Z is the fourth group (A, L, L, Z), so the selection jumps to position 3.
        touchLetter(picker.findViewById(R.id.siderbar), 'Z');
        assertEquals(3, list.getSelectedItemPosition());
        ((EditText) picker.findViewById(R.id.et_filter)).setText("ls");
        // Filtering on "ls" leaves only 李四, and the row keeps its L letter.
        assertEquals("L 李四 10086|", rows(list));

        // Clicking the only filtered row sets the picker's result with the chosen name and number.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("李四", picked.getStringExtra(ChooseContactActivity.EXTRA_NAME));
        assertEquals("10086", picked.getStringExtra(ChooseContactActivity.EXTRA_MOBILE));
        // Delivers the picker's result to the form, as happens when the picker finishes.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals("李四", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        // The picked number does not reach the phone field, so saving with the field empty shows
        // the toast asking for a mobile number.
        assertEquals("", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.et_sub_address)).setText("1号");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入手机号码", latestToast());
    }

    @Test
    public void noContactsShowsTheEmptyTip() {
        ChooseContactActivity picker = Robolectric.buildActivity(ChooseContactActivity.class).setup().get();
        View tip = picker.findViewById(R.id.tv_tip);
        // This case registers no contacts, so the picker ends on its empty tip. Wait until the tip
        // shows.
        waitFor("the empty state", tip::isShown);
        assertEquals("通讯录中没有联系人", visibleTexts(picker.findViewById(R.id.multiStateView)).trim());
        ((EditText) picker.findViewById(R.id.et_filter)).setText("z");
        // A filter that matches nothing still leaves the same tip visible.
        assertTrue(tip.isShown());
    }

    /** Fills the device's contacts provider with name and number pairs. */
    private static void deviceContacts(final String... namesAndNumbers) {
        // Registering under ContactsContract.AUTHORITY routes every contacts query from the
        // resolver to this provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The cursor's columns come from the caller's projection, and each row supplies
                // the name and then the number. The picker must therefore project those two
                // columns in that order.
                MatrixCursor cursor = new MatrixCursor(projection);
                // Steps by two: the even index is a name and the next index is its number.
                for (int i = 0; i < namesAndNumbers.length; i += 2) {
                    cursor.addRow(new Object[] {namesAndNumbers[i], namesAndNumbers[i + 1]});
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** The list's rows as "letter name phone|". */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        // Reads the adapter's items rather than the views, so rows off the screen count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DataItem item = (DataItem) list.getAdapter().getItem(i);
            rows.append(item.getSortLetters()).append(' ').append(item.getLabel()).append(' ').append(item.getPhone()).append('|');
        }
        return rows.toString();
    }

    /** Touches the side bar on the letter, as a finger does. */
    private static void touchLetter(SideBar bar, char letter) {
        // The bar is taken as 27 equal slots, A to Z and then #, and y is the middle of the
        // letter's slot. For example, Z is index 25, so y = 25.5 × height / 27.
        float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * bar.getHeight() / 27f;
        long time = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 10 ms apart, make a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 5, y, 0));
        // Runs queued main-thread work so the list's selection change lands before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
