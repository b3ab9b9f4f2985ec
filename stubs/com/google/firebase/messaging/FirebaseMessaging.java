// Stand-in for Firebase Messaging (a push service, not rebuilt here): it only remembers the
// topics this device subscribed to.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public boolean isSubscribedTo(String topic) {
        return topics.contains(topic);
    }
}
