package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row; called once for each row view the list builds.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
