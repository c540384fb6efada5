/*
 * Lists receipts waiting for arrival to be confirmed. Each row shows the receipt id, send time,
 * receiver with address title, the driver name, and the driver's number underlined as a tappable
 * link. Tapping the number passes that row's mobile to Common.call, and tapping the confirm text
 * reports the row position through CallBack. setOrderList must run before the list is shown, and
 * setCallBack before a confirm tap, because both are used without checks. Rows are recycled
 * through a ViewHolder kept in each row's tag.
 */
package com.galvavik.client.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.client.R;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.entity.receipt.ReceiptEntity;

import java.util.ArrayList;

public class ReceiptToSendAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Needed in getView for string resources and as the context handed to Common.call.
     */
    private Context mContext;
    private ArrayList<ReceiptEntity> mOrderList;
    @SuppressWarnings("unused")
    private int type;
    /**
     * Receives the position of a row whose confirm text was tapped; it is set through setCallBack.
     */
    public CallBack callBack;
    /**
     * Holds only the entity most recently bound by getView, so after binding it no longer matches
     * any particular row.
     */
    ReceiptEntity temp;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOrderList(ArrayList<ReceiptEntity> orderList) {
        this.mOrderList = orderList;
    }

    public ReceiptToSendAdapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.receipt_to_send_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        temp = null;
        temp = mOrderList.get(position);
        String order_number = mContext.getResources().getString(R.string.text_receipt_id, temp.getRid());
        holder.mTvReceiptId.setText(order_number);
        holder.mTvOrderTime.setText(temp.getSendTime());
        holder.mTvNameAddress.setText(mContext.getResources().getString(R.string.text_receipt_name_address, temp.getReceiver(), temp.getRaddrTitle()));
        holder.mTvName.setText(temp.getDirver());
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing; that is why the next line turns it back on.
        holder.mTvNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.mTvNumber.getPaint().setAntiAlias(true);//抗锯齿
        holder.mTvNumber.setText(temp.getDmobile());
        // capture this row's number; the temp field changes as other rows are bound
        final String dmobile = temp.getDmobile();
        // Each bind attaches a fresh listener that replaces the previous one. A recycled row
        // therefore dials the number it now shows, not one from its earlier position.
        holder.mTvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Common.call(mContext, dmobile);
            }
        });
        // The position reported is the one this row was last bound to. Because getItemId returns
        // the position, the receiver can look up the entity with getItem on the same list.
        holder.mTvReceiptSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sureReceiptArrivalCallBack(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_receipt_id)
        TextView mTvReceiptId;
        @InjectView(R.id.tv_receipt_sure)
        TextView mTvReceiptSure;
        @InjectView(R.id.tv_order_time)
        TextView mTvOrderTime;
        @InjectView(R.id.tv_name_address)
        TextView mTvNameAddress;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_number)
        TextView mTvNumber;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Implemented by whoever handles the arrival confirmation. The position indexes the list given
     * to setOrderList.
     */
    public interface CallBack {
        public void sureReceiptArrivalCallBack(int position);
    }
}
