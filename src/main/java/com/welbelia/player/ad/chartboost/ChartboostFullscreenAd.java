/*
 * Wraps the Chartboost SDK as a full-screen ad provider for the game wrapper activity. The
 * constructor reads the app id and signature from resources, installs a delegate that forwards SDK
 * callbacks to private handlers, starts the SDK and caches an interstitial and a rewarded video
 * under the "Default" location. requestAd and requestRewardAd show a cached ad or end at once. An
 * open request is closed through finishedRequest, which calls onAdFinished on the activity, when
 * the ad is dismissed or fails. The lifecycle overrides forward to the SDK, and all code reaches
 * the activity through the static GSPlayerActivity.Instance.
 */
package com.welbelia.player.ad.chartboost;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GSMetrics;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;

public class ChartboostFullscreenAd extends GSFullScreenAdProvider {
    private static final String LOG_TAG             = "GSAds";
    private static final String PROVIDER            = "chartboost";
    /**
     * Becomes true only once the constructor has started the SDK. It stays false when the id or
     * signature is empty, and then both request methods end at once without asking the SDK whether
     * an ad is cached, because the && short-circuits.
     */
    private              boolean mEnabled           = false;
    /**
     * True from a show call until finishedRequest runs. It lets the load-failure handler tell a
     * failed show of an open request from a failed background cache, so onAdFinished is sent only
     * for the former.
     */
    private              boolean mRequestOpen       = false;

    public ChartboostFullscreenAd() {
        // The cast requires the current player activity to be a GSGameWrapperActivity; any other
        // activity type throws ClassCastException here.
        GSGameWrapperActivity activityRef = (GSGameWrapperActivity) GSPlayerActivity.Instance;

        String appId = activityRef.getResources().getString(R.string.GSChartboostAppId);

        String appSig = activityRef.getResources().getString(R.string.GSChartboostAppSig);
        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "Chartboost appId [" + appId + "]");

        // Returning here leaves the delegate unset, the SDK unstarted and mEnabled false, so the
        // provider exists but reports itself disabled.
        if (appId == null || appId.isEmpty() || appSig == null || appSig.isEmpty())
            return;

        String creatorVersion = GSPlayerActivity.Instance
                                                .getResources()
                                                .getString(R.string.creatorVersion);

        // Configure Chartboost delegate
        final ChartboostFullscreenAd ad = this;

        // The delegate is installed before startWithAppId, so callbacks caused by the start and by
        // the prefetch at the end of the constructor already reach this provider. Inside the
        // anonymous class, this means the delegate, which is why the captured ad reference is used
        // to call the provider's private handlers.
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public boolean shouldRequestInterstitial(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.shouldRequestInterstitial: " + location);

                // The should* overrides only add logging and return the base delegate's answer,
                // leaving the SDK's own decision in place.
                return super.shouldRequestInterstitial(location);
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.shouldDisplayInterstitial: " + location);

                return super.shouldDisplayInterstitial(location);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didDisplayInterstitial: " + location);
                ad.didDisplayInterstitial(location);
            }

            @Override
            public void didCacheInterstitial(String location) {
                // A successful cache is only logged; the request methods ask the SDK with
                // hasInterstitial or hasRewardedVideo at call time instead of tracking cache state
                // here.
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didCacheInterstitial: " + location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didFailToLoadInterstitial: " + location);

