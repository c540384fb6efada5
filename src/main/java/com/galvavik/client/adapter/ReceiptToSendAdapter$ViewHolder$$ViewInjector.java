/*
 * Wires a ReceiptToSendAdapter.ViewHolder to one pending-receipt row. inject finds six views by
 * id: the receipt id, the confirm text, the time, the name-address line, the name and the number.
 * It stores each, cast to its field's type, in the holder, and reset nulls all six again.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class ReceiptToSendAdapter$ViewHolder$$ViewInjector<T extends ReceiptToSendAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so receipt_to_send_item must define all six ids. A missing one
        // raises an error naming the quoted field instead of leaving a null field that getView
        // would later dereference.
        view = finder.findRequiredView(source, R.id.tv_receipt_id, "field 'mTvReceiptId'");
        target.mTvReceiptId = finder.castView(view, R.id.tv_receipt_id, "field 'mTvReceiptId'");
        view = finder.findRequiredView(source, R.id.tv_receipt_sure, "field 'mTvReceiptSure'");
        target.mTvReceiptSure = finder.castView(view, R.id.tv_receipt_sure, "field 'mTvReceiptSure'");
        view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
        target.mTvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'mTvOrderTime'");
        view = finder.findRequiredView(source, R.id.tv_name_address, "field 'mTvNameAddress'");
        target.mTvNameAddress = finder.castView(view, R.id.tv_name_address, "field 'mTvNameAddress'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
        target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
    }

    @Override
    public void reset(T target) {
        // Nulling every field lets the row's views be released while the holder object is still
        // referenced.
        target.mTvReceiptId = null;
        target.mTvReceiptSure = null;
        target.mTvOrderTime = null;
        target.mTvNameAddress = null;
        target.mTvName = null;
        target.mTvNumber = null;
    }
}
