/*
 * Declares a single no-argument callback, deteletIconFormat, for implementers.
 */
package com.baoyz.swipemenulistview;

public interface CallBack {

    void deteletIconFormat();

}
