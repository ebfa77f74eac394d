// Stand-in for the Apero ads library's AppLovin helper (not served here): no ad ever loads.
package com.ads.control.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.control.funtion.AdCallback;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AppLovin {
    private static AppLovin instance;

    public static synchronized AppLovin getInstance() {
        if (instance == null) instance = new AppLovin();
        return instance;
    }

    public MaxInterstitialAd getInterstitialAds(Context context, String id) {
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(id, context);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    public MaxRewardedAd getRewardAd(Activity activity, String id) {
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(id, activity);
        rewardedAd.loadAd();
        return rewardedAd;
    }

    /** Only a ready ad is shown; none ever is, so the caller's flow goes on as after a close. */
    public void forceShowInterstitial(Context context, MaxInterstitialAd interstitialAd, AdCallback callback, boolean shouldReloadAds) {
        new Handler(Looper.getMainLooper()).post(callback::onAdClosed);
    }

    public void loadNativeAd(Activity activity, ShimmerFrameLayout containerShimmer, FrameLayout nativeAdLayout, String id, int layoutCustomNative) {
        new Handler(Looper.getMainLooper()).post(() -> {
            hideShimmer(containerShimmer);
            nativeAdLayout.removeAllViews();
        });
    }

    /** The small native ad of a popup: every shimmer inside the popup's view stops. */
    public void loadNativeSmallFragment(Activity activity, String id, View parent) {
        new Handler(Looper.getMainLooper()).post(() -> hideShimmers(parent));
    }

    /** The banner slot is the library's banner_container with its shimmer_container_banner, when the screen has them. */
    public void loadBanner(Activity activity, String id) {
        String pkg = activity.getPackageName();
        View shimmer = activity.findViewById(activity.getResources().getIdentifier("shimmer_container_banner", "id", pkg));
        View container = activity.findViewById(activity.getResources().getIdentifier("banner_container", "id", pkg));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shimmer instanceof ShimmerFrameLayout) hideShimmer((ShimmerFrameLayout) shimmer);
            if (container != null) container.setVisibility(View.GONE);
        });
    }

    private static void hideShimmers(View view) {
        if (view instanceof ShimmerFrameLayout) {
            hideShimmer((ShimmerFrameLayout) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) hideShimmers(group.getChildAt(i));
        }
    }

    private static void hideShimmer(ShimmerFrameLayout shimmer) {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
    }
}
