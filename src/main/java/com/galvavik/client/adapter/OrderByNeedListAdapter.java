/*
 * Shows by-need orders one row per entry, reading every field directly from each ByNeedOrderInfo
 * rather than from a nested info list. getView reuses the ViewHolder kept in the row's tag, then
 * fills in the order number, status label and colour, time, and start and end address titles.
 * setItemTitleColor and setItemTitleStr map statuses 0 to 7 the same way as the all-car adapter,
 * with status 6 also depending on comment state. setOrderList must be called before the list asks
 * for its count.
 */
package com.galvavik.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavik.client.R;
import com.galvavik.clientlib.entity.orderinfo.byneed.ByNeedOrderInfo;

import java.util.ArrayList;

public class OrderByNeedListAdapter extends BaseAdapter {
  public static final int TYPE_PAY = 1;
  public static final int TYPE_CANCEL = 2;
  private LayoutInflater mInflater;
  /**
   * Assigned by reference, so the adapter reads the caller's own list and sees any later changes
   * made to it.
   */
  private ArrayList<ByNeedOrderInfo> mOrderList;
  private Context mContext;

  public OrderByNeedListAdapter(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  public void setOrderList(ArrayList<ByNeedOrderInfo> list) {
    mOrderList = list;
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
    // The row position is returned as the id, so ids follow position rather than identifying an
    // order.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A recycled row already holds its holder in the tag, so the view lookups in ViewHolder run
    // once per inflated row.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = mInflater.inflate(R.layout.order_list_by_need_item, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    ByNeedOrderInfo temp = mOrderList.get(position);
    // The status and comment flag choose the title background. For example, status 1 gives red and
    // status 3 gives blue.
    holder.mRelItemTitleByNeed.setBackgroundResource(setItemTitleColor(temp.getOrderStatus(),temp.getIsComment()));
    String order_number =
        mContext.getResources().getString(R.string.text_order_id, temp.getOid());
    holder.mTvOrderIdByNeed.setText(order_number);
    holder.mTvPayStatusByNeed.setText(setItemTitleStr(temp.getOrderStatus(),
      temp.getIsComment(), temp.getCommentEnable()));
    // The ftime value fills the text_order_time format, where the all-car adapter uses stime1.
    holder.mTvOrderTimeByNeed.setText(mContext.getResources().getString(
        R.string.text_order_time, temp.getFtime()));
    holder.mTvAddressStartByNeed.setText(temp.getSaddrTitle());
    holder.mTvAddressEndByNeed.setText(temp.getRaddrTitle());
    return convertView;
  }

  /**
   * Holds one by-need row's six views, bound once in the constructor and reused through the row's
   * tag.
   */
  static class ViewHolder {
    @InjectView(R.id.rel_item_title_by_need)
    RelativeLayout mRelItemTitleByNeed;
    @InjectView(R.id.tv_order_id_by_need)
    TextView mTvOrderIdByNeed;
    @InjectView(R.id.tv_pay_status_by_need)
    TextView mTvPayStatusByNeed;
    @InjectView(R.id.tv_order_time_by_need)
    TextView mTvOrderTimeByNeed;
    @InjectView(R.id.tv_address_start_by_need)
    TextView mTvAddressStartByNeed;
    @InjectView(R.id.tv_address_end_by_need)
    TextView mTvAddressEndByNeed;

    ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }

  /**
   * 设置订单title背景色
   * @param orderType 订单类型
   * @param isComment 是否评论
   * @return 背景资源
   */
  public int setItemTitleColor(int orderType, String isComment) {
    // Grey is the default, so statuses outside 0 to 7 look the same as status 7.
    int color = R.drawable.grey_radius_square;
    switch (orderType) {
      // Statuses 0 and 1 fall through to the same red background, and statuses 2 to 5 share blue.
      case 0:// 订单处在正在编辑中状态下
      case 1:// 订单处在待付款状态下
        color = R.drawable.red_radius_square_normal;
        break;
      case 2:// 订单处在待派车的状态
      case 3:// 订单处在已派车待确认状态下
      case 4:// 订单处在待装车状态下
      case 5:// 订单处在运输中的状态下
        color = R.drawable.blue_radius_square;
        break;
      case 6:// 订单已送达状态下
        // Calling equals on the literal "1" tolerates a null isComment, which counts as not
        // commented and gives blue.
        if ("1".equals(isComment)) {
          color = R.drawable.grey_radius_square;
        } else {
          color = R.drawable.blue_radius_square;
        }
        break;
      case 7:// 取消状态下
        color = R.drawable.grey_radius_square;
        break;
    }
    return color;
  }

  /**
   * 设置订单状态的文本
   * @param orderType 订单类型
   * @param isComment 是否评论
   * @return 订单状态文本
   */
  public String setItemTitleStr(int orderType, String isComment, int commentEnable) {
    // Unknown statuses return the empty string, so the label is blanked rather than left showing a
    // recycled row's old text.
    String str = "";
    switch (orderType) {
      case 0:
        str = mContext.getResources().getString(R.string.order_status_editing);
        break;
      case 1:
        str = mContext.getResources().getString(R.string.order_status_to_be_pay);
        break;
      case 2:
        str = mContext.getResources().getString(R.string.order_status_to_be_send_car);
        break;
      case 3:
        str = mContext.getResources().getString(R.string.order_status_has_been_send_car);
        break;
      case 4:
        str = mContext.getResources().getString(R.string.order_status_to_be_loading);
        break;
      case 5:
        str = mContext.getResources().getString(R.string.order_status_transporting);
        break;
      case 6:
        // For example, isComment "0" with commentEnable 1 gives the no-comment label, and with
        // commentEnable 0 it gives delivered. Only isComment "1" gives commented, whatever
        // commentEnable is.
        if ("1".equals(isComment)) {
          str = mContext.getResources().getString(R.string.order_status_commented);
        } else {
          if(commentEnable==1){
            str = mContext.getResources().getString(R.string.order_status_no_comment);
          }else{
            str = mContext.getResources().getString(R.string.order_status_has_been_deliverd);
          }
        }
        break;
      case 7:
        str = mContext.getResources().getString(R.string.order_status_has_been_cancle);
        break;
    }
    return str;
  }
}
