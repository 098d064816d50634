// Stand-in for the Google Mobile Ads SDK (not served here): names AdMob's own extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter { }
