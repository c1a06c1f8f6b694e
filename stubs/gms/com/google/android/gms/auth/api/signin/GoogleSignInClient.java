// Stand-in for Google Sign-In's GoogleSignInClient: silent sign-in gives back the last signed-in
// account, and the interactive one starts the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Task.forException(new ApiException(4, "sign-in required"));
        }
        return Task.forResult(account);
    }

    public Intent getSignInIntent() {
        // Names only an action with no target component, where the real intent opens Play
        // services' sign-in screen.
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }
}
