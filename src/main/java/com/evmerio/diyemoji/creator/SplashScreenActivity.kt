/*
 * Shows a full-screen splash layout, logs analytics events, and after a 2000 ms delay picks one of
 * two ad paths before opening MainActivity. IronSource is set up straight away in onCreate, apart
 * from the delayed branch. When AdsUtils.enable_aoa_splash is set, loadAOA registers a listener on
 * the shared MyApplication.appOpenManager and falls back to loadSplash on error; otherwise
 * loadSplash runs directly with adCallback. Each path can end in startMainActivity, which
 * dereferences adsUtils, so it relies on the delayed block having created it.
 */
package com.evmerio.diyemoji.creator

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.ads.control.ads.AperoAd
import com.ads.control.ads.AperoAdCallback
import com.ads.control.ads.wrapper.ApAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.ironsource.mediationsdk.IronSource
import com.evmerio.diyemoji.creator.ultis.AdsUtils

class SplashScreenActivity : AppCompatActivity() {
    private var adsUtils: AdsUtils? = null
    private val TAG = "gambi"
    private var idAdSplash: String? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private val APP_KEY = "YOUR_IRONSOURCE_APP_KEY"
    private val FALLBACK_USER_ID = "userId"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.layout_begin_activity)
        val params = Bundle()
        mFirebaseAnalytics!!.logEvent("layout_begin_activity", params)
        idAdSplash = getString(R.string.applovin_int)
        // The no-argument Handler binds to this thread's Looper, so the block runs on the main
        // thread 2000 ms later; it is not cancelled if the activity finishes first.
        Handler().postDelayed({

            Log.e("gambi", "onCreate")
            // The flag is cleared before relaunching this same activity, so the new instance takes
            // the ad branch instead of relaunching again.
            if (MyApplication.is_open_app_from_noti) {
                MyApplication.is_open_app_from_noti = false
                val intent = Intent(this, SplashScreenActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                // adsUtils is assigned only here, and the callbacks and startMainActivity use it
                // with !!, so they depend on this running first.
                adsUtils = AdsUtils(this)
                if (AdsUtils.enable_aoa_splash) {
                    mFirebaseAnalytics!!.logEvent("layout_begin_activity_aoa", params)
                    loadAOA()
                } else {
                    mFirebaseAnalytics!!.logEvent("layout_begin_activity_inter", params)
                    loadSplash()
                }
            }
        }, 2000)

        // Runs immediately, not after the delay, so IronSource setup overlaps the splash wait.
        startIronSourceInitTask()
    }
    private fun startIronSourceInitTask() {
        // The advertiser id becomes the IronSource user id; FALLBACK_USER_ID is not read on this
        // path.
        val userId = IronSource.getAdvertiserId(this)
        this.initIronSource(APP_KEY, userId)
    }
    private fun initIronSource(appKey: String, userId: String) {
        val config = SupersonicConfig.getConfigObj()
        config.setClientSideCallbacks(true)

        // Init IronSource
        IronSource.setUserId(userId)
        IronSource.init(this, appKey)

    }
    /**
     * Used by loadSplash; load success and failure only log, and navigation happens in
     * onNextAction or onAdClosed.
     */
    var adCallback: AperoAdCallback =
        object : AperoAdCallback() {
            override fun onAdFailedToLoad(i: ApAdError?) {
                super.onAdFailedToLoad(i)
                Log.d(TAG, "onAdLoaded")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d(TAG, "onAdLoaded")

            }

            override fun onNextAction() {
                super.onNextAction()
                Log.d(TAG, "onNextAction")
                adsUtils!!.loadAdsinterstitialApplovin()
                adsUtils!!.loadAdInterstitials()
                startMainActivity()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                Log.d(TAG, "onAdClosed")
                startMainActivity()
            }
        }


    private fun loadAOA() {
        Log.e("appOpenAd", "appOpenAd loadAOA Kotlin")
        // truoc khi showAd can setOpenAdListeners
        val appOpenMgr = MyApplication.appOpenManager
        // If MyApplication.appOpenManager is null, the ?. call skips registration and no callback
        // below fires.
        appOpenMgr?.setOpenAdsListener(object : ApplovinAppOpenManager.OpenAdsListener {
            override fun onLoaded() {
                Log.e("gambi AAAAAAAAA", "onLoaded: ")
                // Reads the manager again from MyApplication rather than reusing appOpenMgr, so it
                // shows whatever instance is current when loading finishes.
                val appOpenManager = MyApplication.appOpenManager
                if (appOpenManager != null) {
                    appOpenManager.showAdIfReady()
                }
            }

            override fun onClosed() {
                Log.e("gambi AAAAAAAAA", "onClosed: ")
                adsUtils!!.loadAdsinterstitialApplovin()
                adsUtils!!.loadAdInterstitials()
                startMainActivity()
            }

            override fun onDisplayed() {
                TODO("Not yet implemented")
            }

            // An error hands over to the interstitial path, where adCallback then drives
            // navigation.
            override fun onError() {
                Log.e("gambi AAAAAAAAA", "onError: ")
                loadSplash()
            }
        })
    }

    private fun loadSplash() {
        // Show ad when loading
        AperoAd.getInstance().loadSplashInterstitialAds(
            this,
            getString(R.string.applovin_int),
            20000,
            20000,
            true,
            adCallback
        )
    }

    /**
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    fun startMainActivity() {
        adsUtils!!.loadAdsinterstitialIronSource()
        adsUtils!!.loadBannerAds(this)
        val main = Intent(this@SplashScreenActivity, MainActivity::class.java)
        startActivity(main)
        finish()
    }
}
