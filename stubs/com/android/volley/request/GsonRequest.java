// Stand-in for VolleyPlus's GsonRequest: sends the given form parameters and parses the JSON answer
// into the given class with Gson.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();

    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected T parseNetworkResponse(InputStream body, long contentLength) throws VolleyError {
        try {
            // The body is always read as UTF-8 whatever charset the answer names, and a parse
            // failure becomes a plain VolleyError, not Volley's ParseError.
            T result = GSON.fromJson(new InputStreamReader(body, StandardCharsets.UTF_8), mClazz);
            if (result == null) {
                throw new VolleyError("empty response");
            }
            return result;
        } catch (JsonParseException e) {
            throw new VolleyError(e);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
