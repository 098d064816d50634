/*
 * Shows fullscreen interstitial and rewarded-video ads through the Google Mobile Ads SDK,
 * optionally mediated through Chartboost, for the host game activity. The constructor reads ad
 * unit ids from resources, initializes the SDK, attaches listeners and starts loading the first ad
 * of each configured kind. requestAd and requestRewardAd either show a loaded ad or call
 * finishedRequest at once, which tells the activity the ad flow is over. Listener callbacks call
 * finishedRequest when an ad closes or the user leaves the app, and then load the next ad. An
 * interstitial requested before it has loaded is remembered in mAdRequestPending and shown from
 * onAdLoaded.
 */
package com.welbelia.player.ad.admob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GSMetrics;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobFullscreenAd extends GSFullScreenAdProvider
{
	private static final String PROVIDER = "admob";

	private InterstitialAd interstitial;
	private RewardedVideoAd rewardAd;
	private String creatorVersion;
	private String appId;
	private String interstitialAdUnit;
	private String rewardVideoAdUnit;
	private String legacyAdUnit;
	/**
	 * False until the constructor completes setup, and cleared again when an interstitial load
	 * fails; while false, every request finishes immediately without showing anything.
	 */
	private boolean mEnabled = false;
	/**
	 * Set when requestAd finds the interstitial not yet loaded; onAdLoaded checks it to show the
	 * ad as soon as it arrives.
	 */
	private boolean mAdRequestPending = false;
	/**
	 * True on debuggable builds; every ad request then registers the fixed test device ids below.
	 */
	private boolean isDebugging = false;
	/**
	 * Read from a boolean resource in configure; gates Chartboost lifecycle forwarding, the
	 * Chartboost back-press handling and the mediation extras on requests.
	 */
	private boolean chartboostMediated = false;

	public AdmobFullscreenAd()
	{
		try
		{
			// Relies on the shared GSPlayerActivity.Instance being a GSGameWrapperActivity; a cast
			// or null failure here is caught below and leaves the provider disabled.
			GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;

			// Detect if we are running debug build.
			int flags = activity.getApplicationInfo().flags;
			isDebugging = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			// configure fills the id fields and returns false only when all three ad unit strings
			// are empty.
			if (!configure(activity)) {
				if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
					Log.d("GSAds_Fullscreen", "Admob - No Ad Unit, Disabled");
				mEnabled = false;
			} else {
				// An empty app id only skips SDK initialization; the ad units are still set up.
				if (!appId.isEmpty()) {
					Log.d("GSAds_Fullscreen", "Admob App Id: " + appId);
					MobileAds.initialize(activity, appId);
				}
				// Each setup call creates nothing if its own unit is empty, so with only a reward
				// unit configured, interstitial stays null and requestAd finishes at once.
				setupInterstitialAds(activity);
				setupRewardVideoAds(activity);
				mEnabled = true;
			}
		}
		catch(Exception err)
		{
			mEnabled = false;
			Log.e("GSAds_Fullscreen", "Error initializing AdMob: " + err);
		}
	}

	@Override
	public boolean isEnabled()
	{
		return mEnabled;
	}

	@Override
	public void onStart()
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "onStart");

		if (chartboostMediated) {
			Chartboost.onStart(GSPlayerActivity.Instance);
		}
	}

	@Override
	public void onPause()
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "onPause");

		if (rewardAd != null) {
			rewardAd.pause(GSPlayerActivity.Instance);
		}

		if (chartboostMediated) {
			Chartboost.onPause(GSPlayerActivity.Instance);
		}
	}

	@Override
	public void onResume()
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "onResume");

		if (rewardAd != null) {
			rewardAd.resume(GSPlayerActivity.Instance);
		}

		if (chartboostMediated) {
			Chartboost.onResume(GSPlayerActivity.Instance);
		}
	}

	@Override
	public void onStop()
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "onStop");

		if (chartboostMediated) {
			Chartboost.onStop(GSPlayerActivity.Instance);
		}
	}

	@Override
	public void onDestroy()
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "onDestroy");

		if (rewardAd != null) {
			rewardAd.destroy(GSPlayerActivity.Instance);
		}

		if (chartboostMediated) {
			Chartboost.onDestroy(GSPlayerActivity.Instance);
		}
	}

	/**
	 * When mediated, returns what Chartboost reports, so the caller can tell whether Chartboost
	 * handled the back press; otherwise always false.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (chartboostMediated) {
			return Chartboost.onBackPressed();
		} else {
			return false;
		}
	}
	
	@Override
	public void requestAd()
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "requestAd - mEnabled = " + mEnabled + ", interstitial.isLoaded() = " + (interstitial != null && interstitial.isLoaded()));
		if (mEnabled && interstitial != null)
		{
	        // A loaded ad is shown right away; finishedRequest comes later from onAdClosed or
	        // onAdLeftApplication.
	        if (interstitial.isLoaded()) 
	        {
	        	mAdRequestPending = false;
	        	interstitial.show();
	        } 
	        else
	        {
	        	// Not loaded yet: the request is remembered and onAdLoaded calls requestAd again,
	        	// which then shows the ad. No finishedRequest is sent meanwhile, so the caller
	        	// waits until a load succeeds or an interstitial load failure finishes the
	        	// request.
	        	mAdRequestPending = true;
	        }
		}
		else
		{
			// Disabled (no ad unit, or a failed load), or no interstitial unit: no ad will come,
			// so finish the request
			finishedRequest();
		}
	}

	/**
	 * Unlike interstitials, an unloaded reward ad is not queued; the request finishes at once.
	 */
	@Override
	public void requestRewardAd()
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "requestRewardAd - mEnabled = " + mEnabled + ", rewardAd.isLoaded() = " + (rewardAd != null && rewardAd.isLoaded()));

		// Check if we have an ad loaded, if not just finish the request
		if (mEnabled && rewardAd != null && rewardAd.isLoaded())
		{
			// Show the video ad! Successful ads are rewarded through 'onRewarded'
			rewardAd.show();
		}
		else
		{
			// Didn't have an ad, finish the request
			finishedRequest();
		}
	}
	
	/**
	 * Signals the activity through onAdFinished; called when a request cannot show an ad, from the
	 * close and leave-application callbacks, and when a failed interstitial load disables ads.
	 */
	public void finishedRequest()
	{
		// Tell main activity we are done
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "finishedRequest");
		GSGameWrapperActivity activity = (GSGameWrapperActivity)GSPlayerActivity.Instance;
		activity.onAdFinished();
	}
	
	/**
	 * Lets the anonymous listener classes reach this instance's fields and methods; it refers to
	 * the same object as AdmobFullscreenAd.this.
	 */
	private AdmobFullscreenAd ad = this;
	
	/**
	 * Maps the SDK error code to a log message, with any other code logged as unknown. Only
	 * disableAds true turns the provider off, clears a pending request and finishes it; for
	 * example an interstitial NO_FILL logs "No ads to serve" and every later requestAd or
	 * requestRewardAd finishes immediately.
	 */
	public void onAdFailedToLoad(int errCode, boolean disableAds)
	{
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "onAdFailedToLoad errCode:" + errCode + " disableAds:" + disableAds);
		String errMsg = null;
	    switch(errCode) 
	    {
	        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	        	errMsg = "Internal error";
	        	break;
	        case AdRequest.ERROR_CODE_INVALID_REQUEST:
	        	errMsg = "Invalid ad placement or other invalid request";
	        	break;
	        case AdRequest.ERROR_CODE_NETWORK_ERROR:
	        	errMsg = "No network connection";
	        	break;
	        case AdRequest.ERROR_CODE_NO_FILL:
	        	errMsg = "No ads to serve";
	        	break;
	        default:
	        	errMsg = "Unknown error code: " + errCode;
	    }
	    
		Log.e("GSAds_Fullscreen", "onAdFailedToLoad Error: " + errMsg);
		
		if (disableAds) {
			mEnabled = false;
			mAdRequestPending = false;
			finishedRequest();
		}
	}

	/**
	 * Turns null into an empty string so the isEmpty checks in configure and the constructor
	 * cannot throw.
	 */
	private String blankIfNull(String string) {
		if (string == null) {
			return "";
		} else {
			return string;
		}
	}

	/**
	 * Reads four strings and a boolean from resources and also stores creatorVersion for the
	 * Chartboost framework extras.
	 */
	private boolean configure(GSGameWrapperActivity activity) {
		Resources res = activity.getResources();
		appId = blankIfNull(res.getString(R.string.GSAdMobAdId));
		legacyAdUnit = blankIfNull(res.getString(R.string.GSAdMobAdUnit));
		interstitialAdUnit = blankIfNull(res.getString(R.string.GSAdmobInterstitialAdUnit));
		rewardVideoAdUnit = blankIfNull(res.getString(R.string.GSAdmobRewardVideoAdUnit));
		chartboostMediated = res.getBoolean(R.bool.GSAdmobChartboostMediated);
		Log.e("GSAds_Fullscreen", "Chartboost mediation enabled: " + (chartboostMediated ? "true" : "false"));

		creatorVersion = GSPlayerActivity.Instance.getResources().getString(R.string.creatorVersion);

		// Only a legacy ad unit configured: use it for both ad types
		if (!legacyAdUnit.isEmpty() && rewardVideoAdUnit.isEmpty() && interstitialAdUnit.isEmpty()) {
			// Example: legacy "X" with both specific units empty makes both fields "X"; if either
			// specific unit is set the legacy one is ignored, and an empty specific unit stays
			// empty, leaving that ad type unset.
			rewardVideoAdUnit = legacyAdUnit;
			interstitialAdUnit = legacyAdUnit;
		}

		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "Admob - Legacy Ad Unit: " + legacyAdUnit);
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "Admob - Interstitial Ad Unit: " + interstitialAdUnit);
		if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
			Log.d("GSAds_Fullscreen", "Admob - Reward Video Ad Unit: " + rewardVideoAdUnit);

		// Checked after the legacy copy, so a lone legacy unit counts as configured.
		return !(legacyAdUnit.isEmpty() && rewardVideoAdUnit.isEmpty() && interstitialAdUnit.isEmpty());
	}

	/**
	 * One InterstitialAd object is created and reused; after each close, createNewInterstitialAd
	 * loads a new ad into the same object.
	 */
	private void setupInterstitialAds(GSGameWrapperActivity activity) {
		if (!interstitialAdUnit.isEmpty()) {
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(interstitialAdUnit);
			interstitial.setAdListener(new AdListener() 
			{
			    @Override 
			    public void onAdClosed() 
			    {
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onAdClosed(Interstitial)");
			        // The game is released first; the next ad then loads in the background.
			        ad.finishedRequest();	
			        // Request a new interstitial ad
			        ad.createNewInterstitialAd();
			    }

				@Override 
			    public void onAdFailedToLoad(int errCode)
			    {
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onAdFailedToLoad(Interstitial)");
			        GSMetrics.trackAdLoadFailed(PROVIDER);
			        // True here: an interstitial load failure disables the whole provider,
			        // including reward ads, because requestRewardAd also checks mEnabled.
			        ad.onAdFailedToLoad(errCode, true);
			    }
			    
				@Override
				public void onAdLeftApplication()
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onAdLeftApplication(Interstitial)");
			        GSMetrics.trackAdClicked(PROVIDER);
			        ad.finishedRequest();
				}

				@Override
		        public void onAdLoaded()
		        {
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onAdLoaded(Interstitial)");
		        	// Shows the ad only if a requestAd is waiting; otherwise it stays loaded until
		        	// the next requestAd.
		        	if (ad.mAdRequestPending)
		        		ad.requestAd();
		        }
				
				@Override
		        public void onAdOpened()
		        {
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onAdOpened(Interstitial)");
		            GSMetrics.trackAdShown(PROVIDER);
		        }
			});
			createNewInterstitialAd();
		}
	}

	private void setupRewardVideoAds(GSGameWrapperActivity activity)
	{
		if (!rewardVideoAdUnit.isEmpty()) {
			// The unit id is not set on this object; it is passed with every loadAd call in
			// createNewRewardVideoAd.
			rewardAd = MobileAds.getRewardedVideoAdInstance(activity);
			rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() 
			{
				@Override
				public void onRewarded(RewardItem reward)
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewarded(Reward)");
					// Forwards the reward type and amount to giveVideoAdReward; this is the only
					// place a reward is granted, separate from finishedRequest, which waits for
					// the close callback.
					giveVideoAdReward(reward.getType(), reward.getAmount());
				}

				@Override
				public void onRewardedVideoCompleted()
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewardedVideoCompleted()");
				}

				@Override
				public void onRewardedVideoAdClosed()
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewardedVideoAdClosed()");
					ad.finishedRequest();
					// Request a new reward video ad
			        ad.createNewRewardVideoAd();
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errCode)
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewardedVideoAdFailedToLoad()");
					GSMetrics.trackAdLoadFailed(PROVIDER);
					// False here: a reward load failure is logged and counted but leaves ads
					// enabled.
					ad.onAdFailedToLoad(errCode, false);
				}

				@Override
				public void onRewardedVideoAdLeftApplication()
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewardedVideoAdLeftApplication()");
					GSMetrics.trackAdClicked(PROVIDER);
					ad.finishedRequest();
				}

				@Override
				public void onRewardedVideoAdLoaded()
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewardedVideoAdLoaded()");
				}

				@Override
				public void onRewardedVideoAdOpened()
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewardedVideoAdOpened()");
					GSMetrics.trackAdShown(PROVIDER);
				}

				@Override
				public void onRewardedVideoStarted()
				{
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "onRewardedVideoStarted()");
					GSMetrics.trackAdShown(PROVIDER);
				}
			});
			createNewRewardVideoAd();
		}
	}

	/**
	 * Builds a fresh AdRequest for each load, adding test devices on debuggable builds, Chartboost
	 * framework extras when mediated, and the consent handling below. Exceptions are logged and
	 * swallowed, so a failure here leaves no load started and requestAd waits on
	 * mAdRequestPending.
	 */
	private void createNewInterstitialAd()
	{
		try
		{
			if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
				Log.d("GSAds_Fullscreen", "createNewInterstitialAd - " + (interstitial != null));
		    if (interstitial != null)
		    {
		    	if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
		    		Log.d("GSAds_Fullscreen", "createNewInterstitialAd()");
		    	AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		    	// These device ids receive test ads instead of live ones.
		    	if (isDebugging) {
					adRequestBuilder
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice("2BF631BD8131EFFA8644EE93F3460F11")
							.addTestDevice("4BFD0B9B47B8709829A882923B9ADD17")
							.addTestDevice("0FDDAD2FE8137016DADB8E7B971EE4DD")
							.addTestDevice("D1350EB2F8A7C92E2EB2DE047F16C8F0")
							.addTestDevice("3E6F1791FE0D6B400A3F2909D0B43975")
							.addTestDevice("C3C8B114AD4A098B6FF9D09E9B1447C5")
			    			;
		    	}
				if (chartboostMediated) {
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "Update Framework for Chartboost request.");
					// Tags mediated requests with a framework identifier and the creatorVersion
					// read in configure.
					Bundle extras = new ChartboostAdapter.ChartboostExtrasBundleBuilder()
							.setFramework(Chartboost.CBFramework.CBFrameworkWelbeLia, creatorVersion)
							.build();
					//just pass the above bundle to the AdRequest.Builder():
					adRequestBuilder.addNetworkExtrasBundle(ChartboostAdapter.class, extras);
				}
				// consentGiven comes from the base class; when it is false, "npa" set to "1" asks
				// AdMob for non-personalized ads, and a mediated Chartboost is told NO_BEHAVIORAL.
				if (!consentGiven()) {
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

					if (chartboostMediated) {
						Chartboost.setPIDataUseConsent(GSPlayerActivity.Instance, Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
					}
				} else {
					if (chartboostMediated) {
						Chartboost.setPIDataUseConsent(GSPlayerActivity.Instance, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
					}
				}
		    	AdRequest adRequest = adRequestBuilder.build();
		    	interstitial.loadAd(adRequest);
		    }
		} 
		catch(Exception err) 
		{
			Log.e("GSAds_Fullscreen", "Error loading AdMob ad: " + err);
		}
	}
	
	/**
	 * Same request building as for interstitials, except the AdMob extras bundle is always
	 * attached, carrying "_noRefresh" and, without consent, "npa", and the unit id goes with
	 * loadAd.
	 */
	private void createNewRewardVideoAd() {
		try
		{
			if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
				Log.d("GSAds_Fullscreen", "createNewRewardVideoAd - " + (rewardAd != null));
			if (rewardAd != null) {
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				if (isDebugging) {
					adRequestBuilder
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice("2BF631BD8131EFFA8644EE93F3460F11")
							.addTestDevice("4BFD0B9B47B8709829A882923B9ADD17")
							.addTestDevice("0FDDAD2FE8137016DADB8E7B971EE4DD")
							.addTestDevice("D1350EB2F8A7C92E2EB2DE047F16C8F0")
							.addTestDevice("3E6F1791FE0D6B400A3F2909D0B43975")
							.addTestDevice("C3C8B114AD4A098B6FF9D09E9B1447C5")
					;
				}
				if (chartboostMediated) {
					if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
						Log.d("GSAds_Fullscreen", "Update request for Chartboost request.");
					Bundle CBExtras = new ChartboostAdapter.ChartboostExtrasBundleBuilder()
							.setFramework(Chartboost.CBFramework.CBFrameworkWelbeLia, creatorVersion)
							.build();
					//just pass the above bundle to the AdRequest.Builder():
					adRequestBuilder.addNetworkExtrasBundle(ChartboostAdapter.class, CBExtras);
				}
				Bundle extras = new Bundle();
				extras.putBoolean("_noRefresh", true);
				if (!consentGiven()) {
					Log.i("GSAds_Fullscreen", "No Personal Data Request");
					extras.putString("npa", "1");

					Chartboost.setPIDataUseConsent(GSPlayerActivity.Instance, Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
				} else {
					Log.i("GSAds_Fullscreen", "Personal Data Request");

					if (chartboostMediated) {
						Chartboost.setPIDataUseConsent(GSPlayerActivity.Instance, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
					}
				}
				// The AdMob extras are keyed by AdMobAdapter, separate from the Chartboost bundle
				// keyed by ChartboostAdapter.
				AdRequest adRequest = adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				rewardAd.loadAd(rewardVideoAdUnit, adRequest);
			}
		}
		catch(Exception err)
		{
			Log.e("GSAds_Fullscreen", "Error loading AdMob reward ad: " + err);
		}
	}
	
	/**
	 * Returns true only when there is an active network that reports itself connected; no active
	 * network gives null and so false.
	 */
	private boolean isNetworkAvailable() {
		GSGameWrapperActivity activity = (GSGameWrapperActivity)GSPlayerActivity.Instance;
		ConnectivityManager connectivityManager 
				= (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
