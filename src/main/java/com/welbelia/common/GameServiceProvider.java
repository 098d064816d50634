package com.welbelia.common;

import android.content.Intent;

/**
 * A game services back end (leaderboards and achievements) that the player activity drives.
 */
public interface GameServiceProvider
{
    void initialize();

    void onPause();

    void onResume();

    boolean getIsServiceReady();

    void submitLeaderboardScore(String leaderboardID, long score);

    void showLeaderboardsOverlay();

    void updateAchievementProgress(String achievementID, float progress);

    void showAchievementsOverlay();

    /**
     * The name is a screen position, such as BOTTOM_CENTER or TOP_LEFT.
     */
    void setPopUpLocation(String name);

    void resetAchievements();

    void setToastsEnabled(boolean Enabled);

    /**
     * The activity forwards every result here, which is how the sign-in screen's answer arrives.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
