// Stand-in for the IronSource SDK (not served here): no interstitial ever loads; listeners hear failures.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;

    /** No advertising-id service here. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Unlike IronSource, nothing loads: a set listener always hears a load failure on the main
     * thread.
     */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) interstitialListener.onAdLoadFailed(new IronSourceError(509, "No ads to show"));
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Every show attempt reports a failure.
     */
    public static void showInterstitial(String placementName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
        });
    }
}
