// Stand-in for the Apero ads library (not served here): ad settings, with no ad network to configure.
package com.ads.control.config;

import android.app.Application;

import java.util.List;

public class AperoAdConfig {
    public AperoAdConfig(Application application) {
    }

    public void setMediationProvider(int mediationProvider) {
    }

    public void enableAdjust(String adjustToken, String eventNamePurchase) {
    }

    public void setListDeviceTest(List<String> listDeviceTest) {
    }
}
