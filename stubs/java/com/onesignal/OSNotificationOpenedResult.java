// Stand-in for the OneSignal SDK (not served here): an opened notification; none ever arrives.
package com.onesignal;

public abstract class OSNotificationOpenedResult {
    public abstract OSNotification getNotification();
}
