/*
 * Signs the player in to Google Play Games and routes the game's leaderboard and achievement calls
 * to the matching clients. initialize creates the sign-in client and tries a silent sign-in that
 * can fall back to the interactive sign-in screen, whose result returns through onActivityResult;
 * onResume retries silently without the prompt. On success, onConnected builds only the clients
 * the activity says it uses, raises "PlatformConnected" with "1" on the renderer, and caches each
 * achievement's type and total steps before marking the service ready. onDisconnected raises "0"
 * and drops the clients. The leaderboard, achievement and popup calls do nothing while their
 * client is null, so calls made before sign-in or after a failure are dropped.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameRenderer;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public class GooglePlayGameServicesProvider implements GameServiceProvider
{

    private static final String TAG = "GoogleGameProvider";

    /**
     * onActivityResult acts only on RC_SIGN_IN; RC_UNUSED tags the overlay screens, whose results
     * are ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;

    /**
     * Becomes true only after a connection that uses leaderboards or achievements, and when
     * achievements are used, only after their data has loaded. onDisconnected resets it. It stays
     * false when neither feature is used.
     */
    private boolean mReady = false;

    private GoogleSignInClient mGoogleSignInClient;
    private LeaderboardsClient mLeaderboardsClient;
    private AchievementsClient mAchievementsClient;
    private GamesClient mGamesClient;

    /**
     * Filled from the loaded achievement data, keyed by achievement id. updateAchievementProgress
     * reads the type to choose between stepping and unlocking.
     */
    private HashMap<String, Integer> achievementTypes = new HashMap<String, Integer>();
    private HashMap<String, Integer> achievementSteps = new HashMap<String, Integer>();

    @Override
    public void initialize()
    {
        mGoogleSignInClient = GoogleSignIn.getClient(
                GSPlayerActivity.Instance,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build()
        );

        // true lets a failed silent sign-in at startup open the interactive sign-in screen.
        signInSilently(true);
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
        // Guards against onResume arriving before initialize has created the client.
        if (mGoogleSignInClient != null)
        {
            // false means a resume never opens the sign-in screen; it only reconnects quietly.
            signInSilently(false);
        }
    }

    @Override
    public boolean getIsServiceReady()
    {
        return mReady;
    }

    @Override
    public void submitLeaderboardScore(String leaderboardID, long score)
    {

        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "Submitting score to " + leaderboardID + ": " + Long.toString(score));
        }

        if (mLeaderboardsClient != null)
        {
            // The score is submitted without waiting for or checking a result.
            mLeaderboardsClient.submitScore(leaderboardID, score);
        }
    }

    @Override
    public void showLeaderboardsOverlay()
    {
        if (mLeaderboardsClient != null)
        {
            // The overlay is launched with RC_UNUSED, so its result is ignored; a failure to get
            // the intent is only logged.
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess(Intent intent)
                        {
                            GSPlayerActivity.Instance.startActivityForResult(intent, RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            handleException(e, "Leaderboard Exception");
                        }
                    });
        }
    }

    @Override
    public void updateAchievementProgress(String achievementID, float progress)
    {
        if (mAchievementsClient != null)
        {
            // If achievement data has not loaded yet, or the id is unknown, get returns null and
            // the achievement is treated as a standard one.
            if (Integer.valueOf(Achievement.TYPE_INCREMENTAL).equals(achievementTypes.get(achievementID)))
            {
                // from  our percentage point back to the specific number of steps
                int steps = Math.round(achievementSteps.get(achievementID) * (progress / 100.0f));

                if (Log.isLoggable(TAG, Log.DEBUG))
                {
                    Log.d(TAG, "Incrementing achievement " + achievementID + " to " + Integer.toString(steps));
                }

                // progress is a percentage converted to an absolute step count, for example 20
                // total steps at 37.5 gives round(20 * 0.375) = round(7.5) = 8, then setSteps(id,
                // 8). The steps lookup is only reached for ids whose cached type is incremental.
                mAchievementsClient.setSteps(achievementID, steps);
            }
            else if (progress >= 100.0f)
            {

                Log.d(TAG, "Unlocking achievement " + achievementID);

                // For standard achievements, any progress below 100 is ignored, and 100 or more
                // unlocks.
                mAchievementsClient.unlock(achievementID);
            }
        }
    }

    @Override
    public void showAchievementsOverlay()
    {
        if (mAchievementsClient != null)
        {
            mAchievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess(Intent intent)
                        {
                            GSPlayerActivity.Instance.startActivityForResult(intent, RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            handleException(e, "Achivement Exception");
                        }
                    });
        }
    }

    @Override
    public void setPopUpLocation(String name)
    {
        if (mGamesClient != null)
        {
            // Top center is the default. Only the exact name "BOTTOM_CENTER" moves popups to the
            // bottom; any other name, null included, keeps the top.
            int popupLocation = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            if ("BOTTOM_CENTER".equals(name))
                popupLocation = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            mGamesClient.setGravityForPopups(popupLocation);
        }
    }

    @Override
    public void resetAchievements()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "resetAchievements() called");
        }
    }

    @Override
    public void setToastsEnabled(boolean Enabled)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "setToastsEnabled() called");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String resultCodeString = CommonStatusCodes.getStatusCodeString(resultCode);

        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onActivityResult(" + requestCode + ",[" + resultCode + "] " + resultCodeString + ")");
        }

        // Only the sign-in screen's result is handled here.
        if (requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try
            {
                // getResult rethrows a failed sign-in as ApiException, which leads to logging and
                // onDisconnected instead of onConnected.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            }
            catch (ApiException apiException)
            {
                handleException(apiException, "Sign In Error");
                onDisconnected();
            }
        }
    }

    private void signInSilently(final boolean triggerSignInPrompt)
    {
        // The listener is bound to the activity, so the Tasks API drops it if the activity stops
        // before the sign-in completes.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(GSPlayerActivity.Instance,
                new OnCompleteListener<GoogleSignInAccount>()
                {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task)
                    {
                        if (task.isSuccessful())
                        {
                            if (Log.isLoggable(TAG, Log.DEBUG))
                            {
                                Log.d(TAG, "signInSilently(): success");
                            }

                            onConnected(task.getResult());
                        }
                        else
                        {
                            if (Log.isLoggable(TAG, Log.DEBUG))
                            {
                                Log.d(TAG, "signInSilently(): failure");
                            }

                            handleException(task.getException(), "Sign In Exception");
                            // The game is told it is disconnected even when the prompt below will
                            // open, and a later success from that screen reconnects through
                            // onActivityResult.
                            onDisconnected();

                            if (triggerSignInPrompt)
                            {
                                GSGameWrapperActivity gsGameWrapperActivity = (GSGameWrapperActivity) GSPlayerActivity.Instance;

                                // The result comes back through onActivityResult with RC_SIGN_IN.
                                gsGameWrapperActivity.startActivityForResult(
                                        mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
                            }
                        }
                    }
                });
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onConnected(): connected to Google APIs");
        }

        // Set when at least one feature client was built. Without one, no games client is made, no
        // event is raised and mReady is left unchanged.
        boolean initGameClient = false;

        if (GSPlayerActivity.Instance.UsesGooglePlayGameLeaderboards())
        {
            mLeaderboardsClient = Games.getLeaderboardsClient(GSPlayerActivity.Instance,
                    googleSignInAccount);
            initGameClient = true;
        }

        if (GSPlayerActivity.Instance.UsesGooglePlayGameAchievements())
        {
            mAchievementsClient = Games.getAchievementsClient(GSPlayerActivity.Instance, googleSignInAccount);
            initGameClient = true;
        }

        if (initGameClient)
        {
            mGamesClient = Games.getGamesClient(GSPlayerActivity.Instance, googleSignInAccount);
            // Play Games popups are drawn into the wrapper activity's root view group.
            mGamesClient.setViewForPopups(((GSGameWrapperActivity) GSPlayerActivity.Instance).getRootViewGroup());

            String[] data = {"1"};
            GameRenderer gameRenderer = GSPlayerActivity.Instance.getRenderer();
            // Raised before achievement data loads, so the game can see "connected" while
            // getIsServiceReady still returns false.
            gameRenderer.threadSafeRaiseEvent("PlatformConnected", data, data.length);

            if (mAchievementsClient != null)
            {
                // true forces the data to come from the server, not a cache. No failure listener
                // is attached, so a failed load leaves mReady false.
                mAchievementsClient.load(true)
                        .addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>()
                        {
                            @Override
                            public void onSuccess(AnnotatedData<AchievementBuffer> achievementData)
                            {
                                AchievementBuffer buffer = achievementData.get();
                                int c = buffer.getCount();

                                for (int i = 0; i < c; ++i)
                                {
                                    Achievement ach = buffer.get(i);
                                    String achievementId = ach.getAchievementId();
                                    achievementTypes.put(achievementId, ach.getType());
                                    achievementSteps.put(achievementId, ach.getTotalSteps());
                                }
                                // The buffer is released once the id, type and total steps are
                                // copied into the maps; no Achievement object from it is kept.
                                buffer.release();
                                // Ready is set only after the maps are filled, so the incremental
                                // check in updateAchievementProgress has data once the service
                                // reports ready.
                                mReady = true;
                            }
                        });
            }
            else
            {
                mReady = true;
            }
        }
    }

    private void onDisconnected()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onDisconnected()");
        }

        // Nulling the clients turns every leaderboard, achievement and popup call into a no-op
        // until the next onConnected. The cached achievement maps are kept.
        mReady = false;

        String[] data = {"0"};
        GameRenderer gameRenderer = GSPlayerActivity.Instance.getRenderer();
        gameRenderer.threadSafeRaiseEvent("PlatformConnected", data, data.length);

        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mGamesClient = null;
    }

    private void handleException(Exception e, String details)
    {
        // A status of 0 is logged for exceptions that are not ApiException; those have no status
        // code.
        int status = 0;
        String message = e.getMessage();

        if (e instanceof ApiException)
        {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
            // For ApiException the readable status name is put in front of the message.
            message = CommonStatusCodes.getStatusCodeString(status) + " - " + message;
        }

        Log.e(TAG, "Error in Google Play Game Services (" + details + ") [" + status + "] : " + message);
    }
}
