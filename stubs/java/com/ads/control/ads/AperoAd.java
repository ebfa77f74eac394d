// Stand-in for the Apero ads library (com.ads.control, not served here): no ad ever loads.
package com.ads.control.ads;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.control.ads.wrapper.ApAdError;
import com.ads.control.config.AperoAdConfig;

public class AperoAd {
    private static AperoAd instance;

    public static synchronized AperoAd getInstance() {
        if (instance == null) instance = new AperoAd();
        return instance;
    }

    public void init(Application context, AperoAdConfig config, boolean enableDebugMediation) {
    }

    /** The splash interstitial never loads: the callback hears the failure, then moves on. */
    public void loadSplashInterstitialAds(Context context, String id, long timeOut, long timeDelay,
                                          boolean showSplashIfReady, AperoAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdFailedToLoad(new ApAdError("No fill"));
            callback.onNextAction();
        });
    }
}