                ad.didFailToLoadInterstitial(location, error);
            }

            @Override
            public void didDismissInterstitial(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didDismissInterstitial: " + location);
                ad.didDismissInterstitial(location);
            }

            @Override
            public void didCloseInterstitial(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didCloseInterstitial: " + location);
                ad.didCloseInterstitial(location);
            }

            @Override
            public void didClickInterstitial(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didClickInterstitial: " + location);
                ad.didClickInterstitial(location);
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.shouldDisplayRewardedVideo: " + location);

                return super.shouldDisplayRewardedVideo(location);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didDisplayRewardedVideo: " + location);
                ad.didDisplayRewardedVideo(location);
            }


            @Override
            public void didCacheRewardedVideo(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didCacheRewardedVideo: " + location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didFailToLoadRewardedVideo: " + location);

                // Rewarded video load failures go through the interstitial failure path, so they
                // are counted by trackAdLoadFailed, can trigger the same prefetch on NO_AD_FOUND
                // and end a request whose show failed.
                ad.didFailToLoadInterstitial(location, error);
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didDismissRewardedVideo: " + location);
                ad.didDismissRewardedVideo(location);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didCloseRewardedVideo: " + location);
                ad.didCloseRewardedVideo(location);
            }

            @Override
            public void didClickRewardedVideo(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didClickRewardedVideo: " + location);
                ad.didClickRewardedVideo(location);
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.didCompleteRewardedVideo: " + location);
                ad.didCompleteRewardedVideo(location, reward);
            }

            // Only logged; it has no effect on the request state.
            @Override
            public void willDisplayVideo(String location) {
                if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                    Log.d(LOG_TAG, "ChartboostDelegate.willDisplayVideo: " + location);
            }
        });

        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreenAd - Init Network");

        Chartboost.startWithAppId(activityRef, appId, appSig);
        // Reports the framework to the SDK together with the creatorVersion string read from
        // resources.
        Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkWelbeLia, creatorVersion);
        Chartboost.onCreate(activityRef);

        mEnabled = true;

        // Caches both ad kinds right away, so a request made soon after construction can find an
        // ad ready.
        prefetchAds();
    }

    @Override
    public void setConsentState(int state)
    {
        super.setConsentState(state);

        GSGameWrapperActivity activityRef = (GSGameWrapperActivity)GSPlayerActivity.Instance;

        Log.d(LOG_TAG, "ChartboostFullscreenAd restrict data collection: " + state);
        // Maps the consent state: 0 gives NO_BEHAVIORAL, any positive value such as 1 gives
        // YES_BEHAVIORAL, and a negative value such as -1 keeps UNKNOWN.
        Chartboost.CBPIDataUseConsent cbConsentState = Chartboost.CBPIDataUseConsent.UNKNOWN;

        if(0 == state){
            cbConsentState = Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL;
        }else if(state > 0) {
            cbConsentState = Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL;
        }

        Chartboost.setPIDataUseConsent(activityRef, cbConsentState);

        // Prefetch runs again after the consent is passed to the SDK. It only caches the kinds
        // that are not cached yet, so an ad already cached is not requested again.
        prefetchAds();
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void onStart() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreen onStart()");

        GSGameWrapperActivity activityRef = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        // Each lifecycle override passes the same activity instance to the matching Chartboost
        // lifecycle call.
        Chartboost.onStart(activityRef);
    }

    @Override
    public void onPause() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreen onPause()");

        GSGameWrapperActivity activityRef = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        Chartboost.onPause(activityRef);
    }

    @Override
    public void onResume() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreen onResume()");

        GSGameWrapperActivity activityRef = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        Chartboost.onResume(activityRef);
    }

    @Override
    public void onStop() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreen onStop()");

        GSGameWrapperActivity activityRef = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        Chartboost.onStop(activityRef);
    }

    @Override
    public void onDestroy() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreen onDestroy()");

        GSGameWrapperActivity activityRef = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        Chartboost.onDestroy(activityRef);
    }

    @Override
    public boolean onBackPressed(){
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreen onBackpressed()");

        // Returns the SDK's answer unchanged, so the caller learns whether Chartboost handled the
        // back press.
        return Chartboost.onBackPressed();
    }


    @Override
    public void requestAd() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreenAd.requestAd");

        // Every request must end in onAdFinished on the activity, either here when no cached ad
        // exists or later through a dismiss or failed-show callback, or the game waits for an ad
        // that never ends.
        if(isEnabled() && Chartboost.hasInterstitial("Default")) {
            // The flag is set before showInterstitial, so a dismiss or failure callback, even one
            // that arrives during the call, finds the request open and ends it.
            mRequestOpen = true;
            Chartboost.showInterstitial("Default");
        }
        else{
            finishedRequest();
        }
    }

    @Override
    public void requestRewardAd() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreenAd.requestRewardAd");

        giveVideoAdReward("", 0);

        // Mirrors requestAd, but checks and shows the rewarded video cached under the same
        // "Default" location.
        if(isEnabled() && Chartboost.hasRewardedVideo("Default")) {
            mRequestOpen = true;
            Chartboost.showRewardedVideo("Default");
        }
        else{
            finishedRequest();
        }
    }

    /**
     * Clearing the flag before notifying the activity means a later load failure for the same
     * request does not send a second onAdFinished.
     */
    public void finishedRequest() {
        if(Log.isLoggable(LOG_TAG, Log.DEBUG))
            Log.d(LOG_TAG, "ChartboostFullscreenAd.finishedRequest");

        mRequestOpen = false;
        GSGameWrapperActivity gameRef = (GSGameWrapperActivity)GSPlayerActivity.Instance;
        gameRef.onAdFinished();
    }

    /**
     * Close callbacks do nothing; for both ad kinds only the dismiss callback ends a request.
     */
    private void didCloseInterstitial(String location) {}
    private void didClickInterstitial(String location) {
        // Clicks, displays and load failures from both ad kinds are tracked under the same
        // provider name, so the metrics do not separate interstitials from rewarded videos.
        GSMetrics.trackAdClicked(PROVIDER);
    }
    private void didDismissInterstitial(String location) {
      finishedRequest();
    }
    private void didDisplayInterstitial(String location) {
        GSMetrics.trackAdShown(PROVIDER);
    }
    private void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // Counted for every failure, whether it comes from a background cache or from a show of an
        // open request.
        GSMetrics.trackAdLoadFailed(PROVIDER);

        // The default text covers codes the switch does not list, appending the error's string
        // form.
        String errMsg = "Unknow error code:" + error;
        switch(error) {
            case INTERNAL:
                errMsg = "Internal error";
                break;
            case INTERNET_UNAVAILABLE:
                errMsg = "Internet unavailable";
                break;
            case TOO_MANY_CONNECTIONS:
                errMsg = "Too many connections";
                break;
            case WRONG_ORIENTATION:
                errMsg = "Bad orientation";
                break;
            case FIRST_SESSION_INTERSTITIALS_DISABLED:
                errMsg = "No ads on 1st session";
                break;
            case NETWORK_FAILURE:
                errMsg = "Network failure";
                break;
            case NO_AD_FOUND:
                errMsg = "No ad found";
                // Only NO_AD_FOUND retries caching. prefetchAds skips a kind that is already
                // cached, so a missing rewarded video does not re-request a cached interstitial.
                prefetchAds();
                break;
            case SESSION_NOT_STARTED:
                errMsg = "Session not started";
                break;
            case IMPRESSION_ALREADY_VISIBLE:
                errMsg = "Ad already showing";
                break;
            case NO_HOST_ACTIVITY:
                errMsg = "No host";
                break;
        }
        Log.e(LOG_TAG, "Chartboost ad error: " + errMsg);
        // The SDK reports a failed show here too, and no dismiss follows it.
        if (mRequestOpen)
            finishedRequest();
    }

    private void prefetchAds(){
        // The two checks are independent. With an interstitial cached and no rewarded video, only
        // cacheRewardedVideo is called.
        if (!Chartboost.hasInterstitial("Default")) {
            if(Log.isLoggable(LOG_TAG, Log.DEBUG))
                Log.d(LOG_TAG, "ChartboostFullscreenAd - Caching interstitial ads.");

            Chartboost.cacheInterstitial("Default");
        }

        if (!Chartboost.hasRewardedVideo("Default")) {
            if(Log.isLoggable(LOG_TAG, Log.DEBUG))
                Log.d(LOG_TAG, "ChartboostFullscreenAd - Caching reward ads.");

            Chartboost.cacheRewardedVideo("Default");
        }
    }

    private void didCloseRewardedVideo(String location) {}
    private void didClickRewardedVideo(String location) {
        GSMetrics.trackAdClicked(PROVIDER);
    }
    private void didDismissRewardedVideo(String location) {
        finishedRequest();
    }

    private void didCompleteRewardedVideo(String location, int reward) {
        // Passes the SDK's reward amount on with the provider name; nothing here ends the request,
        // which still waits for the dismiss callback.
        giveVideoAdReward(PROVIDER, reward);
    }

    /**
     * Counts an impression as soon as the SDK reports the video on screen, before it completes or
     * is dismissed.
     */
    private void didDisplayRewardedVideo(String location) {
        GSMetrics.trackAdShown(PROVIDER);
    }
}
