/*
 * Shows a paged list of receipts, fetched by POST with status 1, and lets the user confirm one
 * through a dialog; confirming posts its rid and then reloads the list from page one. Each entry
 * point (first load, pull refresh, load more, retry, activity result, confirmation) sets
 * flagLoadeOrReresh before calling loadOrderInfoList, and that flag decides whether results
 * replace or extend the rows and which indicator is stopped. Listeners mostly report outcomes as
 * what codes to the base handler, and handleMessage switches the state view. When a request error
 * carries the message "-2", autoLogin is started with the static ACTION_TYPE, and a later
 * RefreshTokenEvent resends the list request or the confirmation while mRetryCount allows. Bus
 * events are received only between onResume and onPause.
 */
package com.galvavik.client.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.fragment.dialog.GalvavikConfirmDialog;
import com.galvavik.client.adapter.ReceiptToSendAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.view.MultiStateView;
import com.galvavik.client.view.pulltorefresh.XListView;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.receipt.Receipt;
import com.galvavik.clientlib.entity.receipt.ReceiptEntity;
import com.galvavik.clientlib.util.Common;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

/**
 * 待寄回
 */
public class ReceiptToSendFragment extends FragmentBase implements XListView.IXListViewListener, ReceiptToSendAdapter.CallBack, GalvavikConfirmDialog.Callback{

    @InjectView(R.id.xlv_to_send)
    XListView mXlvToSend;
    private ReceiptToSendAdapter mReceiptToSendAdapter;
    /**
     * Mode flags for flagLoadeOrReresh: load more appends results, while refresh and first entry
     * replace them, and only first entry drives the full-screen loading and error states.
     */
    private static final int XLISTVIEW_LOADE_MORE = 2011;
    private static final int XLISTVIEW_REFESH = 2012;
    private static final int XLISTVIEW_ONE_IN = 2013;
    private int flagLoadeOrReresh = XLISTVIEW_ONE_IN;
    /**
     * True while the last non-empty reply reported pages beyond page; onLoadMore checks it before
     * sending a request.
     */
    private boolean hasNextPage = true;
    /**
     * The what codes sent to mMainHandler and handled in handleMessage; onDestroyView removes any
     * still pending.
     */
    private static final int  MSG_ORDER_INFO_SUCCESS = 1001;
    private static final int  MSG_ORDER_INFO_FAILURE = 1002;
    private static final int  MSG_LOAD_DATA_EMPTY = 1003;
    private static final int  MSG_LOAD_NO_MORE = 1005;
    /**
     * Action strings stored in ACTION_TYPE; onTokenChanged compares the event's action with
     * ACTION_RECEIPT_LIST to choose which request to resend.
     */
    private static final String ACTION_RECEIPT_LIST = "action_receipt_list";
    private static final String ACTION_CONFIRM = "action_confirm";
    @InjectView(R.id.multiStateView1)
    MultiStateView mMultiStateView1;
    /**
     * The adapter is given this same list object in init, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<ReceiptEntity> mReceipList;
    /**
     * Holds the rows of the latest reply before they are merged into mReceipList.
     */
    private ArrayList<ReceiptEntity> mTempReceiptList;
    private int totalPage;
    /**
     * The next page to request: it is set to 1 on entry, refresh, retry, activity result and after
     * a confirmation, and loadSuccess raises it only when totalPage exceeds it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * rid of the receipt chosen for confirmation; it stays -1 until a row's confirm callback sets
     * it, and a token-triggered resend reuses it.
     */
    private int confrim_id = -1;
    /**
     * Static, so every instance shares it; it records which kind of request was sent last and is
     * handed to autoLogin.
     */
    private static String ACTION_TYPE = ACTION_RECEIPT_LIST;
    public static String ACTION_REFRESH = "action_refresh";
    private static final String DIALOG_SURE = "dialog_sure";
    private static final String BY_NEED_EXTRA_ORDER = "by_need_extra_order";
    private static final int BYNEEDREQUEST_CODE = 2001;
    private static final int MAX_COUNT = 3;
    private static final Gson by_need_gson = new Gson();


