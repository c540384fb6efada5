/*
 * Shows an order's route as a list with one row more than there are orders. Row 0 is the pickup
 * point, taken from the first order's shipper fields. Each later row is a delivery point from an
 * order's receiver fields, with its goods text and its loading and receipt tags. Rows 0 and 1 both
 * read order 0, and each row k above 1 reads order k - 1. The list passed to setOrderList must be
 * set and hold at least one order, since every row count and row lookup goes through it. Rows are
 * reused through a holder kept in the view's tag.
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
import com.galvavik.clientlib.entity.orderinfo.OrderInfo;
import com.galvavik.util.TextUtil;

import java.util.ArrayList;

public class OrderAllCarDetailListAdapter extends BaseAdapter {
    public static final int TYPE_CANCEL = 2;
    public static final int TYPE_PAY = 1;
    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<OrderInfo> mOrderList;

    public OrderAllCarDetailListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public void setOrderList(ArrayList<OrderInfo> orderList) {
        mOrderList = orderList;
    }

    @Override
    public int getCount() {
        // The extra row is the pickup row; three orders give four rows.
        return mOrderList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Mirrors the row-to-order mapping in getView: rows 0 and 1 both give order 0, so with
        // three orders rows 0 to 3 give orders 0, 0, 1, 2.
        if (position == 0) {
            return mOrderList.get(0);
        } else if (position == 1) {
            return mOrderList.get(0);
        } else {
            return mOrderList.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.order_all_car_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // 是否显示顶部item
        if (position == 0) {
            // The connector above the icon is hidden only on the first row, and the one below only
            // on the last; INVISIBLE keeps their space so the icons line up.
            holder.mVLine1.setVisibility(View.INVISIBLE);
        } else {
            holder.mVLine1.setVisibility(View.VISIBLE);
        }
        // 是否显示底部item
        if (position == getCount() - 1) {
            holder.mVLine2.setVisibility(View.INVISIBLE);
        } else {
            holder.mVLine2.setVisibility(View.VISIBLE);
        }

        // 数据展示
        OrderInfo orderInfo;
        if (position == 0 || position == 1) {
            orderInfo = mOrderList.get(0);
        } else {
            orderInfo = mOrderList.get(position - 1);
        }

        // The pickup row hides the goods, loading and receipt tags, so a recycled row shows none
        // of them.
        if (position == 0) {
            holder.mTvGoodsDepict.setVisibility(View.GONE);
            holder.mTvNeedLade.setVisibility(View.GONE);
            holder.mTvNeedReceipt.setVisibility(View.GONE);
            holder.mImgFlag.setImageResource(R.drawable.ic_send_address_info);
            holder.mTvAddressTitle.setText(orderInfo.getSaddrTitle());
            holder.mTvAddressDetail.setText(orderInfo.getSaddress());
            // Shipper name and mobile are joined by one space.
            holder.mTvNamePhone.setText(orderInfo.getShipper() + " " + orderInfo.getSmobile());
        } else {
            // 商品描述
            if (!TextUtil.isEmpty(orderInfo.getGdescs())) {
                holder.mTvGoodsDepict.setVisibility(View.VISIBLE);
                holder.mTvGoodsDepict.setText(orderInfo.getGdescs());
            } else {
                holder.mTvGoodsDepict.setVisibility(View.GONE);
            }

            // 装货信息
            String fuploadCost = orderInfo.getFuploadCost();
            // Loading is flagged only for a non-empty cost that parses above zero, so "0" hides
            // the tag and "12.5" shows it; text that isn't a number makes parseDouble throw.
            if (!TextUtil.isEmpty(fuploadCost) && Double.parseDouble(fuploadCost) > 0) {
                holder.mTvNeedLade.setVisibility(View.VISIBLE);
            } else {
                holder.mTvNeedLade.setVisibility(View.GONE);
            }

            // 回单信息
            if ("1".equals(orderInfo.getReceiptService())) {
                // Only the exact string "1" shows the receipt tag; null or any other value hides
                // it.
                holder.mTvNeedReceipt.setVisibility(View.VISIBLE);
            } else {
                holder.mTvNeedReceipt.setVisibility(View.GONE);
            }

            holder.mImgFlag.setImageResource(R.drawable.ic_rece_address_info);
            holder.mTvAddressTitle.setText(orderInfo.getRaddrTitle());
            holder.mTvAddressDetail.setText(orderInfo.getRaddress());
            holder.mTvNamePhone.setText(orderInfo.getReceiver() + " " + orderInfo.getRmobile());
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_address_title)
        TextView mTvAddressTitle;
        @InjectView(R.id.tv_address_detail)
        TextView mTvAddressDetail;
        @InjectView(R.id.tv_name_phone)
        TextView mTvNamePhone;
        @InjectView(R.id.tv_goods_depict)
        TextView mTvGoodsDepict;
        @InjectView(R.id.v_line1)
        View mVLine1;
        @InjectView(R.id.v_line2)
        View mVLine2;
        @InjectView(R.id.img_flag)
        ImageView mImgFlag;
        @InjectView(R.id.tv_need_lade)
        TextView mTvNeedLade;
        @InjectView(R.id.tv_need_receipt)
        TextView mTvNeedReceipt;
        @InjectView(R.id.tv_need_temperature)
        TextView mTvNeedTemperature;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
