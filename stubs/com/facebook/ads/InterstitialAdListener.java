/*
 * Stand-in for the ad SDK, which no package registry serves: only the members the app calls.
 */
package com.facebook.ads;

/**
 * Stand-in: the callbacks CreateQuotes and SaveActivity implement.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
