/*
 * Feeds a pager with one fragment per entry of IMAGES; getItem passes the page index and the whole
 * image array to WelcomeFragment.newInstance, so pages and images stay in step.
 */
package com.galvavik.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvavik.client.R;
import com.galvavik.client.activity.fragment.WelcomeFragment;

/**
 * The three welcome pages, one WelcomeFragment each; the last one shows the start button.
 */
public class WelcomePagerAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array is the page count; adding or removing an entry adds or removes a
     * page.
     */
    private static final int[] IMAGES = {R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};

    public WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WelcomeFragment.newInstance(position, IMAGES);
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }
}
