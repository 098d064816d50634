// Stand-in for the Tapdaq SDK (not served here): the kinds of ad a placement takes.
package com.tapdaq.sdk;

public enum CreativeType {
    INTERSTITIAL_PORTRAIT,
    INTERSTITIAL_LANDSCAPE,
    REWARDED_VIDEO_INTERSTITIAL
}
