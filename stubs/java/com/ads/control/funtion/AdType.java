// Stand-in for the Apero ads library (com.ads.control, not served here): ad formats named in events.
package com.ads.control.funtion;

public enum AdType {
    BANNER, INTERSTITIAL
}
