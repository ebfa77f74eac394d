/*
 * Holds no state of its own, so each call reads the current grant from the system and reflects
 * permissions granted or revoked since the last check.
 */
package com.evmerio.diyemoji.creator.ultis;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Singleton that tells whether the camera and storage permissions are granted.
 */
public class PermissionManager {
    private static PermissionManager instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static PermissionManager getIntance() {
        if (instance == null) instance = new PermissionManager();
        return instance;
    }

    /**
     * Any result other than PERMISSION_GRANTED, such as denied, counts as not granted.
     */
    private boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasCamera(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public boolean hasReadExternal(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean hasWriteExternal(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
