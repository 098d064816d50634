// Stand-in for Google Play Games (not served here): loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds its own copy of the given achievements, and release empties it.
 */
public final class AchievementBuffer {
    private final List<Achievement> achievements;

    public AchievementBuffer(Collection<Achievement> achievements) {
        this.achievements = new ArrayList<>(achievements);
    }

    public int getCount() {
        return achievements.size();
    }

    public Achievement get(int index) {
        return achievements.get(index);
    }

    public void release() {
        achievements.clear();
    }
}
