// Stand-in for the Crashlytics SDK (not served by Maven Central): keeps the log lines and exceptions
// it is given, in memory and in the device log, and sends nothing anywhere.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final List<String> LOGS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<Throwable>());

    public static void log(String msg) {
        LOGS.add(msg);
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
        Log.w(TAG, "logged exception", throwable);
    }
}
