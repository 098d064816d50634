/*
 * Builds the launcher screen as one FrameLayout and wires three providers to it: an AdMob banner
 * provider, a fullscreen provider whose class is named by the GSFullScreenAdProvider string
 * resource, and the Play Games services provider. Lifecycle callbacks go on to whichever providers
 * take them. The root layout holds at most one banner, tracked in mBanner. Consent goes to both ad
 * providers together, and activity results go on to the game services provider.
 */
package com.welbelia.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.ad.admob.AdmobBannerAd;
import com.welbelia.player.ad.base.GSBannerAdProvider;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.welbelia.player.game.GooglePlayGameServicesProvider;

/**
 * The app's launcher activity. It creates the ad and game-services providers, hands its
 * lifecycle on to them and carries the game's calls to them.
 */
public class GSGameWrapperActivity extends GSPlayerActivity
{
    private FrameLayout mRootView;
    private GSBannerAdProvider mBannerAdProvider;
    private GSFullScreenAdProvider mFullScreenAdProvider;
    private GameServiceProvider mGameServiceProvider;
    /**
     * The banner now in mRootView, or null when none is shown; hideBanner removes exactly this
     * view.
     */
    private View mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate sets GSPlayerActivity.Instance first, so the providers built below can
        // already reach this activity through it.
        super.onCreate(savedInstanceState);
        mRootView = new FrameLayout(this);
        setContentView(mRootView);

        mBannerAdProvider = new AdmobBannerAd();
        try
        {
            // The resource must name a class with an accessible no-argument constructor. A missing
            // class or constructor, or one that throws, ends creation with IllegalStateException.
            // A class that is not a GSFullScreenAdProvider fails the cast with ClassCastException
            // instead.
            mFullScreenAdProvider = (GSFullScreenAdProvider) Class.forName(getResources().getString(R.string.GSFullScreenAdProvider))
                    .getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Fullscreen ad provider", e);
        }
        mGameServiceProvider = new GooglePlayGameServicesProvider();
        // initialize runs in onCreate, before onResume first reaches the provider; StartTest
        // expects a sign-in screen to be pending once start-up ends.
        mGameServiceProvider.initialize();
    }

    public ViewGroup getRootViewGroup()
    {
        return mRootView;
    }

    public GSFullScreenAdProvider getFullScreenAdProvider()
    {
        return mFullScreenAdProvider;
    }

    public GameServiceProvider getGameServiceProvider()
    {
        return mGameServiceProvider;
    }

    /** Tells the game that the ad flow is over so the game can continue. */
    public void onAdFinished()
    {
        // An empty array with count 0 reaches the game as the logged event "AdFinished []".
        getRenderer().threadSafeRaiseEvent("AdFinished", new String[0], 0);
    }

    public void showBanner(int adFormat)
    {
        // The earlier banner is always torn down first, so calling showBanner twice still leaves
        // one child in mRootView.
        hideBanner();
        // When the provider is not ready, the old banner is gone anyway and nothing replaces it.
        if (mBannerAdProvider.isReady())
        {
            mBanner = mBannerAdProvider.getBanner(adFormat);
            // Full width and content height, pinned to the bottom centre above whatever else the
            // frame holds.
            mRootView.addView(mBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void hideBanner()
    {
        // The provider is told to clean up even when no banner view is attached.
        mBannerAdProvider.cleanupBanner();
        if (mBanner != null)
        {
            mRootView.removeView(mBanner);
            mBanner = null;
        }
    }

    /** 0 denied, above 0 given, below 0 unknown; both ad providers follow it. */
    public void setConsentState(int state)
    {
        mBannerAdProvider.setConsentState(state);
        mFullScreenAdProvider.setConsentState(state);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Only the fullscreen provider takes onStart and onStop; super runs first when starting
        // and resuming, and last when pausing and stopping.
        mFullScreenAdProvider.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mBannerAdProvider.onResume();
        mFullScreenAdProvider.onResume();
        mGameServiceProvider.onResume();
    }

    @Override
    protected void onPause()
    {
        mBannerAdProvider.onPause();
        mFullScreenAdProvider.onPause();
        mGameServiceProvider.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        mFullScreenAdProvider.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        mBannerAdProvider.onDestroy();
        mFullScreenAdProvider.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Default handling, which finishes the activity, runs only when the fullscreen provider
        // reports that it did not take the press.
        if (!mFullScreenAdProvider.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result, the sign-in screen's among them, reaches the game services provider after
        // the activity's own handling.
        mGameServiceProvider.onActivityResult(requestCode, resultCode, data);
    }
}
