// Stand-in for VolleyPlus's RequestQueue: runs each added request with HttpURLConnection on a small
// thread pool and delivers results through the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Volley, whose queue waits for start(), requests run as soon as add() is called, and
 * answers are never cached, whatever shouldCache says.
 */
public class RequestQueue {

    private static final int THREAD_POOL_SIZE = 4;
    private static final int TIMEOUT_MS = 10000;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrentRequests = Collections.synchronizedSet(new HashSet<Request<?>>());

    public <T> Request<T> add(final Request<T> request) {
        mCurrentRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /** Cancels every pending request whose tag is the given one. */
    public void cancelAll(Object tag) {
        // Volley throws IllegalArgumentException for a null tag; here a null tag cancels every
        // untagged request.
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (request.getTag() == tag) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = encodeParams(request.getParams());
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }

            int code = connection.getResponseCode();
            // A non-2xx answer gives a plain VolleyError with the body as its message, not a
            // Volley subclass such as ServerError carrying the network response.
            if (code < 200 || code > 299) {
                InputStream errorStream = connection.getErrorStream();
                String message = errorStream == null ? "" : readString(errorStream);
                postError(request, new VolleyError(message));
                return;
            }
            InputStream in = connection.getInputStream();
            final T result;
            try {
                result = request.parseNetworkResponse(in, connection.getContentLengthLong());
            } finally {
                in.close();
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCurrentRequests.remove(request);
                    if (!request.isCanceled()) {
                        request.deliverResponse(result);
                    }
                }
            });
        } catch (VolleyError e) {
            postError(request, e);
        } catch (Exception e) {
            postError(request, new VolleyError(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postError(final Request<?> request, final VolleyError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCurrentRequests.remove(request);
                if (!request.isCanceled()) {
                    request.deliverError(error);
                }
            }
        });
    }

    private static byte[] encodeParams(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
