package com.welbelia.player.ad.base;

import android.view.View;

/**
 * A banner ad network. The activity asks for a banner only while the provider is ready.
 * Consent state: 0 denied, above 0 given, below 0 unknown (the start).
 */
public abstract class GSBannerAdProvider
{
    /**
     * Ready from the start, so the activity asks for banners until setIsReady(false) is called.
     */
    private boolean mIsReady = true;
    private int mConsentState = -1;

    public abstract View getBanner(int adFormat);

    public abstract void cleanupBanner();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public boolean isReady()
    {
        return mIsReady;
    }

    public void setIsReady(boolean isReady)
    {
        mIsReady = isReady;
    }

    public void setConsentState(int state)
    {
        mConsentState = state;
    }

    public boolean consentGiven()
    {
        // Only a positive state counts; the unknown start (-1) and denied (0) both give false.
        return mConsentState > 0;
    }
}
