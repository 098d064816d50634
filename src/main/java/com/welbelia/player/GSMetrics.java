package com.welbelia.player;

import android.util.Log;

/**
 * Ad metrics. The analytics back end is no part of this code: each event is logged under the
 * tag GSMetrics with the provider that reported it.
 */
public class GSMetrics
{
    private static final String TAG = "GSMetrics";

    /**
     * provider is the network's short name, such as admob, chartboost or tapdaq.
     */
    public static void trackAdShown(String provider)
    {
        Log.i(TAG, "adShown " + provider);
    }

    public static void trackAdClicked(String provider)
    {
        Log.i(TAG, "adClicked " + provider);
    }

    public static void trackAdLoadFailed(String provider)
    {
        Log.i(TAG, "adLoadFailed " + provider);
    }
}
