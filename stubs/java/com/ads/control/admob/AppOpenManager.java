// Stand-in for the Apero ads library's app-open manager (not served here): no app-open ad ever loads.
package com.ads.control.admob;

public class AppOpenManager {
    private static AppOpenManager instance;

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) instance = new AppOpenManager();
        return instance;
    }

    public void enableAppResume() {
    }

    public void disableAppResumeWithActivity(Class<?> activityClass) {
    }
}
