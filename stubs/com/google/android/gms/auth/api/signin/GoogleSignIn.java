// Stand-in for Google Sign-In (not served here). The account that the sign-in screen returns is
// kept in the app's private preferences, as the signed-in account of the device.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "account";
    private static SharedPreferences accounts;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        accounts = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        return new GoogleSignInClient(accounts);
    }

    /** The sign-in screen's result: the account it names, or cancelled when it names none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return new Task<>(null, new ApiException(CommonStatusCodes.CANCELED));
        }
        // Fails unless getClient ran first; the real method needs no client.
        accounts.edit().putString(EXTRA_ACCOUNT, name).apply();
        return new Task<>(new GoogleSignInAccount(name), null);
    }
}
