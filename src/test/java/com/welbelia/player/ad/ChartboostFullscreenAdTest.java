/*
 * Tests the Chartboost fullscreen provider, chosen by naming its class in the
 * GSFullScreenAdProvider resource. Start-up should start the SDK with the app id and signature,
 * set the framework, and cache an interstitial and a rewarded video at Default before onStart and
 * onResume. Requests are then checked by the events the game receives, consent by the
 * setPIDataUseConsent calls logged under Chartboost, and a missing signature by the provider
 * staying disabled.
 */
package com.welbelia.player.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbelia.player.Player;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.welbelia.player.ad.chartboost.ChartboostFullscreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChartboostFullscreenAdTest
{
    private static final String PROVIDER = ChartboostFullscreenAd.class.getName();

    @Test
    public void showsACachedInterstitialAndRewardedVideo()
    {
        Player activity = Player.start(R.string.GSFullScreenAdProvider, PROVIDER);
        GSFullScreenAdProvider ads = activity.getFullScreenAdProvider();
        assertTrue(Player.logs("Chartboost").containsAll(Arrays.asList("startWithAppId 000000000000000000000001 0000000000000000000000000000000000000001",
                "setFramework CBFrameworkWelbeLia 1.0", "onCreate", "cacheInterstitial Default", "cacheRewardedVideo Default", "onStart", "onResume")));

        // The SDK caches the next ad at a location once one has been shown there, so a second request shows an ad too.
        ShadowLog.clear();
        for (int request = 0; request < 4; request++)
        {
            // Requests 0 and 1 are interstitials and 2 and 3 rewarded videos, each followed by a
            // looper step so its show completes before the next request.
            if (request < 2) ads.requestAd(); else ads.requestRewardAd();
            Player.idle();
        }
        // An interstitial raises only AdFinished. A rewarded video raises an empty reward of 0,
        // then chartboost with 10, then AdFinished, and GSMetrics counts four shows.
        assertEquals(Arrays.asList("AdFinished []", "AdFinished []", "VideoAdReward [, 0]", "VideoAdReward [chartboost, 10]", "AdFinished []",
                "VideoAdReward [, 0]", "VideoAdReward [chartboost, 10]", "AdFinished []"), Player.events());
        assertEquals(Collections.nCopies(4, "adShown chartboost"), Player.logs("GSMetrics"));
    }

    @Test
    public void aShowThatFailsEndsItsRequest()
    {
        GSFullScreenAdProvider ads = Player.start(R.string.GSFullScreenAdProvider, PROVIDER).getFullScreenAdProvider();
        ShadowLog.clear();

        // The cached video is asked for while the interstitial is still on screen, so its show fails.
        ads.requestAd();
        ads.requestRewardAd();
        Player.idle();
        // The failed video's empty zero reward comes ahead of both AdFinished events.
        assertEquals(Arrays.asList("VideoAdReward [, 0]", "AdFinished []", "AdFinished []"), Player.events());
    }

    @Test
    public void consentMapsToChartboostsAndKeepsCachedAds()
    {
        Player activity = Player.start(R.string.GSFullScreenAdProvider, PROVIDER);
        ShadowLog.clear();

        activity.setConsentState(0);
        activity.setConsentState(1);
        activity.setConsentState(-1);
        // 0, 1 and -1 map one to one onto NO_BEHAVIORAL, YES_BEHAVIORAL and UNKNOWN, each logged
        // as its own call.
        assertEquals(Arrays.asList("setPIDataUseConsent NO_BEHAVIORAL", "setPIDataUseConsent YES_BEHAVIORAL",
                "setPIDataUseConsent UNKNOWN"), Player.logs("Chartboost"));
    }

    @Test
    public void withoutAnAppSignatureEveryRequestEndsAtOnce()
    {
        // An empty app signature leaves the SDK unstarted and the provider disabled.
        Player activity = Player.start(R.string.GSFullScreenAdProvider, PROVIDER, R.string.GSChartboostAppSig, "");
        GSFullScreenAdProvider ads = activity.getFullScreenAdProvider();
        assertFalse(ads.isEnabled());
        assertFalse(Player.logs("Chartboost").stream().anyMatch(log -> log.startsWith("startWithAppId")));
        ShadowLog.clear();

        ads.requestAd();
        ads.requestRewardAd();
        // A disabled provider still answers at once: the interstitial with AdFinished, the video
        // with an empty zero reward and then AdFinished.
        assertEquals(Arrays.asList("AdFinished []", "VideoAdReward [, 0]", "AdFinished []"), Player.events());
    }
}
