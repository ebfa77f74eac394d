// Stand-in for Android Upload Service (net.gotev, not served here): the service settings; no upload is ever made.
package net.gotev.uploadservice;

import android.app.Application;

public final class UploadServiceConfig {
    private static String defaultNotificationChannel;

    public static void initialize(Application context, String defaultNotificationChannel, boolean debug) {
        UploadServiceConfig.defaultNotificationChannel = defaultNotificationChannel;
    }
}
