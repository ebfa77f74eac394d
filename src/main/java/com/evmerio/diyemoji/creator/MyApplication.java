/*
 * Sets up the process before any screen runs: storage libraries, the notification channel the
 * upload service uses, and a global upload observer. It also fetches remote config into AdsUtils
 * flags, configures the ad networks and app-open ads, and initialises OneSignal. Its static fields
 * carry state that other screens read, such as the notification-open flag and the app-open
 * manager.
 */
package com.evmerio.diyemoji.creator;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.ads.control.admob.Admob;
import com.ads.control.admob.AppOpenManager;
import com.ads.control.ads.AperoAd;
import com.ads.control.application.AdsMultiDexApplication;
import com.google.android.gms.ads.AdActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evmerio.diyemoji.creator.callbacks.GlobalUploadObserve;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.observer.request.GlobalRequestObserver;

public class MyApplication extends AdsMultiDexApplication {

    public static boolean startingApp;
    public static List<Bitmap> newEmoji = new ArrayList<>();

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set once in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * Set to true when a notification that has additional data is opened; nothing here sets it
     * back to false.
     */
    public static boolean is_open_app_from_noti = false;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The same ID is used to create the channel and to configure the upload service, so both refer
     * to one channel.
     */
    public static final String notificationChannelID = "ChannelID";

    public static ApplovinAppOpenManager appOpenManager = null;

    /**
     * Notification channels exist only from API 26, so on older devices this does nothing.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(notificationChannelID, "Channel name", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static Activity currentActivity;



    /**
     * Runs near the end of onCreate, after OneSignal and MMKV setup and before the app-open
     * manager is created.
     */
    private void initAds() {
        aperoAdConfig.setMediationProvider(1);
        aperoAdConfig.enableAdjust("", "");
        listTestDevice.add("");
        aperoAdConfig.setListDeviceTest(listTestDevice);
        AperoAd.getInstance().init(this, aperoAdConfig, false);
        Admob.getInstance().setOpenActivityAfterShowInterAds(false);


    }

    public static Context CONTEXT;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes in the secondary dex files available to
        // everything onCreate touches.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        CONTEXT = this;
        Hawk.init(this).build();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        createNotificationChannel();
        // Called after createNotificationChannel so that the upload notifications have their
        // channel.
        UploadServiceConfig.initialize(this, notificationChannelID, false);
        new GlobalRequestObserver(this, new GlobalUploadObserve());
        if (instance == null) instance = this;

        // Fetches are throttled to one every 3600 seconds, which is one hour, and the XML defaults
        // apply until a fetch succeeds. Because fetchAndActivate is asynchronous, the AdsUtils
        // fields keep their previous values until the listener runs, and a failed fetch leaves
        // them unchanged.
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("fetch_config", bundle);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("Gambi", "FirebaseRemoteConfig fetched");
                        mFirebaseAnalytics.logEvent("fetch_config_fetched", bundle);
                        AdsUtils.enable_aoa_splash = mFirebaseRemoteConfig.getBoolean("enable_aoa_splash");
                        AdsUtils.enable_community = mFirebaseRemoteConfig.getBoolean("enable_community");
                        AdsUtils.time_to_show_inter = mFirebaseRemoteConfig.getDouble("time_to_show_inter");
                        AdsUtils.count_to_show_inter = mFirebaseRemoteConfig.getDouble("count_to_show_inter");
                    } else {
                        mFirebaseAnalytics.logEvent("fetch_config_error", bundle);
                    }
                });


        ///////////////begin admob
        Admob.getInstance().setFan(true);
        Admob.getInstance().setAppLovin(true);
        Admob.getInstance().setColony(true);
        /////////////end admob


        //ad open admob
        AppOpenManager.getInstance().enableAppResume();
        // App-resume ads are suppressed on the splash screen and over the ad activity itself.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SplashScreenActivity.class);
        AppOpenManager.getInstance().disableAppResumeWithActivity(AdActivity.class);
        //end ad open admob

        //Start of the new on signal
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        OneSignal.getDeviceState().getUserId();

        // initialize returns MMKV's root storage directory, which is printed.
        String root = MMKV.initialize(this);
        System.out.println("mmkv root: " + root);

        // Only notifications with additional data mark the app as opened from a notification.
        OneSignal.setNotificationOpenedHandler(result -> {
            if (result.getNotification().getAdditionalData() != null) {
                is_open_app_from_noti = true;
            }
        });
        //end of the new on signal

        initAds();

        // Created last, after ad setup, and kept in a static field.
        appOpenManager = new ApplovinAppOpenManager(this, this);

    }

}
