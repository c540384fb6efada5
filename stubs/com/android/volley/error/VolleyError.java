// Stand-in for VolleyPlus's VolleyError: a failed request; for a non-2xx answer the message is the
// answer's body.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
