// Stand-in for Play Games' EventBuffer: the events that a load found.
package com.google.android.gms.games.event;

import java.util.Collections;
import java.util.List;

public class EventBuffer {
    private List<Event> events;

    public EventBuffer(List<Event> events) {
        this.events = events;
    }

    public int getCount() {
        return events.size();
    }

    public Event get(int index) {
        return events.get(index);
    }

    /** Lets the events go: the buffer holds none after it. */
    public void release() {
        events = Collections.emptyList();
    }
}
