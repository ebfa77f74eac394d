// Stand-in for the Apero ads library's event logger (not served here): ad events are logged.
package com.ads.control.event;

import android.content.Context;
import android.util.Log;

import com.ads.control.funtion.AdType;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;

public class AperoLogEventManager {
    private static final String TAG = "AperoLogEventManager";

    public static void logClickAdsEvent(Context context, String adUnitId) {
        Log.d(TAG, "click " + adUnitId);
    }

    public static void logPaidAdImpression(Context context, AdValue adValue, String adUnitId, String mediationAdapterClassName, AdType adType) {
        Log.d(TAG, "paid " + adType + " " + adUnitId + " " + adValue.getValueMicros());
    }

    public static void logPaidAdImpression(Context context, MaxAd ad, AdType adType) {
        Log.d(TAG, "paid " + adType + " " + ad.getAdUnitId());
    }
}
