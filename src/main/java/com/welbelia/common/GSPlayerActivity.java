package com.welbelia.common;

import android.app.Activity;
import android.os.Bundle;

import com.welbelia.player.R;

/**
 * Base activity of the player. Instance is the running activity, set when it is created and
 * before any provider is made, so providers reach the activity through it.
 */
public class GSPlayerActivity extends Activity
{
    public static GSPlayerActivity Instance;

    private GameRenderer mRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before a subclass makes its providers, because
        // giveVideoAdReward reaches the renderer through Instance.
        Instance = this;
        mRenderer = new GameRenderer();
    }

    public GameRenderer getRenderer()
    {
        return mRenderer;
    }

    /**
     * Reads the resource each call, so a Resources override seen by getResources applies here too.
     */
    public boolean UsesGooglePlayGameLeaderboards()
    {
        return getResources().getBoolean(R.bool.GSUsesGooglePlayGameLeaderboards);
    }

    public boolean UsesGooglePlayGameAchievements()
    {
        return getResources().getBoolean(R.bool.GSUsesGooglePlayGameAchievements);
    }
}
