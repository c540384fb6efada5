// Stand-in for VolleyPlus's DownloadRequest: fetches a URL into a file, reporting progress on the
// main thread; the listener gets the saved file's path.
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadRequest extends Request<String> {

    private final String mSavePath;
    private final Response.Listener<String> mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Response.ProgressListener mProgressListener;

    public DownloadRequest(String url, String savePath, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mSavePath = savePath;
        mListener = listener;
    }

    public void setOnProgressListener(Response.ProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Unlike Volley, whose parseNetworkResponse receives a whole NetworkResponse and returns a
     * Response, this stub's version receives the open body stream, copies it straight into the
     * file at the save path, and returns that file's absolute path.
     */
    @Override
    protected String parseNetworkResponse(InputStream body, final long contentLength) throws IOException {
        File file = new File(mSavePath);
        OutputStream out = new FileOutputStream(file);
        long transferred = 0;
        try {
            byte[] buffer = new byte[32 * 1024];
            int count;
            while ((count = body.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                transferred += count;
                postProgress(transferred, contentLength < 0 ? 0 : contentLength);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private void postProgress(final long transferred, final long total) {
        final Response.ProgressListener listener = mProgressListener;
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(transferred, total);
            }
        });
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
