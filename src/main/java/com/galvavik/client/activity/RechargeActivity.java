/*
 * Shows the user's balance with a counting animation and a grid of preset top-up amounts, and
 * starts a payment screen for the chosen one. mAmount and mCurrentPosition are shared state: the
 * grid adapter reads them to draw and mark cells, and onItemClick changes the selection. The
 * button handler and the payment result each parse the selected string again. A successful result
 * adds that amount to the local balance and replays the animation.
 */
package com.galvavik.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galvavik.client.R;
import com.galvavik.client.view.risenumber.RiseNumberTextView;

public class RechargeActivity extends ActivityLoginBase {

	@InjectView(R.id.tv_balance)
	RiseNumberTextView mTvBalance;
	@InjectView(R.id.gv_recharge)
	GridView mGvRecharge;
	@InjectView(R.id.tv_title)
	TextView mTvTitle;

	/**
	 * Starts at 0, so the first amount is marked and used if the user taps recharge without
	 * picking one.
	 */
	private int mCurrentPosition; // 当前选中充值金额的index
	private RechargeAdapter mAdapter;
	private float mBalance;
	/**
	 * Amount labels come from a string-array resource. The parsing code drops each label's last
	 * character, so a label of "50" plus one suffix character parses to 50.0.
	 */
	private String[] mAmount;

	private static final String EXTRA_BALANCE = "balance";

	private static final int PAY_REQUEST_CODE = 100; // 支付成功返回时判断是哪一步操作返回

	public static void actionRechargeActivity(Context context, float balance) {
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra(EXTRA_BALANCE, balance);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.recharge_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
		ButterKnife.inject(this);

		init();
	}

	private void init() {
		mTvTitle.setText(getResources().getString(R.string.text_balance));
		// Falls back to 0.0 when the caller passed no balance extra.
		mBalance = getIntent().getFloatExtra(EXTRA_BALANCE, 0.0f);
		mTvBalance.withNumber(mBalance).start();
		mAmount = getResources().getStringArray(R.array.recharge_amount);
		mAdapter = new RechargeAdapter(this);
		mGvRecharge.setAdapter(mAdapter);
	}

	@OnItemClick(R.id.gv_recharge)
	public void onItemClick(int position) {
		mCurrentPosition = position;
		// Redraws the grid so getView moves the check mark and the red text to the newly selected
		// position.
		mAdapter.notifyDataSetChanged();
	}

	@OnClick({ R.id.ll_back, R.id.btn_recharge })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_recharge:
			String amount = mAmount[mCurrentPosition];
			int len = amount.length();
			// Float.parseFloat throws NumberFormatException if the text left after removing the
			// last character is not a number.
			float momey = Float.parseFloat(mAmount[mCurrentPosition].substring(0, len - 1));

			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("source", "order_detail_or_list");
			intent.putExtra("amount", momey);
			intent.putExtra("oid", "0");
			intent.putExtra("isPoid", 0);
			intent.putExtra("type", "user");
			// The request code lets onActivityResult recognise the reply from this payment.
			startActivityForResult(intent, PAY_REQUEST_CODE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PAY_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("result");
				// Any result other than "failure", including a missing result extra, counts here
				// as a completed payment.
				if (!"failure".equals(result)) {
					String amount = mAmount[mCurrentPosition];
					int len = amount.length();
					float momey = Float.parseFloat(mAmount[mCurrentPosition].substring(0, len - 1));

					// The amount is re-parsed from the current selection and added to mBalance.
					mBalance += momey;
					mTvBalance.withNumber(mBalance).start();

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the activity's mAmount and mCurrentPosition directly, so it has one cell per amount
	 * label and marks exactly the selected one.
	 */
	class RechargeAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public RechargeAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mAmount.length;
		}

		@Override
		public Object getItem(int position) {
			return mAmount[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Reuses a recycled cell and its holder from the tag when the grid offers one;
			// otherwise it inflates a cell and stores a new holder on it. Both branches below
			// reset visibility and colour, because a recycled cell keeps the state of its previous
			// position.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.item_recharge_amount, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			holder.tvAmount.setText(mAmount[position]);
			if (mCurrentPosition == position) {
				holder.ivSelected.setVisibility(View.VISIBLE);
				holder.tvAmount.setTextColor(getResources().getColor(R.color.red));
			} else {
				holder.ivSelected.setVisibility(View.GONE);
				holder.tvAmount.setTextColor(getResources().getColor(R.color.text_color));
			}
			return convertView;
		}

		class ViewHolder {
			@InjectView(R.id.tv_amount)
			TextView tvAmount;
			@InjectView(R.id.iv_selected)
			ImageView ivSelected;

			public ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}

}
