/*
 * Shows a paged list of receipts fetched by a POST request, and drives a pull-to-refresh list and
 * a loading/content/empty/error state view. Each load path sets the load-mode flag (and usually
 * page) before calling loadOrderInfoList. The Volley listeners then update the list data and post
 * a handler message, and handleMessage uses the same mode flag to stop the matching indicator and
 * choose the view state. page, hasNextPage and the mode flag are shared across these calls, so a
 * response is read according to whichever mode was set last. Bus events arrive only between
 * onResume and onPause.
 */
package com.galvavik.client.activity.fragment;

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
import com.galvavik.client.adapter.ReceiptSendedAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.view.MultiStateView;
import com.galvavik.client.view.pulltorefresh.XListView;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.receipt.Receipt;
import com.galvavik.clientlib.entity.receipt.ReceiptEntity;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.Common;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

public class ReceiptSendedFragment extends FragmentBase implements XListView.IXListViewListener {
	private static final String TAG = "OrderByNeedFragment";

	private static final int MSG_ORDER_INFO_SUCCESS = 1001;
	private static final int MSG_ORDER_INFO_FAILURE = 1002;
	private static final int MSG_LOAD_DATA_EMPTY = 1003;
	private static final int MSG_LOAD_NO_MORE = 1005;

	/**
	 * 上拉加载更多;
	 */
	private static final int XLISTVIEW_LOADE_MORE = 2011;
	/**
	 * 下拉刷新;
	 */
	private static final int XLISTVIEW_REFESH = 2012;
	/**
	 * 初始化的时候
	 */
	private static final int XLISTVIEW_ONE_IN = 2013;
	private static final int BYNEEDREQUEST_CODE = 2001;
	private static final String BY_NEED_EXTRA_ORDER = "by_need_extra_order";
	/**
	 * Starting value of the token-refresh retry counter; each response with status 1 sets the
	 * counter back to this value.
	 */
	private static final int MAX_COUNT = 3;
	public static String ACTION_REFRESH = "action_refresh";
	@InjectView(R.id.xlv_sended)
	XListView mXlvSended;

	@InjectView(R.id.multiStateView)
	MultiStateView mMultiStateView;

	/**
	 * Set by loadSuccess from the computed page count; onLoadMore reads it to decide whether to
	 * send a request at all.
	 */
	private boolean hasNextPage = true;
	/**
	 * Holds the page to request next: it is reset to 1 for fresh loads and incremented in
	 * loadSuccess only when more pages remain.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int totalPage;
	// 当前加载方式: 上拉加载 / 下拉刷新 / 初始化时加载
	private int flagLoadeOrReresh = XLISTVIEW_ONE_IN;
	private ReceiptSendedAdapter mReceiptSendedAdapter;
	/**
	 * Accumulated rows shown by the adapter; init gives the adapter this same instance, so
	 * changing it and then calling notifyDataSetChanged updates the list.
	 */
	private ArrayList<ReceiptEntity> mReceiptEntity;
	/**
	 * Holds only the latest page; loadSuccess replaces it with the response's own list.
	 */
	private ArrayList<ReceiptEntity> mTempReceiptEntity;

	private static final Gson by_need_gson = new Gson();

	// token刷新后的请求重试计数
	private int mRetryCount = MAX_COUNT;

