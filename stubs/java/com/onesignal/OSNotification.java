// Stand-in for the OneSignal SDK (not served here): a received notification; none ever arrives.
package com.onesignal;

import org.json.JSONObject;

public abstract class OSNotification {
    public abstract JSONObject getAdditionalData();
}
