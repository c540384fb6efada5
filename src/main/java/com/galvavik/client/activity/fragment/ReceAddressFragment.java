/*
 * Shows the user's receiving addresses fetched from a server, and works in one of two modes chosen
 * by whether the fragment has arguments. With arguments (pick mode), the add button is hidden and
 * the list loads at startup. A tap then returns the address fields to the calling activity as a
 * result. Without arguments (manage mode), the list gets a footer, an animated dismiss adapter and
 * a swipe delete menu, and a tap opens the address editor. Volley listeners store server results
 * in mReceAddressList and post message codes to the main handler, and handleMessage updates the
 * views. An error whose message is "-2" hands ACTION_TYPE to AutoLoginUtil.autoLogin, and a later
 * RefreshTokenEvent re-sends the named action, bounded by mRetryCount.
 */
package com.galvavik.client.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.baoyz.uimodule.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.baoyz.uimodule.listviewanimations.itemmanipulation.OnDismissCallback;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.RegularlyInfoActivity;
import com.galvavik.client.adapter.ReceAddressAdapter;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.entity.CommitInfo;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.RegularlyAddressInfo;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.Map;

/**
 * @className: ReceAddressFragment
 * 收货地址
 */
public class ReceAddressFragment extends FragmentBase {
	private static final String TAG = "ReceAddressFragment";
	
	/**
	 * Records the kind of the last request sent, so an auto-login can report which action to
	 * repeat. Because it is static, every instance of this fragment shares it.
	 */
	private static String ACTION_TYPE = "action_get_list";
    private static final String ACTION_GET_LIST = "action_get_list";	
    private static final String ACTION_DELETE_ITEM = "action_delete_item";
    
    private static final int MAX_COUNT = 3;
    
	/**
	 * Keys of the Intent extras that pick mode returns to the calling activity.
	 */
	public static final String EXTRA_LINKNAME = "linkname";
	public static final String EXTRA_MOBILE = "mobile";
	public static final String EXTRA_POI = "poi";
	public static final String EXTRA_ADDRESS_TITLE = "address_title";
	public static final String EXTRA_ADDRESS = "address";
	/**
	 * Only newInstance writes this value. Elsewhere, only whether arguments exist matters.
	 */
	private static final String EXTRA_SOURCE = "source";
	
	/**
	 * Message codes that the success and error listeners send to the main handler, consumed by
	 * handleMessage.
	 */
	private static final int MSG_ORDER_INFO_SUCCESS = 1005;
	private static final int MSG_ORDER_INFO_FAILURE = 1006;
	private static final int MSG_LOAD_DATA_EMPTY = 1007;
	/**
	 * Broadcast action that marks the list as stale, so it reloads on the next onResume.
	 */
	public static String ACTION_REFRESH = "action_rece_refresh";
	
	@InjectView(R.id.lv_rece)
	SwipeMenuListView mLvRece;
	@InjectView(R.id.btn_rece_add)
	Button mBtnReceAdd;
	@InjectView(R.id.rece_empty_view)
	View mReceEmptyView;
	@InjectView(R.id.btn_refresh)
	Button mBtnRefresh;
	@InjectView(R.id.empty_icon)
	ImageView mEmptyIcon;
	@InjectView(R.id.tv_empty)
	TextView mTvEmpty;
	/**
	 * Created only in manage mode, as part of the list footer, so it stays null in pick mode.
	 */
	TextView mTvTips;
	
	/**
	 * Row index of the last swipe delete. Both the delete success listener and a delete retry read
	 * it.
	 */
	private int mCurrentPosition;
	private ReceAddressAdapter mAdapter;
	private AnimateDismissAdapter mAnimateDismissAdapter;
	
	/**
	 * Replaced by the server's list object on every successful load, so the adapter must be
	 * pointed at it again each time.
	 */
	private ArrayList<RegularlyAddressInfo.Address> mReceAddressList;
	
