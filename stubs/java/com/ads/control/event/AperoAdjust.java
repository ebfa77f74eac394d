// Stand-in for the Apero ads library's Adjust tracking (not served here): revenue events are logged.
package com.ads.control.event;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;

public class AperoAdjust {
    public static void pushTrackEventApplovin(MaxAd ad, Context context) {
        Log.d("AperoAdjust", "applovin revenue " + ad.getAdUnitId());
    }

    public static void pushTrackEventAdmob(AdValue adValue) {
        Log.d("AperoAdjust", "admob revenue " + adValue.getValueMicros());
    }
}
