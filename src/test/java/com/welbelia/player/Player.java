package com.welbelia.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Starts the player under Robolectric. Player itself is the launcher activity with some of its
 * resources replaced, as another build of the app would configure them.
 */
public class Player extends GSGameWrapperActivity
{
    /**
     * Static so values set before start reach the instance Robolectric creates; they stay in force
     * until the next configure.
     */
    private static final Map<Integer, Object> configured = new HashMap<>();
    private Resources resources;

    /** Starts the activity and lets its posted callbacks run. */
    public static <T extends GSGameWrapperActivity> T start(Class<T> activityClass)
    {
        // setup drives the activity through create, start and resume before idle runs what they
        // posted.
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    /** Each resource id given, followed by the value that replaces it in the next Players. */
    public static void configure(Object... idsAndValues)
    {
        // Cleared so keys from an earlier test do not carry over.
        configured.clear();
        // Arguments come in id, value pairs; an odd count or a non-Integer id throws.
        for (int i = 0; i < idsAndValues.length; i += 2)
            configured.put((Integer) idsAndValues[i], idsAndValues[i + 1]);
    }

    /** Starts Player configured with these resources. */
    public static Player start(Object... idsAndValues)
    {
        configure(idsAndValues);
        // Only a Player reads configured, so start(GSGameWrapperActivity.class) always uses the
        // shipped resources.
        return start(Player.class);
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under the tag, in order. */
    public static List<String> logs(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    public static String last(List<String> messages)
    {
        // Throws on an empty list.
        return messages.get(messages.size() - 1);
    }

    /** The events that the game received through its renderer. */
    public static List<String> events()
    {
        // Each entry reads "name [data]", for example "AdFinished []".
        return logs("GameRenderer");
    }

    @Override
    public Resources getResources()
    {
        // Built once, but each call looks up configured, so a later configure still takes effect.
        if (resources == null)
        {
            Resources base = super.getResources();
            resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
            {
                @Override
                public String getString(int id)
                {
                    // A configured value must be a String here, or the cast throws.
                    return configured.containsKey(id) ? (String) configured.get(id) : super.getString(id);
                }

                @Override
                public boolean getBoolean(int id)
                {
                    // A configured value must be a non-null Boolean here, or the unboxing throws.
                    return configured.containsKey(id) ? (Boolean) configured.get(id) : super.getBoolean(id);
                }
            };
        }
        return resources;
    }
}
