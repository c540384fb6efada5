/*
 * Lists the stops of a by-need order as a vertical run of rows. Row 0 is the sender, taken from
 * the first entry, and rows 1 to n are the receivers of entries 0 to n-1. getCount adds one row
 * for the sender, and getItem and getView map a row position back to a list index. getView also
 * shows the connecting lines above and below each row, hiding the top line on the first row and
 * the bottom line on the last. The list must hold at least one entry, since even an empty list
 * reports one row, and that row reads entry 0.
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
import com.galvavik.clientlib.entity.orderinfo.byneed.ByNeedOrderInfo;
import com.galvavik.util.TextUtil;

import java.util.ArrayList;

public class OrderByNeedDetailListAdapter extends BaseAdapter {
  public static final int TYPE_PAY = 1;
  public static final int TYPE_CANCEL = 2;
  private LayoutInflater mInflater;
  private ArrayList<ByNeedOrderInfo> mOrderList;
  private Context mContext;

  public OrderByNeedDetailListAdapter(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  public void setOrderList(ArrayList<ByNeedOrderInfo> list) {
    mOrderList = list;
  }

  @Override
  public int getCount() {
    // Adds one row for the sender. For example, three entries give four rows: the sender, then
    // three receivers.
    return mOrderList.size() + 1;
  }

  @Override
  public Object getItem(int position) {
    // Rows 0 and 1 both map to entry 0, and row p from 2 upward maps to entry p - 1, so row 3
    // reads entry 2.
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
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = mInflater.inflate(R.layout.order_all_car_detail_item, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    // Both lines get an explicit visibility on every call, because a recycled row keeps whatever
    // state its previous position left.
    if (position == 0) {
      holder.mVLine1.setVisibility(View.INVISIBLE);
    } else {
      holder.mVLine1.setVisibility(View.VISIBLE);
    }
    // With a single entry getCount is 2, so row 1 is both the only receiver and the last row, and
    // it hides its lower line.
    if (position == getCount() - 1) {
      holder.mVLine2.setVisibility(View.INVISIBLE);
    } else {
      holder.mVLine2.setVisibility(View.VISIBLE);
    }
    ByNeedOrderInfo temp;
    if (position == 0 || position == 1) {
      temp = mOrderList.get(0);
    } else {
      temp = mOrderList.get(position - 1);
    }
    if (position == 0) {
      holder.mImgFlag.setImageResource(R.drawable.ic_send_address_info);
      holder.mTvAddressTitle.setText(temp.getSaddrTitle());
      holder.mTvAddressDetail.setText(temp.getSaddress());
      holder.mTvNamePhone.setText(temp.getShipper() + " " + temp.getSmobile());
      // The sender row hides the goods and service labels. Because rows are reused, the receiver
      // branch must set each of these to visible or gone itself.
      holder.mTvGoodsDepict.setVisibility(View.GONE);
      holder.mTvNeedLade.setVisibility(View.GONE);
      holder.mTvNeedTemperature.setVisibility(View.GONE);
      holder.mTvNeedReceipt.setVisibility(View.GONE);
    } else {
      holder.mImgFlag.setImageResource(R.drawable.ic_rece_address_info);
      if (!TextUtil.isEmpty(temp.getGdescs())) {
        holder.mTvGoodsDepict.setVisibility(View.VISIBLE);
        holder.mTvGoodsDepict.setText(temp.getGdescs());
      } else {
        holder.mTvGoodsDepict.setVisibility(View.GONE);
      }
      // The loading and temperature labels show only when their costs are above zero. The receipt
      // label shows only when the service flag equals 1.
      if(temp.getUploadCost()>0){
        holder.mTvNeedLade.setVisibility(View.VISIBLE);
      }else{
        holder.mTvNeedLade.setVisibility(View.GONE);
      }
      if(temp.getColdCost()>0){
        holder.mTvNeedTemperature.setVisibility(View.VISIBLE);
      }else{
        holder.mTvNeedTemperature.setVisibility(View.GONE);
      }
      if(temp.getReceiptService()==1){
        holder.mTvNeedReceipt.setVisibility(View.VISIBLE);
      }else{
        holder.mTvNeedReceipt.setVisibility(View.GONE);
      }
      holder.mTvAddressTitle.setText(temp.getRaddrTitle());
      holder.mTvAddressDetail.setText(temp.getRaddress());
      holder.mTvNamePhone.setText(temp.getReceiver() + " " + temp.getRmobile());
    }
    return convertView;
  }

  /**
   * Holds one detail row's ten views, bound once in the constructor and reused through the row's
   * tag.
   */
  static class ViewHolder {
    @InjectView(R.id.tv_address_title)
    TextView mTvAddressTitle;
    @InjectView(R.id.tv_address_detail)
    TextView mTvAddressDetail;
    @InjectView(R.id.tv_name_phone)
    TextView mTvNamePhone;
    @InjectView(R.id.v_line1)
    View mVLine1;
    @InjectView(R.id.v_line2)
    View mVLine2;
    @InjectView(R.id.img_flag)
    ImageView mImgFlag;
    @InjectView(R.id.tv_goods_depict)
    TextView mTvGoodsDepict;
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
