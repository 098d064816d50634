// Stand-in for the Tapdaq SDK (not served here). The ad server is not rebuilt: initialize
// always succeeds; a load succeeds only for a placement tag that the config registered with a
// matching creative type; showing a loaded placement displays it (a video verifies a reward of
// 10), then closes it. Calls are logged under the tag Tapdaq; callbacks come later, on the main
// looper.
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;
import com.tapdaq.sdk.model.rewards.TDReward;

import java.util.HashSet;
import java.util.Set;

public final class Tapdaq {
    private static final String TAG = "Tapdaq";
    private static final Tapdaq instance = new Tapdaq();

    private TapdaqConfig config = null;
    private final Set<String> loaded = new HashSet<>();

    public static Tapdaq getInstance() {
        return instance;
    }

    /**
     * This stub ignores appId and clientKey. The real SDK checks those credentials with its
     * servers and can report didFailToInitialise.
     */
    public void initialize(Activity activity, String appId, String clientKey, TapdaqConfig tapdaqConfig,
                           final TMInitListener listener) {
        Log.i(TAG, "initialize " + appId + " consent " + tapdaqConfig.consentGiven);
        config = tapdaqConfig;
        loaded.clear();
        post(listener::didInitialise);
    }

    /**
     * This stub only logs the flag. It never stores it in config.consentGiven, so consent set here
     * is not kept, unlike the real SDK, which records it.
     */
    public void setContentGiven(Context context, boolean consentGiven) {
        Log.i(TAG, "setContentGiven " + consentGiven);
    }

    public void loadInterstitial(Activity activity, String tag, TMAdListener listener) {
        load(tag, listener, CreativeType.INTERSTITIAL_PORTRAIT, CreativeType.INTERSTITIAL_LANDSCAPE);
    }

    public void loadRewardedVideo(Activity activity, String tag, TMAdListener listener) {
        load(tag, listener, CreativeType.REWARDED_VIDEO_INTERSTITIAL);
    }

    public void showInterstitial(Activity activity, String tag, TMAdListener listener) {
        show(tag, listener, null);
    }

    public void showRewardedVideo(Activity activity, String tag, TMAdListener listener) {
        show(tag, listener, new TDReward(10));
    }

    public void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    private void load(final String tag, final TMAdListener listener, CreativeType... types) {
        boolean registered = false;
        for (TapdaqPlacement placement : config == null ? new TapdaqPlacement[0] : config.placements) {
            for (CreativeType type : types) {
                registered |= placement.tag.equals(tag) && placement.creativeTypes.contains(type);
            }
        }
        Log.i(TAG, "load " + tag + (registered ? " loaded" : " not registered"));
        if (registered) {
            loaded.add(tag);
            post(listener::didLoad);
        } else {
            post(() -> listener.didFailToLoad(new TMAdError("No placement registered for tag " + tag)));
        }
    }

    private void show(String tag, final TMAdListener listener, final TDReward reward) {
        Log.i(TAG, "show " + tag);
        if (loaded.remove(tag)) {
            post(() -> {
                listener.didDisplay();
                if (reward != null) {
                    listener.didVerify(reward);
                }
                listener.didClose();
            });
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
