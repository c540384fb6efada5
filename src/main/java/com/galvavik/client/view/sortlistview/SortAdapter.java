/*
 * Holds a list of SortModel and builds each row as a heading text above a name. A heading shows
 * only on the first row in the whole list whose group letter starts with that row's character.
 * Rows of one group must therefore be next to each other for each group to get one heading.
 * getPositionForSection finds that first row by scanning, and getView calls it for every row. Rows
 * are reused through a ViewHolder kept in each row's tag.
 */
package com.galvavik.client.view.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list. Rows are built in code; the first city of each letter group carries the letter
 * as a heading above its name.
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;

    private List<SortModel> mList = new ArrayList<SortModel>();

    public SortAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so a list already on screen is not
     * redrawn until something else notifies.
     */
    public void setList(List<SortModel> list) {
        mList = list;
    }

    /**
     * Shows the given list, e.g. the filtered one, in place of the current one.
     */
    public void updateListView(List<SortModel> list) {
        // The given list is kept, not copied, so later changes to it show at the next redraw.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are built once; recycled rows get their two text views back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);

            holder.tvLetter = new TextView(mContext);
            holder.tvLetter.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            holder.tvLetter.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            holder.tvLetter.setPadding(dp2px(12), dp2px(4), dp2px(12), dp2px(4));
            layout.addView(holder.tvLetter, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            holder.tvTitle = new TextView(mContext);
            holder.tvTitle.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tvTitle.setPadding(dp2px(12), dp2px(12), dp2px(12), dp2px(12));
            layout.addView(holder.tvTitle, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SortModel model = mList.get(position);
        // Example: with groups A, B, B, the third row's section is 'B', whose first row is 1, so
        // the third row's heading is hidden.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            // Visibility is set in both branches because a recycled row may carry the other state.
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        return convertView;
    }

    /**
     * @return the first character of the item's group letter
     */
    private int getSectionForPosition(int position) {
        // The character is returned as its int code, which getPositionForSection compares with
        // char codes.
        return mList.get(position).getSortLetters().charAt(0);
    }

    /**
     * @return the position of the first item whose group letter is the given character, or -1
     */
    public int getPositionForSection(int section) {
        // A linear scan, so each getView call takes time in proportion to the list's length.
        for (int i = 0; i < getCount(); i++) {
            // Upper-casing lets a lower-case group letter match an upper-case section character.
            char firstChar = mList.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Kept in each row's tag so that recycled rows skip building their views again.
     */
    private static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
