// Stand-in for the game's Play Games server (not served here), a plain in-memory store. The run
// or test that plays the console defines the achievements; the players' best scores, achievement
// steps and unlocks written to it are kept and can be read back.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PlayGamesServer {
    static final Map<String, Achievement> achievements = new LinkedHashMap<>();
    public static final Map<String, Long> scores = new HashMap<>();
    public static final Map<String, Integer> steps = new HashMap<>();
    public static final Set<String> unlocked = new HashSet<>();

    public static void defineAchievement(String achievementId, int type, int totalSteps) {
        achievements.put(achievementId, new Achievement(achievementId, type, totalSteps));
    }
}
