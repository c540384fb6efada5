/*
 * Callback that receives the id of a tapped view.
 */
package com.galvavik.client.adapter;

public interface OnTapListener {
    public void onTapView(int view_id);
}