	@Override
	public boolean handleMessage(Message message) {
		// When the base handler reports it handled the message, this returns false without
		// processing it; otherwise it returns true only for the four codes below.
		if (super.handleMessage(message)) {
			return false;
		}

		switch (message.what) {
			case MSG_ORDER_INFO_SUCCESS:
				chechXlistviewStatus();
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				mReceiptSendedAdapter.setOrderList(mReceiptEntity);
				mReceiptSendedAdapter.notifyDataSetChanged();
				break;

			case MSG_ORDER_INFO_FAILURE:
				chechXlistviewStatus();
				// A failed first load resets paging, empties the data and shows the error view; a
				// failed refresh or load-more keeps the current rows and only shows a toast.
				if (flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
					page = 1;

					if (mReceiptEntity != null) {
						mReceiptEntity.clear();
					}

					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else if (flagLoadeOrReresh == XLISTVIEW_REFESH) {
					showToast(getResources().getString(R.string.header_hint_refresh_failure));
				} else {
					showToast(getResources().getString(R.string.footer_hint_load_failure));
				}
				break;
			case MSG_LOAD_DATA_EMPTY:
				chechXlistviewStatus();
				mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
				break;
			case MSG_LOAD_NO_MORE:
				chechXlistviewStatus();
				// Turns off footer pulling so no further load-more is offered.
				mXlvSended.setPullLoadEnable(false);
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

				break;
			default:

				return false;

		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so token, refresh and logout events posted while
		// paused are not delivered here.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * 如果token失效授权之前的请求重新走一遍
	 */
	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {
		// The counter starts at 3 and is decremented before the check, so only two retries happen
		// until a successful response resets it.
		mRetryCount--;
		if (mRetryCount > 0) {
			Logger.d(TAG, "mRetryCount =" + mRetryCount);
			Logger.d(TAG, "onTokenChanged  actionBalance ");
			loadOrderInfoList(page, pageSize);
		}
	}

	/**
	 * Subscribes to String events on the bus and reloads from page 1 in first-load mode, which
	 * also shows the full loading view.
	 */
	@Subscribe
	public void refresh(String action) {
		page = 1;
		flagLoadeOrReresh = XLISTVIEW_ONE_IN;
		loadOrderInfoList(page, pageSize);
	}

	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		getActivity().finish();
		LoginActivity.actionLoginActivity(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.receipt_sended_fragment,
				container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before the first load, because the response handling uses the lists and
		// adapter it creates.
		init();

		flagLoadeOrReresh = XLISTVIEW_ONE_IN;
		loadOrderInfoList(page, pageSize);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels requests tagged in loadOrderInfoList and drops queued messages before
		// ButterKnife.reset nulls the views that handleMessage would use.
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
	public void onClick(View view) {
		page = 1;
		flagLoadeOrReresh = XLISTVIEW_ONE_IN;
		// Empties the adapter's rows at once; loadSuccess clears them again in first-load mode
		// anyway.
		mReceiptEntity.clear();
		loadOrderInfoList(page, pageSize);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case BYNEEDREQUEST_CODE:
				if (resultCode == getActivity().RESULT_OK) {
					page = 1;
					flagLoadeOrReresh = XLISTVIEW_ONE_IN;
					loadOrderInfoList(page, pageSize);
				}
				break;

			default:
				break;
		}
	}

	private void init() {

		mReceiptEntity = new ArrayList<ReceiptEntity>();
		mTempReceiptEntity = new ArrayList<ReceiptEntity>();
		// Pull-down refresh is available from the start, while pull-up loading stays off until
		// loadSuccess finds more than one page.
		mXlvSended.setPullRefreshEnable(true);
		mXlvSended.setPullLoadEnable(false);
		mXlvSended.setAutoLoadEnable(false);
		mXlvSended.setXListViewListener(this);
		mReceiptSendedAdapter = new ReceiptSendedAdapter(getActivity());

		mReceiptSendedAdapter.setOrderList(mReceiptEntity);
		mXlvSended.setAdapter(mReceiptSendedAdapter);
	}

	private void stopLoadMore() {
		mXlvSended.stopLoadMore();
	}

	private void stopRefresh() {
		mXlvSended.stopRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		flagLoadeOrReresh = XLISTVIEW_REFESH;
		mXlvSended.setRefreshTime(Common.getCurrentTime());
		// Blocks a second pull while the request runs; chechXlistview turns it back on when either
		// listener fires.
		mXlvSended.setPullRefreshEnable(false);
		loadOrderInfoList(page, pageSize);
	}

	@Override
	public void onLoadMore() {
		// With no next page, no request is sent; the NO_MORE message just stops the footer and
		// turns pull loading off.
		if (hasNextPage) {
			flagLoadeOrReresh = XLISTVIEW_LOADE_MORE;
			loadOrderInfoList(page, pageSize);
		} else {
			mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
		}
	}

	/**
	 * Ends the indicator that belongs to the current mode: the footer for load-more, the header
	 * for refresh, or the progress dialog (passing 300) for the first load.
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
	 * Only refresh mode has something to undo: it re-enables the pull-down that onRefresh turned
	 * off.
	 */
	public void chechXlistview() {
		switch (flagLoadeOrReresh) {
			case XLISTVIEW_REFESH:
				mXlvSended.setPullRefreshEnable(true);
				break;
		}
	}

	/**
	 * 订单列表的接口放置在的地方
	 */
	private void loadOrderInfoList(int page, int pageSize) {
		// Only the first load shows the full loading view; refresh and load-more rely on the
		// list's own header and footer.
		if (flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
			mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		}

		Map<String, String> para = getPara(page, pageSize);

		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<Receipt> req = new GsonRequest<Receipt>(
				Request.Method.POST, ConfigConst.RECEIPT_LIST_URL,
				Receipt.class, null, para,
				createOrderInfoReqSuccessListener(),
				createOrderInfoReqErrorListener());
		// With caching off, a refresh never gets an earlier stored response.
		req.setShouldCache(false);
		// The tag lets onDestroyView cancel every request this fragment started.
		req.setTag(this);
		queue.add(req);
	}

	private Map<String, String> getPara(int page, int pageSize) {
		// Starts from the common parameters supplied by getpara, then adds the fixed status filter
		// and the paging values as strings.
		Map<String, String> para = getpara();
		para.put("status", "2");
		para.put("page", String.valueOf(page));
		para.put("pagesize", String.valueOf(pageSize));

		return para;
	}

	private void loadSuccess(Receipt response) {

		mTempReceiptEntity.clear();
		mTempReceiptEntity = response.getResult().getList();
		// An empty result posts MSG_LOAD_DATA_EMPTY, which switches the whole view to the empty
		// state in any mode.
		if (mTempReceiptEntity.size() == 0) {
			mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
		} else {
			int totalCount = response.getResult().getTotal(); // 一共的数据个数,翻页用
			// Ceiling division: a total of 25 with a page size of 10 gives (25 + 9) / 10 = 3
			// pages, and a total of 20 gives 29 / 10 = 2.
			totalPage = ((totalCount + pageSize) - 1) / pageSize;

			// page still holds the number just requested. For example, with page 1 of 3,
			// hasNextPage becomes true and page becomes 2 for the next load-more.
			if (totalPage > page) {
				hasNextPage = true;
				page++;
				// Refresh and first load replace the rows, while load-more appends to them.
				if (flagLoadeOrReresh == XLISTVIEW_REFESH || flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
					mReceiptEntity.clear();
				}
				mReceiptEntity.addAll(mTempReceiptEntity);
				mReceiptSendedAdapter.notifyDataSetChanged();
				mXlvSended.setPullLoadEnable(true);
				mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);

			} else {
				// Last page: paging stops, footer pulling is disabled and a toast is shown;
				// NO_MORE then switches to the content view.
				hasNextPage = false;
				if (flagLoadeOrReresh == XLISTVIEW_REFESH || flagLoadeOrReresh == XLISTVIEW_ONE_IN) {
					mReceiptEntity.clear();
				}
				mReceiptEntity.addAll(mTempReceiptEntity);
				mReceiptSendedAdapter.setOrderList(mReceiptEntity);
				mReceiptSendedAdapter.notifyDataSetChanged();
				mXlvSended.setPullLoadEnable(false);
				showToast(getResources().getString(R.string.load_no_more));
				mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
			}
		}

	}

	private Response.Listener<Receipt> createOrderInfoReqSuccessListener() {

		return new Response.Listener<Receipt>() {

			@Override
			public void onResponse(Receipt response) {

				chechXlistview();
				// Status 1 resets the retry counter and applies the data, -2 opens the login
				// screen, and any other status shows the first server message and posts a failure.
				if (1 == response.getStatus()) {
					mRetryCount = MAX_COUNT;
					loadSuccess(response);

				} else if (-2 == response.getStatus()) {
					LoginActivity.actionLoginActivity(getActivity());
				} else {
					showToast(response.getMsg().get(0));
					mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
				}

				// Version info is checked on every response whatever its status, and is forwarded
				// on the bus as an UpgradeEvent.
				NewVersionInfo newVersion = response.getNewVersion();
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
				// Runs first in both listeners, so pull-down refresh is re-enabled whatever the
				// outcome.
				chechXlistview();
				String responseStatus = error.getMessage();
				// An error whose message is "-2" goes to auto-login instead of the failure path;
				// onTokenChanged is the subscriber that reissues the request for the current page
				// when a RefreshTokenEvent arrives.
				if (("-2").equals(responseStatus)) {

					AutoLoginUtil.autoLogin("");
				} else {

					// Every other error posts the failure message, which stops the indicator and
					// picks the error view or a toast by mode, and also shows a generic
					// network/parse toast.
					mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);

					showToast(getResources().getString(R.string.error_parser_net_message));
				}
			}
		};
	}

}
