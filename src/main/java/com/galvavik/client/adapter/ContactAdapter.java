/*
 * Lists contacts for the picker, one name and phone per row. A group letter is shown above the
 * first contact of each letter, found by a linear scan of the list. The caller supplies the list,
 * which should be sorted by letter for the groups to read correctly.
 */
package com.galvavik.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvavik.client.R;
import com.galvavik.client.view.contact.DataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact picker's list: name and phone a row, the group letter above the first contact of
 * each letter.
 */
public class ContactAdapter extends BaseAdapter {

    private Context mContext;
    private List<DataItem> mDataItems = new ArrayList<DataItem>();

    public ContactAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list without notifying the view. updateListView also calls
     * notifyDataSetChanged.
     */
    public void setDataItems(List<DataItem> dataItems) {
        mDataItems = dataItems;
    }

    public void updateListView(List<DataItem> dataItems) {
        mDataItems = dataItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataItems.size();
    }

    @Override
    public DataItem getItem(int position) {
        return mDataItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        }
        DataItem item = mDataItems.get(position);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        tvLetter.setText(item.getSortLetters());
        // The letter shows only on the row where its first contact sits. Each item's sort letters
        // must be non-empty, because charAt(0) is read. The scan runs on every bind.
        tvLetter.setVisibility(position == getPositionForSection(item.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getLabel());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(item.getPhone());
        return convertView;
    }

    /**
     * @return the position of the first contact under the given letter, or -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mDataItems.size(); i++) {
            // Compares the first char with the int section code. For example, 'B' (66) matches the
            // first contact whose letters start with B.
            if (mDataItems.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
