// Stand-in for the Chartboost mediation adapter of Google Mobile Ads (not served here): names the
// Chartboost extras bundle and builds it.
package com.google.ads.mediation.chartboost;

import android.os.Bundle;

import com.chartboost.sdk.Chartboost;

public final class ChartboostAdapter {
    public static final class ChartboostExtrasBundleBuilder {
        private final Bundle extras = new Bundle();

        public ChartboostExtrasBundleBuilder setFramework(Chartboost.CBFramework framework, String version) {
            extras.putString("framework", framework.name());
            extras.putString("framework_version", version);
            return this;
        }

        public Bundle build() {
            return extras;
        }
    }
}
