/*
 * Implements the upload library's RequestObserverDelegate by writing each callback to the log
 * under one tag. Progress, success and completion go out at debug level, and errors at error level
 * with their exception. It keeps no state and reports to no screen.
 */
package com.evmerio.diyemoji.creator.callbacks;

import android.content.Context;
import android.util.Log;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

/**
 * App-wide upload observer: logs every upload event.
 */
public class GlobalUploadObserve implements RequestObserverDelegate {
    private static final String TAG = "GlobalUploadObserve";

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        Log.d(TAG, "progress " + uploadInfo);
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.d(TAG, "success " + uploadInfo);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        // Passing the throwable makes Log.e print its stack trace after the message.
        Log.e(TAG, "error " + uploadInfo, exception);
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
        Log.d(TAG, "completed " + uploadInfo);
    }

    @Override
    public void onCompletedWhileNotObserving() {
        Log.d(TAG, "completed while not observing");
    }
}
