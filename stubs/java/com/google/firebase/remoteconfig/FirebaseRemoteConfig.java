// Stand-in for Firebase Remote Config (not served here): values from the in-app defaults XML; fetches fail (no server).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * The settings are ignored here, unlike Firebase, which applies them to later fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    /** Reads the entries (key, value) of an XML resource, as the real SDK does. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = application().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                }
            }
            return new Task<>(null, null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    /**
     * This always fails, unlike Firebase, which fetches from its server, so values stay those read
     * by setDefaultsAsync.
     */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(null, new Exception("No Remote Config server to fetch from"));
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Firebase takes the app's context from its start-up provider; here the running application is asked. */
    private static Context application() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
