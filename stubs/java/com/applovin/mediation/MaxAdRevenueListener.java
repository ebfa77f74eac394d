// Stand-in for the AppLovin MAX SDK (not served here): the paid-impression listener.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
