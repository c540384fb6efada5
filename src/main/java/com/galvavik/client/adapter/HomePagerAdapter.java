/*
 * Feeds the home carousel, with one fragment per LoopPic. getItem copies the picture's image
 * source, URL and title into the fragment's arguments. The fragment loads the image through the
 * shared image loader and opens WebViewActivity on a tap. The list is replaced by setLoopPicList.
 */
package com.galvavik.client.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.galvavik.client.R;
import com.galvavik.client.VolleyPlus;
import com.galvavik.client.activity.WebViewActivity;
import com.galvavik.clientlib.entity.LoopPicInfo;

import java.util.ArrayList;

/**
 * The home carousel: one page a LoopPic, its picture loaded through the image loader; tapping
 * it opens the picture's page.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<LoopPicInfo.LoopPic> mLoopPicList = new ArrayList<LoopPicInfo.LoopPic>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must notify the pager
     * itself.
     */
    public void setLoopPicList(ArrayList<LoopPicInfo.LoopPic> loopPicList) {
        mLoopPicList = loopPicList;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws if the position is outside the list set most recently.
        LoopPicInfo.LoopPic loopPic = mLoopPicList.get(position);
        Bundle args = new Bundle();
        args.putString("imgsrc", loopPic.getImgsrc());
        args.putString("url", loopPic.getUrl());
        args.putString("title", loopPic.getTitle());
        LoopPicFragment fragment = new LoopPicFragment();
        // Arguments survive fragment recreation, so a page rebuilt from saved state still knows
        // its picture and link.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mLoopPicList.size();
    }

    public static class LoopPicFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Bundle args = getArguments();
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // car_default serves both as the image shown while loading and as the image on
            // failure.
            VolleyPlus.getImageLoader().get(args.getString("imgsrc"),
                    ImageLoader.getImageListener(imageView, R.drawable.car_default, R.drawable.car_default));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The args captured at creation supply the URL and title for the web page.
                    WebViewActivity.actionWebViewActivity(getActivity(), args.getString("url"), args.getString("title"));
                }
            });
            return imageView;
        }
    }
}
