// Stand-in for Baidu map's PoiSearch: searches a small place list read from the JSON file named by
// the system property stub.places.file (default "stubs/places.json", relative to the working
// directory). A place matches when its city starts with the searched city ("北京" finds "北京市")
// and its name or address contains the keyword. Results reach the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** One entry of the place file. */
    private static class Place {
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** Returns false when the place file cannot be read; no result is delivered then. */
    public boolean searchInCity(PoiCitySearchOption option) {
        Place[] places;
        try {
            places = loadPlaces();
        } catch (IOException e) {
            return false;
        }
        List<PoiInfo> matches = new ArrayList<PoiInfo>();
        String keyword = option.mKeyword;
        if (option.mCity != null && keyword != null && keyword.length() > 0) {
            for (Place place : places) {
                if (place.city != null && place.city.startsWith(option.mCity)
                        && (contains(place.name, keyword) || contains(place.address, keyword))) {
                    PoiInfo info = new PoiInfo();
                    info.name = place.name;
                    info.address = place.address;
                    info.city = place.city;
                    info.location = new LatLng(place.lat, place.lng);
                    matches.add(info);
                }
            }
        }
        int from = Math.min(option.mPageNum * option.mPageCapacity, matches.size());
        int to = Math.min(from + option.mPageCapacity, matches.size());
        List<PoiInfo> page = new ArrayList<PoiInfo>(matches.subList(from, to));
        final PoiResult result = new PoiResult(page.isEmpty()
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, page);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    private static Place[] loadPlaces() throws IOException {
        String path = System.getProperty("stub.places.file", "stubs/places.json");
        Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
        try {
            Place[] places = new Gson().fromJson(reader, Place[].class);
            return places == null ? new Place[0] : places;
        } finally {
            reader.close();
        }
    }
}
