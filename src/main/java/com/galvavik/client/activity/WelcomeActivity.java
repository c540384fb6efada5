/*
 * Shows a paged welcome tour and leaves for the home screen when the user drags past its last
 * page. initViewPager attaches the pager adapter and binds the indicator to the pager, with
 * PageChangeListener on the indicator. PageChangeListener tracks whether a drag is in progress
 * and, when one keeps going on the last page, saves the current version code to preferences, opens
 * HomeActivity and closes this screen.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.client.adapter.WelcomePagerAdapter;
import com.galvavik.client.util.Common;
import com.galvavik.client.view.autoscrollviewpager.AutoScrollViewPager;
import com.galvavik.client.view.circleindicator.CircleIndicator;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

public class WelcomeActivity extends ActivityUnloginBase {

    @InjectView(R.id.viewpager)
    AutoScrollViewPager mViewpager;

    @InjectView(R.id.indicator)
    CircleIndicator mIndicator;

    /**
     * True only while the pager reports the dragging state, so settling on the last page by a
     * fling alone does not leave the tour.
     */
    private boolean isScrolling;

    /**
     * Index mPageCount - 1, which is 2 with this value, is treated as the last page.
     */
    private int mPageCount = 3;

    public static void actionWelcomeActivity(Context from) {
        Intent intent = new Intent(from, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_activity);
        ButterKnife.inject(this);

        initViewPager();
    }

    private void initViewPager() {
        WelcomePagerAdapter pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(pagerAdapter);
        mIndicator.setmIndicatorBackground(R.drawable.blue_radius);
        mIndicator.setViewPager(mViewpager);
        mIndicator.setOnPageChangeListener(new PageChangeListener());
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of 0 at the last index means the pager is resting there, and a drag still
            // in progress there means the user is swiping beyond the end.
            if (position == mPageCount - 1 && positionOffset == 0 && positionOffsetPixels == 0) {
                if (isScrolling) {
                    GalvavikPreference sp = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
                    int versionCode = Common.getSoftwareVersionCode(Galvavik.getInstance().getApplicationContext());
                    // Saving the running version code records that this version's tour has been
                    // seen.
                    sp.setLastVersionCode(versionCode);
                    sp.save();
                    HomeActivity.actionHomeActivity(WelcomeActivity.this); // 进入首页
                    finish();
                    // Called after finish so the given enter and exit animations replace the
                    // default transition.
                    WelcomeActivity.this.overridePendingTransition(R.anim.page_ani_out, R.anim.page_ani_in);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING; the idle and settling states clear the
            // flag.
            if (state == 1) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
        }
    }

}
