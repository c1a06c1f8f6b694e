// Stand-in for Play Games' Event: a named event and its count.
package com.google.android.gms.games.event;

public interface Event {
    String getName();

    long getValue();
}
