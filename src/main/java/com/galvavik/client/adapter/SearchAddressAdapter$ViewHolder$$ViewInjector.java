/*
 * Wires a SearchAddressAdapter.ViewHolder to one search row: inject looks up the icon image view
 * and the two address text views by id and stores them in the holder, and reset nulls them again.
 */
package com.galvavik.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.client.R;

public class SearchAddressAdapter$ViewHolder$$ViewInjector<T extends SearchAddressAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so item_search_address must define iv_ico, tv_address and
        // tv_sub_address; a missing id gives an error naming the quoted field.
        view = finder.findRequiredView(source, R.id.iv_ico, "field 'mIvIco'");
        target.mIvIco = finder.castView(view, R.id.iv_ico, "field 'mIvIco'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        view = finder.findRequiredView(source, R.id.tv_sub_address, "field 'mTvSubAddress'");
        target.mTvSubAddress = finder.castView(view, R.id.tv_sub_address, "field 'mTvSubAddress'");
    }

    @Override
    public void reset(T target) {
        // Clearing the references detaches the holder from the row's views.
        target.mIvIco = null;
        target.mTvAddress = null;
        target.mTvSubAddress = null;
    }
}
