/*
 * Runs a three-page swipe tutorial. The pages are inflated once in init, held in pagers and served
 * to the ViewPager by the inner adapter, while a CircleIndicator tracks the current page. Each
 * page change calls animal, which uses preIndex to cancel and hide the views of the page being
 * left and then replays the entry animations of the new page. The user leaves either by tapping
 * mImgGoIng or by dragging past the last page. Both paths store the app's version code as the last
 * one in GalvavikPreference, open HomeActivity and finish this activity.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.client.util.Common;
import com.galvavik.client.view.circleindicator.CircleIndicator;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change listener for both the pager and the indicator, and as the click
 * listener for the final button.
 */
public class WelcomeActivity1 extends ActivityUnloginBase implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Filled by ButterKnife.inject in onCreate and null before that call, as is mIndicator.
     */
    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.indicator)
    CircleIndicator mIndicator;

    /**
     * Views of page 0, looked up in init from the inflated page layout; animal hides them and
     * replays their animations.
     */
    ImageView mImgCar;
    ImageView mImgMark;
    ImageView mImgGoods;
    ImageView mImgMoney;
    ImageView mImgSafe;
    ImageView mImgAuto;

    /**
     * Views of page 1.
     */
    ImageView mImgPerson;
    ImageView mImgBox;
    ImageView mImgTitle;
    ImageView mImgContent;

    /**
     * Views of page 2; mImgGoIng is also the button that leaves the tutorial.
     */
    ImageView mImgBtn;
    ImageView mImgTxt;
    ImageView mImgYuan;
    ImageView mImgGold;
    ImageView mImgRedMoney;
    ImageView mImgGoIng;

    private VerticalFragementPagerAdapter mAdapter;
    /**
     * Must match the number of views init adds to pagers (three); onPageScrolled treats mPageCount
     * - 1 as the last page index.
     */
    private int mPageCount = 3;
    /**
     * Page views in display order; the adapter reuses these same instances, so the image fields
     * above stay valid whenever a page is shown.
     */
    private List<View> pagers = new ArrayList<View>();
    /**
     * Page selected before the current one, read by animal to know which neighbour to clean up; it
     * starts at 0 to match the first page.
     */
    private int preIndex = 0;
    /**
     * True only while the user's finger is dragging the pager, as set by onPageScrollStateChanged.
     */
    private boolean isScrolling;

    /**
     * NEW_TASK lets a non-activity context start the tutorial, and CLEAR_TOP removes any
     * activities above an existing instance in the task.
     */
    public static void actionWelcomeActivity1(Context context) {
        Intent intent = new Intent(context, WelcomeActivity1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_activity1);
        // Fills mPager and mIndicator, which init uses, so this must run before init.
        ButterKnife.inject(this);
        init();
    }

    public void init() {
        // Inflated without a parent because the adapter attaches each page to the pager itself.
        View view0 = LayoutInflater.from(this).inflate(R.layout.layout_tutorial_00, null);
        mImgCar = (ImageView) view0.findViewById(R.id.img_car);
        mImgMark = (ImageView) view0.findViewById(R.id.img_mark);
        mImgGoods = (ImageView) view0.findViewById(R.id.img_goods);
        mImgMoney = (ImageView) view0.findViewById(R.id.img_money);
        mImgSafe = (ImageView) view0.findViewById(R.id.img_safe);
        mImgAuto = (ImageView) view0.findViewById(R.id.img_auto);
        pagers.add(view0);

        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_tutorial_01, null);
        mImgPerson = (ImageView) view1.findViewById(R.id.img_person);
        mImgBox = (ImageView) view1.findViewById(R.id.img_box);
        mImgTitle = (ImageView) view1.findViewById(R.id.img_title);
        mImgContent = (ImageView) view1.findViewById(R.id.img_content);
        pagers.add(view1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_tutorial_02, null);
        mImgBtn = (ImageView) view2.findViewById(R.id.img_btn);
        mImgTxt = (ImageView) view2.findViewById(R.id.img_txt);
        mImgYuan = (ImageView) view2.findViewById(R.id.img_yuan);
        mImgGold = (ImageView) view2.findViewById(R.id.img_gold);
        mImgRedMoney = (ImageView) view2.findViewById(R.id.img_red_money);
        mImgGoIng = (ImageView) view2.findViewById(R.id.img_going);
        // Only this view gets the activity as its click listener, so onClick always means the
        // final button.
        mImgGoIng.setOnClickListener(this);
        pagers.add(view2);

        mAdapter = new VerticalFragementPagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        mIndicator.setmIndicatorBackground(R.drawable.blue_radius);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(this);
        // ViewPager does not report the initial page through onPageSelected, so the first page's
        // animations start here directly; with preIndex 0 and position 0, no earlier page is
        // hidden.
        animal(0);
    }

    // Dragging further while already on the last page leaves the tutorial
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag at page 2 that cannot move any further reports offset 0 while the state is still
        // dragging. Once a drag ends, the state is settling or idle and isScrolling is false, so
        // merely landing on page 2 does not leave.
        if (position == mPageCount - 1 && positionOffset == 0 && positionOffsetPixels == 0 && isScrolling) {
            // Stores the installed version code as the last one and saves it before starting
            // HomeActivity; onClick runs the same sequence.
            GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
            int versionCode = Common.getSoftwareVersionCode(Galvavik.getInstance().getApplicationContext());
            preference.setLastVersionCode(versionCode);
            preference.save();

            HomeActivity.actionHomeActivity(this);
            finish();
            // Must directly follow finish for the custom exit transition to apply.
            overridePendingTransition(R.anim.page_ani_out, R.anim.page_ani_in);
        }
    }

    @Override
    public void onPageSelected(int position) {
        animal(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any other state, settling or idle, clears the flag, so onPageScrolled can only leave
        // while a drag is in progress.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Same exit sequence as onPageScrolled: save the version code, open HomeActivity, then
        // finish with the custom transition.
        GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        int versionCode = Common.getSoftwareVersionCode(Galvavik.getInstance().getApplicationContext());
        preference.setLastVersionCode(versionCode);
        preference.save();

        HomeActivity.actionHomeActivity(this);
        finish();
        overridePendingTransition(R.anim.page_ani_out, R.anim.page_ani_in);
    }

    /**
     * Serves the prebuilt views in pagers; each view is its own page key, so isViewFromObject is
     * an identity check.
     */
    private class VerticalFragementPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is added each time, so destroyItem must have removed it
            // first, because a view cannot have two parents.
            container.addView(pagers.get(position));
            return pagers.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view without discarding it; the view and its visibility state stay in
            // pagers for the next instantiateItem.
            container.removeView((View) object);
        }
    }

    // Hides the neighbouring page's views and plays the entry animations of the selected page
    private void animal(int position) {
        // Example: swiping 0 → 1 → 2 → 1 calls animal(1) with preIndex 0, which hides page 0. It
        // then calls animal(2) with preIndex 1, which hides page 1, and animal(1) with preIndex 2,
        // which hides page 2. A position outside 0–2 matches no case and only updates preIndex.
        switch (position) {
            case 0:
                if (preIndex > position) {
                    isNull(mImgPerson);
                    isNull(mImgBox);
                    isNull(mImgTitle);
                    isNull(mImgContent);
                    mImgPerson.setVisibility(View.INVISIBLE);
                    mImgBox.setVisibility(View.INVISIBLE);
                    mImgTitle.setVisibility(View.INVISIBLE);
                    mImgContent.setVisibility(View.INVISIBLE);
                }
                // Hides this page's views so each one starts from invisible before it is shown
                // with its entry animation.
                mImgCar.setVisibility(View.INVISIBLE);
                mImgMark.setVisibility(View.INVISIBLE);
                mImgGoods.setVisibility(View.INVISIBLE);
                mImgMoney.setVisibility(View.INVISIBLE);
                mImgSafe.setVisibility(View.INVISIBLE);

                Animation animation_car = AnimationUtils.loadAnimation(this, R.anim.layout00_car);
                mImgCar.setVisibility(View.VISIBLE);
                mImgCar.startAnimation(animation_car);

                Animation animation_mark = AnimationUtils.loadAnimation(this, R.anim.layout00_mark);
                mImgMark.setVisibility(View.VISIBLE);
                mImgMark.startAnimation(animation_mark);

                // Staggered fades, each starting 50 ms after the one before and lasting 200 ms:
                // mImgGoods fades in from 900 to 1100 ms and mImgAuto from 1050 to 1250 ms.
                setAnimation(mImgGoods, 900);
                setAnimation(mImgMoney, 950);
                setAnimation(mImgSafe, 1000);
                setAnimation(mImgAuto, 1050);
                break;
            case 1:

                // preIndex 2 means the user came back from the last page; otherwise, including
                // preIndex 1, the views cleaned up are page 0's.
                if (preIndex > position) {
                    isNull(mImgYuan);
                    isNull(mImgGold);
                    isNull(mImgRedMoney);
                    isNull(mImgBtn);
                    isNull(mImgTxt);
                    isNull(mImgGoIng);
                    mImgYuan.setVisibility(View.INVISIBLE);
                    mImgGold.setVisibility(View.INVISIBLE);
                    mImgRedMoney.setVisibility(View.INVISIBLE);
                    mImgBtn.setVisibility(View.INVISIBLE);
                    mImgTxt.setVisibility(View.INVISIBLE);
                    mImgGoIng.setVisibility(View.INVISIBLE);
                } else {
                    isNull(mImgCar);
                    isNull(mImgMark);
                    isNull(mImgGoods);
                    isNull(mImgMoney);
                    isNull(mImgSafe);
                    isNull(mImgAuto);
                    mImgCar.setVisibility(View.INVISIBLE);
                    mImgMark.setVisibility(View.INVISIBLE);
                    mImgGoods.setVisibility(View.INVISIBLE);
                    mImgMoney.setVisibility(View.INVISIBLE);
                    mImgSafe.setVisibility(View.INVISIBLE);
                    mImgAuto.setVisibility(View.INVISIBLE);
                }

                Animation animation_per = AnimationUtils.loadAnimation(this, R.anim.layout01_per);
                mImgPerson.setVisibility(View.VISIBLE);
                mImgPerson.startAnimation(animation_per);

                Animation animation_box = AnimationUtils.loadAnimation(this, R.anim.layout01_box);
                mImgBox.setVisibility(View.VISIBLE);
                mImgBox.startAnimation(animation_box);

                Animation animation_txt = AnimationUtils.loadAnimation(this, R.anim.layout01_txt);
                // One Animation instance drives both the title and the content, so they move
                // together.
                mImgTitle.setVisibility(View.VISIBLE);
                mImgTitle.startAnimation(animation_txt);
                mImgContent.setVisibility(View.VISIBLE);
                mImgContent.startAnimation(animation_txt);
                break;
            case 2:
                // Runs when arriving from a lower page; page 1's views are the ones cancelled and
                // hidden here.
                if (preIndex < position) {
                    isNull(mImgPerson);
                    isNull(mImgBox);
                    isNull(mImgTitle);
                    isNull(mImgContent);

                    mImgPerson.setVisibility(View.INVISIBLE);
                    mImgBox.setVisibility(View.INVISIBLE);
                    mImgTitle.setVisibility(View.INVISIBLE);
                    mImgContent.setVisibility(View.INVISIBLE);
                }

                // Each of these is made visible again below as its own animation starts.
                mImgYuan.setVisibility(View.INVISIBLE);
                mImgGold.setVisibility(View.INVISIBLE);
                mImgRedMoney.setVisibility(View.INVISIBLE);

                mImgGoIng.setVisibility(View.VISIBLE);

                Animation animation_gold = AnimationUtils.loadAnimation(this, R.anim.layout02_gold);
                mImgGold.setVisibility(View.VISIBLE);
                mImgGold.startAnimation(animation_gold);

                Animation animation_yuan = AnimationUtils.loadAnimation(this, R.anim.layout02_yuan);
                mImgYuan.setVisibility(View.VISIBLE);
                mImgYuan.startAnimation(animation_yuan);

                // Reuses page 1's text animation resource; one instance again drives both mImgBtn
                // and mImgTxt.
                Animation animation_page02_txt = AnimationUtils.loadAnimation(this, R.anim.layout01_txt);
                mImgBtn.setVisibility(View.VISIBLE);
                mImgBtn.startAnimation(animation_page02_txt);
                mImgTxt.setVisibility(View.VISIBLE);
                mImgTxt.startAnimation(animation_page02_txt);

                Animation animation_going = AnimationUtils.loadAnimation(this, R.anim.layout02_going);
                mImgGoIng.setVisibility(View.VISIBLE);
                mImgGoIng.startAnimation(animation_going);

                setHongbaoAni(mImgRedMoney);
                break;
        }

        // Recorded last so the next call compares against the page just shown.
        preIndex = position;
    }

    /**
     * Animates mImgRedMoney with two separately timed parts; false keeps each child's own
     * interpolator, so the cycle interpolator affects only the rotation.
     */
    public void setHongbaoAni(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        // Grows from nothing to full size about its centre between 800 and 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setStartOffset(800);
        // CycleInterpolator(3) maps progress t to sin(2π·3·t), so the 0→10 rotation swings between
        // -10 and +10 degrees three times over 3000 ms. The swinging starts at 1000 ms, just as
        // the scale-up ends.
        CycleInterpolator cycleInterpolator = new CycleInterpolator(3);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.47f,
                Animation.RELATIVE_TO_SELF, 0.47f);
        rotateAnimation.setStartOffset(1000);
        rotateAnimation.setDuration(3000);
        // One repeat asks for the swinging to play a second time.
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setInterpolator(cycleInterpolator);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(rotateAnimation);
        mImgRedMoney.setVisibility(View.VISIBLE);
        mImgRedMoney.startAnimation(animationSet);
    }

    // Cancels any animation still attached to the view
    public void isNull(View view) {
        // getAnimation is null when no animation is attached to the view, and then there is
        // nothing to cancel.
        Animation temp = view.getAnimation();
        if (temp != null) {
            temp.cancel();
        }
    }

    public void setAnimation(View view, int time) {
        // true makes the children share one interpolator, and the offset on the set delays the
        // whole fade by time milliseconds.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setStartOffset(time);
        // The view is made visible at once, and the 200 ms alpha run from 0 to 1 begins only after
        // the offset.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animationSet);
    }
}
