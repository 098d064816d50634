/*
 * Tests the Play Games provider through its sign-in flow. The helper signIn answers the sign-in
 * screen that start-up opened, as OK with an account or as cancelled, then steps the looper so the
 * result handling and the PlatformConnected event complete. Achievements are defined on
 * PlayGamesServer before start, and scores, steps and unlocks are read back from its static
 * collections. The cases are a full session, a cancelled sign-in, pop-up placement and a game
 * without leaderboards.
 */
package com.welbelia.player.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.achievement.Achievement;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.Player;
import com.welbelia.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServicesProviderTest
{
    /** Plays the sign-in screen: it returns the account named, or is cancelled when that is null. */
    private static GameServiceProvider signIn(GSGameWrapperActivity activity, String account)
    {
        // Takes the screen that start-up left pending; if none were pending, screen would be null
        // and the next use of it would throw NullPointerException.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent();
        if (account != null)
            result.putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        // The result goes back through the activity's onActivityResult, which passes it on to the
        // provider.
        shadowOf(activity).receiveResult(screen.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        Player.idle();
        return activity.getGameServiceProvider();
    }

    @Test
    public void signsInThroughTheScreenAndKeepsScoresAndAchievements()
    {
        // collector needs 20 steps, while winner is a standard achievement with no steps.
        PlayGamesServer.defineAchievement("collector", Achievement.TYPE_INCREMENTAL, 20);
        PlayGamesServer.defineAchievement("winner", Achievement.TYPE_STANDARD, 0);
        GSGameWrapperActivity activity = Player.start(GSGameWrapperActivity.class);
        ShadowLog.clear();

        GameServiceProvider games = signIn(activity, "player");
        assertEquals(Arrays.asList("PlatformConnected [1]"), Player.events());
        assertEquals(Arrays.asList("popups in FrameLayout"), Player.logs("PlayGames"));
        assertTrue(games.getIsServiceReady());

        games.submitLeaderboardScore("highscores", 1200);
        // Progress is a percentage: 50 of collector's 20 steps gives 10 steps, too few to unlock
        // it, while 100 unlocks winner.
        games.updateAchievementProgress("collector", 50);
        games.updateAchievementProgress("winner", 100);
        games.updateAchievementProgress("unlisted", 100);
        assertEquals(Long.valueOf(1200), PlayGamesServer.scores.get("highscores"));
        assertEquals(Integer.valueOf(10), PlayGamesServer.steps.get("collector"));
        assertTrue(PlayGamesServer.unlocked.contains("winner"));
        assertFalse(PlayGamesServer.unlocked.contains("collector"));
        // An achievement that was never defined is not unlocked.
        assertFalse(PlayGamesServer.unlocked.contains("unlisted"));

        games.showLeaderboardsOverlay();
        Player.idle();
        // Each overlay opens as an activity for result with the matching action.
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        games.showAchievementsOverlay();
        Player.idle();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        games.onResume();
        Player.idle();
        assertEquals("PlatformConnected [1]", Player.last(Player.events()));
        // Resuming after sign-in connects again without a screen: PlatformConnected [1] once more
        // and no new sign-in request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledSignInLeavesTheGameDisconnected()
    {
        GSGameWrapperActivity activity = Player.start(GSGameWrapperActivity.class);
        ShadowLog.clear();

        GameServiceProvider games = signIn(activity, null);
        assertEquals(Arrays.asList("PlatformConnected [0]"), Player.events());
        assertFalse(games.getIsServiceReady());
        games.submitLeaderboardScore("cancelled", 1);
        // After a cancelled sign-in the service is not ready and the score never reaches the
        // server.
        assertFalse(PlayGamesServer.scores.containsKey("cancelled"));
    }

    @Test
    public void popupsShowAtTheBottomOnlyWhenAskedTo()
    {
        GameServiceProvider games = signIn(Player.start(GSGameWrapperActivity.class), "player");
        ShadowLog.clear();

        games.setPopUpLocation("BOTTOM_CENTER");
        games.setPopUpLocation("TOP_LEFT");
        // BOTTOM_CENTER gives 81, Gravity.BOTTOM (80) with CENTER_HORIZONTAL (1); TOP_LEFT gives
        // 49, Gravity.TOP (48) with CENTER_HORIZONTAL (1).
        assertEquals(Arrays.asList("popup gravity 81", "popup gravity 49"), Player.logs("PlayGames"));
    }

    @Test
    public void leaderboardsAreLeftOutWhenTheGameDoesNotUseThem()
    {
        GameServiceProvider games = signIn(Player.start(R.bool.GSUsesGooglePlayGameLeaderboards, false), "player");

        games.submitLeaderboardScore("unused", 1);
        assertFalse(PlayGamesServer.scores.containsKey("unused"));
        // With leaderboards turned off scores are not sent, yet the service still counts as ready
        // after sign-in.
        assertTrue(games.getIsServiceReady());
    }
}
