package com.welbelia.player.ad.base;

import com.welbelia.common.GSPlayerActivity;

/**
 * A fullscreen (interstitial and rewarded video) ad network. Every request ends in the activity's
 * onAdFinished. Consent state: 0 denied, above 0 given, below 0 unknown (the start).
 */
public abstract class GSFullScreenAdProvider
{
    private int mConsentState = -1;

    public abstract boolean isEnabled();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();

    /** Returns true when the provider handled the back press. */
    public abstract boolean onBackPressed();

    public abstract void requestAd();

    public abstract void requestRewardAd();

    public void setConsentState(int state)
    {
        mConsentState = state;
    }

    public boolean consentGiven()
    {
        // Only a positive state counts; the unknown start (-1) and denied (0) both give false.
        return mConsentState > 0;
    }

    /** Hands a video reward on to the game as the event "VideoAdReward" with label and amount. */
    public void giveVideoAdReward(String label, int amount)
    {
        String[] data = {label, Integer.toString(amount)};
        // Needs a created activity in Instance; before that this throws NullPointerException. Both
        // entries are passed, for example VideoAdReward [coins, 10].
        GSPlayerActivity.Instance.getRenderer().threadSafeRaiseEvent("VideoAdReward", data, data.length);
    }
}
