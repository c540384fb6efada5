package com.baoyz.uimodule.listviewanimations.itemmanipulation.swipedismiss;

import android.view.View;

/**
 * Enforces that implementers can tell whether there is a current swipe event or not.
 */
public interface SwipeOnTouchListener extends View.OnTouchListener {
    /**
     * @return Returns true if an item is being swiped in.  This is subtly different than
     * being dismissed.
     */
    public boolean isSwiping();
}
