package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed when a row is swiped left, in order from left to right.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
