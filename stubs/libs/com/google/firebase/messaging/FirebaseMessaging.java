/* Stand-in for Firebase's FirebaseMessaging (served only for AndroidX): keeps the topics this app subscribed to. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        // Any name, null included, is kept; Firebase throws for a name outside its topic pattern.
        topics.add(topic);
    }
}
