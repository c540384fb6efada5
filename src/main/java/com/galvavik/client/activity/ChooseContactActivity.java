/*
 * Shows contacts loaded through DataSource as a list sorted by the first letter of each label's
 * spelling. The user can narrow the list by typing or jump to a letter on a side bar, and the
 * tapped contact's name and number go back to the caller. onCreate injects the views, wires the
 * side bar in init, then starts a background load. On the main thread the result gets sort
 * letters, is sorted and goes to a new adapter, and handler messages switch the multi-state view
 * from loading to content or empty. The adapter exists only after a non-empty load, and the side
 * bar and filter do nothing before then.
 */
package com.galvavik.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.galvavik.client.R;
import com.galvavik.client.adapter.ContactAdapter;
import com.galvavik.client.view.MultiStateView;
import com.galvavik.client.view.contact.DataItem;
import com.galvavik.client.view.contact.DataSource;
import com.galvavik.client.view.contact.PinyinComparator;
import com.galvavik.client.view.sortlistview.CharacterParser;
import com.galvavik.client.view.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseContactActivity extends ActivityLoginBase {

    /**
     * Handler message ids posted by the load task, one for a non-empty result and one for an empty
     * one.
     */
    private static final int MSG_ORDER_INFO_SUCCESS = 1001;
    private static final int MSG_LOAD_DATA_EMPTY = 1003;

    @InjectView(R.id.listView) ListView mListview;
    @InjectView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @InjectView(R.id.tv_dialog) TextView mTvDialog;
    @InjectView(R.id.siderbar) SideBar mSiderbar;
    @InjectView(R.id.tv_title) TextView mTvTitle;
    @InjectView(R.id.tv_tip) TextView mTvTip;
    private ContactAdapter mAdapter;

    private CharacterParser characterParser;
    private DataSource mDataSource;
    private PinyinComparator pinyinComparator;

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_MOBILE = "mobile";

    /**
     * Starts the chooser for a result. The caller reads the choice from the EXTRA_NAME and
     * EXTRA_MOBILE extras under requestCode, and gets a cancelled result with no data if the user
     * leaves through back.
     */
    public static void actionChooseContactActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 必须放到setContentView之前
        setContentView(R.layout.choose_contact_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title); // 放在最后
        // Injection has to follow setContentView so the views exist, and init and readContacts
        // both use the injected fields, so they come after it.
        ButterKnife.inject(this);
        init();
        readContacts();
    }

    /**
     * When the base class consumes a message this returns false without acting on it; of the rest,
     * only the two load messages are handled and any other id returns false.
     */
    @Override public boolean handleMessage(Message msg) {
        if (super.handleMessage(msg)) {
            return false;
        }

        boolean ret = true;
        switch (msg.what) {
            case MSG_ORDER_INFO_SUCCESS:
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                break;
            case MSG_LOAD_DATA_EMPTY:
                mTvTip.setText(R.string.no_contact_tip);
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                break;
            default:
                ret = false;
        }

        return ret;
    }


    private void init() {
        mTvTitle.setText(R.string.title_choose_contact);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSiderbar.setTextView(mTvDialog);
        mSiderbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    // 该字母首次出现的位置
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    // getPositionForSection gives -1 when no contact falls under that letter, and
                    // the list then stays where it is.
                    if (position != -1) {
                        mListview.setSelection(position);
                    }
                }
            }
        });
    }

    @OnTextChanged(R.id.et_filter)
    public void onTextChanged(CharSequence s) {
        filterData(s.toString());
    }

    @OnItemClick(R.id.listView)
    public void onItemClick (int position) {
        String name = mAdapter.getItem(position).getLabel();
        String mobile = mAdapter.getItem(position).getPhone();
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, name);
        data.putExtra(EXTRA_MOBILE, mobile);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 为ListView填充数据
     * 
     * @param dataSource
     */
    private DataSource filledData(DataSource dataSource) {
        // For each item, the first character of the label's spelling is upper-cased: a spelling
        // starting with "z" files under "Z", and one starting with "3" files under "#". Items are
        // changed in place and the same source is returned, and onPostExecute calls this before
        // sorting.
        for (int i = 0; i < dataSource.getCount(); i++) {
            // 汉字转换成拼音
            String sortString = characterParser.getSelling(dataSource.getItem(i).getLabel()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                dataSource.getItem(i).setSortLetters(sortString.toUpperCase());
            } else {
                dataSource.getItem(i).setSortLetters("#");
            }
        }
        return dataSource;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // The adapter exists only once contacts have loaded and one was found, so typing before
        // that, or with no contacts, does nothing.
        if (mAdapter == null) return;
        List<DataItem> filterDateList = new ArrayList<DataItem>();

        // With empty text the list is the data source's own list, so the sort below reorders the
        // source itself. Otherwise a new list keeps items whose label contains the text or whose
        // spelling starts with it, both case-sensitive; typing "li" keeps a label containing "li"
        // or spelled from "li".
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mDataSource.getDataItems();
        } else {
            filterDateList.clear();
            for (DataItem sortModel : mDataSource.getDataItems()) {
                String name = sortModel.getLabel();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mAdapter.updateListView(filterDateList);
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        // Only the back area is bound to this handler.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void readContacts() {
        // The loading state is shown before the task starts, so the screen shows progress until a
        // handler message replaces it.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        ReadContactsTask readContactsTask = new ReadContactsTask();
        readContactsTask.execute();
    }

    class ReadContactsTask extends AsyncTask<String, Void, DataSource> {

        /**
         * Runs off the main thread; the built source is also kept in mDataSource because
         * filterData reads from it later.
         */
        @Override protected DataSource doInBackground(String... strings) {
            mDataSource = new DataSource(ChooseContactActivity.this);
            return mDataSource;
        }

        @Override protected void onPostExecute(DataSource data) {
            // An empty source only posts the empty message and leaves mAdapter null. Because
            // filledData returns the same source, data and filledDataSource hold the same items,
            // so the sorted list is what the adapter receives before the content message is
            // posted.
            if (data.getCount() == 0) {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA_EMPTY);
            } else {
                DataSource filledDataSource = filledData(data);
                Collections.sort(data.getDataItems(), pinyinComparator);
                mAdapter = new ContactAdapter(ChooseContactActivity.this);
                mAdapter.setDataItems(filledDataSource.getDataItems());
                mListview.setAdapter(mAdapter);
                mHandler.sendEmptyMessage(MSG_ORDER_INFO_SUCCESS);
            }
        }

    }
}
