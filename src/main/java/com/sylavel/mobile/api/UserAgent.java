package com.sylavel.mobile.api;

import android.graphics.Point;

/**
 * Data describing the current device
 */
public class UserAgent {
    private String deviceType;
    private String androidVersion;
    private String appVersion;
    private String screenSize;

    public UserAgent(String deviceType, String androidVersion, String appVersion,
                     Point screenSize) {
        this.deviceType = deviceType;
        this.androidVersion = androidVersion;
        this.appVersion = appVersion;
        // The size is formatted once here, so later changes to the Point are not reflected.
        this.screenSize = formattedSize(screenSize);
    }

    /**
     * Formats the data describing the device
     *
     * @return a descriptive string about the device running the app
     */
    @Override
    public String toString() {
        return String.format("Device type: %s, Android version: %s, App version: %s," +
                                     " Screen size: (%s)",
                             deviceType, androidVersion, appVersion, screenSize);
    }

    /**
     * screenSize must not be null. For example, Point(1080, 1920) gives "1080, 1920", which
     * toString wraps in parentheses.
     */
    private static String formattedSize(Point screenSize) {
        return String.format("%d, %d", screenSize.x, screenSize.y);
    }
}
