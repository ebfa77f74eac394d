// Stand-in for the Apero ads library's AdMob helper (not served here): no ad ever loads.
package com.ads.control.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.control.funtion.AdCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class Admob {
    private static Admob instance;

    public static synchronized Admob getInstance() {
        if (instance == null) instance = new Admob();
        return instance;
    }

    // The mediation and flow switches have nothing to act on without ads.
    public void setOpenActivityAfterShowInterAds(boolean openActivity) {
    }

    public void setFan(boolean fan) {
    }

    public void setAppLovin(boolean appLovin) {
    }

    public void setColony(boolean colony) {
    }

    public void initRewardAds(Context context, String id) {
    }

    public void getInterstitialAds(Context context, String id, AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }

    /** No interstitial ever loads, so there is none to show: the caller's flow goes on as after a close. */
    public void forceShowInterstitial(Context context, InterstitialAd interstitialAd, AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onAdClosed);
    }
}
