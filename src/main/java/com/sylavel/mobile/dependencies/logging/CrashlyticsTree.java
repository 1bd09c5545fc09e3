/*
 * Routes Timber calls into Crashlytics. Verbose, debug, info and warning calls go through
 * writeLog, which drops anything below the priority set at construction and otherwise records the
 * message as a breadcrumb, adding the stack trace when a Throwable is given. Error calls ignore
 * that threshold and are reported as non-fatal exceptions.
 */
package com.sylavel.mobile.dependencies.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree implements Timber.Tree {
    /**
     * Lowest Android log priority that writeLog forwards. The no-argument constructor sets
     * Log.ERROR, which drops every v, d, i and w call, so only e calls reach Crashlytics.
     */
    private final int mLogPriority;
    private static final String LINE_SEPARATOR = "\n";

    public CrashlyticsTree() {
        this(Log.ERROR);
    }

    public CrashlyticsTree(int priority) {
        Crashlytics.class.getCanonicalName();
        mLogPriority = priority;
    }

    private void writeLog(final int priority, final String msg) {
        // Example: with new CrashlyticsTree(Log.INFO), i and w pass because 4 and 5 are at least
        // 4, while v and d (2 and 3) are dropped.
        if (priority >= mLogPriority) {
            Crashlytics.log(msg);
        }
    }

    private void writeLog(final int priority, final String msg, final Throwable t) {
        if (priority >= mLogPriority) {
            Crashlytics.log(msg + LINE_SEPARATOR + Log.getStackTraceString(t));
        }
    }

    @Override
    public void v(final String msg, final Object... args) {
        writeLog(Log.VERBOSE, msg);
    }

    @Override
    public void v(final Throwable t, final String msg, final Object... args) {
        writeLog(Log.VERBOSE, msg, t);
    }

    @Override
    public void d(final String msg, final Object... args) {
        writeLog(Log.DEBUG, msg);
    }

    @Override
    public void d(final Throwable t, final String msg, final Object... args) {
        writeLog(Log.DEBUG, msg, t);
    }

    @Override
    public void i(final String msg, final Object... args) {
        writeLog(Log.INFO, msg);
    }

    @Override
    public void i(final Throwable t, final String msg, final Object... args) {
        writeLog(Log.INFO, msg, t);
    }

    @Override
    public void w(final String msg, final Object... args) {
        writeLog(Log.WARN, msg);
    }

    @Override
    public void w(final Throwable t, final String msg, final Object... args) {
        writeLog(Log.WARN, msg, t);
    }

    @Override
    public void e(final String msg, final Object... args) {
        // Wrapping the message in a Throwable lets logException record it with the stack captured
        // at this call.
        Crashlytics.logException(new ErrorLogRecorder(msg));
    }

    @Override
    public void e(final Throwable t, final String msg, final Object... args) {
        Crashlytics.log(msg);
        Crashlytics.logException(t);
    }

    class ErrorLogRecorder extends Throwable {
        ErrorLogRecorder(String message) {
            super(message);
        }
    }
}
