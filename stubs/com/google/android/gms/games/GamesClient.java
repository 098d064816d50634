// Stand-in for Google Play Games (not served here): where the Play Games popups show. The
// settings are logged under the tag PlayGames.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public final class GamesClient {
    GamesClient() { }

    public void setViewForPopups(View view) {
        Log.i("PlayGames", "popups in " + view.getClass().getSimpleName());
    }

    public void setGravityForPopups(int gravity) {
        Log.i("PlayGames", "popup gravity " + gravity);
    }
}
