// Stand-in for Firebase Cloud Messaging's RemoteMessage (not the real library): a push message's
// data map; the push host (or a test) builds one with the public constructor.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
