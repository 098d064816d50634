package com.welbelia.common;

import android.util.Log;

import java.util.Arrays;

/**
 * Plain stand-in for the game engine's renderer: the engine that draws and runs the game is no
 * part of this code. Each event raised for the game is handed on by logging its name and data
 * under the tag GameRenderer.
 */
public class GameRenderer
{
    private static final String TAG = "GameRenderer";

    /**
     * Only the first count entries of data are logged; a count above data.length pads with null, a
     * negative one throws.
     */
    public void threadSafeRaiseEvent(String name, String[] data, int count)
    {
        Log.i(TAG, name + " " + Arrays.toString(Arrays.copyOf(data, count)));
    }
}
