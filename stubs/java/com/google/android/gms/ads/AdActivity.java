// Stand-in for the Google Mobile Ads SDK (not served here): the activity full-screen ads run in; no ad ever opens it.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
