/*
 * Lists receipts that have already been sent. Each row shows the formatted receipt id, the send
 * time, and a line built from the receiver and the receiving address title. The list must be set
 * with setOrderList before the adapter is used, since getCount and getView read it directly. Rows
 * are recycled: the ViewHolder stored in a row's tag holds its text views, so only the text is
 * refreshed on reuse.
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
import com.galvavik.clientlib.entity.receipt.ReceiptEntity;

import java.util.ArrayList;

public class ReceiptSendedAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Used in getView to read the format string resources, as well as to create the inflater.
	 */
	private Context mContext;
	private ArrayList<ReceiptEntity> mOrderList;
	@SuppressWarnings("unused")
	private int type;

	/**
	 * Keeps the given list object itself, so its later contents are what the next redraw shows.
	 */
	public void setOrderList(ArrayList<ReceiptEntity> orderList) {
		this.mOrderList = orderList;
	}

	public ReceiptSendedAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not tied to a particular receipt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row brings back the holder set on it when it was first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.receipt_sended_item,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ReceiptEntity temp = mOrderList.get(position);
		// The text_receipt_id resource is used as a format string with getRid() as its single
		// argument.
		String order_number = mContext.getResources().getString(
				R.string.text_receipt_id, temp.getRid());
		holder.mTvReceiptId.setText(order_number);
		holder.mTvOrderTime.setText(temp.getSendTime());
		// The receiver and the address title are passed as the first and second format arguments.
		// The string resource decides how they are laid out.
		holder.mTvNameAddress.setText(mContext.getResources().getString(
				R.string.text_receipt_name_address, temp.getReceiver(),
				temp.getRaddrTitle()));
		
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_receipt_id)
		TextView mTvReceiptId;
		@InjectView(R.id.tv_order_time)
		TextView mTvOrderTime;
		@InjectView(R.id.tv_name_address)
		TextView mTvNameAddress;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
