// Stand-in for VolleyPlus's Request: one HTTP call, run by RequestQueue on a worker thread, with its
// answer handed back on the main thread.
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private boolean mShouldCache = true;
    private Object mTag;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Answers are never stored by this queue; the flag is only kept. */
    public Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    /** Marks the request so that RequestQueue.cancelAll(tag) can find it. */
    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /** A cancelled request delivers neither its answer nor its error. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Extra request headers, or null. */
    protected Map<String, String> getHeaders() {
        return null;
    }

    /** Form parameters sent as the POST body, or null. */
    protected Map<String, String> getParams() {
        return null;
    }

    /** Reads the body of a 2xx answer; runs on the worker thread. */
    protected abstract T parseNetworkResponse(InputStream body, long contentLength) throws IOException, VolleyError;

    /** Called on the main thread with the parsed answer. */
    protected abstract void deliverResponse(T response);

    /** Called on the main thread when the request failed. */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
