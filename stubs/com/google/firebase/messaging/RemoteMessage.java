// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served here):
// one push message, built from the extras of the Intent that delivers it. Only the members the
// project calls: getFrom() and getData().
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    /** The sender of the message. */
    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data payload: every extra except the sender and the transport's own google./gcm. keys. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value == null || key.equals("from") || key.equals("collapse_key")
                        || key.startsWith("google.") || key.startsWith("gcm.")) {
                    continue;
                }
                map.put(key, String.valueOf(value));
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }
}
