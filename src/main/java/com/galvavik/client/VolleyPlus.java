/*
 * Static holder for one shared RequestQueue and ImageLoader for the process. init builds both from
 * a context, and each getter throws IllegalStateException until init has run.
 */
package com.galvavik.client;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.cache.BitmapImageCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyPlus {
        private VolleyPlus() {

        }
        private static RequestQueue mRequestQueue;
        private static ImageLoader mImageLoader;

        /**
         * 这个必须在app的oncreat方法中初始化
         */
        public static void init(Context context){
            mRequestQueue= Volley.newRequestQueue(context);
            BitmapImageCache bitmapImageCache= BitmapImageCache.getInstance(null);
            // The bitmap cache is emptied on each init, so images are fetched again after the
            // process restarts.
            bitmapImageCache.clearCache();
            // The image loader sends its work through the same queue as the data requests.
            mImageLoader=new ImageLoader(mRequestQueue,bitmapImageCache);
        }


        public static RequestQueue getRequestQueue(){
            if (mRequestQueue != null) {
                return mRequestQueue;
            } else {
                throw new IllegalStateException("RequestQueue not initialized");
            }
        }

        public static ImageLoader getImageLoader(){
            if (mImageLoader != null) {
                return mImageLoader;
            } else {
                throw new IllegalStateException("ImageLoader not initialized");
            }
        }
}
