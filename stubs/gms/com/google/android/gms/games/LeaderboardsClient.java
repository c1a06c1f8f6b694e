// Stand-in for Play Games' LeaderboardsClient: each leaderboard is a SharedPreferences file of the
// app, "gms_leaderboard_" + its id, holding each player's best submitted score under the player's
// name. Only the public all-time variant is kept; ranks, top scores and counts come from it (the
// count of a leaderboard with no entries is unknown).
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderboardsClient {
    private final Context context;
    private final String player;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.player = account.getDisplayName();
    }

    private SharedPreferences entries(String leaderboardId) {
        return context.getSharedPreferences("gms_leaderboard_" + leaderboardId, Context.MODE_PRIVATE);
    }

    /** All scores of the leaderboard, highest first: a score's rank is its first index + 1. */
    private List<Long> sortedScores(String leaderboardId) {
        List<Long> scores = new ArrayList<>();
        for (Object score : entries(leaderboardId).getAll().values()) {
            scores.add((Long) score);
        }
        Collections.sort(scores, Collections.reverseOrder());
        return scores;
    }

    public void submitScore(String leaderboardId, long score) {
        SharedPreferences entries = entries(leaderboardId);
        // Only a higher score replaces the stored one, and entries are keyed by display name
        // rather than a player id, so two accounts with one name share an entry.
        if (score > entries.getLong(player, Long.MIN_VALUE)) {
            entries.edit().putLong(player, score).apply();
        }
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        SharedPreferences entries = entries(leaderboardId);
        LeaderboardScore score = null;
        if (entries.contains(player)) {
            long rawScore = entries.getLong(player, 0);
            // Ranks come from the scores stored on this device, not from a server; a tie takes its
            // first index, so scores 90, 90 and 70 rank 1, 1 and 3.
            score = new LeaderboardScore(sortedScores(leaderboardId).indexOf(rawScore) + 1, rawScore);
        }
        return Task.forResult(new AnnotatedData<>(score));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(
            String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        List<Long> scores = sortedScores(leaderboardId);
        List<LeaderboardScore> top = new ArrayList<>();
        for (long rawScore : scores.subList(0, Math.min(maxResults, scores.size()))) {
            top.add(new LeaderboardScore(scores.indexOf(rawScore) + 1, rawScore));
        }
        return Task.forResult(new AnnotatedData<>(new LeaderboardScores(top)));
    }

    public Task<AnnotatedData<Leaderboard>> loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        int count = entries(leaderboardId).getAll().size();
        LeaderboardVariant variant = new LeaderboardVariant(LeaderboardVariant.COLLECTION_PUBLIC,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, count == 0 ? LeaderboardVariant.NUM_SCORES_UNKNOWN : count);
        return Task.forResult(new AnnotatedData<>(new Leaderboard(Collections.singletonList(variant))));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    public static class LeaderboardScores {
        private final List<LeaderboardScore> scores;

        LeaderboardScores(List<LeaderboardScore> scores) {
            this.scores = scores;
        }

        public List<LeaderboardScore> getScores() {
            return scores;
        }
    }
}
