/*
 * Lets an implementer receive the AbsListView it should work with.
 */
package com.baoyz.uimodule.listviewanimations;

import android.widget.AbsListView;

public interface ListViewSetter {

    void setAbsListView(final AbsListView listView);
}
