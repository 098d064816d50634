// Stand-in for Google Play Games (not served here): a leaderboard keeps each board's best score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    LeaderboardsClient() { }

    public void submitScore(String leaderboardId, long score) {
        // Always keeps the larger score; real boards may rank smaller scores first.
        PlayGamesServer.scores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_LEADERBOARDS), null);
    }
}
