// Stand-in for the Google Mobile Ads SDK (not served here): a fullscreen ad. show() of a loaded
// ad opens it, and the viewer closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener() { };
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Real ads throw without a unit id; here the load fails.
     */
    public void loadAd(AdRequest request) {
        final boolean served = MobileAds.serves(adUnitId, request);
        MobileAds.post(() -> {
            loaded = served;
            if (served) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            MobileAds.post(() -> adListener.onAdOpened());
            MobileAds.post(() -> adListener.onAdClosed());
        }
    }
}
