/*
 * Connects the game's fullscreen ad requests to the Tapdaq SDK for one interstitial placement and
 * one rewarded-video placement. The constructor reads an app id and client key from resources,
 * builds two ad listeners and an init listener, then starts SDK initialization; mEnabled becomes
 * true only in the init success callback, which also loads both placements. The listener callbacks
 * set a ready flag when an ad loads, clear it when the ad is displayed, record metrics, and end
 * each request through finishedRequest, which calls the wrapper activity's onAdFinished. requestAd
 * and requestRewardAd show an ad only when the provider is enabled and the matching flag is set,
 * and otherwise finish at once. Closing or declining an ad prefetches the next one, while any load
 * failure disables the provider.
 */
package com.welbelia.player.ad.tapdaq;

import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GSMetrics;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;
import com.tapdaq.sdk.model.rewards.TDReward;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TapdaqFullscreenAd extends GSFullScreenAdProvider
{

    private static final String PROVIDER = "tapdaq";
    /**
     * Starts false and stays false when credentials are missing or init fails. It is set true only
     * by didInitialise and set back to false by didFailToReachServer, after which every request
     * finishes immediately.
     */
    private boolean mEnabled = false;

    /**
     * Per-placement flags. The listeners' didLoad sets them and didDisplay clears them; the
     * request methods read them to decide whether to show, and the prefetch methods read them to
     * decide whether to load.
     */
    private boolean mInterstitialReady = false;
    private boolean mRewardAdReady = false;

    /**
     * The placements registered with the SDK in the constructor and the load and show calls all
     * use these tags.
     */
    private static final String PLACEMENT_TAG_INTERSTITIAL = "my_interstitial_tag";
    private static final String PLACEMENT_TAG_REWARD       = "my_reward_ad";


    /**
     * Each listener is passed to both the load call and the show call of its placement, so load,
     * display, close and reward events for that placement all arrive on the same object.
     */
    private TMAdListener mInterstitialListener;
    private TMAdListener mRewardAdListener;
    private TMInitListener mInitListener;

    @Override
    public void setConsentState(int state)
    {
        super.setConsentState(state);

        // Before init succeeds the SDK is not told; the init callback pushes the current consent
        // itself once it runs.
        if (isEnabled())
        {
            final Tapdaq tdInst = Tapdaq.getInstance();
            tdInst.setContentGiven(GSPlayerActivity.Instance, consentGiven());
        }
    }

    @Override
    public boolean isEnabled()
    {
        return mEnabled;
    }

    public TapdaqFullscreenAd()
    {
        // The constructor needs GSPlayerActivity.Instance to already hold a GSGameWrapperActivity.
        // Another type fails at the cast, and null fails at getResources.
        final GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;

        String tapdaqAppId = activity.getResources().getString(R.string.GSTapdaqAppId);
        final String tapdaqClientKey = activity.getResources().getString(R.string.GSTapdaqClientKey);
        // With either credential missing, no listeners are built and the SDK is never initialized,
        // so mEnabled stays false and both request methods go straight to finishedRequest.
        if (tapdaqAppId == null || tapdaqAppId.isEmpty() || tapdaqClientKey == null || tapdaqClientKey.isEmpty())
        {
           return;
        }

        // Kept so the anonymous listeners can reach this provider, since inside them this refers
        // to the listener.
        final TapdaqFullscreenAd ad = this;

        mInterstitialListener = new TMAdListener()
        {
            @Override
            public void didLoad()
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq TMAdListener.didLoad");
                mInterstitialReady = true;
            }

            //Interstitial failed to load
            @Override
            public void didFailToLoad(TMAdError error)
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq TMAdListener.didFailToLoad: " + error.getErrorMessage() );
                // A failure on either placement disables the whole provider, not just this
                // placement. It also ends the request even when no request was waiting.
                super.didFailToLoad(error);
                ad.didFailToReachServer();
            }

            //Interstitial displayed
            @Override
            public void didDisplay()
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq TMAdListener.didDisplay");
                // Clears the ready flag so the shown ad is not shown again, and lets the next
                // prefetch load a new one.
                ad.didDisplayInterstitial();
            }

            //Interstitial dismissed
            @Override
            public void didClose()
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq TMAdListener.didClose");
                ad.didCloseInterstitial();
            }

            //Interstitial clicked
            @Override
            public void didClick()
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq TMAdListener.didClick");
                ad.didClickInterstitial();
            }

        };

        mRewardAdListener = new TMAdListener()
        {
            @Override
            public void didLoad()
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Reward TMAdListener.didLoad");
                mRewardAdReady = true;
            }

            //Reward ad failed to load
            @Override
            public void didFailToLoad(TMAdError error)
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Reward TMAdListener.didFailToLoad: " + error.getErrorMessage() );
                super.didFailToLoad(error);
                // Same as the interstitial case: one failed reward load turns off interstitials
                // too.
                ad.didFailToReachServer();
            }

            //Reward ad displayed
            @Override
            public void didDisplay()
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Reward TMAdListener.didDisplay");
                ad.didDisplayRewardedVideo();
            }

            //Reward ad dismissed
            @Override
            public void didClose()
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Reward TMAdListener.didClose");
                ad.didCloseRewardedVideo();
            }

            //Reward ad clicked
            @Override
            public void didClick()
            {
                Log.d("GSAds_Fullscreen","Tapdaq Reward TMAdListener.didClick");
                ad.didClickRewardedVideo();
            }

            @Override
            public void didVerify(final TDReward reward)
            {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Reward TMAdListener.didVerify");
                // This is the only path that hands a real reward value to giveVideoAdReward. It
                // replaces the empty one passed when the request started.
                ad.didCompleteRewardedVideo(reward);
            }

            @Override
            public void onUserDeclined() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Reward TMAdListener.onUserDeclined");
                // Declining is handled like a dismissal: the reward stays the empty one from
                // requestRewardAd, and the next reward ad is prefetched.
                ad.didDismissRewardedVideo();
            }
        };

        mInitListener = new TMInitListener()
        {
            @Override
            public void didInitialise()
            {
                super.didInitialise();
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq TMInitListener.didInitialise");
                // The provider becomes usable only here, after the SDK reports success.
                mEnabled = true;
                final Tapdaq tdInst = Tapdaq.getInstance();
                // Consent is set before the loads so both use the current value.
                tdInst.setContentGiven(activity, ad.consentGiven());
                // Both placements start loading right away; their listeners' didLoad sets the
                // ready flags that the request methods check.
                tdInst.loadRewardedVideo(activity, PLACEMENT_TAG_REWARD, mRewardAdListener);
                tdInst.loadInterstitial(activity, PLACEMENT_TAG_INTERSTITIAL, mInterstitialListener);
            }

            @Override
            public void didFailToInitialise(final TMAdError err)
            {
                Log.e("GSAds_Fullscreen", "Tapdaq TMInitListener.didFailToInitialise: " + err.getErrorMessage());
                super.didFailToInitialise(err);

                // mEnabled was never set, so requests keep finishing immediately after a failed
                // init.
                mRewardAdReady = false;
            }
        };

        final TapdaqConfig config = new TapdaqConfig(activity);

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Enabling interstitials");
        final List<TapdaqPlacement> enabledPlacements = new ArrayList<>();
        // One tag covers both portrait and landscape interstitial creatives.
        enabledPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT,
                        CreativeType.INTERSTITIAL_LANDSCAPE), PLACEMENT_TAG_INTERSTITIAL));

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Tapdaq Enabling video reward ads");
        enabledPlacements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.REWARDED_VIDEO_INTERSTITIAL), PLACEMENT_TAG_REWARD));

        // Registers both tags with the config; the load and show calls later must use these same
        // tags to match a placement.
        config.withPlacementTagSupport(enabledPlacements.toArray(new TapdaqPlacement[enabledPlacements.size()]));
        // Consent is passed at init time through the config, as well as later through
        // setContentGiven.
        config.setConsentGiven(consentGiven());
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG)) Log.d("GSAds_Fullscreen", "Init Tapdaq " + tapdaqAppId);
        Tapdaq.getInstance().initialize(activity, tapdaqAppId, tapdaqClientKey, config, mInitListener);

    }

    @Override
    public void onStart() { }

    @Override
    public void onPause()
    {
        // Lifecycle events are forwarded to the SDK whether or not init ran.
        Tapdaq.getInstance().onPause(GSPlayerActivity.Instance);
    }

    @Override
    public void onResume()
    {
        Tapdaq.getInstance().onResume(GSPlayerActivity.Instance);
    }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    //*****************************************************************************
    //GS EXTENSION OVERRIDES
    //*****************************************************************************

    @Override
    public void requestAd()
    {
        final GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;

        // When enabled but no ad is loaded yet, nothing is shown and the request ends at once,
        // as no later callback would end it.
        if (mEnabled)
        {
            // Consent is re-sent on every request, in case it changed after init.
            Tapdaq.getInstance().setContentGiven(activity, consentGiven());

            if(mInterstitialReady)
            {
                // The request is not finished here; it ends when the listener reports close, or a
                // load failure, through finishedRequest.
                Tapdaq.getInstance().showInterstitial(activity, PLACEMENT_TAG_INTERSTITIAL, mInterstitialListener);
            }
            else
            {
                // When enabled but no interstitial is loaded yet, nothing is shown and the request
                // ends at once, since no later callback would end it.
                finishedRequest();
            }
        }
        else
        {
            finishedRequest();
        }
    }

    @Override
    public void requestRewardAd()
    {
        final GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;

        // Passes an empty provider and zero value before anything is shown. A real reward reaches
        // giveVideoAdReward only later, through didVerify.
        giveVideoAdReward("", 0);

        if (mEnabled)
        {
            Tapdaq.getInstance().setContentGiven(activity, consentGiven());

            if(mRewardAdReady)
            {
                // Ends later through didClose or onUserDeclined, which both prefetch and then call
                // finishedRequest.
                Tapdaq.getInstance().showRewardedVideo(activity, PLACEMENT_TAG_REWARD, mRewardAdListener);
            }
            else
            {
                finishedRequest();
            }
        }
        else
        {
            finishedRequest();
        }
    }

    /**
     * Tells the wrapper activity that the ad flow is over so the game can continue. It is called
     * on close, dismiss, load failure, when disabled and when no ad is loaded yet.
     */
    public void finishedRequest()
    {
        // Every path that ends an ad flow, whether shown, skipped or failed, goes through here to
        // resume the game.
        final GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        activity.onAdFinished();

    }

    //*****************************************************************************
    //Interstitial Ads
    //*****************************************************************************

    public void didDisplayInterstitial()
    {
        mInterstitialReady = false;
        GSMetrics.trackAdShown(PROVIDER);
    }

    public void didDisplayRewardedVideo()
    {
        // Same role as the interstitial case, for the reward placement.
        mRewardAdReady = false;
        GSMetrics.trackAdShown(PROVIDER);
    }

    public void didCloseInterstitial()
    {
        //if we want to continuously show these interstitial ads we should prefecth the next one
        this.prefetchInterstitialAd();
        // The next interstitial is prefetched before the game resumes, so a later requestAd may
        // find one ready.
        finishedRequest();
    }

    public void didClickInterstitial()
    {
        GSMetrics.trackAdClicked(PROVIDER);
    }

    public void didClickRewardedVideo()
    {
        GSMetrics.trackAdClicked(PROVIDER);
    }

    //*****************************************************************************
    //Interstitial Ad Error Handling
    //*****************************************************************************

    public void didFailToReachServer()
    {
        // Because both request methods check mEnabled first, every request after this point
        // finishes immediately with no ad.
        mEnabled = false;
        GSMetrics.trackAdLoadFailed(PROVIDER);
        //complete the request immediately, but disable the provider so we dont request again
        finishedRequest();

    }

    //*****************************************************************************
    //RewardAd Ads
    //*****************************************************************************
    public void didCompleteRewardedVideo(TDReward reward)
    {
        // reward.getValue() is sent together with the provider name, replacing the empty reward
        // set in requestRewardAd.
        giveVideoAdReward(PROVIDER, reward.getValue());
    }

    public void didCloseRewardedVideo()
    {
        //if we want to continuously show these reward ads we should prefecth the next one
        this.prefetchRewardAd();
        finishedRequest();
    }

    public void didDismissRewardedVideo()
    {
        //dismissed before finished a video.
        this.prefetchRewardAd();
        // No call to giveVideoAdReward here, so the empty reward from requestRewardAd is the last
        // one given.
        finishedRequest();
    }

    //*****************************************************************************
    //Prefetches
    //*****************************************************************************
    private void prefetchInterstitialAd()
    {
        // Skips the load when an ad is already waiting, so a second load is not started on top of
        // it.
        if(!mInterstitialReady) {

            final GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;
            final Tapdaq tdInst = Tapdaq.getInstance();
            tdInst.setContentGiven(activity, consentGiven());
            tdInst.loadInterstitial(activity, PLACEMENT_TAG_INTERSTITIAL, mInterstitialListener);
        }
    }

    private void prefetchRewardAd()
    {
        // Same guard for the reward placement.
        if(!mRewardAdReady) {
            final GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;
            final Tapdaq tdInst = Tapdaq.getInstance();
            tdInst.setContentGiven(activity, consentGiven());
            tdInst.loadRewardedVideo(activity, PLACEMENT_TAG_REWARD, mRewardAdListener);
        }
    }

}