    /**
     * The switch runs only for messages the base handler declines; it returns true for the four
     * codes here and false for anything else.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (!super.handleMessage(msg)) {
            // Every case first ends the indicator of the current mode through
            // chechXlistviewStatus.
            switch (msg.what) {
                case MSG_ORDER_INFO_SUCCESS:
                    chechXlistviewStatus();
                    mMultiStateView1.setViewState(MultiStateView.ViewState.CONTENT);
                    mReceiptToSendAdapter.setOrderList(mReceipList);
                    mReceiptToSendAdapter.notifyDataSetChanged();
                    return true;
                case MSG_ORDER_INFO_FAILURE:
                    chechXlistviewStatus();
                    // A failed first load clears the rows, resets page to 1 and shows the error
                    // screen, whose retry view leads to onClick; failed refreshes and load-mores
                    // keep the current rows and only show a toast.
                    if (flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
                        page = 1;
                        if (mReceipList != null) {
                            mReceipList.clear();
                        }
                        mMultiStateView1.setViewState(MultiStateView.ViewState.ERROR);
                        return true;
                    }else if (flagLoadeOrReresh == XLISTVIEW_REFESH){
                        showToast(getResources().getString(R.string.header_hint_refresh_failure));
                    }else {
                        showToast(getResources().getString(R.string.footer_hint_load_failure));
                    }
                    return true;
                case MSG_LOAD_DATA_EMPTY:
                    chechXlistviewStatus();
                    mMultiStateView1.setViewState(MultiStateView.ViewState.EMPTY);
                    return true;
                // Sent after the last page arrives or when onLoadMore finds no next page; footer
                // loading is switched off.
                case MSG_LOAD_NO_MORE:
                    chechXlistviewStatus();
                    mXlvToSend.setPullLoadEnable(false);
                    mMultiStateView1.setViewState(MultiStateView.ViewState.CONTENT);
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Starts at MAX_COUNT and is put back to it by each list reply with status 1.
     */
    private int mRetryCount = MAX_COUNT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so token and logout events posted while paused are not
        // delivered here.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event){
        // The counter is decremented before the check, so from 3 at most two token events resend a
        // request until a successful list reply resets it.
        mRetryCount--;
        if (mRetryCount > 0) {
            if (ACTION_RECEIPT_LIST.equals(event.getAction())) {
                loadOrderInfoList(page, pageSize);
            }else {
                confrimReceipt(confrim_id);
            }
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // Finishes the host activity and opens the login screen using that activity as the
        // context.
        getActivity().finish();
        LoginActivity.actionLoginActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.receipt_to_send_fragment,container, false);
        // Injection fills mXlvToSend and mMultiStateView1, which init in onActivityCreated depends
        // on.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // The first load uses first-entry mode so that the full-screen loading state is shown.
        flagLoadeOrReresh = XLISTVIEW_ONE_IN;
        loadOrderInfoList(page, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this fragment and drops pending what codes, so no
        // reply or message reaches the views after ButterKnife.reset sets them to null.
        VolleyPlus.getRequestQueue().cancelAll(this);
        mMainHandler.removeMessages(MSG_ORDER_INFO_SUCCESS);
        mMainHandler.removeMessages(MSG_ORDER_INFO_FAILURE);
        mMainHandler.removeMessages(MSG_LOAD_DATA_EMPTY);
        mMainHandler.removeMessages(MSG_LOAD_NO_MORE);
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @OnClick(R.id.retry)
    public void onClick(View view){
        // A retry from the error screen restarts at page 1 in first-entry mode with the rows
        // emptied.
        page = 1;
        flagLoadeOrReresh = XLISTVIEW_ONE_IN;
        mReceipList.clear();
        loadOrderInfoList(page, pageSize);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BYNEEDREQUEST_CODE:
                getActivity();
                // Only an OK result for BYNEEDREQUEST_CODE reloads from page 1; other request
                // codes and results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    page = 1;
                    flagLoadeOrReresh = XLISTVIEW_ONE_IN;
                    loadOrderInfoList(page,pageSize);
                }
                break;
        }
    }

    private void init() {
        mReceipList = new ArrayList<ReceiptEntity>();
        mTempReceiptList = new ArrayList<ReceiptEntity>();
        mXlvToSend.setPullRefreshEnable(true);
        // Load more starts disabled; loadSuccess enables it only when totalPage exceeds page.
        mXlvToSend.setPullLoadEnable(false);
        mXlvToSend.setAutoLoadEnable(false);
        mXlvToSend.setXListViewListener(this);
        mReceiptToSendAdapter = new ReceiptToSendAdapter(getActivity());
        mReceiptToSendAdapter.setCallBack(this);
        mReceiptToSendAdapter.setOrderList(mReceipList);
        mXlvToSend.setAdapter(mReceiptToSendAdapter);
    }

    private void stopLoadMore() {
        mXlvToSend.stopLoadMore();
    }

    private void stopRefresh() {
        mXlvToSend.stopRefresh();
    }
    @Override
    public void onRefresh() {
        page = 1;
        flagLoadeOrReresh = XLISTVIEW_REFESH;
        mXlvToSend.setRefreshTime(Common.getCurrentTime());
        // Pull refresh stays disabled until a reply or an error arrives, where chechXlistview
        // enables it again, so a second refresh cannot start in between.
        mXlvToSend.setPullRefreshEnable(false);
        loadOrderInfoList(page,pageSize);
    }

    @Override
    public void onLoadMore() {
        // page was already advanced by the previous successful reply, so this request fetches the
        // following page.
        if (hasNextPage){
            flagLoadeOrReresh = XLISTVIEW_LOADE_MORE;
            loadOrderInfoList(page,pageSize);
        } else {
            mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
        }
    }
    /**
     * Ends whichever indicator belongs to the current mode; first-entry mode dismisses the
     * progress dialog, passing 300.
     */
    public void chechXlistviewStatus() {
        switch (flagLoadeOrReresh) {
            case XLISTVIEW_LOADE_MORE:
                stopLoadMore();
                break;
            case XLISTVIEW_REFESH:
                stopRefresh();
                break;
            case XLISTVIEW_ONE_IN:
                dismissProgressDialog(300);
                break;
        }
    }
    /**
     * Only refresh mode needs work here: it re-enables the pull refresh that onRefresh turned off.
     */
    public void chechXlistview() {
        switch (flagLoadeOrReresh) {
            case XLISTVIEW_LOADE_MORE:
                break;
            case XLISTVIEW_REFESH:
                mXlvToSend.setPullRefreshEnable(true);
                break;
        }
    }
    /**
     * The page and pageSize parameters shadow the fields; every caller passes the fields
     * themselves.
     */
    private void loadOrderInfoList(int page,int pageSize) {//请求列表
        ACTION_TYPE = ACTION_RECEIPT_LIST;
        if (flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
            // Only first-entry mode switches to the full-screen loading state; refresh and load
            // more show the list's own indicators.
            mMultiStateView1.setViewState(MultiStateView.ViewState.LOADING);//各种状态切换
        }
        Map<String, String> para = getPara(page,pageSize);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<Receipt> req = new GsonRequest<Receipt>(Request.Method.POST, ConfigConst.RECEIPT_LIST_URL,
                Receipt.class, null, para,createOrderInfoReqSuccessListener(), createOrderInfoReqErrorListener());
        req.setShouldCache(false);
        // The tag lets onDestroyView cancel this request.
        req.setTag(this);
        queue.add(req);
    }
    /**
     * Starts from the base getpara map and adds status 1 and paging; for example, page 2 with
     * pageSize 10 sends page=2 and pagesize=10.
     */
    private Map<String, String> getPara(int page,int pageSize) {
        Map<String, String> para = getpara();
        para.put("status", "1");
        para.put("page", String.valueOf(page));
        para.put("pagesize", String.valueOf(pageSize));
        return para;
    }
    private void loadSuccess(Receipt response) {
        mTempReceiptList.clear();
        mTempReceiptList = response.getResult().getList();
        // An empty reply shows the empty screen without touching mReceipList, page or hasNextPage.
        if (mTempReceiptList.size() == 0) {
            mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
        } else {
            int totalCount = response.getResult().getTotal();
            // Ceiling division: a total of 23 with pageSize 10 gives (23+9)/10 = 3 pages, and a
            // total of 20 gives 29/10 = 2.
            totalPage = (totalCount + pageSize -1) / pageSize;
            // On page 1 of 3 more pages remain, so page becomes 2; on page 3 of 3 the else branch
            // marks the end and leaves page unchanged.
            if (totalPage > page) {
                hasNextPage = true;
                page++;
                // Refresh and first entry replace the rows shown, while load more appends to them.
                if (flagLoadeOrReresh == XLISTVIEW_REFESH || flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
                    mReceipList.clear();
                }
                mReceipList.addAll(mTempReceiptList);
                mReceiptToSendAdapter.notifyDataSetChanged();
                mXlvToSend.setPullLoadEnable(true);
                mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);
            } else {
                hasNextPage = false;
                if (flagLoadeOrReresh == XLISTVIEW_REFESH || flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
                    mReceipList.clear();
                }
                mReceipList.addAll(mTempReceiptList);
                mReceiptToSendAdapter.setOrderList(mReceipList);
                mReceiptToSendAdapter.notifyDataSetChanged();
                mXlvToSend.setPullLoadEnable(false);
                showToast(getResources().getString(R.string.load_no_more));
                mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
            }
        }
    }
    private Response.Listener<Receipt> createOrderInfoReqSuccessListener() {
        return new Response.Listener<Receipt>() {
            @Override
            public void onResponse(Receipt response) {
                // Runs before the status check so that a refresh re-enables pull refresh whatever
                // the reply says.
                chechXlistview();
                //{"status":1,"result":{"total":1,"list":[]},"msg":["\u6821\u9a8c\u4ee4\u724c"]}
                //status:1-成功
                if (1 == response.getStatus()) {
                    mRetryCount = MAX_COUNT;
                    loadSuccess(response);
                } else {
                    showToast(response.getMsg().get(0));
                    mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
                }
                // The new-version field is checked on every reply, whatever its status, and posted
                // as an UpgradeEvent.
                NewVersionInfo newVersion = response.getNewVersion();
                if(newVersion != null){
                    upgrade(newVersion);//提示升级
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
                // The error path stops the indicators here; the failure branch then has
                // handleMessage call chechXlistviewStatus again.
                chechXlistview();
                chechXlistviewStatus();
                String tag= error.getMessage();
                // The message "-2" starts autoLogin instead of the failure path, and the
                // indicators are already stopped by then.
                if ("-2".equals(tag)) {
                    AutoLoginUtil.autoLogin(ACTION_TYPE);
                } else {
                    mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
                    showToast(getResources().getString(R.string.error_parser_net_message));
                }
            }
        };
    }
    /***
     * 确定签收
     * @param position 列表位置
     */
    @Override
    public void sureReceiptArrivalCallBack(int position) {
        //弹出信息框
        confrim_id = mReceipList.get(position).getRid();
        // The rid stored above lets onConfirmDialogOk, and a later token resend, confirm the same
        // receipt.
        createDialog();
    }
    public void createDialog(){
        // The dialog has an empty message, is tagged DIALOG_SURE and calls back into this
        // fragment; onConfirmDialogOk ignores the action string.
        GalvavikConfirmDialog.newInstanceByConfirm(R.string.text_receipt_dialog_title
                ,""
                ,R.string.text_receipt_dialog_ok
                ,R.string.text_receipt_dialog_cancel
                , DIALOG_SURE,this).show(getActivity().getSupportFragmentManager(), "ReceiptToSendFragment");
    }
    @Override
    public void onConfirmDialogOk(String action) {
        confrimReceipt(confrim_id);
    }
    @Override
    public void onConfirmDialogCancel(String action) {
    }
    private void confrimReceipt(int id) {
        // Setting ACTION_CONFIRM means autoLogin receives that action, and onTokenChanged, seeing
        // an action that is not the list, calls confrimReceipt again with confrim_id.
        ACTION_TYPE = ACTION_CONFIRM;
        showProgressDialog();
        Map<String, String> para = getDeletePara(id);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST, ConfigConst.RECEIPT__CONFRIM, CommitInfo.class,
                null, para, createReceiptCinfrimSuccessListener(), createReceiptConfrimErrorListener());
        req.setShouldCache(false);
        req.setTag(this);
        queue.add(req);
    }
    private Map<String, String> getDeletePara(int delete_id) {
        Map<String, String> para = getpara();
        // The rid is sent as a decimal string.
        para.put("rid", delete_id+"");
        return para;
    }
    private Response.Listener<CommitInfo> createReceiptCinfrimSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog();
                // On status 1 it shows a toast, reloads from page 1 in first-entry mode and posts
                // an empty string on the bus; any other status only shows the first server
                // message.
                if(response.getStatus() == 1){
                    showToast(response.getMsg().get(0));
                    page = 1;
                    flagLoadeOrReresh = XLISTVIEW_ONE_IN;
                    loadOrderInfoList(page,pageSize);
                    BusProvider.getInstance().post("");
                }else {
                    showToast(response.getMsg().get(0));
                }
            }
        };
    }
    private Response.ErrorListener createReceiptConfrimErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog(300);
                String tag= error.getMessage();
                // A null message shows the generic network text, "-2" starts autoLogin with
                // ACTION_TYPE, and any other message is shown as it is.
                if (tag != null) {
                    if ("-2".equals(tag)) {
                        AutoLoginUtil.autoLogin(ACTION_TYPE);
                    } else {
                        showToast(tag);
                    }
                } else {
                    showToast(getResources().getString(R.string.error_parser_net_message));
                }
            }
        };
    }
}
