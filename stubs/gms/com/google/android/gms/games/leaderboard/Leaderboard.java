// Stand-in for Play Games' Leaderboard metadata: its variants.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class Leaderboard {
    private final List<LeaderboardVariant> variants;

    public Leaderboard(List<LeaderboardVariant> variants) {
        this.variants = variants;
    }

    public List<LeaderboardVariant> getVariants() {
        return variants;
    }
}
