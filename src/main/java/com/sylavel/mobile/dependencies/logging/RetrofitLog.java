/*
 * Passes Retrofit's log lines to Timber at debug level when built with enable true, and drops them
 * otherwise.
 */
package com.sylavel.mobile.dependencies.logging;

import retrofit.RestAdapter;

import timber.log.Timber;

public class RetrofitLog implements RestAdapter.Log {
    private final boolean enabled;

    public RetrofitLog(final boolean enable) {
        this.enabled = enable;
    }

    @Override
    public void log(String message) {
        if (enabled) {
            Timber.d(message);
        }
    }
}
