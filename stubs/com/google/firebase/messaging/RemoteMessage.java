// Stand-in for Firebase Cloud Messaging (a service that can't be had here): a delivered message,
// read from the extras "from" (the sender), "body" (the notification's body; without it the
// message is data-only and has no notification part) and any others (the data).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Notification getNotification() {
        return extras.containsKey("body") ? new Notification(extras.getString("body")) : null;
    }

    /**
     * Keeps every other extra, where Firebase leaves out its reserved keys, such as those starting
     * with google. or gcm.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.equals("body")) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
