// Stand-in for the Tapdaq SDK (not served here): an ad's callbacks, all empty.
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.model.rewards.TDReward;

public class TMAdListener {
    public void didLoad() { }

    public void didFailToLoad(TMAdError error) { }

    public void didDisplay() { }

    public void didClose() { }

    public void didClick() { }

    public void didVerify(TDReward reward) { }

    public void onUserDeclined() { }
}
