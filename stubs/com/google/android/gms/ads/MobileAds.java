// Stand-in for the Google Mobile Ads SDK (not served here). The ad server is not rebuilt: a
// load is served when the SDK was initialised with an app id of the app-id form and the unit
// id has the unit form, and refused as an invalid request otherwise. Each load is logged under
// the tag MobileAds with the extras it carries.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static final String TAG = "MobileAds";
    private static String applicationId;

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + appId);
        applicationId = appId;
    }

    /**
     * A new ad each call; the real SDK returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Answers a load of the unit with the request; callbacks come later, on the main looper. */
    public static boolean serves(String adUnitId, AdRequest request) {
        boolean served = applicationId != null && applicationId.matches("ca-app-pub-\\d+~\\d+")
                && adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        Log.i(TAG, "load " + adUnitId + " " + request + (served ? " served" : " refused"));
        return served;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
