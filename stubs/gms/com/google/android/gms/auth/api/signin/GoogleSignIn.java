// Stand-in for Google Sign-In's GoogleSignIn: the sign-in screen's result intent names the account
// in the extra AccountManager.KEY_ACCOUNT_NAME ("authAccount"), and that account is kept as the
// last signed-in one in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Knows only the name saved by getSignedInAccountFromIntent in this app's preferences, so
        // no account is known until a sign-in result has passed through that method.
        String name = preferences(context).getString(AccountManager.KEY_ACCOUNT_NAME, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Task.forException(new ApiException(12501, "sign-in cancelled"));
        }
        // The call takes no context, so the running app's own is used.
        preferences(ActivityThread.currentApplication()).edit()
                .putString(AccountManager.KEY_ACCOUNT_NAME, name).apply();
        return Task.forResult(new GoogleSignInAccount(name));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("gms_sign_in", Context.MODE_PRIVATE);
    }
}
