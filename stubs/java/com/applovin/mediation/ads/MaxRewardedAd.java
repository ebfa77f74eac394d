// Stand-in for the AppLovin MAX SDK (not served here): a rewarded ad that never loads.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxRewardedAd {
    private MaxRewardedAd() {
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd();
    }

    /** Nobody listens to the rewarded ad, so its failed load goes unreported. */
    public void loadAd() {
    }
}
