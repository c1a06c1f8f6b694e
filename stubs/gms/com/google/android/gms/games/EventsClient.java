// Stand-in for Play Games' EventsClient: no event is ever recorded, so a load finds none.
package com.google.android.gms.games;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class EventsClient {
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return Task.forResult(new AnnotatedData<>(new EventBuffer(Collections.<Event>emptyList())));
    }
}
