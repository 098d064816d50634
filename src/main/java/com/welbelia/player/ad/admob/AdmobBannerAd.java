/*
 * Supplies banner ad views from the AdMob Mobile Ads SDK to the player's banner ad framework. The
 * constructor reads the app id and ad unit id from string resources. It initializes the SDK when
 * an app id exists and marks the provider not ready when no unit id is found. Each getBanner call
 * builds a request, creates a hidden smart-banner view, starts loading it and records it in
 * _adView as the one current view. The listener callbacks, cleanupBanner and the lifecycle hooks
 * all work through that shared field, so load and failure callbacks from a replaced view leave the
 * current one alone.
 */
package com.welbelia.player.ad.admob;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GSMetrics;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSBannerAdProvider;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdmobBannerAd extends GSBannerAdProvider {
    private static final String LOG_TAG = "GSAds";
    private static final String PROVIDER = "admob";

    /**
     * The most recently requested banner; null before the first request, after cleanupBanner, and
     * after its own load failed.
     */
    private AdView _adView;
    private String _adUnit;
    private String _appId;
    /**
     * True only when the application is flagged debuggable; it decides whether requests register
     * test devices.
     */
    private boolean isDebugging = false;

    public AdmobBannerAd()
    {
    	// Requires GSPlayerActivity.Instance to be set and to be a GSGameWrapperActivity, or this
    	// cast fails during construction.
    	GSGameWrapperActivity activity = (GSGameWrapperActivity)GSPlayerActivity.Instance;
    	isDebugging = (0 != (activity.getApplicationInfo().flags &
                      ApplicationInfo.FLAG_DEBUGGABLE));

    	//
    	// Get ad unit ids.
    	//
		_appId = activity.getResources().getString(R.string.GSAdMobAdId);

		//
		// Initialize the Mobile Ads SDK.
		//
		if (_appId != null && !_appId.isEmpty())
        {
			MobileAds.initialize(activity, _appId);
        }

		// The banner unit id is tried first; the legacy unit id is used only when the
		// banner id is empty.
		_adUnit = activity.getResources().getString(R.string.GSAdmobBannerAdUnit);

		if (_adUnit == null || _adUnit.isEmpty())
        {
			_adUnit = activity.getResources().getString(R.string.GSAdMobAdUnit);
        }

		// Reached with an empty id only when both resource strings are empty; the provider then
		// reports not ready, while a non-empty id is merely logged.
		if (_adUnit == null || _adUnit.isEmpty())
        {
			setIsReady(false);
        }
		else if (Log.isLoggable(LOG_TAG, Log.DEBUG))
        {
			Log.d(LOG_TAG, "AdmobBannerAd - Ad Unit: " + _adUnit);
        }
    }

    @Override
    public View getBanner(int adFormat) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "Admob.getBanner - " + Integer.toString(adFormat));
        }

        GSGameWrapperActivity activity = (GSGameWrapperActivity)GSPlayerActivity.Instance;

        // Create an ad request.
		AdRequest.Builder adReqBuilder = new AdRequest.Builder();

		//
		// If consent denied or unknown, pass along personalization preference.
		//
		if (!consentGiven())
        {
			if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            {
				Log.d(LOG_TAG, "Admob.getBanner - Ad not personalized.");
            }

			// Since personalization is denied by user consent, request a non-personalized ad.
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			// The extras are keyed to the AdMobAdapter class so that the non-personalized flag
			// reaches the AdMob network.
			adReqBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

		if (isDebugging)
        {
			if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            {
				Log.d(LOG_TAG, "Admob.getBanner - Adding test devices.");
            }

			// All Test devices.
			adReqBuilder
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("4BFD0B9B47B8709829A882923B9ADD17")
					.addTestDevice("0FDDAD2FE8137016DADB8E7B971EE4DD")
					.addTestDevice("D1350EB2F8A7C92E2EB2DE047F16C8F0")
					.addTestDevice("3E6F1791FE0D6B400A3F2909D0B43975")
					.addTestDevice("C3C8B114AD4A098B6FF9D09E9B1447C5")
					.build();
        }

		// The request is built once, after both optional steps, so it carries the non-personalized
		// extra and the test devices whenever those apply.
		AdRequest adRequest = adReqBuilder.build();

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "Admob.getBanner - Creating adview.");
        }

        AdView adView = new AdView(activity);
        // The view starts GONE so an empty banner takes no layout space until onAdLoaded makes it
        // visible.
        adView.setVisibility(View.GONE);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(_adUnit);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                    Log.d(LOG_TAG, "Admob.getBanner - Ad loaded.");
                }
                // The callback acts only on the view it was attached to while that is still the
                // current _adView; after a later getBanner, cleanup or failure nothing happens.
                if (_adView == adView) {
                    if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                        Log.d(LOG_TAG, "Admob.getBanner - Ad visible.");
                    }
                    _adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Counted before the identity check, so a failure from a replaced view is still
                // recorded.
                GSMetrics.trackAdLoadFailed(PROVIDER);

                // Metrics are recorded for every failure, but the view is destroyed and cleared
                // only if it is still the current _adView.
                if (_adView == adView) {
                    String errMsg = null;
                    // The error code is mapped to text only for the log; any code outside the four
                    // known constants is reported with its number.
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            errMsg = "internal error";
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            errMsg = "invalid ad id or other invalid request";
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            errMsg = "no network connection";
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            errMsg = "no ads to serve";
                            break;
                        default:
                            errMsg = "unknow error code: " + errorCode;
                    }

                    if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                        Log.d(LOG_TAG, "AdmobBannerAd.onAdFailedToLoad: " + errMsg);
                    }

                    // Destroying and clearing the failed view lets later cleanup and lifecycle
                    // calls skip it as absent.
                    _adView.destroy();
                    _adView = null;
                }
            }

            @Override
            public void onAdLeftApplication() {

                // Leaving the application through the ad is recorded as a click.
                GSMetrics.trackAdClicked(PROVIDER);
            }

            @Override
            public void onAdOpened() {

                // An opened ad is recorded as shown.
                GSMetrics.trackAdShown(PROVIDER);
            }
        });

        adView.loadAd(adRequest);

        // Storing the view here is what lets its callbacks pass the identity check; the caller
        // gets the same view to place in its layout.
        _adView = adView;

        return _adView;
    }

    @Override
    public void cleanupBanner() {
        // Hiding, destroying and clearing the field makes stale callbacks and later pause, resume
        // and destroy calls do nothing.
        if (_adView != null) {
            _adView.setVisibility(View.GONE);
            _adView.destroy();
            _adView = null;
        }
    }

    @Override
    public void onPause() {
        // Forwards the activity pause to the current banner; with no banner it is a no-op.
        if (_adView != null) {
            _adView.pause();
        }
    }

    @Override
    public void onResume() {
        // Forwards the activity resume to the current banner, if one exists.
        if (_adView != null) {
            _adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the current banner when the host is destroyed.
        if (_adView != null) {
            _adView.destroy();
        }
    }
}
