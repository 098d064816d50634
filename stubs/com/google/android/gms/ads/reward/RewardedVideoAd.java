// Stand-in for the Google Mobile Ads SDK (not served here): the rewarded video. show() of a
// loaded video plays it to its end, rewards 10 "coins", then closes it.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * A plain class here, made with new, while the SDK's rewarded video ad is an interface that
 * MobileAds hands out.
 */
public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean served = MobileAds.serves(adUnitId, request);
        MobileAds.post(() -> {
            loaded = served;
            if (served) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            MobileAds.post(() -> {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem("coins", 10));
                listener.onRewardedVideoAdClosed();
            });
        }
    }

    /**
     * The pause, resume and destroy calls do nothing in this stub.
     */
    public void pause(Context context) { }

    public void resume(Context context) { }

    public void destroy(Context context) { }
}
