/*
 * Wires a ReceiptSendedAdapter.ViewHolder to one sent-receipt row: inject looks up the receipt id,
 * time and name-address text views by id and stores them in the holder, and reset nulls them
 * again.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class ReceiptSendedAdapter$ViewHolder$$ViewInjector<T extends ReceiptSendedAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with an error naming the quoted field when the id is missing.
        // receipt_sended_item must therefore define tv_receipt_id, tv_order_time and
        // tv_name_address.
        view = finder.findRequiredView(source, R.id.tv_receipt_id, "field 'mTvReceiptId'");
        target.mTvReceiptId = finder.castView(view, R.id.tv_receipt_id, "field 'mTvReceiptId'");
        view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
        target.mTvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'mTvOrderTime'");
        view = finder.findRequiredView(source, R.id.tv_name_address, "field 'mTvNameAddress'");
        target.mTvNameAddress = finder.castView(view, R.id.tv_name_address, "field 'mTvNameAddress'");
    }

    @Override
    public void reset(T target) {
        // Dropping the references lets the row's views be released independently of the holder.
        target.mTvReceiptId = null;
        target.mTvOrderTime = null;
        target.mTvNameAddress = null;
    }
}
