/*
 * Looks up each view of a SearchAddressInfoActivity layout by id, stores it in the matching
 * activity field, and attaches listeners that forward events to the activity's onTextChanged,
 * onItemClick and onClick methods. inject must run after the layout is set, because every lookup
 * is required. reset later clears the stored fields.
 */
package com.galvavik.client.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class SearchAddressInfoActivity$$ViewInjector<T extends SearchAddressInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call passes a description naming the field or method, which ButterKnife
   * puts in its error when the id is not found. castView then casts the view to the field's
   * declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onTextChanged'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'mRlProgress'");
    target.mRlProgress = finder.castView(view, R.id.rl_progress, "field 'mRlProgress'");
    view = finder.findRequiredView(source, R.id.lv_search, "field 'mLvSearch' and method 'onItemClick'");
    target.mLvSearch = finder.castView(view, R.id.lv_search, "field 'mLvSearch'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the position is passed on, and the activity uses it as an index into its address
        // list.
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
    target.mTvResult = finder.castView(view, R.id.tv_result, "field 'mTvResult'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.send_empty_view, "field 'mSendEmptyView'");
    // Stored without a cast because the field is declared as a plain View.
    target.mSendEmptyView = view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'mEmptyIcon'");
    target.mEmptyIcon = finder.castView(view, R.id.empty_icon, "field 'mEmptyIcon'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    // This view gets no field, only a click listener. DebouncingOnClickListener passes a click on
    // to doClick and drops repeats that come in quick succession.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    // Only the fields are cleared; the listeners attached in inject stay on the views.
    target.mEtSearch = null;
    target.mRlProgress = null;
    target.mLvSearch = null;
    target.mTvResult = null;
    target.mTvTitle = null;
    target.mSendEmptyView = null;
    target.mBtnRefresh = null;
    target.mEmptyIcon = null;
    target.mTvEmpty = null;
  }
}
