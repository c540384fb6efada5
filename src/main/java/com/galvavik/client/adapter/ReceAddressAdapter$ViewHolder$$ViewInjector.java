/*
 * Wires a ReceAddressAdapter.ViewHolder to one address row: inject finds the three text views by
 * id in the source and stores each, cast to its field's type, in the matching holder field; reset
 * nulls those fields again.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class ReceAddressAdapter$ViewHolder$$ViewInjector<T extends ReceAddressAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with an error naming the quoted field when the id is missing.
        // The row layout therefore has to contain tv_address, tv_sub_address and tv_userinfo.
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        view = finder.findRequiredView(source, R.id.tv_sub_address, "field 'mTvSubAddress'");
        target.mTvSubAddress = finder.castView(view, R.id.tv_sub_address, "field 'mTvSubAddress'");
        view = finder.findRequiredView(source, R.id.tv_userinfo, "field 'mTvUserInfo'");
        target.mTvUserInfo = finder.castView(view, R.id.tv_userinfo, "field 'mTvUserInfo'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields stops the holder from keeping the row's views alive after it is
        // released.
        target.mTvAddress = null;
        target.mTvSubAddress = null;
        target.mTvUserInfo = null;
    }
}
