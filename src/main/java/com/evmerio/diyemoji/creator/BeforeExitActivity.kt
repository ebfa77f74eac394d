/*
 * Shows one interstitial ad when the app is about to exit, then closes this activity. It tries
 * networks in a fixed order: the AppLovin ad stored in AdsUtils if it is ready, then IronSource if
 * it reports ready, and otherwise Admob with the AdsUtils ad. Only the IronSource path shows a
 * PrepareLoadingAdsDialog first and waits before showing the ad. Each shown completion callback
 * ends in startApp, which finishes the activity after a fixed delay, and back presses are ignored
 * in the meantime.
 */
package com.evmerio.diyemoji.creator

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ads.control.admob.Admob
import com.ads.control.applovin.AppLovin
import com.ads.control.dialog.PrepareLoadingAdsDialog
import com.ads.control.funtion.AdCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.evmerio.diyemoji.creator.ultis.AdsUtils

class BeforeExitActivity : AppCompatActivity() {
    /**
     * Owns the loading dialog for the IronSource path; the listener callbacks later dismiss it
     * through this instance.
     */
    private var adsUtils: AdsUtils? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_before_exit)
        val params = Bundle()
        FirebaseAnalytics.getInstance(this).logEvent(
            "activity_before_exit", params
        )
        adsUtils = AdsUtils(this@BeforeExitActivity)
        // AppLovin wins whenever its static ad exists and is ready; its close callback is the
        // route to startApp on this path.
        if (AdsUtils.interstitialAdApplovin != null && AdsUtils.interstitialAdApplovin.isReady) {
            Log.e("AppLovin", "showAdsInterstitiaAd applovin")
            AppLovin.getInstance().forceShowInterstitial(
                this,
                AdsUtils.interstitialAdApplovin,
                object : AdCallback() {
                    override fun onAdClosed() {
                        startApp()
                    }
                },
                false
            )
        } else {
            if (IronSource.isInterstitialReady()) {
                // Cleared when constructing the dialog throws, so show() is never called on a
                // dialog that was reset to null.
                var dialogCreated = true
                try {
                    // A dialog still on screen from an earlier show is dismissed before being
                    // replaced, so only one loading dialog is visible.
                    if (adsUtils!!.dialog != null && adsUtils!!.dialog!!.isShowing) adsUtils!!.dialog!!.dismiss()
                    adsUtils!!.dialog = PrepareLoadingAdsDialog(this@BeforeExitActivity)
                } catch (e: Exception) {
                    adsUtils!!.dialog = null
                    e.printStackTrace()
                    dialogCreated = false
                }
                // Show the loading dialog only if it could be created
                if (dialogCreated) {
                    try {
                        adsUtils!!.dialog!!.setCancelable(false)
                        adsUtils!!.dialog!!.show()
                    } catch (e: Exception) {
                        // If the dialog cannot be shown, the ad is still shown without it, and its
                        // close or show-failure callback reaches startApp.
                        e.printStackTrace()
                    }
                }
                // The listener must be registered before showInterstitial runs below, so that
                // close or show failure dismisses the dialog and reaches startApp; timeshowAds is
                // stamped both when the ad shows and when it closes.
                IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
                    override fun onAdReady(adInfo: AdInfo) {

                    }

                    override fun onAdLoadFailed(ironSourceError: IronSourceError) {
                    }

                    override fun onAdOpened(adInfo: AdInfo) {

                    }

                    override fun onAdShowSucceeded(adInfo: AdInfo) {
                        AdsUtils.timeshowAds = System.currentTimeMillis()
                        Log.e("AppLovin", "timeshowAds " + AdsUtils.timeshowAds)
                    }

                    override fun onAdShowFailed(ironSourceError: IronSourceError, adInfo: AdInfo) {
                        adsUtils!!.dismissDialogLoading()
                        startApp()
                    }

                    override fun onAdClicked(adInfo: AdInfo) {
                    }

                    override fun onAdClosed(adInfo: AdInfo) {
                        adsUtils!!.dismissDialogLoading()
                        AdsUtils.timeshowAds = System.currentTimeMillis()
                        startApp()
                    }
                })
                // The 800 ms delay gives the loading dialog time to appear before the ad covers
                // it.
                Handler().postDelayed({
                    IronSource.showInterstitial(
                        "DefaultInterstitial"
                    )
                }, 800
                )
            } else {
                // Last fallback when neither AppLovin nor IronSource is ready; both onNextAction
                // and onAdClosed call startApp.
                Admob.getInstance().forceShowInterstitial(

                    this, AdsUtils.mInterstitialAd, object : AdCallback() {
                        override fun onNextAction() {
                            super.onNextAction()
                            startApp()
                        }

                        override fun onAdClosed() {
                            startApp()
                        }
                    })
            }
        }
    }

    /**
     * Finishes the activity 3000 ms after the ad flow ends; the 1000 ms ticks do nothing.
     */
    private fun startApp() {
        object : CountDownTimer(3000, 1000) {
            override fun onTick(l: Long) {}
            override fun onFinish() {
                finish()
            }
        }.start()
    }

    /**
     * Back is ignored so the activity can leave only through the startApp timer.
     */
    override fun onBackPressed() {}
}