	private boolean mActionRefresh;
	/**
	 * Starts at MAX_COUNT (3) and is decremented on every token refresh. A request is resent only
	 * while it stays above zero, so there are at most two resends until a successful list reply
	 * restores it.
	 */
	private int mRetryCount = MAX_COUNT;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
	 * the fragment is paused. It only sets a flag, and onResume performs the reload.
	 */
	private final BroadcastReceiver mReceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(ACTION_REFRESH)){
				mActionRefresh = true;
			}
		}
	};

    /**
     * Returns true only for the three codes handled here. Any code the superclass handles makes it
     * return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(super.handleMessage(msg)) {
            return false;
        }

        boolean result = true;
        switch(msg.what) {
        case MSG_ORDER_INFO_SUCCESS:
        	dismissProgressDialog(300);
			mReceEmptyView.setVisibility(View.GONE);						
			// The success listener replaced the list object, so the adapter must be given the new
			// reference before notifyDataSetChanged shows the rows.
			mAdapter.setReceAddressList(mReceAddressList);
			// The footer tip exists only in manage mode.
			if(mTvTips != null){
				mTvTips.setVisibility(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
            break;
        case MSG_ORDER_INFO_FAILURE:
        	dismissProgressDialog(300);
        	// Empties the rows so stale data does not show behind the error state. The refresh
        	// button is made visible so the user can retry.
        	if(mReceAddressList != null){
        		mReceAddressList.clear();
        		mAdapter.notifyDataSetChanged();
        	}
            mReceEmptyView.setVisibility(View.VISIBLE);
            mBtnRefresh.setVisibility(View.VISIBLE);
            mTvEmpty.setText(getResources().getString(R.string.message_load_data_error));
            break;
        case MSG_LOAD_DATA_EMPTY:
        	dismissProgressDialog(300);
        	mAdapter.setReceAddressList(mReceAddressList);
        	mAdapter.notifyDataSetChanged();
            mReceEmptyView.setVisibility(View.VISIBLE);
            // An empty result has nothing to retry, so the refresh button is hidden and only the
            // empty icon and message show.
            mBtnRefresh.setVisibility(View.GONE);
            mEmptyIcon.setVisibility(View.VISIBLE);
            mTvEmpty.setText(getResources().getString(R.string.message_empty));
            break;
        default:
            result = false;
        }

        return result;
    }
    
    /**
     * Called on an existing instance, it returns a new fragment. Setting any arguments bundle puts
     * that fragment into pick mode, whatever the source value is.
     */
    public ReceAddressFragment newInstance(String source) {
    	ReceAddressFragment f = new ReceAddressFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_SOURCE, source);
        f.setArguments(args);
        return f;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH);
		getActivity().registerReceiver(mReceReceiver, intentFilter);
	}
	
	/**
	 * Otto delivers RefreshTokenEvent and LogoutEvent to this fragment only between this
	 * registration and onPause.
	 */
	@Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        
        if(mActionRefresh){
        	// Cleared before loading, so a second resume without a new broadcast does not reload
        	// again.
        	mActionRefresh = false;
    		loadReceAddressInfo();
        }
    }
	
    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }  
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rece_address_fragment, container, false);
		ButterKnife.inject(this, view);
		return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // init must run first, because the load's message handling uses mAdapter and
        // mReceAddressList. Only pick mode loads here. Manage mode loads when it becomes visible
        // or when refresh is pressed.
        init();
        if(getArguments() != null){
        	mBtnReceAdd.setVisibility(View.GONE);
			loadReceAddressInfo();
		}else{
			mBtnReceAdd.setVisibility(View.VISIBLE);
		}
    }
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Clears the current rows before reloading, so stale addresses do not show while the
		// request runs. The list reloads each time the fragment becomes visible.
		if(isVisibleToUser){
			if(mReceAddressList != null){
				mReceAddressList.clear();
				mAdapter.notifyDataSetChanged();
			}
			loadReceAddressInfo();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceReceiver);
	}
	
    @OnClick({R.id.btn_rece_add, R.id.btn_refresh})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_rece_add:   
			// Opens the editor in add mode, with no address fields filled in.
			RegularlyInfoActivity.actionRegularlyInfoActivity(getActivity(), "receAddress", "addAddress", null, null, null, null, null, null);
			break;
		case R.id.btn_refresh:
			// Hides the error state before retrying. The load's own message shows it again if the
			// retry also fails.
			mReceEmptyView.setVisibility(View.GONE);
			loadReceAddressInfo();
			break;
		}
	}
    
    @OnItemClick(R.id.lv_rece)
    public void onItemClick(int position){    	
		// The position indexes mReceAddressList directly. The manage-mode footer is added as
		// non-selectable, so taps on it do not reach this method.
		RegularlyAddressInfo.Address regularlyAddress = mReceAddressList.get(position);		
		
		if(getArguments() != null){
			Intent data= new Intent();
			String linkName = regularlyAddress.getLinkman();
			String mobile = regularlyAddress.getMobile();
			String addressTitle = regularlyAddress.getAddrTitle();
			String address = regularlyAddress.getAddress();
			String poi = regularlyAddress.getPoi();
			
			data.putExtra(EXTRA_LINKNAME, linkName);
			data.putExtra(EXTRA_MOBILE, mobile);
			data.putExtra(EXTRA_ADDRESS_TITLE, addressTitle);
			data.putExtra(EXTRA_ADDRESS, address);
			data.putExtra(EXTRA_POI, poi);
			
			// The result is set first, and the activity finishes 300 ms later on the main handler,
			// after the progress dismissal delay used elsewhere.
			getActivity().setResult(Activity.RESULT_OK, data);
			mMainHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getActivity().finish();
				}
			}, 300);
		}else{
			// Update mode also passes the aid, so the editor receives the record's identifier
			// along with its fields.
			RegularlyInfoActivity.actionRegularlyInfoActivity(getActivity(), "receAddress", "updateAddress",
					regularlyAddress.getLinkman(), regularlyAddress.getMobile(), regularlyAddress.getAddrTitle(), regularlyAddress.getAddress(), 
					regularlyAddress.getPoi(), regularlyAddress.getAid());
		}
    }
    
    /**
     * Both modes share one list object and one ReceAddressAdapter. Manage mode wraps the adapter
     * in AnimateDismissAdapter so deleted rows animate out, and it adds a footer whose tip stays
     * hidden until a successful load. The footer is added before setAdapter, which older ListView
     * versions require.
     */
    private void init(){
    	mReceAddressList = new ArrayList<RegularlyAddressInfo.Address>();
    	mAdapter = new ReceAddressAdapter(getActivity());
    	if(getArguments() != null){
    		mAdapter.setReceAddressList(mReceAddressList);
			mLvRece.setAdapter(mAdapter);
		}else{
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_listview_footer, null);
			mTvTips = (TextView)view.findViewById(R.id.tv_tips);
			mTvTips.setVisibility(View.GONE);
			mLvRece.addFooterView(view, null, false);

			mAnimateDismissAdapter = new AnimateDismissAdapter(mAdapter, new MyOnDismissCallback());
			mAnimateDismissAdapter.setAbsListView(mLvRece);
    		mAdapter.setReceAddressList(mReceAddressList);
			mLvRece.setAdapter(mAnimateDismissAdapter);
			
			menuCreater();
		}
    }
    
	private void loadReceAddressInfo() {
		// Set before sending, so an auto-login triggered by this request's "-2" error reports a
		// list load.
		ACTION_TYPE = ACTION_GET_LIST;
		showProgressDialog();
		Map<String, String> para = getReceAddressPara();
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<RegularlyAddressInfo> req = new GsonRequest<RegularlyAddressInfo>(Method.POST, 
				Common.getUrlWithParams(ConfigConst.REGULARLY_ADDRESS_URL, mCreateOrderInfo.getCityCode(),mUserInfo.getUid()),
				RegularlyAddressInfo.class, null, para, createReceAddressReqSuccessListener(),
				createReceAddressReqErrorListener());
		// Caching is turned off, so every call fetches fresh data from the server.
		req.setShouldCache(false);
		queue.add(req);
	}
	
	private Map<String, String> getReceAddressPara(){
		// Adds a fixed type value and the city code to the base parameters that getpara returns.
		Map<String, String> para = getpara();
		para.put("type", "2");
		para.put("cityCode", mCreateOrderInfo.getCityCode());
		return para;
	}
	
	private void deleteReceAddressInfo(String aid) {
		// Set before sending, so an auto-login followed by a RefreshTokenEvent can repeat the
		// delete.
		ACTION_TYPE = ACTION_DELETE_ITEM;
		showProgressDialog();
		Map<String, String> para = getReceDeletePara(aid);
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Method.POST, 
				Common.getUrlWithParams(ConfigConst.DELETEADDRESS_URL, mCreateOrderInfo.getCityCode(),mUserInfo.getUid()), 
				CommitInfo.class, null, para, createReceReqSuccessListener(),
				createReceReqErrorListener());
		req.setShouldCache(false);
		queue.add(req);
	}	
	
	private Map<String, String> getReceDeletePara(String aid){
		Map<String, String> para = getpara();
		para.put("aid", aid);
		return para;
	}
	
	private Listener<CommitInfo> createReceReqSuccessListener() {
        return new Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
            	dismissProgressDialog(300);
            	// On status 1 the row at mCurrentPosition animates out, and MyOnDismissCallback
            	// then removes it from the list. The first server message is shown as a toast
            	// whatever the status is.
            	if(response.getStatus() == 1){
            		mAnimateDismissAdapter.animateDismiss(mCurrentPosition);
            	}
            	showToast(response.getMsg().get(0));            	
            }
        };
    }
	
	private ErrorListener createReceReqErrorListener() {
        return new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                // A "-2" message hands ACTION_TYPE to autoLogin and leaves the progress dialog
                // open. Any other error closes the dialog and shows the message.
                if("-2".equals(message)) {
                    AutoLoginUtil.autoLogin(ACTION_TYPE);
                } else {                
                    dismissProgressDialog(300);
                    showToast(error.getMessage());
                }
            }
        };
    }
	
	/**
	 * Removes dismissed rows from the backing list after their animation finishes. The positions
	 * arrive in descending order, so removing by index keeps the remaining indices valid: for [4,
	 * 1], index 4 is removed first, then 1. When the list becomes empty, it posts
	 * MSG_LOAD_DATA_EMPTY to show the empty state.
	 */
	private class MyOnDismissCallback implements OnDismissCallback{		
		@Override
		public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {
				mReceAddressList.remove(position);
				mAdapter.notifyDataSetChanged();
				int size = mReceAddressList.size();
				if(size == 0){
					 mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
				}
			}
		}

	}
	
	private Listener<RegularlyAddressInfo> createReceAddressReqSuccessListener() {
        return new Listener<RegularlyAddressInfo>() {
            @Override
            public void onResponse(RegularlyAddressInfo response) {
				if(response.getStatus() == 1){
					// A successful reply restores the full retry budget for later token refreshes.
					mRetryCount = MAX_COUNT;
					mReceAddressList = response.getResult().getAddressList();			
					int size = mReceAddressList.size();
					if(size == 0){
						mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
					}else{
						mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);
					}				
				}else{
					mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
				}
				// The new-version check runs whatever the status is, so an upgrade can be
				// announced even when the load failed.
				NewVersionInfo newVersion = response.getNewVersion();
				if (newVersion != null) {
					upgrade(newVersion);
				}
            }	
        };
    }	
    
	private void upgrade(NewVersionInfo newVersion){
    	// Posts to the Otto bus, so any registered subscriber can handle the upgrade.
    	BusProvider.getInstance().post(new UpgradeEvent(this,newVersion));
    }

    private ErrorListener createReceAddressReqErrorListener() {
        return new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                // A "-2" message starts an auto-login instead of showing the error. Any other
                // error shows the failure state with a refresh button.
                if("-2".equals(message)) {
                    AutoLoginUtil.autoLogin(ACTION_TYPE);
                } else {
                	mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
                }
            }
        };
    }
    
    @SuppressWarnings("unused")
    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // Decremented before the check, so the third refresh event in a row resends nothing.
        mRetryCount--;
        if(mRetryCount > 0){
        	Logger.d(TAG, "mRetryCount ="+mRetryCount);
        	Logger.d(TAG, "onTokenChanged  actionBalance ");
        	// The event's action decides which request is repeated. A delete re-sends the aid of
        	// the row recorded in mCurrentPosition.
        	if(ACTION_DELETE_ITEM.equals(event.getAction())) {
        		deleteReceAddressInfo(mReceAddressList.get(mCurrentPosition).getAid());
        	}else {
        		loadReceAddressInfo();
        	}
        }
    }
    
    @SuppressWarnings("unused")
	@Subscribe
    public void onLogout(LogoutEvent event) {
    	Logger.d(TAG, "onLogout");
    	// The activity is finished before the login screen starts, so the address screen does not
    	// stay on the back stack.
    	getActivity().finish();
    	LoginActivity.actionLoginActivity(getActivity());
    }
    
    /**
     * Gives every row a swipe menu with one delete item, 90 dp wide, on a red background.
     */
    private void menuCreater(){
    	SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);			
			}
			
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18,0x5E)));
                item.setWidth(dp2px(90));
                item.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item);
            }			
		};
		mLvRece.setMenuCreator(creator);
		
		mLvRece.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Records the row, so the delete success listener and any retry act on the same
				// position. The row is removed only after the server confirms the delete.
				mCurrentPosition = position;	
				deleteReceAddressInfo(mReceAddressList.get(position).getAid());
				return false;
			}
		});
    }
    
    /**
     * Converts density-independent pixels to pixels for the current screen, and the cast truncates
     * any fraction. For example, 90 dp at a density of 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

}
