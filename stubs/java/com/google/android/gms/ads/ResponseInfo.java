// Stand-in for the Google Mobile Ads SDK (not served here): what served an ad; none ever is.
package com.google.android.gms.ads;

public abstract class ResponseInfo {
    public abstract String getMediationAdapterClassName();
}
