// Stand-in for Google Sign-In (not served here): a signed-in player's account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
