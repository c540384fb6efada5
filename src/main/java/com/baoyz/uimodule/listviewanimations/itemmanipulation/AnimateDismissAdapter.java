package com.baoyz.uimodule.listviewanimations.itemmanipulation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baoyz.uimodule.listviewanimations.ListViewSetter;

/**
 * Shows the rows of another adapter and can dismiss one with an animation: the row's height
 * shrinks to nothing, then the OnDismissCallback is told to remove the item from the data. The
 * list this adapter is shown in must be given with setAbsListView.
 */
public class AnimateDismissAdapter extends BaseAdapter implements ListViewSetter {

    private static final long DURATION = 300;

    private final BaseAdapter mDecoratedBaseAdapter;

    private final OnDismissCallback mCallback;

    private AbsListView mAbsListView;

    public AnimateDismissAdapter(BaseAdapter baseAdapter, OnDismissCallback callback) {
        mDecoratedBaseAdapter = baseAdapter;
        mCallback = callback;
        // Changes to the wrapped adapter's data reach the list through this adapter.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public void setAbsListView(AbsListView listView) {
        mAbsListView = listView;
    }

    /**
     * Animates the row of this adapter position away, then calls the callback with it. A row not
     * on screen is handed to the callback at once.
     */
    public void animateDismiss(final int position) {
        int listPosition = position;
        if (mAbsListView instanceof ListView) {
            listPosition += ((ListView) mAbsListView).getHeaderViewsCount();
        }
        int childIndex = listPosition - mAbsListView.getFirstVisiblePosition();
        if (childIndex < 0 || childIndex >= mAbsListView.getChildCount()) {
            mCallback.onDismiss(mAbsListView, new int[] { position });
            return;
        }

        final View view = mAbsListView.getChildAt(childIndex);
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalLpHeight = lp.height;
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCallback.onDismiss(mAbsListView, new int[] { position });
                // The view will be reused for another row, so it gets its own height back.
                lp.height = originalLpHeight;
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDecoratedBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mDecoratedBaseAdapter.getView(position, convertView, parent);
    }
}
