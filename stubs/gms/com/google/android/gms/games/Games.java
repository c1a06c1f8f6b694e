// Stand-in for Play Games' Games entry point: hands out the clients for a signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        // A null account throws here, as its display name is read at once; the other getters
        // accept one.
        return new LeaderboardsClient(context, account);
    }

    public static EventsClient getEventsClient(Context context, GoogleSignInAccount account) {
        return new EventsClient();
    }

    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }
}
