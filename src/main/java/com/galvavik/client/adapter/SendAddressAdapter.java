/*
 * Supplies rows for a list of regularly used sending addresses. Each row shows the address title,
 * the full address, and the contact name with mobile. It uses the same item_regularly_address
 * layout and view ids as ReceAddressAdapter, so a layout change affects both lists.
 * setSendAddressList must provide the list before the list view asks for rows, because getCount,
 * getItem and getView read it directly. Rows are recycled through a ViewHolder kept in each row's
 * tag.
 */
package com.galvavik.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.client.R;
import com.galvavik.clientlib.entity.RegularlyAddressInfo.Address;

import java.util.ArrayList;

public class SendAddressAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private ArrayList<Address> mSendAddressList;

    /**
     * Keeps the given list object itself. Later changes to it appear when the list view next
     * redraws.
     */
    public void setSendAddressList(ArrayList<Address> sendAddressList) {
        this.mSendAddressList = sendAddressList;
    }

    public SendAddressAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mSendAddressList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSendAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot in the list, not a particular address.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries the holder attached to its tag when it was inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // attachToRoot is false because the list view adds the returned row to the parent
            // itself; the parent is still passed so the row gets its layout params.
            convertView = mInflater.inflate(R.layout.item_regularly_address, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        Address address = mSendAddressList.get(position);
        holder.mTvAddress.setText(address.getAddrTitle());
        holder.mTvSubAddress.setText(address.getAddress());
        // Two spaces separate the name and the mobile. For example, linkman "A" and mobile "123"
        // give "A  123".
        holder.mTvUserInfo.setText(address.getLinkman() + "  " + address.getMobile());
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_address)
        TextView mTvAddress;
        @InjectView(R.id.tv_sub_address)
        TextView mTvSubAddress;
        @InjectView(R.id.tv_userinfo)
        TextView mTvUserInfo;

        /**
         * ButterKnife.inject fills the three annotated fields from this row by their ids.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
