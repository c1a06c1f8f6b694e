/*
 * Wraps Google Play Games sign-in: the constructor builds a sign-in client, and once an account is
 * obtained, leaderboards, events and players clients are created from it. Sign-in happens in one
 * of two ways: signInSilently runs in the background, or startSignIn launches an intent whose
 * result the host activity must pass to onActivityResult under request code 9001. Success in
 * either path runs onSignedIn, which fills the client fields, fetches the current player and logs
 * the loaded events. Failure runs onSignedOut, which clears the fields again. Errors are shown to
 * the user as alert dialogs on the stored context.
 */
package com.dralevan.wordhunt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {

    /**
     * Set only by onSignedIn and cleared by onSignedOut, so it is null until a sign-in succeeds.
     * Callers of getLeaderboardsClient must check for null.
     */
    private LeaderboardsClient leaderboardsClient;
    private EventsClient eventsClient;
    private PlayersClient playersClient;
    private Context context;
    private GoogleSignInClient signInClient;

    public GoogleSignInHelper(Context context) {
        this.context = context;
        signInClient = GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    private void showError(Exception e, String prefix) {
        // Only ApiException carries a status code, so any other exception shows status 0.
        int status = e instanceof ApiException ? ((ApiException) e).getStatusCode() : 0;
        String message = context.getString(R.string.gamehelper_unknown_error) + status + prefix + e.getMessage();
        // Showing the dialog can throw, for example when the context has no live window. Such
        // failures are dropped, so reporting an error never throws into the caller.
        try {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
        } catch (Exception ex) {
        }
    }

    private void loadEvents() {
        eventsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<EventBuffer>>() {
            public void onSuccess(AnnotatedData<EventBuffer> annotatedData) {
                int eventsCount = 0;
                EventBuffer buffer = annotatedData.get();
                // A null buffer leaves the count at 0, so the loop below never reads from it.
                if(buffer != null) {
                    eventsCount = buffer.getCount();
                }

                Log.i("GoogleSignInHelper", "number of events: " + eventsCount);
                for (int i = 0; i < eventsCount; i++) {
                    Event event = buffer.get(i);
                    Log.i("GoogleSignInHelper", "event: " + event.getName() + " -> " + event.getValue());
                }
                // The buffer must be released once its entries are read, so this runs after the
                // logging loop.
                if (buffer != null) {
                    buffer.release();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                showError(e, context.getString(R.string.gamehelper_unknown_error));
            }
        });
    }
    private void onSignedIn(GoogleSignInAccount account) {
        Log.d("GoogleSignInHelper", "onConnected(): connected to Google APIs");
        Games.getAchievementsClient(context, account);
        // All three fields are assigned before loadEvents runs, because loadEvents reads
        // eventsClient.
        leaderboardsClient = Games.getLeaderboardsClient(context, account);
        eventsClient = Games.getEventsClient(context, account);
        playersClient = Games.getPlayersClient(context, account);

        playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            public void onComplete(Task<Player> task) {
                if (task.isSuccessful()) {
                    task.getResult().getDisplayName();
                } else {
                    showError(task.getException(), context.getString(R.string.gamehelper_unknown_error));
                }
            }
        });
        loadEvents();
    }

    private void onSignedOut() {
        Log.d("GoogleSignInHelper", "onDisconnected()");
        leaderboardsClient = null;
        eventsClient = null;
        playersClient = null;
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboardsClient;
    }

    /**
     * Based only on the cached last account. It can be true while the clients are still null, for
     * example before signInSilently or onActivityResult has run.
     */
    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 is the request code that startSignIn uses, so only results from that sign-in intent
        // are handled here.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the user cancels or sign-in fails, which
                // sends control to the catch block.
                onSignedIn(task.getResult(ApiException.class));
            } catch (ApiException e) {
                e.printStackTrace();
                String message = context.getString(R.string.gamehelper_sign_in_failed) +  " Error code: " + e.getMessage();
                // Clears any clients left from an earlier sign-in, so they do not outlive the
                // failed attempt.
                onSignedOut();
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    public void signInSilently(Activity activity, final OnCompleteListener<GoogleSignInAccount> listener) {
        Log.d("GoogleSignInHelper", "signInSilently()");
        // Passing the activity ties the listener to that activity's lifecycle, so it is removed
        // when the activity stops.
        signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    Log.d("GoogleSignInHelper", "signInSilently(): success");
                    onSignedIn(task.getResult());
                } else {
                    Log.d("GoogleSignInHelper", "signInSilently(): failure", task.getException());
                    onSignedOut();
                }
                // Runs after the fields are set or cleared, so the caller's listener sees the
                // updated state. It receives the task whether sign-in succeeded or failed.
                listener.onComplete(task);
            }
        });


    }

    public void startSignIn(Activity activity) {
        // The result goes back to the activity, which must pass it to onActivityResult for sign-in
        // to finish.
        activity.startActivityForResult(signInClient.getSignInIntent(), 9001);
    }
}
