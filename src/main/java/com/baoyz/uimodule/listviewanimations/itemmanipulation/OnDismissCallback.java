package com.baoyz.uimodule.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

/**
 * Callback interface that can be implemented to detect when the user has dismissed one or more items.
 */
public interface OnDismissCallback {
    /**
     * Called when the user has indicated they she would like to dismiss one or more list item
     * positions.
     *
     * @param listView               The originating {@link AbsListView}.
     * @param reverseSortedPositions An array of positions to dismiss, sorted in descending order
     *                               for convenience.
     */
    void onDismiss(AbsListView listView, int[] reverseSortedPositions);
}
