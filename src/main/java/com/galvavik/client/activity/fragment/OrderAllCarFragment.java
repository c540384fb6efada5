/*
 * Shows a paged list of order summaries fetched by POST through a Volley queue, with
 * pull-to-refresh, load-more and a retry button. Every load goes through loadOrderInfoList, and
 * the flagLoadeOrReresh mode set just before it decides how the reply is merged into
 * mOrderInfoSummary and which loading indicator is stopped. The reply listeners and loadSuccess
 * post MSG_ codes to mMainHandler, and handleMessage then updates the adapter and the empty view.
 * The page field holds the next page to request. Token-refresh and logout bus events reach the
 * fragment only between onResume and onPause.
 */
package com.galvavik.client.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.AllCarOrderDetailActivity;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.adapter.OrderAllCarListAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.view.pulltorefresh.XListView;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.orderinfo.AllCarOrderinfoAll;
import com.galvavik.clientlib.entity.orderinfo.OrderInfoSummary;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.Common;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

public class OrderAllCarFragment extends FragmentBase implements XListView.IXListViewListener {
    @InjectView(R.id.all_car_empty_view)
    View mAllCarEmptyView;
    @InjectView(R.id.xlv_all_car)
    XListView mXlvAllCar;
    @InjectView(R.id.btn_refresh)
    Button mBtnRefresh;
    @InjectView(R.id.empty_icon)
    ImageView mEmptyIcon;
    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;
    /**
     * Backing list shared with the adapter. init creates it, and later loads clear or append to
     * this same instance, so the adapter shows the changes after notifyDataSetChanged.
     */
    private ArrayList<OrderInfoSummary> mOrderInfoSummary;
    /**
     * Holds only the latest reply's order list and is replaced on each successful reply.
     */
    private ArrayList<OrderInfoSummary> mTempOrderInfoSummary;
    private OrderAllCarListAdapter orderAllCarListAdapter;
    /**
     * Read by onLoadMore. It turns false after a reply for the last page, so load-more then only
     * posts MSG_LOAD_NO_MORE.
     */
    private boolean hasNextPage = true;
    private int totalPage;
    /**
     * Starts at 1 and is reset to 1 by refresh, by the retry button and by an OK result from the
     * detail screen. loadSuccess increments it only when more pages remain.
     */
    private int page = 1;  // 当前的页
    private int pageSize = 10; // 每一页显示多少个

    /**
     * Set to one of the XLISTVIEW_ constants right before each load and read again when the reply
     * arrives; it is not captured with the request.
     */
    private int flagLoadeOrReresh = XLISTVIEW_ONE_IN;  // 观察刷新的状态
    /**
     * Token events decrement this counter, so at most two reloads come from them (3 to 2, then 2
     * to 1) until a successful list reply resets it.
     */
    private int mRetryCount = MAX_COUNT;
    private static final Gson gson = new Gson();

    private static final String TAG = "OrderAllCarFragment";
    /**
     * 订单信息加载成功
     */
    private static final int MSG_ORDER_INFO_SUCCESS = 1001;
    /**
     * 订单信息加载失败
     */
    private static final int MSG_ORDER_INFO_FAILURE = 1002;
    /**
     * 加载空数据
     */
    private static final int MSG_LOAD_DATA_EMPTY = 1003;
    /**
     * 没有更多了
     */
    private static final int MSG_LOAD_NO_MORE = 1005;
    /**
     * Intent key under which the selected summary is passed to the detail screen as JSON.
     */
    private static final String EXTRA_ORDER = "extra_order";
    public static String ACTION_REFRESH = "action_refresh";

    /**
     * Request Code
     */
    private static final int REQUEST_CODE = 2001;

    /**
     * 加载更多
     */
    private static final int XLISTVIEW_LOADE_MORE = 2011;
    /**
     * 刷新
     */
    private static final int XLISTVIEW_REFESH = 2012;
    /**
     * 第一次来
     */
    private static final int XLISTVIEW_ONE_IN = 2013;

