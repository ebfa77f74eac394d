// Stand-in for Google Sign-In (not served here): the account comes from the result intent's extras and is kept.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** The result's extras "displayName", "email", "photoUrl", "id" make the account, kept in prefs "google_sign_in_stand_in". */
public final class GoogleSignIn {
    private static final String[] KEYS = {"id", "displayName", "email", "photoUrl"};
    private static Context appContext;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("email", null) == null) return null;
        return new GoogleSignInAccount(prefs.getString("id", null), prefs.getString("displayName", null),
                prefs.getString("email", null), prefs.getString("photoUrl", null));
    }

    /** A result without an email (or no result: the user backed out) is a cancelled sign-in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new Task<>(null, new ApiException(12501, "Sign in cancelled"));
        }
        SharedPreferences.Editor editor = prefs(appContext).edit();
        for (String key : KEYS) editor.putString(key, data.getStringExtra(key));
        editor.apply();
        return new Task<>(getLastSignedInAccount(appContext), null);
    }
}
