/*
 * Holds one button's width, background and icon in plain fields. SwipeMenuLayout reads them once,
 * when it builds a row's buttons, so changing an item afterwards does not reach rows that are
 * already built.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in pixels, background and icon.
 */
public class SwipeMenuItem {

    /**
     * Used only by setIcon, to reach the app resources.
     */
    private Context mContext;

    private int mWidth;

    private Drawable mBackground;

    private Drawable mIcon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    /**
     * Resolves the resource id to a drawable straight away.
     */
    public void setIcon(int resId) {
        mIcon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
