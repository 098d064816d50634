// Stand-in for Google Play Games (not served here): achievements on the game's server. Steps
// never go down, stop at the total, and unlock the achievement when they reach it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

public final class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient() { }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return new Task<>(new AnnotatedData<>(new AchievementBuffer(PlayGamesServer.achievements.values())), null);
    }

    public void setSteps(String achievementId, int numSteps) {
        Achievement achievement = PlayGamesServer.achievements.get(achievementId);
        if (achievement != null) {
            // Type unchecked here; the real client takes steps only for incremental achievements.
            int steps = PlayGamesServer.steps.merge(achievementId, Math.min(numSteps, achievement.getTotalSteps()), Math::max);
            if (steps >= achievement.getTotalSteps()) {
                PlayGamesServer.unlocked.add(achievementId);
            }
        }
    }

    public void unlock(String achievementId) {
        if (PlayGamesServer.achievements.containsKey(achievementId)) {
            PlayGamesServer.unlocked.add(achievementId);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_ACHIEVEMENTS), null);
    }
}
