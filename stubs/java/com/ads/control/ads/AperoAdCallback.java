// Stand-in for the Apero ads library (com.ads.control, not served here): the callback the app overrides.
package com.ads.control.ads;

import com.ads.control.ads.wrapper.ApAdError;

public class AperoAdCallback {
    public void onNextAction() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(ApAdError adError) {
    }
}
