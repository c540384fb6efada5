/*
 * Shows one page of a welcome sequence, with the page index and the full image array passed in
 * through arguments. The page draws its own image and shows either a nudging slide hint or, on the
 * last page, a start button. Pressing start records the current version code in preferences, opens
 * the home screen and closes the host activity.
 */
package com.galvavik.client.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

public class WelcomeFragment extends Fragment {


    /**
     * Argument keys shared by newInstance and onCreate; changing one side loses the value on the
     * other.
     */
    private static final String POSITION = "position";
    private static final String IMAGES = "images";
    private int mPosition;
    private int[] mImages;
    @InjectView(R.id.iv_url)
    ImageView mIvUrl;
    @InjectView(R.id.ll_start)
    LinearLayout mLlStart;
    @InjectView(R.id.tv_slide)
    TextView mTvSlide;

    /**
     * Packs the page index and image ids into arguments, so a fragment recreated by the framework
     * reads back the same values.
     */
    public static WelcomeFragment newInstance(int position, int images[]) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putIntArray(IMAGES, images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImages = getArguments().getIntArray(IMAGES);
            mPosition = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_fragment, container, false);
        ButterKnife.inject(this, view);
        // Expects arguments from newInstance: mImages must be non-null and mPosition between 0 and
        // length - 1, otherwise this indexing throws.
        int length = mImages.length;
        mIvUrl.setImageResource(mImages[mPosition]);
        view.setBackgroundResource(R.drawable.bg_welcome);
        // With three images, position 2 is the last page and shows the start button, while
        // positions 0 and 1 show the slide hint instead.
        if (mPosition == length -1 ) {
            mTvSlide.setVisibility(View.GONE);
            mLlStart.setVisibility(View.VISIBLE);
        } else {
            mTvSlide.setVisibility(View.VISIBLE);
            mLlStart.setVisibility(View.GONE);
        }
        initCursor();
        return view;
    }

    /**
     * Slides the hint 5 pixels right and back over 200 ms. A repeat count of -1 repeats it
     * indefinitely, and reverse mode makes it swing back instead of jumping to the start.
     */
    private void initCursor(){
        if(mTvSlide!=null){
            TranslateAnimation alphaAnimation = new TranslateAnimation(0,5, 0, 0);
            alphaAnimation.setDuration(200);
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            mTvSlide.setAnimation(alphaAnimation);
            alphaAnimation.start();
        }
    }

    @OnClick(R.id.ll_start)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_start:
                GalvavikPreference preference = AppInitializer.getInstance().getConfiguration()
                        .getGalvavikPreference();
                int versionCode = Common.getSoftwareVersionCode(Galvavik.getInstance()
                        .getApplicationContext());
                // Stores the running version code as the last version code before leaving the
                // welcome pages.
                preference.setLastVersionCode(versionCode);
                preference.save();
                HomeActivity.actionHomeActivity(getActivity());
                // The transition override follows finish so that the custom exit and enter
                // animations apply to this close.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.page_ani_out, R.anim.page_ani_in);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views once the view is destroyed; onCreateView injects them again
        // on the next inflate.
        ButterKnife.reset(this);

    }


}
