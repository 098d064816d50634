/*
 * Tests the AdMob banner through the launcher activity, reading what the ad SDK did from messages
 * logged under MobileAds and GSMetrics. Each test starts a fresh Player, sometimes with a unit or
 * app id replaced, then shows banners and steps the main looper with Player.idle so posted load
 * results arrive. The cases are a normal load, a failed load, a stale failure that lands after a
 * newer banner, unit fallback, and how consent changes the request extras.
 */
package com.welbelia.player.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.Player;
import com.welbelia.player.R;
import com.welbelia.player.ad.admob.AdmobBannerAd;
import com.welbelia.player.ad.tapdaq.TapdaqFullscreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobBannerAdTest
{
    @Test
    public void showsABannerInTheRootViewAndHidesIt()
    {
        GSGameWrapperActivity activity = Player.start(GSGameWrapperActivity.class);
        ViewGroup root = activity.getRootViewGroup();

        activity.showBanner(0);
        View banner = root.getChildAt(0);
        assertTrue(banner instanceof AdView);
        // Right after showBanner the banner is in the root but GONE; it turns VISIBLE only once
        // the load result posted to the looper runs.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("load ca-app-pub-3940256099942544/6300978111 {AdMobAdapter=Bundle[{npa=1}]} served",
                Player.last(Player.logs("MobileAds")));
        Player.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A second showBanner replaces the first, so the root still holds one child.
        activity.showBanner(0);
        assertEquals(1, root.getChildCount());
        activity.hideBanner();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void failedLoadIsTrackedAndLeavesNoLiveBanner()
    {
        Player activity = Player.start(R.string.GSAdmobBannerAdUnit, "not-a-unit");

        activity.showBanner(0);
        Player.idle();

        assertEquals("adLoadFailed admob", Player.last(Player.logs("GSMetrics")));
        // The failed banner is left in the root, hidden.
        assertEquals(View.GONE, activity.getRootViewGroup().getChildAt(0).getVisibility());
    }

    @Test
    public void anEarlierBannersFailedLoadLeavesTheNewerBannerAlone()
    {
        // With the app's own id broken, the test initialises Mobile Ads itself between two banners
        // from a separate provider. The first banner's load therefore fails and the second's
        // succeeds, and that failure must not hide the newer banner.
        Player activity = Player.start(R.string.GSAdMobAdId, "not-an-app-id");
        AdmobBannerAd ads = new AdmobBannerAd();

        ads.getBanner(0);
        MobileAds.initialize(activity, "ca-app-pub-3940256099942544~3347511713");
        View banner = ads.getBanner(0);
        Player.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void initialisesAdsItselfFallsBackToTheLegacyUnitAndShowsNothingWithoutAUnit()
    {
        // Beside another fullscreen network, the banner alone initialises Mobile Ads.
        Player.start(R.string.GSFullScreenAdProvider, TapdaqFullscreenAd.class.getName(), R.string.GSAdmobBannerAdUnit, "").showBanner(0);
        // An empty GSAdmobBannerAdUnit falls back to the unit under GSAdMobAdUnit, which shows in
        // this load line.
        assertEquals("load ca-app-pub-3940256099942544/1033173712 {AdMobAdapter=Bundle[{npa=1}]} served",
                Player.last(Player.logs("MobileAds")));

        // With both unit resources empty there is nothing to load, and showBanner adds no view.
        Player activity = Player.start(R.string.GSAdmobBannerAdUnit, "", R.string.GSAdMobAdUnit, "");
        activity.showBanner(0);
        assertEquals(0, activity.getRootViewGroup().getChildCount());
    }

    @Test
    public void onlyGivenConsentRequestsPersonalisedBannersAndInterstitials()
    {
        GSGameWrapperActivity activity = Player.start(GSGameWrapperActivity.class);
        // Denied consent (0) still sends npa=1, the same as the unknown start state.
        activity.setConsentState(0);
        activity.showBanner(0);
        assertTrue(Player.last(Player.logs("MobileAds")).contains("{AdMobAdapter=Bundle[{npa=1}]}"));
        activity.setConsentState(1);

        activity.showBanner(0);
        // Given consent drops the npa extra entirely.
        assertFalse(Player.last(Player.logs("MobileAds")).contains("npa"));
        activity.getFullScreenAdProvider().requestAd();
        Player.idle();
        // The fullscreen provider got the same consent through setConsentState, so its
        // interstitial load carries empty extras.
        assertEquals("load ca-app-pub-3940256099942544/1033173712 {} served", Player.last(Player.logs("MobileAds")));
    }
}
