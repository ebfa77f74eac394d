// Stand-in for the AppLovin MAX SDK (not served here): an app-open ad that never loads (its load
// reports "no fill"), behaving as the interstitial stand-in does.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends MaxInterstitialAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }
}
