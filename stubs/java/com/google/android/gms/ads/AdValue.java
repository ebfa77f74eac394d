// Stand-in for the Google Mobile Ads SDK (not served here): the value of a paid impression; none ever happens.
package com.google.android.gms.ads;

public abstract class AdValue {
    public abstract long getValueMicros();
}
