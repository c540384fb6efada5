// Stand-in for VolleyPlus's ImageLoader: serves bitmaps from the image cache, or fetches them over
// HTTP through the request queue and stores them in the cache.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.io.InputStream;

public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        /** isImmediate is true for the answer given inside get(). */
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public class ImageContainer {
        private final Bitmap mBitmap;
        private final String mRequestUrl;

        ImageContainer(Bitmap bitmap, String requestUrl) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUrl() {
            return mRequestUrl;
        }
    }

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /**
     * Shows defaultImageResId until the bitmap arrives and errorImageResId on failure (0 = none).
     * With a null view the bitmap is only fetched into the cache (a preload).
     */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
                                                 final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (view == null) {
                    return;
                }
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null && errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    /** Call on the main thread. A cached bitmap is answered at once; otherwise it is fetched. */
    public ImageContainer get(final String requestUrl, final ImageListener listener) {
        Bitmap cached = mCache.getBitmap(requestUrl);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUrl);
            listener.onResponse(container, true);
            return container;
        }
        ImageContainer pending = new ImageContainer(null, requestUrl);
        listener.onResponse(pending, true);
        mRequestQueue.add(new ImageRequest(requestUrl, listener));
        return pending;
    }

    private class ImageRequest extends Request<Bitmap> {
        private final ImageListener mListener;

        ImageRequest(String url, ImageListener listener) {
            super(Method.GET, url, listener);
            mListener = listener;
        }

        @Override
        protected Bitmap parseNetworkResponse(InputStream body, long contentLength) throws VolleyError {
            Bitmap bitmap = BitmapFactory.decodeStream(body);
            if (bitmap == null) {
                throw new VolleyError("not an image: " + getUrl());
            }
            return bitmap;
        }

        @Override
        protected void deliverResponse(Bitmap response) {
            mCache.putBitmap(getUrl(), response);
            mListener.onResponse(new ImageContainer(response, getUrl()), false);
        }
    }
}
