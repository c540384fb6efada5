/*
 * Shows a screen for choosing a vehicle type, fetches the types offered in the order's city and
 * returns the chosen type to the caller. On create it queues a POST for the city's car types. A
 * successful reply fills a list that backs the grid and a map from type code to entry, then
 * applies any type and load choice passed in by the caller. Tapping a grid cell sets the current
 * type code, which drives both the price panel and which image each cell shows. Confirm returns
 * the chosen entry as JSON plus a load flag; while the activity is resumed, bus events can trigger
 * a refetch with a retry limit or a logout.
 */
package com.galvavik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.otto.BusProvider;
import com.galvavik.client.otto.LogoutEvent;
import com.galvavik.client.otto.RefreshTokenEvent;
import com.galvavik.client.otto.UpgradeEvent;
import com.galvavik.client.util.AutoLoginUtil;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.entity.NewVersionInfo;
import com.galvavik.clientlib.entity.cars.CarsInfo;
import com.galvavik.clientlib.entity.cars.CarsInfoCarType;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.util.ConfigConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VehicleTypePickerActivity extends ActivityLoginBase {

	private static final String TAG = "VehicleTypePickerActivity";

	private static final int FACET_VEHICLE = 1;         // 面包车
	private static final int FLAT_GOLDEN_CUP_VEHICLE = 2;  // 扁平金杯车
	private static final int HIGH_GOLDEN_CUP_VEHICLE = 3;   // 高顶金杯车
	private static final int CARRIAGE_VEHICLE = 4;  // 厢式车
	private static final int COLD_CHAIN_VEHICLE = 5;    // 冷藏恒温车
	/**
	 * These two values are what the result carries under EXTRA_LOAD_TYPE: 1 when the checkbox is
	 * ticked and 0 when it is not.
	 */
	public static final int TYPE_NEED_LOAD = 1;
	public static final int TYPE_UNNEED_LOAD = 0;
	private static final int FREEZING_VEHICLE = 6; // 深冷车

	/**
	 * Maps a type code to its entry; it is filled only on a successful reply and read by
	 * updatePrice and by the confirm button.
	 */
	private HashMap<Integer, CarsInfoCarType> carsInfoCarTypeHashMap;
	/**
	 * Starts empty and is replaced by the reply's list, and the adapter is then pointed at that
	 * same list so grid positions match indexes here.
	 */
	private ArrayList<CarsInfoCarType> mCarsInfoCarTypes;

	@InjectView(R.id.tv_transport)
	TextView mTvTransport;
	@InjectView(R.id.iv_vehicle_type)
	ImageView mIvVehicleType;
	@InjectView(R.id.tv_tips)
	TextView mTvTips;
	@InjectView(R.id.tv_vehicle_type)
	TextView mTvVehicleType;
	@InjectView(R.id.tv_start_price)
	TextView mTvStartPrice;
	@InjectView(R.id.tv_exteed_kilometre)
	TextView mTvExteedKilometre;
	@InjectView(R.id.ll_cost_detail)
	LinearLayout mLlCostDetail;
	@InjectView(R.id.gv_vehicle)
	GridView mGvVehicle;
	@InjectView(R.id.cb_load)
	CheckBox mCbLoad;

	private VehicleTypeAdapter mAdapter;
	private int mLoadType = 0;
	/**
	 * -1 means nothing is chosen; confirm refuses to finish while it holds -1, and getView
	 * compares each cell's code against it.
	 */
	private int mCurrentCarType = -1;
	/**
	 * Decremented on each token refresh; starting from 3, refetches happen when it falls to 2 and
	 * to 1, so at most two retries.
	 */
	private int mRetryCount = MAX_COUNT;
	private static final int MAX_COUNT = 3;
	public static final String EXTRA_CARSINFOCARTYPE = "CarsInfoCarType";
	public static final String EXTRA_LOAD_TYPE = "load_type";
	private static final String CAR_TYPE = "carType";
	private static final String TYPE_LOAD = "IsLoad";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicle_type_picker_activity);
		ButterKnife.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume and unregistering in onPause means token, logout and upgrade
		// events are only handled while the screen is in front.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	private void init() {
		// Fades the transport label from invisible to opaque over one second after a half-second
		// delay, and fill-after keeps it opaque when the fade ends.
		final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setStartOffset(500);
		mTvTransport.setAnimation(alphaAnimation);
		alphaAnimation.startNow();


		mCarsInfoCarTypes = new ArrayList<>();
		carsInfoCarTypeHashMap = new HashMap<>();
		// The request is only queued here, and its listener runs later, after the adapter below
		// has been created and set on the grid.
		actionVehicleType();


		mAdapter = new VehicleTypeAdapter(VehicleTypePickerActivity.this);

		// The list is still empty at this point, so the grid shows no cells until the reply
		// replaces it.
		mAdapter.setCarsInfoCarType(mCarsInfoCarTypes);
		mGvVehicle.setAdapter(mAdapter);
	}

	/**
	 * Assumes the current code is a key in the map, so it can only run after a successful reply
	 * has filled the map.
	 */
	private void updatePrice() {
		mTvTips.setVisibility(View.GONE);
		mLlCostDetail.setVisibility(View.VISIBLE);
		CarsInfoCarType mCarsInfoCarType = carsInfoCarTypeHashMap.get(mCurrentCarType);

		String carName = mCarsInfoCarType.getCarName();
		// The stored volume is divided by 100 for display, so a stored 250 is shown as 2.5.
		float vehicleVolume = mCarsInfoCarType.getWholeVolume() / 100.0f;
		float startKilometre = mCarsInfoCarType.getStartDistance();
		float startPrice = mCarsInfoCarType.getStartPrice();
		float exteedKmPrice = mCarsInfoCarType.getPriceStep();

		imageLoader(mCarsInfoCarType.getImgsrc4(), mIvVehicleType);
		mTvVehicleType.setText(getResources().getString(R.string.text_vehicle_type, carName, vehicleVolume));
		// Both prices go through getFformat, while the start distance goes to the format string as
		// a raw float.
		mTvStartPrice.setText(getResources().getString(R.string.text_start_price, getFformat(startPrice), startKilometre));
		mTvExteedKilometre.setText(getResources().getString(R.string.text_exteed_kilometre, getFformat(exteedKmPrice)));
	}

	/**
	 * 保留两位小数
	 */
	public String getFformat(float flo) {
		// The default locale decides the decimal mark; for example 12.5 becomes "12.50" and 8
		// becomes "8.00".
		return String.format("%.2f", flo);
	}


	/**
	 * Codes 1 to 6 get that type's normal drawable and the normal text color; any other code
	 * leaves both views unchanged.
	 */
	private void setDefaultCarTypePic(int carType, ImageView imageView, TextView textView) {
		switch (carType) {
			case FACET_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_normal_text_color));
				imageView.setImageResource(R.drawable.ic_facet_vehicle_normal);
				break;
			case FLAT_GOLDEN_CUP_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_normal_text_color));
				imageView.setImageResource(R.drawable.ic_flat_golden_cup_vehicle_normal);
				break;
			case HIGH_GOLDEN_CUP_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_normal_text_color));
				imageView.setImageResource(R.drawable.ic_high_golden_cup_vehicle_normal);
				break;
			case CARRIAGE_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_normal_text_color));
				imageView.setImageResource(R.drawable.ic_carriage_vehicle_type_normal);
				break;
			case COLD_CHAIN_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_normal_text_color));
				imageView.setImageResource(R.drawable.ic_cold_chainvehicle_type_normal);
				break;
			case FREEZING_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_normal_text_color));
				imageView.setImageResource(R.drawable.ic_freezing_vehicle_type_mormal);
				break;
			default:
				break;
		}
	}

	/**
	 * Unlike the other two helpers, this one changes only the image and leaves the text color as
	 * it is.
	 */
	private void setSelectedCarTypePic(int carType, ImageView imageView) {
		switch (carType) {
			case FACET_VEHICLE:
				imageView.setImageResource(R.drawable.ic_facet_vehicle_selected);
				break;
			case FLAT_GOLDEN_CUP_VEHICLE:
				imageView.setImageResource(R.drawable.ic_flat_golden_cup_vehicle_selected);
				break;
			case HIGH_GOLDEN_CUP_VEHICLE:
				imageView.setImageResource(R.drawable.ic_high_golden_cup_vehicle_selected);
				break;
			case CARRIAGE_VEHICLE:
				imageView.setImageResource(R.drawable.ic_carriage_vehicle_type_selected);
				break;
			case COLD_CHAIN_VEHICLE:
				imageView.setImageResource(R.drawable.ic_cold_chainvehicle_type_selected);
				break;
			case FREEZING_VEHICLE:
				imageView.setImageResource(R.drawable.ic_freezing_vehicle_type_selected);
				break;
			default:
				break;
		}
	}

	/**
	 * Same code mapping as the normal case, but with the pressed drawables and the selected text
	 * color.
	 */
	private void setPressedCarTypePic(int carType, ImageView imageView, TextView textView) {
		switch (carType) {
			case FACET_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_selected_text_color));
				imageView.setImageResource(R.drawable.ic_facet_vehicle_pressed);
				break;
			case FLAT_GOLDEN_CUP_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_selected_text_color));
				imageView.setImageResource(R.drawable.ic_flat_golden_cup_vehicle_pressed);
				break;
			case HIGH_GOLDEN_CUP_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_selected_text_color));
				imageView.setImageResource(R.drawable.ic_high_golden_cup_vehicle_pressed);
				break;
			case CARRIAGE_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_selected_text_color));
				imageView.setImageResource(R.drawable.ic_carriage_vehicle_type_pressed);
				break;
			case COLD_CHAIN_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_selected_text_color));
				imageView.setImageResource(R.drawable.ic_cold_chainvehicle_type_pressed);
				break;
			case FREEZING_VEHICLE:
				textView.setTextColor(getResources().getColor(R.color.car_type_selected_text_color));
				imageView.setImageResource(R.drawable.ic_freezing_vehicle_type_pressed);
				break;
			default:
				break;
		}
	}

	@OnItemClick(R.id.gv_vehicle)
	public void onItemClick(int position) {
		// The position indexes the same list the adapter displays, so the tapped cell's type code
		// becomes the selection.
		mCurrentCarType = mCarsInfoCarTypes.get(position).getCarType();
		updatePrice();
		// Redrawing the grid lets getView give the chosen cell its alternate image and put the
		// others back on the default one.
		mAdapter.notifyDataSetChanged();
	}


	@OnClick({R.id.rl_load, R.id.btn_ok, R.id.fl_main})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_load:
				// Tapping anywhere on the row flips the checkbox, so the whole row acts as the
				// toggle.
				mCbLoad.setChecked(!mCbLoad.isChecked());
				break;
			case R.id.btn_ok:
				if (mCurrentCarType != -1) {
					Intent intent = new Intent();
					// The result carries the whole map entry as JSON, not just its code, so the
					// caller gets the name and prices too.
					intent.putExtra(EXTRA_CARSINFOCARTYPE, new Gson().toJson(carsInfoCarTypeHashMap.get(mCurrentCarType)));
					if (mCbLoad.isChecked()) {
						mLoadType = TYPE_NEED_LOAD;
					} else {
						mLoadType = TYPE_UNNEED_LOAD;
					}
					intent.putExtra(EXTRA_LOAD_TYPE, mLoadType);
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
				} else {
					// With no type chosen, the screen stays open and only shows a prompt.
					showToast(R.string.message_vehicle_type_picker);
				}
				break;
			case R.id.fl_main:
				// Finishing without calling setResult gives the caller the default cancelled
				// result.
				finish();
				overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
				break;
		}
	}


	class VehicleTypeAdapter extends BaseAdapter {

		private ArrayList<CarsInfoCarType> mCarsInfoCarType;
		private LayoutInflater mInflater;
		/**
		 * Snapshot of the list size taken when the list is set, used only to limit image
		 * preloading; getCount reads the live size.
		 */
		private int count;

		public VehicleTypeAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		private void setCarsInfoCarType(ArrayList<CarsInfoCarType> carsInfoCarType) {
			this.mCarsInfoCarType = carsInfoCarType;
			count = mCarsInfoCarType.size();
		}

		@Override
		public int getCount() {
			return this.mCarsInfoCarType.size();
		}

		@Override
		public Object getItem(int position) {
			return mCarsInfoCarType.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids are only stable while the list stays the same.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already carries its holder as its tag, so the child views are not
			// looked up again.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.item_vehicle_type, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			CarsInfoCarType mCarsInfoCarType = this.mCarsInfoCarType.get(position);
			// Preload both images of each car type once so switching selection is instant
			if (isFirst < count) {
				imageLoader(mCarsInfoCarType.getImgsrc3(), null);
				imageLoader(mCarsInfoCarType.getImgsrc5(), null);
				isFirst++;
			}
			// The selected type shows its imgsrc5 image and every other type shows imgsrc3.
			if (mCurrentCarType == mCarsInfoCarType.getCarType()) {
				imageLoader(mCarsInfoCarType.getImgsrc5(), viewHolder.ivVehicle);
			} else {
				imageLoader(mCarsInfoCarType.getImgsrc3(), viewHolder.ivVehicle);
			}
			viewHolder.tvVehicle.setText(mCarsInfoCarType.getCarName());
			return convertView;
		}

		class ViewHolder {
			@InjectView(R.id.iv_vehicle)
			ImageView ivVehicle;
			@InjectView(R.id.tv_vehicle)
			TextView tvVehicle;

			public ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}


	/**
	 * Grid cells, the header image and the preloads all load through this one helper.
	 */
	private void imageLoader(String uri, ImageView iv) {
		ImageLoader imageLoader = VolleyPlus.getImageLoader();
		// The same car_default drawable is shown while loading and on failure.
		// A null view only preloads the image, so a detached view receives the result instead.
		imageLoader.get(uri, ImageLoader.getImageListener(iv != null ? iv : new ImageView(this), R.drawable.car_default, R.drawable.car_default));
	}

	/**
	 * Counts preload passes across all getView calls and is never reset, so preloading stops after
	 * count calls in total.
	 */
	int isFirst = 0;

	/**
	 * Called from init and again from onTokenChanged, so a token refresh sends the same request
	 * once more.
	 */
	public void actionVehicleType() {
		Map<String, String> para = getVehicleTypeInfopara();
		//创建
		RequestQueue queue = VolleyPlus.getRequestQueue();
		GsonRequest<CarsInfo> carsInfoGsonRequest = new GsonRequest<>(Request.Method.POST, Common
				.getUrlWithParams(ConfigConst.CARS_URL, mCreateOrderInfo.getCityCode(), mUserInfo.getUid()), CarsInfo.class, null, para,
				createReqSuccessListener(), createReqErrorListener());
		// Caching is off, so each call reaches the network rather than reusing an earlier reply.
		carsInfoGsonRequest.setShouldCache(false);
		queue.add(carsInfoGsonRequest);
		Logger.d(TAG, para.toString());
	}

	private Map<String, String> getVehicleTypeInfopara() {
		// The common parameters from getpara are extended with the order's city code, which is
		// also part of the URL.
		Map<String, String> para = getpara();
		para.put("cityCode", mCreateOrderInfo.getCityCode());
		return para;
	}

	private Response.Listener<CarsInfo> createReqSuccessListener() {
		return new Response.Listener<CarsInfo>() {
			@Override
			public void onResponse(CarsInfo response) {
				// Only status 1 counts as success; any other status shows the first message and
				// leaves the list and map as they were.
				if (response.getStatus() == 1) {
					mCarsInfoCarTypes = response.getResult().getCarInfos();
					mAdapter.setCarsInfoCarType(mCarsInfoCarTypes);
					mAdapter.notifyDataSetChanged();
					int size = mCarsInfoCarTypes.size();
					for (int i = 0; i < size; i++) {
						CarsInfoCarType mCarsInfoCarType = mCarsInfoCarTypes.get(i);
						// Entries with the same code overwrite each other, so the map keeps the
						// last one while the grid still shows both.
						carsInfoCarTypeHashMap.put(mCarsInfoCarType.getCarType(), mCarsInfoCarType);
					}
					// setValues runs after the map is filled because it may call updatePrice,
					// which reads from the map.
					setValues();
				} else {
					showToast(response.getMsg().get(0));
				}
				// An upgrade notice is posted whatever the status is.
				NewVersionInfo versionInfo = response.getNewVersion();
				if (versionInfo != null) {
					BusProvider.getInstance().post(new UpgradeEvent(VehicleTypePickerActivity.this, versionInfo));
				}
			}
		};
	}

	public void setValues() {
		// A missing IsLoad extra reads as -1, which is not 0, so the checkbox is ticked unless the
		// caller passed 0 explicitly.
		mLoadType = getIntent().getIntExtra(TYPE_LOAD, -1);
		if (mLoadType == TYPE_UNNEED_LOAD) {
			mCbLoad.setChecked(false);
		} else {
			mCbLoad.setChecked(true);
		}

		// A carType from the caller restores an earlier choice; with no extra, the value stays -1
		// and the tips stay visible.
		mCurrentCarType = getIntent().getIntExtra(CAR_TYPE, -1);
		if (mCurrentCarType != -1) {
			updatePrice();
			mAdapter.notifyDataSetChanged();
		}
	}

	private Response.ErrorListener createReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String message = error.getMessage();
				// A "-2" message starts an automatic login, and the message is still shown as a
				// toast afterwards.
				if ("-2".equals(message)) {
					AutoLoginUtil.autoLogin("");
				}
				// An error without a message, such as one with no server reply, falls back to the
				// generic network error text.
				if (message == null) {
					showToast(R.string.error_network);
				} else {
					showToast(error.getMessage());
				}
			}
		};
	}

	@Subscribe
	public void onTokenChanged(RefreshTokenEvent event) {
		mRetryCount--;
		Logger.d(TAG, "mRetryCount =" + mRetryCount);
		// For example, after the third refresh the count reaches 0 and no further request is sent.
		if (mRetryCount > 0) {
			actionVehicleType();
		}
	}

	@Subscribe
	public void onLogout(LogoutEvent event) {
		Logger.d(TAG, "onLogout");
		// The picker closes before the login screen is opened, so the user cannot go back to it
		// after a logout.
		finish();
		LoginActivity.actionLoginActivity(this);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The custom exit animation is applied after finishing, as in the other close paths.
		overridePendingTransition(R.anim.ani_in, R.anim.ani_out);
	}
}
