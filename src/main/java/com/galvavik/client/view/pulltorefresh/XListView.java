/*
 * Touch moves resize two built-in views through their layout params: the header container's height
 * and the footer content's bottom margin stand for how far the list is pulled at each end. On
 * release, those sizes are checked against thresholds to start a refresh or a load. A Scroller,
 * stepped by a runnable that posts itself, then eases them back. The flags mPullRefreshing and
 * mPullLoading block further pulls and repeat callbacks until the matching stop method clears
 * them. The list registers itself as its own scroll listener, which records the item count (header
 * and footer included) that the touch code uses to tell when the footer is on screen.
 */
package com.galvavik.client.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A list with pull to refresh at the top and load more at the bottom, both built in code.
 * <p>
 * Pulling the top down past the header's height and letting go calls onRefresh; the header stays
 * open until stopRefresh. When load more is on, the footer calls onLoadMore when tapped, when
 * pulled up far enough, or (with auto load) when the list is scrolled to its end; it shows the
 * loading state until stopLoadMore. The header takes list position 0, so item positions are one
 * more than adapter positions.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Values of mScrollBack, telling the step runnable whether the scroller's current y is a
     * header height or a footer margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;

    private static final int SCROLL_BACK_FOOTER = 1;

    /**
     * Length in milliseconds of each ease back, passed to Scroller.startScroll.
     */
    private static final int SCROLL_DURATION = 400;

    /**
     * Delay in milliseconds between ease-back steps, about one frame at 60 frames per second.
     */
    private static final long FRAME_DELAY = 16;

    /** The header and footer follow the finger at this fraction of its travel. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Header and footer states; each one sets the hint text and whether the spinner shows.
     */
    private static final int STATE_NORMAL = 0;

    private static final int STATE_READY = 1;

    private static final int STATE_LOADING = 2;

    private Scroller mScroller;

    /**
     * Which view the running ease back moves. startScrollBack sets it and mScrollStep reads it, so
     * a new ease back retargets the one runnable.
     */
    private int mScrollBack;

    /**
     * Raw y of the last touch event, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;

    /**
     * Item count from the last onScroll call, counting the header and footer, so mTotalItemCount -
     * 1 is the footer's position once the footer has been added.
     */
    private int mTotalItemCount;

    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;

    /**
     * Its layout height is the header's visible height. It starts at 0, and its content keeps a
     * fixed height pinned to the bottom by gravity, so pulling reveals the content from the bottom
     * up.
     */
    private LinearLayout mHeaderContainer;

    private ProgressBar mHeaderProgress;

    private TextView mHeaderHint;

    private TextView mHeaderTime;

    /**
     * Full height of the header content, 60 dp. Pulling past it arms a refresh, and a running
     * refresh holds the header at this height.
     */
    private int mHeaderContentHeight;

    private boolean mEnablePullRefresh = true;

    /**
     * True from startRefresh until stopRefresh; while it is set, pulls at the top are ignored.
     */
    private boolean mPullRefreshing;

    private LinearLayout mFooterView;

    /**
     * The footer's visible part. Its bottom margin is the upward pull distance, and its height
     * drops to 0 when load more is off.
     */
    private LinearLayout mFooterContent;

    private ProgressBar mFooterProgress;

    private TextView mFooterHint;

    private int mFooterContentHeight;

    /**
     * Bottom margin, 50 dp, that a pull up must pass for the release to start a load.
     */
    private int mPullLoadMoreDelta;

    private boolean mEnablePullLoad;

    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); while it is set,
     * footer pulls and further load calls are ignored.
     */
    private boolean mPullLoading;

    private boolean mEnableAutoLoad;

    /**
     * Set once the footer has been added, so repeated setAdapter calls add it only once.
     */
    private boolean mIsFooterReady;

    /** Moves the header or footer back a step each frame until the scroller is done. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset moves the scroller to the current time and returns false once
            // the ease back has finished, which ends the chain of posts.
            if (mScroller.computeScrollOffset()) {
                if (mScrollBack == SCROLL_BACK_HEADER) {
                    setHeaderVisibleHeight(mScroller.getCurrY());
                } else {
                    setFooterBottomMargin(mScroller.getCurrY());
                }
                // Each step reposts itself, so one ease back runs as a chain of single steps on
                // the UI thread.
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    /**
     * The callbacks for a pull at the top and a load at the bottom.
     */
    public interface IXListViewListener {
        /**
         * Called from the touch handling when a released pull starts a refresh; stopRefresh must
         * follow, or the header stays open.
         */
        void onRefresh();

        /**
         * Called when a load starts by tap, release or auto load; stopLoadMore must follow before
         * the footer accepts another load.
         */
        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        // The list listens to its own scrolling to keep mTotalItemCount current and to start auto
        // load when scrolling stops.
        super.setOnScrollListener(this);
        // Sizes are fixed in dp, so at a density of 3 the header content is 180 px and a pull up
        // must pass 150 px.
        mHeaderContentHeight = dp2px(60);
        mFooterContentHeight = dp2px(50);
        mPullLoadMoreDelta = dp2px(50);
        initHeader(context);
        initFooter(context);
        // The header is added here, before any adapter, and is not selectable, so it is always
        // list position 0.
        addHeaderView(mHeaderView, null, false);
        // The footer starts hidden. This call edits the footer content's layout params, so
        // initFooter must have run first.
        setPullLoadEnable(false);
    }

    private void initHeader(Context context) {
        mHeaderView = new LinearLayout(context);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        // Height 0 keeps the header closed until it is pulled.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        int progressSize = dp2px(30);
        content.addView(mHeaderProgress, new LinearLayout.LayoutParams(progressSize, progressSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp2px(10), 0, 0, 0);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        mHeaderHint.setText("下拉刷新");
        texts.addView(mHeaderHint);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setText("刚刚");
        texts.addView(mHeaderTime);
        content.addView(texts);

        // The content's own height stays fixed, so the container's bottom gravity shows it from
        // its lower edge as the container grows.
        mHeaderContainer.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
    }

    private void initFooter(Context context) {
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        int progressSize = dp2px(24);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mFooterHint = new TextView(context);
        mFooterHint.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        mFooterHint.setPadding(dp2px(8), 0, 0, 0);
        mFooterHint.setText("查看更多");
        mFooterContent.addView(mFooterHint);
        // These are the layout params whose height and bottom margin the footer code later reads
        // and writes.
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mFooterContentHeight));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added here, once, so that it stays below any footer the caller added.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Turns pulling at the top on or off. A refresh already running keeps its header until
     * stopRefresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Shows or hides the load more footer.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        if (enable) {
            // Turning load more on clears a load still marked as running, so onLoadMore can be
            // called again before stopLoadMore.
            mPullLoading = false;
            lp.height = mFooterContentHeight;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            // Tapping anywhere on the footer starts a load; startLoadMore guards against a second
            // call.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            // Zero height and margin take away the footer's space while it stays in the list.
            lp.height = 0;
            lp.bottomMargin = 0;
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
            // Clearing the listener still leaves the view clickable, so clickability is turned off
            // explicitly.
            mFooterView.setClickable(false);
        }
        mFooterContent.setLayoutParams(lp);
    }

    /**
     * With auto load on, reaching the end of the list starts loading more by itself.
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /**
     * Sets the smaller line under the header hint; the list never changes it by itself.
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // Because the flag is cleared first, resetHeaderHeight closes the header fully instead
            // of holding it open.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // Only the text and spinner change here; the footer margin was already eased back when
            // the finger lifted.
            setFooterState(STATE_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When ACTION_DOWN was not seen, for example because a parent took it, the first event
        // seen sets the base y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A positive delta means the finger moved down. Example: 90 px down grows the header
            // by 90 / 1.8 = 50 px.
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // Header pulls need the list at its top and either a header already open or a downward
            // move, so an open header shrinks again as the finger moves up.
            if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                    && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            } else if (mEnablePullLoad && !mPullLoading
                    && getLastVisiblePosition() == mTotalItemCount - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                // The delta is negated so that an upward move grows the margin.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        // Every other action, up and cancel included, ends the gesture: an armed end is started
        // and both ends ease back.
        default:
            mLastY = -1;
            if (getFirstVisiblePosition() == 0) {
                if (mEnablePullRefresh && !mPullRefreshing
                        && getHeaderVisibleHeight() > mHeaderContentHeight) {
                    startRefresh();
                }
                resetHeaderHeight();
            }
            if (getLastVisiblePosition() == mTotalItemCount - 1) {
                if (mEnablePullLoad && !mPullLoading && getFooterBottomMargin() > mPullLoadMoreDelta) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        }
        // The list still handles every event itself, so normal scrolling and item clicks go on
        // alongside the pull.
        return super.onTouchEvent(ev);
    }

    private void startScrollBack(int scrollBack, int from, int distance) {
        mScrollBack = scrollBack;
        mScroller.startScroll(0, from, 0, distance, SCROLL_DURATION);
        // Any ease back still in progress is dropped, so only one runnable steps at a time.
        removeCallbacks(mScrollStep);
        post(mScrollStep);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto load fires when scrolling stops with the footer on screen; getCount here includes
        // the header and footer.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mEnableAutoLoad && mEnablePullLoad
                && !mPullLoading && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }

    private void startRefresh() {
        // The flag is set before the callback, so a stopRefresh called inside onRefresh lets the
        // following reset close the header.
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Guards against a tap, a release and auto load each calling onLoadMore for the same load.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // Example: header at 100 and delta 30.6, which truncates to 30, giving a height of 130;
        // setHeaderVisibleHeight clamps a negative sum to 0.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its top while the header grows.
        setSelection(0);
    }

    /**
     * Closes the header, or leaves it at its full height while a refresh runs.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // A closed header needs no ease back.
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below its content height is left as it is; only the
        // part above that height is eased away.
        if (mPullRefreshing && height <= mHeaderContentHeight) {
            return;
        }
        // Example: refreshing at 240 with content at 180 gives a distance of -60; when not
        // refreshing, the header eases from 240 to 0.
        int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
        startScrollBack(SCROLL_BACK_HEADER, height, finalHeight - height);
    }

    private void updateFooterHeight(float delta) {
        // The delta truncates as it does for the header, and the setter clamps the margin at 0.
        int margin = getFooterBottomMargin() + (int) delta;
        setFooterBottomMargin(margin);
        if (!mPullLoading) {
            setFooterState(margin > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            startScrollBack(SCROLL_BACK_FOOTER, bottomMargin, -bottomMargin);
        }
    }

    /**
     * Reads the layout params, not the measured height, so a height set a moment ago is seen
     * before the next layout pass.
     */
    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        // The clamp keeps a downward move from giving a negative margin.
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    /**
     * Any state other than ready or loading gets the normal text.
     */
    private void setHeaderState(int state) {
        switch (state) {
        case STATE_READY:
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText("松开刷新数据");
            break;
        case STATE_LOADING:
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText("正在加载...");
            break;
        default:
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText("下拉刷新");
            break;
        }
    }

    private void setFooterState(int state) {
        switch (state) {
        case STATE_READY:
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText("松开载入更多");
            break;
        case STATE_LOADING:
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
            break;
        default:
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText("查看更多");
            break;
        }
    }

    /**
     * Truncates toward zero; for example, 24 dp at density 1.5 gives 36 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
