/*
 * Declares two no-argument callbacks, onHide and onShow, for implementers.
 */
package com.galvavik.base;

public interface BaseViewListener {
    void onHide();
    void onShow();
}
