// Stand-in for the Tapdaq SDK (not served here): the placements and consent that initialise
// the SDK.
package com.tapdaq.sdk;

import android.content.Context;

import com.tapdaq.sdk.ads.TapdaqPlacement;

public final class TapdaqConfig {
    TapdaqPlacement[] placements = new TapdaqPlacement[0];
    boolean consentGiven;

    public TapdaqConfig(Context context) { }

    public TapdaqConfig withPlacementTagSupport(TapdaqPlacement... placements) {
        this.placements = placements;
        return this;
    }

    public void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }
}
