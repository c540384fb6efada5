package com.galvavik.client.view.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts that have a phone number, one item per number, read once when this is
 * made. Reading queries the contacts provider, so it belongs off the main thread.
 */
public class DataSource {

    private List<DataItem> mDataItems = new ArrayList<DataItem>();

    public DataSource(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null);
        // The provider answers null when it cannot be reached; the source is then empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // Numbers are stored with spaces and dashes as typed; only digits and a leading
                // plus are kept.
                phone = phone.replaceAll("[^0-9+]", "");
                if (TextUtils.isEmpty(name)) {
                    name = phone;
                }
                mDataItems.add(new DataItem(name, phone));
            }
        } finally {
            cursor.close();
        }
    }

    public int getCount() {
        return mDataItems.size();
    }

    public DataItem getItem(int position) {
        return mDataItems.get(position);
    }

    public List<DataItem> getDataItems() {
        return mDataItems;
    }
}
