/*
 * Stand-in for the ad SDK, which no package registry serves: only the members the app calls.
 * There is no ad network here: loading reports onError to the listener; show and destroy do
 * nothing.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/**
 * Stand-in: a full-screen ad that never loads.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        // onError runs at once inside loadAd, not later on the main thread as in the real SDK. The
        // cache flags are ignored.
        if (listener != null) {
            listener.onError(this, new AdError("no ad network"));
        }
    }

    public void show() {
    }

    public void destroy() {
    }
}
