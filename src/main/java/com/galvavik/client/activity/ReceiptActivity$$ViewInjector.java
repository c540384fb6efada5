/*
 * Binds ReceiptActivity's tab, pager and title-bar views to its fields and routes four of them to
 * its single onClick handler. inject looks up each id through the supplied finder and casts it to
 * the field's type. For clickable ids it also attaches a debouncing listener. reset clears the
 * same seven fields afterwards.
 */
package com.galvavik.client.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

public class ReceiptActivity$$ViewInjector<T extends ReceiptActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so an id absent from the layout fails here rather than leaving a
   * field null; the description string labels that failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_receipt_list_to_send, "field 'mTvReceiptListToSend' and method 'onClick'");
    target.mTvReceiptListToSend = finder.castView(view, R.id.tv_receipt_list_to_send, "field 'mTvReceiptListToSend'");
    // The debouncing listener filters rapid repeated taps before calling target.onClick, so one
    // burst of taps does not run the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_receipt_list_sended, "field 'mTvReceiptListSended' and method 'onClick'");
    target.mTvReceiptListSended = finder.castView(view, R.id.tv_receipt_list_sended, "field 'mTvReceiptListSended'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager, the menu text and the title take no listener; only the two tab texts, the back
    // area and the menu area are clickable.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
    target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'mRlMenu' and method 'onClick'");
    target.mRlMenu = finder.castView(view, R.id.rl_menu, "field 'mRlMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
  }

  /**
   * Only the field references are dropped; listeners already set on the views stay in place.
   */
  @Override public void reset(T target) {
    target.mTvReceiptListToSend = null;
    target.mTvReceiptListSended = null;
    target.mPager = null;
    target.mLlBack = null;
    target.mTvMenu = null;
    target.mRlMenu = null;
    target.mTvTitle = null;
  }
}
