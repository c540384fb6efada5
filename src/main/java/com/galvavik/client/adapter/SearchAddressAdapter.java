/*
 * Lists addresses for a search screen, each row showing a main address line, a sub-address line
 * and an icon. The icon depends on a single adapter-wide mode set with setType, not on each item.
 * All rows share one layout. getItemViewType derives the type from mType alone, so at any moment
 * every row has the same type. setAddressList must be called before use, since getCount and
 * getView read the list directly.
 */
package com.galvavik.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.client.R;
import com.galvavik.clientlib.entity.GalvavikHistoryAddressInfo;

import java.util.ArrayList;

public class SearchAddressAdapter extends BaseAdapter {

	public static final int ITEM_HISTORY = 0;
	public static final int ITEM_SEARCH = 1;

	/**
	 * Must cover both values getItemViewType can return, 0 and 1, or the list view cannot keep
	 * recycled rows of each type apart.
	 */
	private static final int VIEW_TYPE_COUNT = 2;

	private LayoutInflater mInflater;

	private ArrayList<GalvavikHistoryAddressInfo> mAddressList;

	/**
	 * An int field starts at 0, which equals ITEM_HISTORY until setType changes it.
	 */
	private int mType;

	public void setAddressList(ArrayList<GalvavikHistoryAddressInfo> addressList) {
		this.mAddressList = addressList;
	}

	public void setType(int type) {
		this.mType = type;
	}

	@Override
	public int getItemViewType(int position) {
		// The mode is mapped to the opposite constant. With setType(ITEM_SEARCH), which is 1, this
		// returns 0 (ITEM_HISTORY) and getView shows ic_history_location. With mType 0, the
		// default, it returns 1 and rows get ic_location.
		return mType == ITEM_SEARCH ? ITEM_HISTORY : ITEM_SEARCH;
	}

	public SearchAddressAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return mAddressList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_search_address,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// The icon is set on every bind so a reused row always matches the current mode, even
		// after setType changes between redraws.
		if (getItemViewType(position) == ITEM_HISTORY) {
			holder.mIvIco.setImageResource(R.drawable.ic_history_location);
		} else {
			holder.mIvIco.setImageResource(R.drawable.ic_location);
		}

		// The list is indexed again for each line; getAddress fills the main line and
		// getSubAddress the second.
		holder.mTvAddress.setText(mAddressList.get(position).getAddress());
		holder.mTvSubAddress
				.setText(mAddressList.get(position).getSubAddress());
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.iv_ico)
		ImageView mIvIco;
		@InjectView(R.id.tv_address)
		TextView mTvAddress;
		@InjectView(R.id.tv_sub_address)
		TextView mTvSubAddress;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
