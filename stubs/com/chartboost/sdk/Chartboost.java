// Stand-in for the Chartboost SDK (not served here). The ad server is not rebuilt: once the
// session is started, caching a location always fills it; showing a cached location displays
// the ad (a video completes with a reward of 10), and in a later callback, as the player closes
// it, closes and dismisses it, then caches the next ad there, as the SDK's auto-caching (on by
// default) does; showing an empty location fails with NO_AD_FOUND, and any show while an ad is
// on screen with IMPRESSION_ALREADY_VISIBLE. Calls are logged under the tag Chartboost;
// callbacks come later, on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    public enum CBFramework { CBFrameworkWelbeLia }

    public enum CBPIDataUseConsent { UNKNOWN, NO_BEHAVIORAL, YES_BEHAVIORAL }

    private static final String TAG = "Chartboost";
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static boolean started;
    private static boolean impressionVisible;
    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static final Set<String> cachedVideos = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId " + appId + " " + appSignature);
        started = true;
        cachedInterstitials.clear();
        cachedVideos.clear();
    }

    public static void setFramework(CBFramework framework, String version) {
        Log.i(TAG, "setFramework " + framework + " " + version);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        Log.i(TAG, "setPIDataUseConsent " + consent);
    }

    public static void onCreate(Activity activity) { log("onCreate"); }

    public static void onStart(Activity activity) { log("onStart"); }

    public static void onResume(Activity activity) { log("onResume"); }

    public static void onPause(Activity activity) { log("onPause"); }

    public static void onStop(Activity activity) { log("onStop"); }

    public static void onDestroy(Activity activity) { log("onDestroy"); }

    /** True when an impression was showing and the back press closes it. */
    public static boolean onBackPressed() {
        boolean handled = impressionVisible;
        impressionVisible = false;
        return handled;
    }

    public static void cacheInterstitial(final String location) {
        log("cacheInterstitial " + location);
        if (!started) {
            post(() -> delegate.didFailToLoadInterstitial(location, CBImpressionError.SESSION_NOT_STARTED));
        } else if (delegate.shouldRequestInterstitial(location)) {
            cachedInterstitials.add(location);
            post(() -> delegate.didCacheInterstitial(location));
        }
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        log("showInterstitial " + location);
        if (impressionVisible) {
            post(() -> delegate.didFailToLoadInterstitial(location, CBImpressionError.IMPRESSION_ALREADY_VISIBLE));
        } else if (!cachedInterstitials.remove(location)) {
            post(() -> delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND));
        } else if (delegate.shouldDisplayInterstitial(location)) {
            impressionVisible = true;
            post(() -> {
                delegate.didDisplayInterstitial(location);
                post(() -> {
                    impressionVisible = false;
                    delegate.didCloseInterstitial(location);
                    delegate.didDismissInterstitial(location);
                    cacheInterstitial(location);
                });
            });
        }
    }

    public static void cacheRewardedVideo(final String location) {
        log("cacheRewardedVideo " + location);
        if (!started) {
            post(() -> delegate.didFailToLoadRewardedVideo(location, CBImpressionError.SESSION_NOT_STARTED));
        } else {
            cachedVideos.add(location);
            post(() -> delegate.didCacheRewardedVideo(location));
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        log("showRewardedVideo " + location);
        if (impressionVisible) {
            post(() -> delegate.didFailToLoadRewardedVideo(location, CBImpressionError.IMPRESSION_ALREADY_VISIBLE));
        } else if (!cachedVideos.remove(location)) {
            post(() -> delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND));
        } else if (delegate.shouldDisplayRewardedVideo(location)) {
            impressionVisible = true;
            post(() -> {
                delegate.willDisplayVideo(location);
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location, 10);
                post(() -> {
                    impressionVisible = false;
                    delegate.didCloseRewardedVideo(location);
                    delegate.didDismissRewardedVideo(location);
                    cacheRewardedVideo(location);
                });
            });
        }
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