    private static final int MAX_COUNT = 3; // 最大重试次数

    @Override
    public boolean handleMessage(Message msg) {
        // The base class gets each message first, and anything it consumes stops here. Unknown
        // codes return false.
        if (super.handleMessage(msg)) return true;
        switch (msg.what) {
            case MSG_ORDER_INFO_SUCCESS: {
                chechXlistviewStatus();
                mAllCarEmptyView.setVisibility(View.GONE);
                orderAllCarListAdapter.setOrderList(mOrderInfoSummary);
                orderAllCarListAdapter.notifyDataSetChanged();
                break;
            }
            case MSG_ORDER_INFO_FAILURE:
                chechXlistviewStatus();
                // A failed first load or retry resets to page 1, empties the rows, and shows the
                // empty view with the refresh button and an error text. A failed refresh or
                // load-more keeps the existing rows and only shows a toast.
                if (flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
                    page = 1;
                    if (mOrderInfoSummary != null) {
                        mOrderInfoSummary.clear();
                        orderAllCarListAdapter.notifyDataSetChanged();
                    }
                    mAllCarEmptyView.setVisibility(View.VISIBLE);
                    mBtnRefresh.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(getResources().getString(R.string.message_load_data_error));
                } else if (flagLoadeOrReresh == XLISTVIEW_REFESH) {
                    showToast(getResources().getString(R.string.header_hint_refresh_failure));
                } else {
                    showToast(getResources().getString(R.string.footer_hint_load_failure));
                }
                break;
            case MSG_LOAD_DATA_EMPTY:
                chechXlistviewStatus();
                // In load-more mode the earlier pages stay on screen; in the other modes the list
                // is emptied. Either way the empty view appears with the retry button hidden.
                if (flagLoadeOrReresh != XLISTVIEW_LOADE_MORE) {
                    mOrderInfoSummary.clear();
                    orderAllCarListAdapter.notifyDataSetChanged();
                }
                mAllCarEmptyView.setVisibility(View.VISIBLE);
                mBtnRefresh.setVisibility(View.GONE);
                mEmptyIcon.setVisibility(View.VISIBLE);
                mTvEmpty.setText(getResources().getString(R.string.message_empty));
                break;
            case MSG_LOAD_NO_MORE:
                chechXlistviewStatus();
                mAllCarEmptyView.setVisibility(View.GONE);
                // Turns off pull-load so the footer no longer offers more pages.
                mXlvAllCar.setPullLoadEnable(false);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flagLoadeOrReresh = XLISTVIEW_ONE_IN;
        // The first request is sent before onCreateView; the response listeners drop any reply
        // while mXlvAllCar is still null.
        loadOrderInfoList(page, pageSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        mRetryCount--;
        if (mRetryCount > 0) {
            Logger.d(TAG, "mRetryCount =" + mRetryCount);
            Logger.d(TAG, "onTokenChanged  actionBalance ");
            loadOrderInfoList(page, pageSize);
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // Finishes the host activity, then starts the login screen from that same activity.
        getActivity().finish();
        LoginActivity.actionLoginActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_all_car_fragment, container, false);
        // Fills the @InjectView fields through the generated injector. This must happen before
        // init in onActivityCreated, which configures those views.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so replies that arrive afterwards are ignored by the listeners'
        // null check.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_refresh)
    public void onClick(View view) {
        // The retry button hides the empty view, empties the rows and reloads page 1 in first-load
        // mode, which also shows the progress dialog.
        mAllCarEmptyView.setVisibility(View.GONE);
        page = 1;
        flagLoadeOrReresh = XLISTVIEW_ONE_IN;
        mOrderInfoSummary.clear();
        loadOrderInfoList(page, pageSize);

    }

    @OnItemClick(R.id.xlv_all_car)
    public void onItemClick(int position) {
        // The list index is position minus one, so position 1 opens the first summary. The summary
        // is serialized with Gson and sent under EXTRA_ORDER.
        OrderInfoSummary cancelOrder = mOrderInfoSummary.get(position - 1);
        Intent intent = new Intent(getActivity(), AllCarOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER, gson.toJson(cancelOrder));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only RESULT_OK from the detail screen reloads page 1; loadSuccess replaces the
                // rows because the mode is first-load. Other results leave the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    page = 1;
                    flagLoadeOrReresh = XLISTVIEW_ONE_IN;
                    loadOrderInfoList(page, pageSize);
                }
                break;
        }

    }

    private void init() {
        mOrderInfoSummary = new ArrayList<OrderInfoSummary>();
        mTempOrderInfoSummary = new ArrayList<OrderInfoSummary>();
        mXlvAllCar.setPullRefreshEnable(true);
        // Pull-load starts off, and loadSuccess enables it only after a reply reports more pages.
        mXlvAllCar.setPullLoadEnable(false);
        mXlvAllCar.setAutoLoadEnable(false);
        mXlvAllCar.setXListViewListener(this);
        orderAllCarListAdapter = new OrderAllCarListAdapter(getActivity());
        orderAllCarListAdapter.setOrderList(mOrderInfoSummary);
        mXlvAllCar.setAdapter(orderAllCarListAdapter);
    }

    private void stopLoadMore() {
        mXlvAllCar.stopLoadMore();
    }

    private void stopRefresh() {
        mXlvAllCar.stopRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        flagLoadeOrReresh = XLISTVIEW_REFESH;
        mXlvAllCar.setRefreshTime(Common.getCurrentTime());
        // Pull-refresh stays disabled while this request is in flight. chechXlistview turns it
        // back on when any reply or error arrives.
        mXlvAllCar.setPullRefreshEnable(false);
        loadOrderInfoList(page, pageSize);

    }

    @Override
    public void onLoadMore() {
        // page already points at the next page, because the previous successful reply advanced it.
        if (hasNextPage) {
            flagLoadeOrReresh = XLISTVIEW_LOADE_MORE;
            loadOrderInfoList(page, pageSize);
        } else {
            // 没有更多可以加载了
            mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
        }
    }

    public void chechXlistviewStatus() {
        // Stops the indicator that the current mode started: the load-more footer, the refresh
        // header, or the progress dialog for a first load.
        switch (flagLoadeOrReresh) {
            case XLISTVIEW_LOADE_MORE:
                stopLoadMore();
                break;
            case XLISTVIEW_REFESH:
                stopRefresh();
                break;
            case XLISTVIEW_ONE_IN:
                dismissProgressDialog(300L);
                break;
        }
    }

    public void chechXlistview() {
        // Only refresh mode disabled pull-refresh, so only refresh mode needs it re-enabled here.
        switch (flagLoadeOrReresh) {
            case XLISTVIEW_REFESH:
                mXlvAllCar.setPullRefreshEnable(true);
                break;
        }
    }

    private void loadOrderInfoList(int page, int pageSize) {
        // Only first-load mode uses the progress dialog; refresh and load-more rely on the list's
        // own header and footer.
        if (flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
            showProgressDialog();
        }
        Map<String, String> para = getPara(page, pageSize);

        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<AllCarOrderinfoAll> req = new GsonRequest<AllCarOrderinfoAll>(Request.Method.POST,
                ConfigConst.ORDER_LIST_URL, AllCarOrderinfoAll.class, null, para,
                createOrderInfoReqSuccessListener(), createOrderInfoReqErrorListener());
        // setShouldCache(false) keeps Volley from answering from its cache, so each load reaches
        // the server.
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getPara(int page, int pageSize) {
        // Starts from the base parameter map returned by getpara() and adds status, the 1-based
        // page and the page size, all as strings.
        Map<String, String> para = getpara();
        para.put("status", "4");
        para.put("page", String.valueOf(page));
        para.put("pagesize", String.valueOf(pageSize));
        return para;
    }

    private void loadSuccess(AllCarOrderinfoAll response) {
        mTempOrderInfoSummary = response.getResult().getOrderList();
        // An empty page posts MSG_LOAD_DATA_EMPTY in every mode, including load-more.
        if (mTempOrderInfoSummary.size() == 0) {
            mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
        } else {
            // Ceiling division on the parsed total: a total of 25 with pageSize 10 gives (25+9)/10
            // = 3 pages, so from page 1 more remain and page becomes 2. A total of 10 gives 1 page
            // and takes the last-page branch.
            int total_count = Integer.parseInt(response.getResult().getTotal());
            totalPage = (total_count + pageSize - 1) / pageSize;
            if (totalPage > page) {
                hasNextPage = true;
                page++;
                // Refresh and first-load replace the rows; load-more appends the new page after
                // them.
                if (flagLoadeOrReresh == XLISTVIEW_REFESH || flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
                    mOrderInfoSummary.clear();
                }
                mOrderInfoSummary.addAll(mTempOrderInfoSummary);
                mXlvAllCar.setPullLoadEnable(true);
                mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);
            } else {
                hasNextPage = false;
                if (flagLoadeOrReresh == XLISTVIEW_REFESH || flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
                    mOrderInfoSummary.clear();
                }
                mOrderInfoSummary.addAll(mTempOrderInfoSummary);
                // The last-page branch binds the adapter directly and leaves page unchanged. The
                // MSG_LOAD_NO_MORE posted below then stops the indicator and disables pull-load.
                orderAllCarListAdapter.setOrderList(mOrderInfoSummary);
                orderAllCarListAdapter.notifyDataSetChanged();
                mXlvAllCar.setPullLoadEnable(false);
                showToast(getResources().getString(R.string.load_no_more));
                mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
            }
        }
    }

    private Response.Listener<AllCarOrderinfoAll> createOrderInfoReqSuccessListener() {
        return new Response.Listener<AllCarOrderinfoAll>() {
            @Override
            public void onResponse(AllCarOrderinfoAll response) {
                // Drops replies that arrive while no view is bound, either before onCreateView or
                // after onDestroyView.
                if (mXlvAllCar == null) return;
                // Re-enables pull-refresh after a refresh before the status is examined, so every
                // status branch gets it.
                chechXlistview();
                if (1 == response.getStatus()) { // 成功
                    // Status 1 restores the token retry budget to MAX_COUNT before the page is
                    // processed.
                    mRetryCount = MAX_COUNT;
                    loadSuccess(response);
                } else if (-2 == response.getStatus()) { // 没有登录
                    // Status -2 stops the current indicator and opens the login screen without
                    // posting a failure message.
                    chechXlistviewStatus();
                    LoginActivity.actionLoginActivity(getActivity());
                } else { // 失败
                    // Any other status shows the first server message and then takes the
                    // MSG_ORDER_INFO_FAILURE path.
                    showToast(response.getMsg().get(0));
                    mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
                }
                // 升级
                NewVersionInfo newVersion = response.getNewVersion();
                // Version info is checked for every status and posted on the bus as an
                // UpgradeEvent that carries this fragment.
                if (newVersion != null) {
                    upgrade(newVersion);
                }
            }
        };
    }

    private void upgrade(NewVersionInfo newVersion) {
        BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
    }

    private Response.ErrorListener createOrderInfoReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mXlvAllCar == null) return;
                chechXlistview();
                // The error's message text is compared as a code. "-2" calls
                // AutoLoginUtil.autoLogin("") in place of the failure message and toast used for
                // every other error.
                String errCode = error.getMessage();
                // "-2": 没有登录
                if ("-2".equals(errCode)) {
                    AutoLoginUtil.autoLogin("");
                } else {
                    mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
                    showToast(getResources().getString(R.string.error_parser_net_message));
                }
            }
        };
    }

}
