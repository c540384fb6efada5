/*
 * Binds the order screen's views to the fields of a SmallOrderInfoActivity and wires up its taps.
 * inject finds each required view in source by resource id, casts it to the field's declared type
 * and stores it on target. Nine of the views also get a DebouncingOnClickListener that forwards to
 * target.onClick, so every tap on them reaches the one switch there. reset sets the stored view
 * fields back to null; the listeners already set on the views stay in place. inject must run
 * before any of the target's code reads these fields.
 */
package com.galvavik.client.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.client.R;

/**
 * The type bound lets the field assignments below reach the package-private fields declared on
 * SmallOrderInfoActivity.
 */
public class SmallOrderInfoActivity$$ViewInjector<T extends SmallOrderInfoActivity>
        implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws with the given description when an id is missing from source. A
     * layout that lacks any of these ids therefore stops binding at that view instead of leaving a
     * null field behind.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, and each setOnClickListener attaches to whatever
        // view it holds at that moment. Each listener line must therefore stay right after its own
        // lookup.
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_description, "field 'mEtDescription'");
        target.mEtDescription = finder.castView(view, R.id.et_description, "field 'mEtDescription'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_time, "field 'mTvSendTime'");
        target.mTvSendTime = finder.castView(view, R.id.tv_send_time, "field 'mTvSendTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_night_cost_tips, "field 'mTvNightCostTips'");
        target.mTvNightCostTips = finder.castView(view, R.id.tv_night_cost_tips, "field 'mTvNightCostTips'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_name, "field 'mTvSendName'");
        target.mTvSendName = finder.castView(view, R.id.tv_send_name, "field 'mTvSendName'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_address, "field 'mTvSendAddress'");
        target.mTvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'mTvSendAddress'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_sub_address, "field 'mTvSendSubAddress'");
        target.mTvSendSubAddress = finder.castView(view, R.id.tv_send_sub_address, "field 'mTvSendSubAddress'");
        view = (View) finder.findRequiredView(source, R.id.tv_rece_name, "field 'mTvReceName'");
        target.mTvReceName = finder.castView(view, R.id.tv_rece_name, "field 'mTvReceName'");
        view = (View) finder.findRequiredView(source, R.id.tv_rece_address, "field 'mTvReceAddress'");
        target.mTvReceAddress = finder.castView(view, R.id.tv_rece_address, "field 'mTvReceAddress'");
        view = (View) finder.findRequiredView(source, R.id.tv_rece_sub_address, "field 'mTvReceSubAddress'");
        target.mTvReceSubAddress = finder.castView(view, R.id.tv_rece_sub_address, "field 'mTvReceSubAddress'");
        // This view is both a field and a click source, so the description names both, and the
        // listener goes on the same found view.
        view = (View) finder.findRequiredView(source, R.id.tv_load, "field 'mTvLoad' and method 'onClick'");
        target.mTvLoad = finder.castView(view, R.id.tv_load, "field 'mTvLoad'");
        // The debouncing wrapper filters out rapid repeat taps, so a quick double tap on the load
        // option does not toggle it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_receipt, "field 'mTvReceipt' and method 'onClick'");
        target.mTvReceipt = finder.castView(view, R.id.tv_receipt, "field 'mTvReceipt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
        target.mTvMenu = finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        // The two payment panels are the clickable parts; their text children mTvPrepay and
        // mTvPayLater are bound further down with no listener.
        view = (View) finder.findRequiredView(source, R.id.ll_prepay, "field 'mLlPrepay' and method 'onClick'");
        target.mLlPrepay = finder.castView(view, R.id.ll_prepay, "field 'mLlPrepay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_pay_later, "field 'mLlPayLater' and method 'onClick'");
        target.mLlPayLater = finder.castView(view, R.id.ll_pay_later, "field 'mLlPayLater'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_total_cost, "field 'mTvTotalCost'");
        target.mTvTotalCost = finder.castView(view, R.id.tv_total_cost, "field 'mTvTotalCost'");
        view = (View) finder.findRequiredView(source, R.id.tv_origin_transportation, "field 'mTvOriginTransportation'");
        target.mTvOriginTransportation = finder.castView(view, R.id.tv_origin_transportation, "field 'mTvOriginTransportation'");
        view = (View) finder.findRequiredView(source, R.id.tv_transportation, "field 'mTvTransportation'");
        target.mTvTransportation = finder.castView(view, R.id.tv_transportation, "field 'mTvTransportation'");
        view = (View) finder.findRequiredView(source, R.id.tv_handle_fee, "field 'mTvHandleFee'");
        target.mTvHandleFee = finder.castView(view, R.id.tv_handle_fee, "field 'mTvHandleFee'");
        view = (View) finder.findRequiredView(source, R.id.tv_night_cost, "field 'mTvNightCost'");
        target.mTvNightCost = finder.castView(view, R.id.tv_night_cost, "field 'mTvNightCost'");
        view = (View) finder.findRequiredView(source, R.id.tv_comfirm, "field 'mTvComfirm'");
        target.mTvComfirm = finder.castView(view, R.id.tv_comfirm, "field 'mTvComfirm'");
        view = (View) finder.findRequiredView(source, R.id.tv_prepay, "field 'mTvPrepay'");
        target.mTvPrepay = finder.castView(view, R.id.tv_prepay, "field 'mTvPrepay'");
        view = (View) finder.findRequiredView(source, R.id.tv_pay_later, "field 'mTvPayLater'");
        target.mTvPayLater = finder.castView(view, R.id.tv_pay_later, "field 'mTvPayLater'");
        // From here on the views are bound only for clicks. No target field keeps them, which is
        // why reset has no line for them.
        view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_comfirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_send_time, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_send_address, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_rece_address, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears exactly the fields that inject assigned, in the same order. Any of the target's
     * handlers that touch these fields afterwards would get null, so this should only follow the
     * end of the view's use.
     */
    @Override public void reset(T target) {
        target.mEtDescription = null;
        target.mTvSendTime = null;
        target.mTvNightCostTips = null;
        target.mTvSendName = null;
        target.mTvSendAddress = null;
        target.mTvSendSubAddress = null;
        target.mTvReceName = null;
        target.mTvReceAddress = null;
        target.mTvReceSubAddress = null;
        target.mTvLoad = null;
        target.mTvReceipt = null;
        target.mTvMenu = null;
        target.mTvTitle = null;
        target.mLlPrepay = null;
        target.mLlPayLater = null;
        target.mTvTotalCost = null;
        target.mTvOriginTransportation = null;
        target.mTvTransportation = null;
        target.mTvHandleFee = null;
        target.mTvNightCost = null;
        target.mTvComfirm = null;
        target.mTvPrepay = null;
        target.mTvPayLater = null;
    }
}
