/*
 * Stand-in for the ad SDK, which no package registry serves: only the members the app calls.
 */
package com.facebook.ads;

/**
 * Stand-in: what an ad request asks to cache.
 */
public enum CacheFlag {
    VIDEO
}
