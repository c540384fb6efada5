// Stand-in for VolleyPlus's AsyncTask: runs doInBackground on a background thread.
package com.android.volley.misc;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Progress, Result> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    protected abstract Result doInBackground(Params... params);

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The result is dropped; Android's AsyncTask passes it to onPostExecute.
                doInBackground(params);
            }
        });
        return this;
    }
}
