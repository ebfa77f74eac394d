// Stand-in for Android Upload Service (net.gotev, not served here): the app-wide observer; no upload is ever made.
package net.gotev.uploadservice.observer.request;

import android.app.Application;

public class GlobalRequestObserver {
    private final RequestObserverDelegate delegate;

    public GlobalRequestObserver(Application application, RequestObserverDelegate delegate) {
        this.delegate = delegate;
    }
}
