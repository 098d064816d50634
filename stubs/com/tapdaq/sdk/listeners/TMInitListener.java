// Stand-in for the Tapdaq SDK (not served here): initialisation callbacks, both empty.
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

public class TMInitListener {
    public void didInitialise() { }

    public void didFailToInitialise(TMAdError error) { }
}
