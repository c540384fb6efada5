/*
 * Renders delivery entries as a vertical route: the first row is the sending point, every later
 * row a receiving point with its pay-way icon, and the connector lines above and below each icon
 * are hidden at the two ends. Data comes only through setTerminalAddress, which must be called
 * with a non-null list before the list view asks for its count. Row views are inflated once and
 * then reused through a holder stored in the view's tag.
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
import com.galvavik.clientlib.entity.DeliverInfo;

import java.util.ArrayList;

public class ConfirmOrderAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The caller's list is kept as given, not copied.
     */
    private ArrayList<DeliverInfo> mTerminalAddress;

    public ConfirmOrderAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public void setTerminalAddress(ArrayList<DeliverInfo> terminalAddress) {
        mTerminalAddress = terminalAddress;
    }

    @Override
    public int getCount() {
        return mTerminalAddress.size();
    }

    @Override
    public Object getItem(int position) {
        return mTerminalAddress.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag; only a new row is inflated and
        // bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.confirm_order_item, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DeliverInfo deliverInfo = mTerminalAddress.get(position);
        // INVISIBLE keeps the line's space so icons stay aligned. With three entries, row 0 hides
        // its top line, row 1 shows both and row 2 hides its bottom line; a single entry takes
        // only the first branch and keeps its bottom line.
        if (position == 0) {
            holder.tvTopLine.setVisibility(View.INVISIBLE);
            holder.tvBottomLine.setVisibility(View.VISIBLE);
            holder.ivIco.setImageResource(R.drawable.ic_send_address_info);
            holder.ivPayWay.setVisibility(View.GONE);
        } else {
            holder.tvTopLine.setVisibility(View.VISIBLE);
            holder.tvBottomLine.setVisibility(View.VISIBLE);
            holder.ivIco.setImageResource(R.drawable.ic_rece_address_info);
            holder.ivPayWay.setVisibility(View.VISIBLE);
            if (position == (mTerminalAddress.size() - 1)) {
                holder.tvBottomLine.setVisibility(View.INVISIBLE);
            }
        }
        // Name and mobile are joined by two spaces on one line.
        holder.tvReceName.setText(deliverInfo.getReceiver() + "  "
                + deliverInfo.getRmobile());
        holder.tvReceAddress.setText(deliverInfo.getRaddrTitle());
        holder.tvReceSubAddress.setText(deliverInfo.getRaddress());
        // 设置付费提示
        if (deliverInfo.getPayway() == 1) {
            // Payway 1 picks the online icon and 2 the pay-later icon; any other value sets no
            // image, so the view keeps what a recycled row last showed.
            String tip = mContext.getResources().getString(R.string.text_prepay);
            holder.ivPayWay.setImageResource(R.drawable.ic_pay_online);
        } else if (deliverInfo.getPayway() == 2) {
            String tip = mContext.getResources().getString(R.string.text_pay_later);
            holder.ivPayWay.setImageResource(R.drawable.ic_pay_later);
        }
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_top_line)
        TextView tvTopLine;
        @InjectView(R.id.tv_bottom_line)
        TextView tvBottomLine;
        @InjectView(R.id.tv_rece_name)
        TextView tvReceName;
        @InjectView(R.id.tv_rece_address)
        TextView tvReceAddress;
        @InjectView(R.id.tv_rece_sub_address)
        TextView tvReceSubAddress;
        @InjectView(R.id.iv_ico)
        ImageView ivIco;
        @InjectView(R.id.iv_pay_way)
        ImageView ivPayWay;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
