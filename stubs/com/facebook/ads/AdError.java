/*
 * Stand-in for the ad SDK, which no package registry serves: only the members the app calls.
 */
package com.facebook.ads;

/**
 * Stand-in: the reason an ad did not load.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
