// Wraps the AppLovin app-open ad: setting a listener starts a load, and load, display, close and
// failure are reported through OpenAdsListener (the splash shows the ad once it has loaded).
package com.evmerio.diyemoji.creator;

import android.app.Application;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

public class ApplovinAppOpenManager implements MaxAdListener {
    public interface OpenAdsListener {
        void onLoaded();

        void onClosed();

        void onDisplayed();

        void onError();
    }

    private final MaxAppOpenAd appOpenAd;
    private OpenAdsListener openAdsListener;

    /** The application is not needed: the ad is only shown on request. */
    public ApplovinAppOpenManager(Context context, Application application) {
        appOpenAd = new MaxAppOpenAd(context.getString(R.string.applovin_aoa), context);
        appOpenAd.setListener(this);
    }

    /** Starts a load unless an ad is already waiting; the listener hears how it goes. */
    public void setOpenAdsListener(OpenAdsListener listener) {
        openAdsListener = listener;
        if (!appOpenAd.isReady()) appOpenAd.loadAd();
    }

    public boolean isAppOpenAdAvailable() {
        return appOpenAd != null && appOpenAd.isReady();
    }

    public void showAdIfReady() {
        if (isAppOpenAdAvailable()) appOpenAd.showAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        openAdsListener.onLoaded();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        openAdsListener.onDisplayed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        openAdsListener.onClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        openAdsListener.onError();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        openAdsListener.onError();
    }
}
