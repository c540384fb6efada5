/*
 * Shows a list of order summaries, one row per entry. getView reuses the ViewHolder kept in a
 * row's tag, reads the summary at that position and the first OrderInfo in its info list, and
 * fills in the order number, status label, time, and start and end address titles. The status
 * number picks both the title background (setItemTitleColor) and the label (setItemTitleStr).
 * Status 6 is further split by comment state and whether commenting is allowed. setOrderList must
 * run before the adapter is queried, because getCount and getItem read the list directly.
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
import com.galvavik.clientlib.entity.orderinfo.OrderInfo;
import com.galvavik.clientlib.entity.orderinfo.OrderInfoSummary;

import java.util.ArrayList;

public class OrderAllCarListAdapter extends BaseAdapter {
  public static final int TYPE_PAY = 1;
  public static final int TYPE_CANCEL = 2;
  private LayoutInflater mInflater;
  /**
   * Assigned by reference in setOrderList, so the adapter reads the caller's own list and sees any
   * later changes made to it.
   */
  private ArrayList<OrderInfoSummary> mOrderList;
  private Context mContext;

  public OrderAllCarListAdapter(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  public void setOrderList(ArrayList<OrderInfoSummary> list) {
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
    // The row position is returned as the id, so ids follow position rather than identifying a
    // particular order.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A recycled row already carries the holder stored in the else branch, so the view lookups run
    // once per inflated row.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      // Inflating with attachToRoot false applies the parent's layout params but leaves adding the
      // row to the list itself.
      convertView = mInflater.inflate(R.layout.order_all_car_item, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    OrderInfoSummary temp = mOrderList.get(position);
    // Only the first entry of the info list is read, here and again for both address titles. An
    // empty info list makes get(0) throw.
    OrderInfo info = (OrderInfo) temp.get_info().get(0);
    int _orderStatus = temp.get_orderStatus();
    // The status and comment flag choose the background. For example, status 6 with isComment "1"
    // gives grey, while status 6 with any other value gives blue.
    holder.mRelItemTitle.setBackgroundResource(setItemTitleColor(_orderStatus, temp.get_isComment()));
    // The oid fills the argument of the text_order_id format string.
    String order_number =
        mContext.getResources().getString(R.string.text_order_id, temp.get_oid());
    holder.mTvOrderId.setText(order_number);
    holder.mTvPayStatus.setText(setItemTitleStr(_orderStatus,
      temp.get_isComment(), temp.get_commentEnable()));
    holder.mTvOrderTime.setText(mContext.getResources().getString(
        R.string.text_order_time, temp.get_stime1()));
    holder.mTvAddressStart.setText(((OrderInfo) temp.get_info().get(0)).getSaddrTitle());
    holder.mTvAddressEnd.setText(((OrderInfo) temp.get_info().get(0)).getRaddrTitle());
    return convertView;
  }

  /**
   * Holds one row's views, found once by ButterKnife.inject in the constructor and kept in the
   * row's tag for reuse.
   */
  static class ViewHolder {
    @InjectView(R.id.rel_item_title)
    RelativeLayout mRelItemTitle;
    @InjectView(R.id.tv_order_id)
    TextView mTvOrderId;
    @InjectView(R.id.tv_pay_status)
    TextView mTvPayStatus;
    @InjectView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @InjectView(R.id.tv_address_start)
    TextView mTvAddressStart;
    @InjectView(R.id.tv_address_end)
    TextView mTvAddressEnd;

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
    // Starts grey, so any status outside 0 to 7 keeps the grey background, the same as status 7.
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
        // Only the exact string "1" counts as commented. Calling equals on the literal means a
        // null isComment simply gives blue.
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
    // Starts empty, so a status outside 0 to 7 yields an empty label that overwrites any text left
    // on a recycled row.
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
        // Status 6 has three labels. It shows commented when isComment is "1". Otherwise it shows
        // no-comment when commentEnable is 1, and delivered for any other value. For example,
        // isComment "0" with commentEnable 0 gives delivered.
        if ("1".equals(isComment)) {
          str = mContext.getResources().getString(R.string.order_status_commented);
        } else {
          if (1 == commentEnable) {
            str = mContext.getResources().getString(R.string.order_status_no_comment);
          } else {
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
