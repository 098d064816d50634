/*
 * Tests the Tapdaq fullscreen provider, chosen through the GSFullScreenAdProvider resource. At
 * start the SDK is initialised with the client key and consent false, and both the reward and
 * interstitial tags are loaded. Events are read from the game renderer log, and shows and failures
 * from GSMetrics. The cases are a normal show, a request before any load, a reported server
 * failure and a missing client key; each of the last three ends its requests at once.
 */
package com.welbelia.player.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbelia.player.Player;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.welbelia.player.ad.tapdaq.TapdaqFullscreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TapdaqFullscreenAdTest
{
    private static final String PROVIDER = TapdaqFullscreenAd.class.getName();

    @Test
    public void showsAnInterstitialAndARewardedVideo()
    {
        Player activity = Player.start(R.string.GSFullScreenAdProvider, PROVIDER);
        GSFullScreenAdProvider ads = activity.getFullScreenAdProvider();
        assertTrue(ads.isEnabled());
        assertTrue(Player.logs("Tapdaq").containsAll(Arrays.asList("initialize 000000000000000000000002 consent false",
                "load my_reward_ad loaded", "load my_interstitial_tag loaded")));
        ShadowLog.clear();

        ads.requestAd();
        Player.idle();
        // After the interstitial is shown its tag is loaded again, so the reload is the last
        // Tapdaq line.
        assertEquals("load my_interstitial_tag loaded", Player.last(Player.logs("Tapdaq")));
        ads.requestRewardAd();
        Player.idle();
        // The rewarded video raises an empty zero reward, then tapdaq with 10, then AdFinished.
        assertEquals(Arrays.asList("AdFinished []", "VideoAdReward [, 0]", "VideoAdReward [tapdaq, 10]", "AdFinished []"), Player.events());
        assertEquals(Arrays.asList("adShown tapdaq", "adShown tapdaq"), Player.logs("GSMetrics"));

        activity.setConsentState(1);
        // Given consent (1) reaches the SDK as setContentGiven true.
        assertEquals("setContentGiven true", Player.last(Player.logs("Tapdaq")));
    }

    @Test
    public void requestBeforeAnAdHasLoadedEndsAtOnce()
    {
        Player.start(R.string.GSFullScreenAdProvider, PROVIDER);
        TapdaqFullscreenAd ads = new TapdaqFullscreenAd();
        // A second provider is built and just one posted task runs, so it is enabled but none of
        // its ads has loaded yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(ads.isEnabled());
        ShadowLog.clear();

        ads.requestAd();
        ads.requestRewardAd();
        assertEquals(Arrays.asList("AdFinished []", "VideoAdReward [, 0]", "AdFinished []"), Player.events());
    }

    @Test
    public void loadFailureDisablesAndEndsTheRequest()
    {
        TapdaqFullscreenAd ads = (TapdaqFullscreenAd) Player.start(R.string.GSFullScreenAdProvider, PROVIDER).getFullScreenAdProvider();
        ShadowLog.clear();

        // The failure callback is called directly; it disables the provider and tracks
        // adLoadFailed.
        ads.didFailToReachServer();
        assertFalse(ads.isEnabled());
        assertEquals(Arrays.asList("adLoadFailed tapdaq"), Player.logs("GSMetrics"));
        ads.requestAd();
        assertEquals(Arrays.asList("AdFinished []", "AdFinished []"), Player.events());
    }

    @Test
    public void withoutAClientKeyEveryRequestEndsAtOnce()
    {
        // An empty client key leaves the SDK uninitialised and the provider disabled.
        GSFullScreenAdProvider ads = Player.start(R.string.GSFullScreenAdProvider, PROVIDER, R.string.GSTapdaqClientKey, "").getFullScreenAdProvider();
        assertFalse(ads.isEnabled());
        assertTrue(Player.logs("Tapdaq").stream().noneMatch(log -> log.startsWith("initialize")));
        ShadowLog.clear();

        ads.requestAd();
        ads.requestRewardAd();
        assertEquals(Arrays.asList("AdFinished []", "VideoAdReward [, 0]", "AdFinished []"), Player.events());
    }
}
