// Stand-in for the Apero ads library (com.ads.control, not served here): the base Application.
package com.ads.control.application;

import android.support.multidex.MultiDexApplication;

import com.ads.control.config.AperoAdConfig;

import java.util.ArrayList;
import java.util.List;

public class AdsMultiDexApplication extends MultiDexApplication {
    protected AperoAdConfig aperoAdConfig;
    protected List<String> listTestDevice;

    @Override
    public void onCreate() {
        super.onCreate();
        listTestDevice = new ArrayList<>();
        aperoAdConfig = new AperoAdConfig(this);
    }
}
