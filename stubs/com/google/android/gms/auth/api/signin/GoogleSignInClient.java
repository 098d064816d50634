// Stand-in for Google Sign-In (not served here). The sign-in service is not rebuilt: silent
// sign-in succeeds only once the sign-in screen has returned an account on this device.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    /** The sign-in screen's action; its result names the account in the extra "account". */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final SharedPreferences accounts;

    GoogleSignInClient(SharedPreferences accounts) {
        this.accounts = accounts;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String name = accounts.getString(GoogleSignIn.EXTRA_ACCOUNT, null);
        return name == null
                ? new Task<GoogleSignInAccount>(null, new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED))
                : new Task<>(new GoogleSignInAccount(name), null);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
