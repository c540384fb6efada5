package com.baoyz.uimodule.listviewanimations.itemmanipulation.swipedismiss;

/**
 * Basic callback to allow control over dismissable items.
 */
public interface DismissableManager {
    /**
     * Implement this method to indicate to this library if a list item should be dismissable
     * or not.
     *
     * @return List item at and/or position being queried should be dismissable.
     */
    boolean isDismissable(long id, int position);
}
