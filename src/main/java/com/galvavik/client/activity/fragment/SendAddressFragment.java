/*
 * Shows the user's saved sender addresses, fetched with a POST request. With arguments, tapping a
 * row returns that address to the calling activity; without them, a row opens an editor, an add
 * button is shown and rows can be swiped to delete. Volley listeners post message codes to
 * mMainHandler, and handleMessage updates the adapter and the empty view. A "-2" error starts
 * auto-login, and the RefreshTokenEvent then retries the load or the delete. The refresh broadcast
 * only marks the list as stale, and the reload happens in the next onResume.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.GsonRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.uimodule.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.baoyz.uimodule.listviewanimations.itemmanipulation.OnDismissCallback;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.RegularlyInfoActivity;
import com.galvavik.client.adapter.SendAddressAdapter;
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

public class SendAddressFragment extends FragmentBase {

    private static final String TAG = "SendAddressFragment";

    @InjectView(R.id.lv_send)
    SwipeMenuListView mLvSend;

    @InjectView(R.id.btn_add)
    Button mBtnAdd;

    @InjectView(R.id.send_empty_view)
    View mSendEmptyView;

    @InjectView(R.id.btn_refresh)
    Button mBtnRefresh;

    @InjectView(R.id.empty_icon)
    ImageView mEmptyIcon;

    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Footer tip text that exists only when there are no arguments; in pick mode it stays null,
     * hence the null check in handleMessage.
     */
    TextView mTvTips;


    private SendAddressAdapter mAdapter;

    /**
     * Replaced by the server's list on each successful load, so the adapter has to be handed the
     * new list again.
     */
    private ArrayList<RegularlyAddressInfo.Address> mSendAddressList;
    private AnimateDismissAdapter mAnimateDismissAdapter;


    /**
     * Caps token-refresh retries. The counter is decremented before the check, so 3 allows at most
     * two reloads or deletes after auto-login, until a successful list reply resets it.
     */
    private static final int MAX_COUNT = 3;

    /**
     * Starts at 3: the first two RefreshTokenEvents trigger a retry and the third does not (3→2,
     * 2→1, 1→0).
     */
    private int mRetryCount = MAX_COUNT;

    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_ADDRESS_TITLE = "address_title";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_LINKNAME = "linkname";
    public static final String EXTRA_POI = "poi";
    private static final String EXTRA_SOURCE = "source";

    /**
     * Row whose delete is pending; the delete success listener animates it away and onTokenChanged
     * retries it.
     */
    private int mCurrentPosition;

    /**
     * Any broadcast with this action makes the fragment reload on its next onResume.
     */
    public static String ACTION_REFRESH = "action_send_refresh";

    /**
     * Static, so the most recent request kind is shared by every instance of this fragment.
     */
    private static String ACTION_TYPE = SendAddressFragment.ACTION_GET_LIST;

    private static final String ACTION_GET_LIST = "action_get_list";

    private static final String ACTION_DELETE_ITEM = "action_delete_item";

    /**
     * Set by mSendReceive, consumed and cleared once in onResume.
     */
    private boolean mActionRefresh;

    private static final int MSG_ORDER_INFO_SUCCESS = 1001;
    private static final int MSG_ORDER_INFO_FAILURE = 1002;
    private static final int MSG_LOAD_DATA_EMPTY = 1003;


    @Override
    public boolean handleMessage(Message msg) {
        // The base class handles its own codes first, and those never reach this switch.
        if (super.handleMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case MSG_ORDER_INFO_SUCCESS: {
                dismissProgressDialog(300L);
                mSendEmptyView.setVisibility(View.GONE);
                // The success listener assigned a new list object to mSendAddressList, so the
                // adapter must be rebound; notifyDataSetChanged alone would keep showing the old
                // list.
                mAdapter.setSendAddressList(mSendAddressList);
                if (mTvTips != null) {
                    mTvTips.setVisibility(View.VISIBLE);
                }

                mAdapter.notifyDataSetChanged();
                return true;
            }
            case MSG_ORDER_INFO_FAILURE: {
                dismissProgressDialog(300L);

                // The list is null until init runs.
                if (mSendAddressList != null) {
                    // Clearing the rows keeps stale addresses from showing behind the error view.
                    mSendAddressList.clear();
                    mAdapter.notifyDataSetChanged();
                }

                mSendEmptyView.setVisibility(View.VISIBLE);
                // The refresh button is shown only for a load error; the empty-list case hides it.
                mBtnRefresh.setVisibility(View.VISIBLE);
                mTvEmpty.setText(getResources().getString(R.string.message_load_data_error));
                return true;
            }
            case MSG_LOAD_DATA_EMPTY: {
                dismissProgressDialog(300L);
                mAdapter.setSendAddressList(mSendAddressList);
                mAdapter.notifyDataSetChanged();
                mSendEmptyView.setVisibility(View.VISIBLE);
                mBtnRefresh.setVisibility(View.GONE);
                mEmptyIcon.setVisibility(View.VISIBLE);
                mTvEmpty.setText(getResources().getString(R.string.message_empty));
                return true;
            }
        }
        return false;

    }


    /**
     * Pick mode is chosen only by whether arguments exist, not by the source value.
     */
    public SendAddressFragment newInstance(String source) {

        SendAddressFragment mFragment = new SendAddressFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(EXTRA_SOURCE, source);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH);
        // Registered on the activity for the fragment's whole life, so broadcasts received while
        // paused still set mActionRefresh.
        getActivity().registerReceiver(mSendReceive, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events such as token refresh and logout reach this fragment only while it is
        // resumed.
        BusProvider.getInstance().register(this);
        // For example, if a refresh broadcast arrives while another screen is on top, returning
        // here reloads the list once and clears the flag.
        if (mActionRefresh) {
            mActionRefresh = false;
            loadSendAddressInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }


    private final BroadcastReceiver mSendReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_REFRESH)) {
                mActionRefresh = true;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_address_fragment, container, false);
        // Fills the @InjectView fields and click bindings; onDestroyView undoes this with
        // ButterKnife.reset.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before any load, because the handlers and listeners use mAdapter and
        // mSendAddressList.
        init();
        // Pick mode hides the add button and loads at once; manage mode leaves loading to
        // setUserVisibleHint.
        if (getArguments() != null) {
            mBtnAdd.setVisibility(View.GONE);
            loadSendAddressInfo();
        } else {
            mBtnAdd.setVisibility(View.VISIBLE);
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
        getActivity().unregisterReceiver(mSendReceive);
    }

    @OnClick({R.id.btn_add, R.id.btn_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:

                // The empty view is hidden before reloading, and handleMessage shows it again if
                // the result is empty or fails.
                mSendEmptyView.setVisibility(View.GONE);
                loadSendAddressInfo();
                break;
            case R.id.btn_add:
                // Adding passes nulls for every address field because there is no existing record.
                RegularlyInfoActivity.actionRegularlyInfoActivity(getActivity(), "sendAddress", "addAddress", null, null, null, null, null, null);

                break;
        }
    }

    @OnItemClick(R.id.lv_send)
    public void onItemClick(int position) {
        // Rows map straight to list indices because there is no header, and the footer was added
        // as not selectable.
        RegularlyAddressInfo.Address regularlyAddress = mSendAddressList.get(position);
        if (getArguments() != null) {

            Intent data = new Intent();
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
            // The result is set at once, but finishing waits 300 ms on the main handler.
            getActivity().setResult(Activity.RESULT_OK, data);
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 300L);
        } else {

            // The aid is passed so the editor works on this existing record.
            RegularlyInfoActivity.actionRegularlyInfoActivity(getActivity(), "sendAddress", "updateAddress", regularlyAddress.getLinkman(), regularlyAddress.getMobile(), regularlyAddress.getAddrTitle(), regularlyAddress.getAddress(), regularlyAddress.getPoi(), regularlyAddress.getAid());
        }
    }

    private void init() {
        mSendAddressList = new ArrayList<RegularlyAddressInfo.Address>();
        mAdapter = new SendAddressAdapter(getActivity());
        if (getArguments() != null) {
            mAdapter.setSendAddressList(mSendAddressList);
            mLvSend.setAdapter(mAdapter);
        } else {
            // The footer is inflated with no parent and stays hidden until the first non-empty
            // load.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_listview_footer, null);
            mTvTips = (TextView) view.findViewById(R.id.tv_tips);
            mTvTips.setVisibility(View.GONE);
            // With isSelectable false, footer taps never reach onItemClick.
            mLvSend.addFooterView(view,null,false);
            // Wraps mAdapter so a delete can animate the row out; when the animation ends,
            // MyOnDismissCallback removes the data.
            mAnimateDismissAdapter = new AnimateDismissAdapter(mAdapter, new MyOnDismissCallback());
            mAnimateDismissAdapter.setAbsListView(mLvSend);
            mAdapter.setSendAddressList(mSendAddressList);
            mLvSend.setAdapter(mAnimateDismissAdapter);
            menuCreater();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible, for example as a pager page, the list is cleared and
        // fetched again.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mSendAddressList != null) {
                mSendAddressList.clear();
                mAdapter.notifyDataSetChanged();
            }
            loadSendAddressInfo();
        }

    }

    private void loadSendAddressInfo() {
        ACTION_TYPE = ACTION_GET_LIST;
        showProgressDialog();
        Map<String, String> para = getPara();
        RequestQueue queue = VolleyPlus.getRequestQueue();
        // The URL carries the city code and uid from the base class's order and user info, and the
        // POST body comes from getPara.
        GsonRequest<RegularlyAddressInfo> req = new GsonRequest<RegularlyAddressInfo>(Request.Method.POST,
                Common.getUrlWithParams(ConfigConst.REGULARLY_ADDRESS_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid()),
                RegularlyAddressInfo.class, null, para, createSendAddressInfoReqSuccessListener(),
                createSendAddressInfoReqErrorListener());
        // Caching is off, so every load reaches the server.
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getPara() {
        Map<String, String> para = getpara();
        // Adds type "1" and the city code to the common parameters from getpara().
        para.put("type", "1");
        para.put("cityCode", mCreateOrderInfo.getCityCode());
        return para;
    }

    private void deleteSendAddressInfo(String aid) {
        // Marks the request kind as a delete, just as loadSendAddressInfo marks a list load.
        ACTION_TYPE = ACTION_DELETE_ITEM;
        showProgressDialog();

        Map<String, String> para = getSendDeletePara(aid);
        RequestQueue queue = VolleyPlus.getRequestQueue();
        GsonRequest<CommitInfo> req = new GsonRequest<CommitInfo>(Request.Method.POST,
                Common.getUrlWithParams(ConfigConst.DELETEADDRESS_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid()),
                CommitInfo.class, null, para, createSendReqSuccessListener(),
                createSendReqErrorListener());
        req.setShouldCache(false);
        queue.add(req);
    }

    private Map<String, String> getSendDeletePara(String aid) {
        Map<String, String> para = getpara();
        para.put("aid", aid);
        return para;
    }


    private Response.Listener<CommitInfo> createSendReqSuccessListener() {
        return new Response.Listener<CommitInfo>() {
            @Override
            public void onResponse(CommitInfo response) {
                dismissProgressDialog(300L);
                // Status 1 means the delete succeeded, and only then does the row animate out; the
                // first server message is shown as a toast in either case.
                if (response.getStatus() == 1) {
                    mAnimateDismissAdapter.animateDismiss(mCurrentPosition);
                }
                // The toast shows the first entry of getMsg, whether or not the delete succeeded.
                showToast(response.getMsg().get(0));

            }
        };
    }

    private Response.Listener<RegularlyAddressInfo> createSendAddressInfoReqSuccessListener() {
        return new Response.Listener<RegularlyAddressInfo>() {
            @Override
            public void onResponse(RegularlyAddressInfo response) {

                // On success the retry budget is restored and the server's list becomes the
                // fragment's list.
                if (response.getStatus() == 1) {
                    mRetryCount = MAX_COUNT;
                    mSendAddressList = response.getResult().getAddressList();

                    // The list size picks the message: 0 gives the empty state, and 3, for
                    // example, gives the normal list.
                    int size = mSendAddressList.size();
                    if (size == 0) {
                        mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
                    } else {
                        mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);
                    }
                } else {
                    mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);
                }
                // Version info is checked whatever the status, so an upgrade prompt can follow
                // even a failed load.
                NewVersionInfo newVersion = response.getNewVersion();
                if (newVersion != null) {
                    upgrade(newVersion);
                }

            }
        };
    }

    private void upgrade(NewVersionInfo newVersion) {
        // The UpgradeEvent is posted on the shared Otto bus.
        BusProvider.getInstance().post(new UpgradeEvent(this, newVersion));
    }

    private Response.ErrorListener createSendReqErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                // "-2" starts auto-login instead of showing an error. onTokenChanged retries a
                // load only for ACTION_GET_LIST; any other action retries the pending delete.
                if ("-2".equals(message)) {
                    AutoLoginUtil.autoLogin(ACTION_DELETE_ITEM);
                } else {
                    // On the "-2" branch the progress dialog stays open because a retry follows.
                    dismissProgressDialog(300L);
                    showToast(error.getMessage());
                }
            }
        };
    }


    private Response.ErrorListener createSendAddressInfoReqErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                if ("-2".equals(message)) {
                    AutoLoginUtil.autoLogin(ACTION_GET_LIST);
                } else {
                    showToast(error.getMessage());
                    // A load error clears the list and shows the error view with its refresh
                    // button.
                    mMainHandler.sendEmptyMessage(MSG_ORDER_INFO_FAILURE);

                }
            }
        };
    }


    private class MyOnDismissCallback implements OnDismissCallback {

        @Override
        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {

            // The positions come in reverse sorted order, so removing the higher index first
            // leaves lower indices valid: for [4, 1], index 4 goes before index 1.
            for (int position : reverseSortedPositions) {
                mSendAddressList.remove(position);
                mAdapter.notifyDataSetChanged();
                int size = mSendAddressList.size();
                // Deleting the last row switches to the empty state.
                if (size == 0) {
                    mMainHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
                }

            }

        }
    }

    private void menuCreater() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
    				    createMenu(menu);
    			}
    
    			private void createMenu(SwipeMenu menu) {
    				SwipeMenuItem openItem = new SwipeMenuItem(
    						getActivity().getApplicationContext());
    				// A single delete item: a pink-red background 90 dp wide with a delete icon.
    				openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18,
    						0x5E)));
    				openItem.setWidth(dp2px(90));
    				openItem.setIcon(R.drawable.ic_delete);
    				menu.addMenuItem(openItem);
    			}
    
    		};
    		mLvSend.setMenuCreator(creator);
    		mLvSend.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
    			@Override
    			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The position is stored before the request so the success listener and the
                    // retry know which row is meant.
                    mCurrentPosition = position;
                    deleteSendAddressInfo(mSendAddressList.get(position).getAid());

                    // Returning false lets SwipeMenuListView close the menu after the tap.
                    return false;
                }
            });

    }

    private int dp2px(int dp) {
        // Converts using the display density; for example, 90 dp at density 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Subscribe
    public void onTokenChanged(RefreshTokenEvent event) {
        // The counter is decremented before the check and restored only by a successful list load.
        mRetryCount--;
        if (mRetryCount > 0) {
            Logger.d(TAG, "mRetryCount =" + mRetryCount);
            Logger.d(TAG, "onTokenChanged  actionBalance ");
            if (ACTION_GET_LIST.equals(event.getAction())) {
                loadSendAddressInfo();
            } else if (mCurrentPosition < mSendAddressList.size()) {
                deleteSendAddressInfo(mSendAddressList.get(mCurrentPosition).getAid());
            }
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Logger.d(TAG, "onLogout");
        // Ends the host activity and opens the login screen.
        getActivity().finish();
        LoginActivity.actionLoginActivity(getActivity());
    }

}
