/*
 * Tests the default AdMob fullscreen provider by request timing. Ads loaded at start are shown on
 * request, and a request made before a load completes waits and is shown once it does. A failed or
 * missing unit ends requests at once with AdFinished. Game events are read from the GameRenderer
 * log, shows and failures from GSMetrics, and ad loads from MobileAds. The last case turns on
 * Chartboost mediation and checks its extras and lifecycle calls.
 */
package com.welbelia.player.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.Player;
import com.welbelia.player.R;
import com.welbelia.player.ad.admob.AdmobFullscreenAd;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdmobFullscreenAdTest
{
    /**
     * The load line for an interstitial while consent is still unknown, hence npa=1.
     */
    private static final String INTERSTITIAL = "load ca-app-pub-3940256099942544/1033173712 {AdMobAdapter=Bundle[{npa=1}]} served";

    @Test
    public void showsAnInterstitialAndARewardedVideo()
    {
        GSGameWrapperActivity activity = Player.start(GSGameWrapperActivity.class);
        GSFullScreenAdProvider ads = activity.getFullScreenAdProvider();
        assertTrue(Player.logs("MobileAds").contains("initialize ca-app-pub-3940256099942544~3347511713"));

        ads.requestAd();
        Player.idle();
        assertEquals(Arrays.asList("adShown admob"), Player.logs("GSMetrics"));
        assertEquals(INTERSTITIAL, Player.last(Player.logs("MobileAds")));

        ads.requestRewardAd();
        Player.idle();
        // The rewarded video raises VideoAdReward with label coins and amount 10 before its
        // AdFinished, in the form giveVideoAdReward builds.
        assertEquals(Arrays.asList("PlatformConnected [0]", "PlatformConnected [0]", "AdFinished []",
                "VideoAdReward [coins, 10]", "AdFinished []"), Player.events());

        ads.requestRewardAd();
        // No looper step runs here, so this AdFinished comes straight from the request.
        assertEquals("AdFinished []", Player.last(Player.events()));
    }

    @Test
    public void requestMadeBeforeTheLoadIsShownOnLoad()
    {
        GSFullScreenAdProvider ads = Player.start(GSGameWrapperActivity.class).getFullScreenAdProvider();
        ads.requestAd();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Only two posted tasks run, so the first request's ad shows before the next load can
        // finish, and the second request then arrives before an ad is ready.
        looper.runOneTask();
        looper.runOneTask();
        ShadowLog.clear();

        ads.requestAd();
        // The request is held, and nothing is shown until the load arrives.
        assertTrue(Player.logs("GSMetrics").isEmpty());
        Player.idle();
        assertEquals(Arrays.asList("adShown admob"), Player.logs("GSMetrics"));
        assertEquals(Arrays.asList("AdFinished []"), Player.events());
    }

    @Test
    public void failedInterstitialLoadDisablesAndEndsTheWaitingRequest()
    {
        Player.start(R.string.GSAdmobInterstitialAdUnit, "not-a-unit");
        ShadowLog.clear();
        // A fresh provider is built so that its request comes before its own load, which uses the
        // broken unit, has finished.
        AdmobFullscreenAd ads = new AdmobFullscreenAd();

        ads.requestAd();
        // The request waits on the load, so no event has been raised yet.
        assertTrue(Player.events().isEmpty());
        Player.idle();
        assertFalse(ads.isEnabled());
        assertEquals(Arrays.asList("adLoadFailed admob"), Player.logs("GSMetrics"));
        assertEquals(Arrays.asList("AdFinished []"), Player.events());

        // Once disabled, a request ends with AdFinished at once, with no looper step.
        ads.requestAd();
        assertEquals(Arrays.asList("AdFinished []", "AdFinished []"), Player.events());
    }

    @Test
    public void withOnlyARewardUnitAnInterstitialRequestEndsAtOnce()
    {
        GSFullScreenAdProvider ads = Player.start(R.string.GSAdmobInterstitialAdUnit, "").getFullScreenAdProvider();
        ShadowLog.clear();

        // With the interstitial unit empty only the reward unit is set, so requestAd raises
        // AdFinished at once.
        ads.requestAd();
        assertEquals(Arrays.asList("AdFinished []"), Player.events());
    }

    @Test
    public void chartboostMediationGetsItsExtrasAndTheLifecycle()
    {
        Player activity = Player.start(R.bool.GSAdmobChartboostMediated, true);

        // Mediation adds Chartboost extras to every load line.
        assertTrue(Player.logs("MobileAds").stream().allMatch(log -> !log.startsWith("load ")
                || log.contains("ChartboostAdapter=Bundle[{framework=CBFrameworkWelbeLia, framework_version=1.0}]")));
        // Chartboost gets onStart and onResume, and with unknown consent it is told NO_BEHAVIORAL.
        assertTrue(Player.logs("Chartboost").containsAll(Arrays.asList("onStart", "onResume", "setPIDataUseConsent NO_BEHAVIORAL")));
        activity.onBackPressed();
        // The provider does not take the back press, so the activity finishes.
        assertTrue(activity.isFinishing());
    }
}
