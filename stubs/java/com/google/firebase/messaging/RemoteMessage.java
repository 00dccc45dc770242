// Stand-in for the Firebase Cloud Messaging SDK's message, which no registry serves: a sender
// and a data map, built by whoever delivers the push (FirebaseMessagingService, tests, start).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(
                data != null ? new HashMap<>(data) : new HashMap<String, String>());
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
