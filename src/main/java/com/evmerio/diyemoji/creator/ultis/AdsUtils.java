/*
 * Decides when, and through which ad network, a full-screen interstitial ad is shown, and it loads
 * and places a cached banner ad. Loaded ads, the last-shown timestamp and the call counter live in
 * static fields, so every instance reads and updates the same state, whatever context built it.
 * Each show call first requests any missing ad, adds one to the counter and consults canShow. It
 * then tries AppLovin, IronSource, an app-open ad and finally AdMob, in that order. The ad
 * callbacks stamp timeshowAds, close the loading dialog and start the next load, while banner
 * loading and banner display meet through a static view and a flag polled by a one-second timer.
 */
package com.evmerio.diyemoji.creator.ultis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ads.control.admob.Admob;
import com.ads.control.applovin.AppLovin;
import com.ads.control.dialog.PrepareLoadingAdsDialog;
import com.ads.control.event.AperoAdjust;
import com.ads.control.event.AperoLogEventManager;
import com.ads.control.funtion.AdCallback;
import com.ads.control.funtion.AdType;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.evmerio.diyemoji.creator.MyApplication;
import com.evmerio.diyemoji.creator.R;

public class AdsUtils {
    /**
     * Latest AdMob interstitial, shared by all instances; the load callbacks write it and the show
     * paths read it, and showAdsInterstitiaAd2 clears it right after showing so that method does
     * not show the same ad twice.
     */
    public static InterstitialAd mInterstitialAd;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Current AppLovin interstitial; null until loadAdsinterstitialApplovin first runs, which the
     * show paths trigger whenever they find it null.
     */
    public static MaxInterstitialAd interstitialAdApplovin;

    /**
     * Wall-clock milliseconds of the last interstitial display or close, set from the ad
     * callbacks; it starts at 0, so the first time check passes.
     */
    public static long timeshowAds;
    /**
     * Threshold the call counter must strictly exceed; with 1, a show can happen at most on every
     * second counted call.
     */
    public static double count_to_show_inter = 1;
    public static double first_time_to_show_inter_from_app = 1;
    /**
     * Calls counted since the last allowed show; each show method adds one before calling canShow,
     * and canShow resets it to 0 only when it allows a show.
     */
    public static double count_to_show_inter_from_app = 0;
    /**
     * Minimum seconds between interstitials, turned into timeReshow once per instance.
     */
    public static double time_to_show_inter = 10;
    /**
     * Computed when the instance is built, so changing time_to_show_inter later only affects
     * instances built afterwards; the default 10 gives 10000 ms.
     */
    private final long timeReshow = (long) (time_to_show_inter * 1000);
    public static boolean enable_aoa_splash = true;
    public static boolean enable_community = true;
    /**
     * Loading dialog shared by the show paths; each path dismisses the previous one before
     * creating its own, and the ad callbacks close it through dismissDialogLoading.
     */
    public PrepareLoadingAdsDialog dialog;
    private AdView mAdView;
    /**
     * Set by loadBannerAds before any request and cleared only by showBannerAds after placing a
     * banner; the timer ticks call loadBannerAds only while it is false, so one timer makes at
     * most one request while it stays true.
     */
    public static boolean loadBannerApplovin;
    public static MaxRewardedAd maxReward;
    /**
     * Loaded AppLovin banner view, kept across activities; loadBannerAds sets it once an ad has
     * loaded and returns early while it is set, and showBannerAds moves it into the current
     * placeholder.
     */
    public static MaxAdView unifiedBannerAd_Applovin;
    /**
     * thời gian muốn show ads lại
     */
    public boolean canShowByTime() {
        // Example: with timeReshow 10000 and timeshowAds 1000000, a call at 1009000 returns false
        // and one at 1010001 returns true; the comparison is strict, so exactly 10000 ms later
        // still returns false.
        return timeshowAds + timeReshow
                < System.currentTimeMillis();
    }

    public boolean canShow() {
        // Both gates must pass; the doubles 1 and 0 serve as pass and fail flags.
        double show = 1;
        if (!canShowByTime()) {
            show = 0;
            Log.e("AppLovin", "Skip Show Ads 1");
        }
        double show2 = 1;
        // With the threshold at 1, a counter of 1 blocks and a counter of 2 passes.
        if (count_to_show_inter_from_app <= count_to_show_inter) {
            show2 = 0;
            Log.e("AppLovin", "Skip Show Ads 2");
        }
        if (show2 == 1 && show == 1) {
            // Only an allowed show resets the counter, so skipped calls keep adding up: a call
            // blocked by time at count 2 is followed by one at 3, which passes as soon as the time
            // gate is open.
            first_time_to_show_inter_from_app = 0;
            count_to_show_inter_from_app = 0;
            return true;
        }
        Log.e("AppLovin", "Skip Show Ads ");
        return false;
    }

