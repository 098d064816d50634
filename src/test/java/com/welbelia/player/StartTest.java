/*
 * Launches the launcher activity under Robolectric with its default resources and checks what
 * start-up leaves behind. The static Instance points at it, the fullscreen provider is the AdMob
 * one and enabled, and the game services provider is the Play Games one. The game has already been
 * sent PlatformConnected with 0, and a sign-in screen waits for a result.
 */
package com.welbelia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.ad.admob.AdmobFullscreenAd;
import com.welbelia.player.game.GooglePlayGameServicesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The start: launches the app's launcher activity. With -DshowLog=true it prints the app's log. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startsWithItsProvidersAndAsksForSignIn()
    {
        // The stream is set before start, so messages logged during onCreate are printed as well.
        if (Boolean.getBoolean("showLog"))
            ShadowLog.stream = System.out;

        GSGameWrapperActivity activity = Player.start(GSGameWrapperActivity.class);

        assertSame(activity, GSPlayerActivity.Instance);
        assertTrue(activity.getFullScreenAdProvider() instanceof AdmobFullscreenAd);
        assertTrue(activity.getFullScreenAdProvider().isEnabled());
        assertTrue(activity.getGameServiceProvider() instanceof GooglePlayGameServicesProvider);
        assertTrue(Player.events().contains("PlatformConnected [0]"));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
    }
}
