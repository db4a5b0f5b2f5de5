/*
 * Stand-in for the ad SDK, which no package registry serves: only the members the app calls.
 * There is no ad network here, so no ad ever loads.
 */
package com.facebook.ads;

/**
 * Stand-in: an ad the listener callbacks refer to.
 */
public interface Ad {
}