    public void loadAdsinterstitialApplovin() {
        // Asks the ad library for an interstitial for the configured unit and stores the returned
        // object; the show paths treat it as usable only once isReady() reports so.
        interstitialAdApplovin = AppLovin.getInstance().getInterstitialAds(mContext, mContext.getString(R.string.applovin_int));
    }

    public void loadAdsinterstitialIronSource() {
        Log.e("AppLovin", "loadAdsinterstitialIronSource");

        // Starts an IronSource load; readiness is not stored here but checked later through
        // IronSource.isInterstitialReady.
        IronSource.loadInterstitial();
    }

    public void showAdsinterstitialAdApplovin(Activity activity) {
        Log.i("AppLovin", "show ads");
        // When the ad is not ready, nothing is shown on this call; a fresh load starts instead, so
        // a later call may find an ad ready.
        if (interstitialAdApplovin.isReady()) {
            AppLovin.getInstance().forceShowInterstitial(mContext, interstitialAdApplovin, new AdCallback() {
                @Override
                public void onAdClosed() {
                    // Drops the spent ad before requesting the next one.
                    interstitialAdApplovin = null;
                    loadAdsinterstitialApplovin();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            }, false);
        } else {
            loadAdsinterstitialApplovin();
        }
    }

    private Context mContext;

    public AdsUtils(Context mContext) {
        // mContext serves every ad load as well as popUpNoInternet and isConnected.
        this.mContext = mContext;
    }

    public void buildAdsInterstitiMain(InterstitialAd mInterstitialAd) {
        // Loads an AdMob interstitial for a fixed unit; success replaces the shared static ad and
        // failure sets it to null, so a later show call sees null and reloads.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                mContext,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd local) {
                        // The class name is needed here because the method parameter has the same
                        // name as the static field.
                        AdsUtils.mInterstitialAd = local;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        AdsUtils.mInterstitialAd = null;
                    }
                });
    }

    public void buildAdsInterstitiAdALBUMS(InterstitialAd mInterstitialAd) {
        // Writes the same static field as buildAdsInterstitiMain, so whichever of the two loads
        // finishes last decides the shared ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                mContext,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd local) {
                        AdsUtils.mInterstitialAd = local;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        AdsUtils.mInterstitialAd = null;
                    }
                });
    }

    public void dismissDialogLoading() {
        // Only a dialog that is still showing is dismissed, and an exception from dismiss is
        // printed rather than thrown into the ad callback that called this.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mMyActivity : activity show in
     */
    public void showAdsInterstitiaAd(Activity mMyActivity) {
        // The analytics instance is kept in a field because the close callbacks below log through
        // it after this method has returned.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mMyActivity);
        // Missing ads are requested before the gate, so even a call that is skipped prepares both
        // networks for the next one.
        if (mInterstitialAd == null) {
            loadAdInterstitials();
        }
        if (interstitialAdApplovin == null) {
            loadAdsinterstitialApplovin();
        }

        // Counted on every call, including calls that end up skipped.
        count_to_show_inter_from_app = count_to_show_inter_from_app + 1;

        if (!canShow()) {
            Log.e("AppLovin", "canShow : " + canShow());
            Log.e("AppLovin", "skip " + AdsUtils.time_to_show_inter);
            return;
        }

        // AppLovin goes first and is shown directly, with no loading dialog; its close callback
        // logs two close events, stamps timeshowAds and reloads.
        if (interstitialAdApplovin != null && interstitialAdApplovin.isReady()) {
            Log.e("AppLovin", "showAdsInterstitiaAd applovin");
            AppLovin.getInstance().forceShowInterstitial(mMyActivity, interstitialAdApplovin, new AdCallback() {
                @Override
                public void onAdClosed() {
                    Bundle bundleLogFireBase = new Bundle();
                    Log.e("AppLovin", "showAdsInterstitiaAd applovin onAdClosed");
                    mFirebaseAnalytics.logEvent("ad_interstitial_close", bundleLogFireBase);
                    mFirebaseAnalytics.logEvent("ad_interstitial_close_applovin", bundleLogFireBase);
                    // Stamping on close restarts the time gate: with the default 10 s, the next
                    // interstitial comes no sooner than 10 s after this one is dismissed.
                    timeshowAds = System.currentTimeMillis();
                    Log.e("Gambi", "timeshowAds " + timeshowAds);
                    loadAdsinterstitialApplovin();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            }, false);
        } else if (IronSource.isInterstitialReady()) {
            try {
                // Any dialog left from an earlier show is dismissed first, so the shared field
                // tracks only one loading dialog.
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                dialog = new PrepareLoadingAdsDialog(mMyActivity);
            } catch (Exception e) {
                // If the dialog cannot be created, the IronSource ad is still shown, just without
                // a dialog.
                dialog = null;
                e.printStackTrace();
            }
            if (dialog != null) {
                try {
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception ignored) {
                    // If the dialog cannot be shown, the call ends here and the IronSource ad
                    // stays unshown.
                    return;
                }
            }
            /*
             * Set the LevelPlayInterstitialListener
             */
            IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                /**
                 * Invoked when the interstitial ad was loaded successfully.
                 * @param adInfo - This is the instance AdInfo of the loaded instance
                 */
                @Override
                public void onAdReady(@NonNull AdInfo adInfo) {
                }

                /**
                 * Invoked when the interstitial ad attempt fails
                 *
                 * @param error An object which represents the reason of loading failure.
                 */
                @Override
                public void onAdLoadFailed(@NonNull IronSourceError error) {
                }

                /**
                 * Invoked right before the interstitial ad screen is about to open.
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdOpened(@NonNull AdInfo adInfo) {
                }

                /**
                 * Invoked when the ad is closed and the user is about to return to the application.
                 *
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdClosed(@NonNull AdInfo adInfo) {
                    // Closing stamps the time gate again after onAdShowSucceeded stamped it on
                    // display, so the interval counts from the close.
                    dismissDialogLoading();
                    timeshowAds = System.currentTimeMillis();
                    // Starts the next load so that isInterstitialReady can report an ad on a later
                    // call.
                    loadAdsinterstitialIronSource();
                }

                /**
                 * Invoked when the interstitial ad was loaded succesfully and clicked
                 *
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdClicked(@NonNull AdInfo adInfo) {
                }

                /**
                 * Invoked when the ad fails to show.
                 *
                 * @param error  - An object which represents the reason of showing failure.
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdShowFailed(@NonNull IronSourceError error, @NonNull AdInfo adInfo) {
                    // A failed show only closes the dialog; timeshowAds is not stamped, so the
                    // time gate stays as it was.
                    dismissDialogLoading();
                }

                /**
                 * Invoked when the ad is shown successfully
                 *
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdShowSucceeded(@NonNull AdInfo adInfo) {
                    timeshowAds = System.currentTimeMillis();
                    Log.e("AppLovin", "timeshowAds "+timeshowAds);
                }
            });
            // The 800 ms delay lets the loading dialog appear before the full-screen ad covers it;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(() -> {
                IronSource.showInterstitial("DefaultInterstitial");
            }, 800);
        } else {
            // When neither network has a ready interstitial, an available app-open ad takes the
            // slot and no AdMob interstitial is shown on this call.
            if (MyApplication.appOpenManager.isAppOpenAdAvailable()) {
                MyApplication.appOpenManager.showAdIfReady();
            } else {
                Log.e("AppLovin", "showAdsInterstitiaAd admob");

                // AppLovin is reloaded here because it was found not ready above.
                loadAdsinterstitialApplovin();
                // mInterstitialAd may still be null if the load requested at the top has not
                // finished; forceShowInterstitial decides what happens then.
                Admob.getInstance().forceShowInterstitial(mMyActivity, mInterstitialAd, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Bundle bundleLogFireBase = new Bundle();

                        mFirebaseAnalytics.logEvent("ad_interstitial_close", bundleLogFireBase);
                        mFirebaseAnalytics.logEvent("ad_interstitial_close_admob", bundleLogFireBase);
                        timeshowAds = System.currentTimeMillis();
                        Log.e("Gambi", "timeshowAds " + timeshowAds);
                        // The field keeps the shown ad until this load replaces it.
                        loadAdInterstitials();
                    }
                });
            }
        }
    }

    /**
     * mMyActivity : activity show in
     */
    public void showAdsInterstitiaAd2(Activity mMyActivity) {
        // Uses the same gate and network order as showAdsInterstitiaAd, but every network path
        // opens a loading dialog first, and AdMob is shown through its own callbacks.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mMyActivity);
        Bundle bundleLogFireBase = new Bundle();
        Log.e("AppLovin", "show ads showAdsInterstitiaAd2");

        if (mInterstitialAd == null) {
            loadAdInterstitials();
        }
        if (interstitialAdApplovin == null) {
            loadAdsinterstitialApplovin();
        }

        count_to_show_inter_from_app = count_to_show_inter_from_app + 1;

        if (!canShow()) {
            Log.e("AppLovin", "canShow : " + canShow());
            Log.e("AppLovin", "skip " + time_to_show_inter);
            return;
        }

        // Unlike showAdsInterstitiaAd, the AppLovin path here opens the loading dialog and
        // attaches its own listeners before a delayed show.
        if (interstitialAdApplovin != null && interstitialAdApplovin.isReady()) {
            Log.e("AppLovin", "show ads showAdsInterstitiaAd2 interstitialAdApplovin");

            try {
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                dialog = new PrepareLoadingAdsDialog(mMyActivity);
            } catch (Exception e) {
                dialog = null;
                e.printStackTrace();
            }
            if (dialog != null) {
                try {
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception ignored) {
                    return;
                }
            }

            // Revenue from this AppLovin ad is reported together with the current activity.
            interstitialAdApplovin.setRevenueListener(ad -> {
                AperoAdjust.pushTrackEventApplovin(ad, mMyActivity);
            });
            interstitialAdApplovin.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Display stamps the time gate, and onAdHidden stamps it again on close, so
                    // the next interval counts from the close.
                    timeshowAds = System.currentTimeMillis();
                    Log.e("Gambi", "timeshowAds " + timeshowAds);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    dismissDialogLoading();
                    timeshowAds = System.currentTimeMillis();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    // Clicks are logged under the ad's unit id.
                    AperoLogEventManager.logClickAdsEvent(mMyActivity, ad.getAdUnitId());

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // A display failure closes the dialog without stamping timeshowAds.
                    dismissDialogLoading();
                }
            });

            // bound to the current ad, before the field is replaced by the reload below
            new Handler().postDelayed(interstitialAdApplovin::showAd, 800);
            // The next AppLovin ad is requested immediately, before the delayed show has run.
            loadAdsinterstitialApplovin();
        } else if (IronSource.isInterstitialReady()) {
            // Same IronSource flow as in showAdsInterstitiaAd: dialog, listener, then a show
            // delayed by 800 ms.
            try {
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                dialog = new PrepareLoadingAdsDialog(mMyActivity);
            } catch (Exception e) {
                dialog = null;
                e.printStackTrace();
            }
            if (dialog != null) {
                try {
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception ignored) {
                    return;
                }
            }
            /*
             * Set the LevelPlayInterstitialListener
             */
            IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                /**
                 * Invoked when the interstitial ad was loaded successfully.
                 * @param adInfo - This is the instance AdInfo of the loaded instance
                 */
                @Override
                public void onAdReady(@NonNull AdInfo adInfo) {
                }

                /**
                 * Invoked when the interstitial ad attempt fails
                 *
                 * @param error An object which represents the reason of loading failure.
                 */
                @Override
                public void onAdLoadFailed(@NonNull IronSourceError error) {
                }

                /**
                 * Invoked right before the interstitial ad screen is about to open.
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdOpened(@NonNull AdInfo adInfo) {
                }

                /**
                 * Invoked when the ad is closed and the user is about to return to the application.
                 *
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdClosed(@NonNull AdInfo adInfo) {
                    // Close dismisses the dialog, restarts the time gate and loads the next
                    // IronSource ad.
                    dismissDialogLoading();
                    timeshowAds = System.currentTimeMillis();
                    loadAdsinterstitialIronSource();
                }

                /**
                 * Invoked when the interstitial ad was loaded succesfully and clicked
                 *
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdClicked(@NonNull AdInfo adInfo) {
                }

                /**
                 * Invoked when the ad fails to show.
                 *
                 * @param error  - An object which represents the reason of showing failure.
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdShowFailed(@NonNull IronSourceError error, @NonNull AdInfo adInfo) {
                    // A show failure only closes the dialog.
                    dismissDialogLoading();
                }

                /**
                 * Invoked when the ad is shown successfully
                 *
                 * @param adInfo - This is the instance AdInfo of the list loaded instance
                 */
                @Override
                public void onAdShowSucceeded(@NonNull AdInfo adInfo) {
                    timeshowAds = System.currentTimeMillis();
                    Log.e("AppLovin", "timeshowAds "+timeshowAds);
                }
            });
            new Handler().postDelayed(() -> {
                IronSource.showInterstitial("DefaultInterstitial");
            }, 800);
        } else {
            if (MyApplication.appOpenManager.isAppOpenAdAvailable()) {
                // An available app-open ad again takes the slot ahead of AdMob.
                MyApplication.appOpenManager.showAdIfReady();
            } else {
                // AdMob is shown only if an ad is already loaded; otherwise this call only
                // requests one.
                if (mInterstitialAd != null) {
                    try {
                        if (dialog != null) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                        dialog = new PrepareLoadingAdsDialog(mMyActivity);
                    } catch (Exception e) {
                        dialog = null;
                        e.printStackTrace();
                    }
                    if (dialog != null) {
                        try {
                            dialog.setCancelable(false);
                            dialog.show();
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                    // admob; keep the shown ad, the field is cleared right after show()
                    InterstitialAd shownAd = mInterstitialAd;
                    // Each paid event is logged in micros, pushed to revenue tracking and recorded
                    // as an interstitial impression with shownAd's unit and mediation adapter.
                    mInterstitialAd.setOnPaidEventListener(value -> {
                        Log.d("Gambi_Admob", "OnPaidEvent splash:" + value.getValueMicros());
                        AperoAdjust.pushTrackEventAdmob(value);
                        AperoLogEventManager.logPaidAdImpression(mMyActivity, value, shownAd.getAdUnitId(), shownAd.getResponseInfo().getMediationAdapterClassName(), AdType.INTERSTITIAL);
                    });

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Full-screen display stamps the time gate; dismissal below closes the
                            // dialog and stamps it again.
                            timeshowAds = System.currentTimeMillis();
                            Log.e("Gambi", "timeshowAds " + timeshowAds);                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            dismissDialogLoading();
                            timeshowAds = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A show failure closes the dialog without touching timeshowAds.
                            dismissDialogLoading();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            AperoLogEventManager.logClickAdsEvent(mMyActivity, shownAd.getAdUnitId());
                        }
                    });

                    // After show() the field is cleared and a new load starts at once, so the next
                    // call either finds a fresh ad or falls into the reload-only branch.
                    mInterstitialAd.show(mMyActivity);
                    mInterstitialAd = null;
                    loadAdInterstitials();
                } else {
                    // Nothing is shown, yet canShow has already reset the counter: the next call
                    // reaches 1 and is blocked, and the call after that can pass.
                    loadAdInterstitials();
                }
            }
        }
    }

    public void buildAdBanner(@NonNull AdView mAdView2, @NonNull RelativeLayout bannerConstraintLayout) {
        // Requests an AdMob banner for the supplied view, which shows it once loaded; the listener
        // set after loadAd has empty callbacks.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView2.loadAd(adRequest);
        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }


            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    public void buildAdBannerEmojiShop(@NonNull AdView mAdView2, @NonNull RelativeLayout bannerConstraintLayout) {
        // Same request and empty listener as buildAdBanner.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView2.loadAd(adRequest);
        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }


            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 15 dp at
        // density 1.5 gives 22.5 + 0.5 = 23, and 16 dp at 2.0 gives 32.5, truncated to 32.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * admob load full ad interstitial
     */
    public void loadAdInterstitials() {
        // Each call starts a new request; success replaces the shared static ad, while failure
        // leaves whatever was there before, which may be null.
        Log.d("Gambi", "loadAdInterstitials");
        // The unit id comes from the interstitial_ad_unit_id string resource.
        Admob.getInstance().getInterstitialAds(mContext, mContext.getString(R.string.interstitial_ad_unit_id), new AdCallback() {
            @Override
            public void onInterstitialLoad(InterstitialAd interstitialAd) {
                super.onInterstitialLoad(interstitialAd);
                Log.d("Gambi", "Admob onInterstitialLoad: ");
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdFailedToShow(AdError adError) {
                super.onAdFailedToShow(adError);
            }
        });
    }

    public void popUpNoInternet() {
        // Builds a titleless dialog from the no_internet_pop_up layout, using the construction
        // context.
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internet_pop_up);
        Window window = dialog.getWindow();
        // Without a window the method returns before anything is shown.
        if (window == null) {
            return;
        }
        // Full width, content height, centered, and a transparent background so only the layout's
        // own drawing shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.CENTER;
        window.setAttributes(windowAttributes);
        ImageView ivCancel = window.findViewById(R.id.iv_cancel);
        Button btnTurnOnInternet = window.findViewById(R.id.btn_turn_on_internet);
        // Both controls only dismiss the dialog; with setCancelable(false), back press and outside
        // taps do not close it.
        btnTurnOnInternet.setOnClickListener(view -> dialog.dismiss());
        ivCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.setCancelable(false);
        dialog.show();
    }

    public boolean isConnected() {
        boolean connected = false;
        try {
            // Queries the application context's connectivity service.
            ConnectivityManager conn = (ConnectivityManager) mContext
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            // True only when there is an active network that is both available and connected;
            // false when none is active or the lookup throws.
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }

    /**
     * Load banners given banner ad unit ID
     */
    public void loadBannerAds(Activity context) {
        // The flag is set before the early return, so a call that finds a cached banner still
        // marks loading as started, and the next timer tick in showBannerAds places the cached
        // view and clears the flag.
        loadBannerApplovin = true;
        Log.e("Gambi", "loadNative Applovin");
        if (unifiedBannerAd_Applovin != null) {
            return;
        }


        // Each request builds a new view, and the view is published to the static field only after
        // it loads, so showBannerAds never places an unfilled banner.
        MaxAdView adView = new MaxAdView(context.getString(R.string.applovin_ba), context);
        adView.setRevenueListener(ad -> {
            AperoLogEventManager.logPaidAdImpression(context, ad, AdType.BANNER);
        });

        // Full width, with the height taken from the banner_height dimension.
        int heightPx = context.getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("Gambi", "onAdLoaded: banner");
                // Caches the loaded view; the next timer tick in showBannerAds picks it up.
                unifiedBannerAd_Applovin = adView;

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AperoLogEventManager.logClickAdsEvent(context, ad.getAdUnitId());

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // A failed load only logs; the flag stays true, so the running timer does not
                // request again.
                Log.e("Gambi", "onAdLoadFailed: banner " + maxError.getMessage() + "   code:" + maxError.getCode());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        adView.loadAd();
    }


    public void showBannerAds(Activity activity) {

        // Both views must exist in the activity's layout; the placeholder is emptied and hidden
        // while the shimmer runs.
        ShimmerFrameLayout containerShimmer = activity.findViewById(R.id.shimmer_container_banner);
        FrameLayout mFrAds = activity.findViewById(R.id.adplaceholder);
        containerShimmer.setVisibility(View.VISIBLE);
        containerShimmer.startShimmer();
        mFrAds.removeAllViews();
        mFrAds.setVisibility(View.GONE);
        // Polls once a second for up to 60 s. Example: with the flag false, the first tick calls
        // loadBannerAds; if the banner loads after 2.5 s, the tick at 3 s places it, clears the
        // flag and cancels the timer. If nothing loads within 60 s, onFinish does nothing and the
        // shimmer keeps running.
        CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000) {

            @Override
            public void onTick(long l) {
                if (loadBannerApplovin == false) {
                    loadBannerAds(activity);
                }
                if (unifiedBannerAd_Applovin != null) {
                    containerShimmer.stopShimmer();
                    containerShimmer.setVisibility(View.GONE);
                    mFrAds.setVisibility(View.VISIBLE);

                    // A view that already has a parent cannot be added to another, so the cached
                    // banner is detached from its previous placeholder first.
                    if (unifiedBannerAd_Applovin.getParent() != null) {
                        ((ViewGroup) unifiedBannerAd_Applovin.getParent()).removeView(unifiedBannerAd_Applovin);
                    }

                    mFrAds.addView(unifiedBannerAd_Applovin);
                    // Clearing the flag lets the next showBannerAds call's first tick run
                    // loadBannerAds, which returns early on the cached view, so the same banner is
                    // reused.
                    loadBannerApplovin = false;
                    cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };

        countDownTimer.start();
    }

}
