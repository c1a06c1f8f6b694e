// Stand-in for Play Games' Player: the signed-in player, known by the account's display name.
package com.google.android.gms.games;

/**
 * Only a display name; the real Player also has a player id and more.
 */
public class Player {
    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
