// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account, known by its name.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only a display name; the real account also carries an id, email and tokens.
 */
public class GoogleSignInAccount {
    private final String displayName;

    GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
