/*
 * Shows a paged list of by-need orders, fetched by POST from ORDER_LIST_URL with status 3, and
 * supports a first load, pull-to-refresh and load-more on an XListView. flagLoadeOrReresh records
 * which of the three started the current request. The Volley callbacks update page, hasNextPage
 * and mByNeedOrderInfo, then post MSG_* codes to mMainHandler. handleMessage then stops the
 * matching indicator and shows the list, the empty view or a toast. The fragment is registered on
 * the event bus only while resumed: it reloads on token events and moves to login on logout.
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.ByNeedOrderDetailActivity;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.adapter.OrderByNeedListAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.view.pulltorefresh.XListView;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.orderinfo.byneed.ByNeedOrderInfo;
import com.galvavik.clientlib.entity.orderinfo.byneed.ByNeedOrderinfoAll;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.Common;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

public class OrderByNeedFragment extends FragmentBase implements XListView.IXListViewListener{
	private static final String TAG = "OrderByNeedFragment";
    /**
     * These three codes are the only values ever assigned to flagLoadeOrReresh; they pick which
     * indicator is stopped and whether results replace or extend the list.
     */
    private static final int XLISTVIEW_LOADE_MORE = 2011;//加载更多按键
	private static final int XLISTVIEW_REFESH = 2012;//刷新按键
	private static final int XLISTVIEW_ONE_IN= 2013;//第一次进入界面加载数据
	
	/**
	 * Codes posted to mMainHandler by the load callbacks and onLoadMore and consumed in
	 * handleMessage.
	 */
	private static final int MSG_ORDER_INFO_SUCCESS = 1001;//数据加载
	private static final int MSG_ORDER_INFO_FAILURE = 1002;//数据加载失败
	private static final int MSG_LOAD_NO_MORE = 1005; //加载完成
	private static final int MSG_LOAD_DATA_EMPTY = 1003;//数据为空
	private static final int BYNEEDREQUEST_CODE = 2001;//详情页面返回
	private static final String BY_NEED_EXTRA_ORDER = "by_need_extra_order";//详情传参时标志
	public static String ACTION_REFRESH = "action_refresh";
	/**
	 * Serializes the tapped order into the JSON extra sent to the detail screen.
	 */
	private static final Gson by_need_gson = new Gson(); 
	/**
	 * onTokenChanged decrements before testing, so with 3 only the first two token events trigger
	 * a reload until a successful list reply resets the count.
	 */
	private static final int MAX_COUNT = 3;
	
	@InjectView(R.id.by_need_empty_view) View mByNeedEmptyView;
	@InjectView(R.id.xlv_by_need) XListView mXlvByNeed;
	@InjectView(R.id.btn_refresh) Button mBtnRefresh;
	@InjectView(R.id.empty_icon) ImageView mEmptyIcon;
	@InjectView(R.id.tv_empty) TextView mTvEmpty;
	private  ArrayList<ByNeedOrderInfo> mByNeedOrderInfo; //展示订单列表
	/**
	 * Holds the latest page of results; loadSuccess replaces it with the response's list and then
	 * copies its items into mByNeedOrderInfo.
	 */
	private  ArrayList<ByNeedOrderInfo> mTempByNeedOrderInfo; 
	private ArrayList<ByNeedOrderinfoAll> mByNeedOrderinfoAll; //订单列表信息
	private OrderByNeedListAdapter mOrderByNeedListAdapter;
	
	
	private boolean hasNextPage = true;//是否存在下一页
	private int totalPage;//总页数
	/**
	 * page is the next page to request, not the one on screen; it returns to 1 on first load,
	 * refresh, retry and detail RESULT_OK, and loadSuccess increments it only while more pages
	 * remain.
	 */
	private int page = 1;//页码
	private int pageSize = 10;//1页显示几个订单
	private int flagLoadeOrReresh = XLISTVIEW_ONE_IN;//刷新加载标志位
	
	//重试次数
	private int mRetryCount = MAX_COUNT;
	
	/**
	 * super gets the first chance at each message, and a message it consumes is not handled here;
	 * true is returned only for the four codes below, each of which first ends the indicator of
	 * the current mode.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (!super.handleMessage(msg)) {
			switch (msg.what) {
			case MSG_ORDER_INFO_SUCCESS:
				chechXlistviewStatus();
				mByNeedEmptyView.setVisibility(View.GONE);
				mOrderByNeedListAdapter.setOrderList(mByNeedOrderInfo);
				mOrderByNeedListAdapter.notifyDataSetChanged();
				break;
			case MSG_ORDER_INFO_FAILURE:
				chechXlistviewStatus();				
				// A failed first load clears the list and shows the empty view with the refresh
				// button and an error text; a failed refresh or load-more keeps the rows and only
				// shows a toast.
				if(flagLoadeOrReresh == XLISTVIEW_ONE_IN){
					//加载出错，把第一页由于下拉刷新修改的page设置为1
					page = 1;
					if(mByNeedOrderInfo!=null){
						mByNeedOrderInfo.clear();
						mOrderByNeedListAdapter.notifyDataSetChanged();
					}
					mByNeedEmptyView.setVisibility(View.VISIBLE);
					mBtnRefresh.setVisibility(View.VISIBLE);
					mTvEmpty.setText(getResources().getString(R.string.message_load_data_error));
				}else if(flagLoadeOrReresh == XLISTVIEW_REFESH){
					showToast(getResources().getString(R.string.header_hint_refresh_failure));
				}else{
					showToast(getResources().getString(R.string.footer_hint_load_failure));
				}
				break;
			case MSG_LOAD_DATA_EMPTY:
				chechXlistviewStatus();
				// First load or refresh with no rows empties the list, while a load-more keeps the
				// rows already shown.
				if (flagLoadeOrReresh != XLISTVIEW_LOADE_MORE) {
					mByNeedOrderInfo.clear();
					mOrderByNeedListAdapter.notifyDataSetChanged();
				}
				mByNeedEmptyView.setVisibility(View.VISIBLE);
				mBtnRefresh.setVisibility(View.GONE);
				mEmptyIcon.setVisibility(View.VISIBLE);
				mTvEmpty.setText(getResources().getString(R.string.message_empty));
				break;
			case MSG_LOAD_NO_MORE:
				chechXlistviewStatus(); 
				mByNeedEmptyView.setVisibility(View.GONE);
				mXlvByNeed.setPullLoadEnable(false);
				break;

			default:
				return false;
			}
			return true;
		}
		return false;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first request starts before the view exists; the Volley callbacks return early while
		// mXlvByNeed is null.
		flagLoadeOrReresh = XLISTVIEW_ONE_IN;
		
		loadOrderInfoList(page,pageSize);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Token and logout events posted while the fragment is paused are not delivered here.
		BusProvider.getInstance().register(this);		
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe public void onTokenChanged(RefreshTokenEvent event) {
		--mRetryCount;
		if(mRetryCount>0){
			Logger.d(TAG, "mRetryCount ="+mRetryCount); 
			Logger.d(TAG, "onTokenChanged  actionBalance "); 
			// Reloads the same page with the current mode flag, so a retry after a refresh still
			// finishes as a refresh.
			loadOrderInfoList(page,pageSize);
		}

	}
	@Subscribe public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		getActivity().finish();
		LoginActivity.actionLoginActivity(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_by_need_fragment, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs the views injected in onCreateView, which runs before onActivityCreated.
		init();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the view fields are null, which the Volley callbacks test before touching the
		// UI.
		ButterKnife.reset(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@OnClick(R.id.btn_refresh)
		public void onClick(View view){
			mByNeedEmptyView.setVisibility(View.GONE);
			page = 1;
			// Switching back to first-load mode makes this retry show the progress dialog, and a
			// renewed failure shows the empty view again.
			flagLoadeOrReresh = XLISTVIEW_ONE_IN;
			mByNeedOrderInfo.clear();
			loadOrderInfoList(page,pageSize);
	 }
		
		
	@OnItemClick(R.id.xlv_by_need)
	 public void onItemClick(int position) {
		 Intent intent = new Intent(getActivity(), ByNeedOrderDetailActivity.class);
		 intent.putExtra(BY_NEED_EXTRA_ORDER, 
				 by_need_gson.toJson(mByNeedOrderInfo.get(position -1)));
		 startActivityForResult(intent, BYNEEDREQUEST_CODE);
	 }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case BYNEEDREQUEST_CODE:
				Activity context = getActivity();
				// Only RESULT_OK from the detail screen reloads from page 1; other results leave
				// the list as it is.
				if(resultCode==Activity.RESULT_OK){
					page = 1;
					flagLoadeOrReresh = XLISTVIEW_ONE_IN;
					loadOrderInfoList(page,pageSize);
				}
			break;
		}
	}
	private void init() {
		// The adapter is given mByNeedOrderInfo, and handleMessage hands it the list again before
		// each notify.
		mByNeedOrderInfo = new ArrayList<ByNeedOrderInfo>();
		mTempByNeedOrderInfo = new ArrayList<ByNeedOrderInfo>();
		
		mXlvByNeed.setPullRefreshEnable(true);
		// loadSuccess turns load-more on when a later page exists.
		mXlvByNeed.setPullLoadEnable(false);//根据是否有下一页决定
		mXlvByNeed.setAutoLoadEnable(false);
		mXlvByNeed.setXListViewListener(this);
		mOrderByNeedListAdapter = new OrderByNeedListAdapter(getActivity());
		mOrderByNeedListAdapter.setOrderList(mByNeedOrderInfo);
		mXlvByNeed.setAdapter(mOrderByNeedListAdapter);
		
	}
	private void stopLoadMore() {
		mXlvByNeed.stopLoadMore();
	}
	private void stopRefresh() {
		mXlvByNeed.stopRefresh();
	}
	@Override
	public void onRefresh() {
		page = 1;
		flagLoadeOrReresh = XLISTVIEW_REFESH;
		mXlvByNeed.setRefreshTime(Common.getCurrentTime()); //加载时间
		// Pulling is blocked during the request; chechXlistview turns it back on when a reply or
		// an error arrives in refresh mode.
		mXlvByNeed.setPullRefreshEnable(false);
		loadOrderInfoList(page, pageSize);
	}

	@Override
	public void onLoadMore() {
		// page already points at the next page, because loadSuccess advanced it after the previous
		// reply.
		if(hasNextPage){
			flagLoadeOrReresh = XLISTVIEW_LOADE_MORE;
			loadOrderInfoList(page, pageSize);
		}else{
			mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
		}			
	}
	public void chechXlistviewStatus(){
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
	 * Only refresh mode disabled pulling, so only that mode re-enables it.
	 */
	public void chechXlistview(){
		switch (flagLoadeOrReresh) {
		case XLISTVIEW_REFESH:
			mXlvByNeed.setPullRefreshEnable(true);
			break;
		}
	}
	
	private void loadOrderInfoList(int page ,int pageSize) {
		// Refresh and load-more rely on the list's own indicators, so the dialog appears only on a
		// first load.
		if(flagLoadeOrReresh == XLISTVIEW_ONE_IN)
		showProgressDialog();
		Map<String, String> para = getPara(page,pageSize);
		RequestQueue queue = VolleyPlus.getRequestQueue();
		@SuppressWarnings("unchecked")
		GsonRequest<ByNeedOrderinfoAll> req = new GsonRequest(Method.POST,
				ConfigConst.ORDER_LIST_URL,ByNeedOrderinfoAll.class,
				null, para,	createOrderInfoReqSuccessListener(),
				createOrderInfoReqErrorListener());
		// With caching off, every refresh or page request reaches the server.
		req.setShouldCache(false);
		queue.add(req);
	}

	private Map<String,String> getPara(int page,int pageSize){
		// Starts from the common parameters of the base class and adds the paging fields; for
		// example, page 2 with size 10 sends page=2 and pagesize=10.
		Map<String, String> para = super.getpara();
		para.put("status","3" );
		para.put("page", String.valueOf(page));
		para.put("pagesize", String.valueOf(pageSize));
		return para;
	}
	
	private void loadSuccess(ByNeedOrderinfoAll response) {
		// clear empties the previous list object before the field is pointed at the response's
		// list.
		mTempByNeedOrderInfo.clear();
		mTempByNeedOrderInfo = response.getResult().getOrderList();
		if(mTempByNeedOrderInfo.size()==0){
			mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
		}else{
			int totalCount = Integer.parseInt(response.getResult().getTotal());
			
			//计算页数
			totalPage = (pageSize+totalCount-1)/pageSize;
			
			// For example, with 3 pages and page 1 more remain, so page becomes 2; first load and
			// refresh replace the rows, while load-more appends them.
			if(totalPage>page){
				hasNextPage = true;
				page++;
				if(flagLoadeOrReresh == XLISTVIEW_REFESH||flagLoadeOrReresh == XLISTVIEW_ONE_IN){
					mByNeedOrderInfo.clear();
				}
				mByNeedOrderInfo.addAll(mTempByNeedOrderInfo);
				mXlvByNeed.setPullLoadEnable(true);
				mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);
			}else{
				// hasNextPage false makes the next onLoadMore post only MSG_LOAD_NO_MORE; the
				// adapter is updated here because that message does not update it.
				hasNextPage = false;
				if(flagLoadeOrReresh == XLISTVIEW_REFESH || flagLoadeOrReresh == XLISTVIEW_ONE_IN){
					mByNeedOrderInfo.clear();
				}
				mByNeedOrderInfo.addAll(mTempByNeedOrderInfo);
				
				//设置为false,加载更多显示加载完成,显示提示语
				mOrderByNeedListAdapter.setOrderList(mByNeedOrderInfo);
				mOrderByNeedListAdapter.notifyDataSetChanged();
				
				mXlvByNeed.setPullLoadEnable(false);
				showToast(getResources().getString(R.string.load_no_more));
				mMainHandler.sendEmptyMessage(MSG_LOAD_NO_MORE);
			}
		}
	}
	
	private Response.Listener<ByNeedOrderinfoAll> createOrderInfoReqSuccessListener() {
		return new Response.Listener<ByNeedOrderinfoAll>() {
			@Override
			public void onResponse(ByNeedOrderinfoAll response) {
				if (mXlvByNeed == null) return;
				// Called before the status test, so refresh pulling is re-enabled on every reply.
				chechXlistview();
				
				int status = response.getStatus();
				// Status 1 fills the list, -2 stops the indicator and opens login, and any other
				// status shows the first server message and takes the failure path.
				if (1 == status) {//获取订单成功	
					mRetryCount = MAX_COUNT;
					loadSuccess(response);
				} else if (-2 == status) {//session失效
					chechXlistviewStatus();
					LoginActivity.actionLoginActivity(getActivity());
				}else { //加载失败
					showToast(response.getMsg().get(0));
					mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
				}
                // Checked whatever the status is; any new version is posted on the bus as an
                // UpgradeEvent.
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
				if (mXlvByNeed == null) return;
				chechXlistview();
				String message = error.getMessage();
				// An error whose message is -2 starts an automatic login instead of posting
				// MSG_ORDER_INFO_FAILURE; other errors take the failure path and show a
				// network-error toast.
				if ("-2".equals(message)) {
					AutoLoginUtil.autoLogin("");
				}else{//加载失败
					mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
					showToast(getResources().getString(R.string.error_parser_net_message));
				}				
			}
		};
	}

}
