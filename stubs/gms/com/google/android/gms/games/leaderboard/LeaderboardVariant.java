// Stand-in for Play Games' LeaderboardVariant: one collection and time span of a leaderboard, with
// its number of scores.
package com.google.android.gms.games.leaderboard;

public class LeaderboardVariant {
    public static final int COLLECTION_PUBLIC = 0;
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int NUM_SCORES_UNKNOWN = -1;

    private final int collection;
    private final int timeSpan;
    private final long numScores;

    public LeaderboardVariant(int collection, int timeSpan, long numScores) {
        this.collection = collection;
        this.timeSpan = timeSpan;
        this.numScores = numScores;
    }

    public int getCollection() {
        return collection;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public long getNumScores() {
        return numScores;
    }
}
