// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid). It registers with no
// server and sends nothing anywhere: the token is a random id made once per process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The Task is complete at once; Firebase's completes asynchronously.
        return new Task<InstanceIdResult>(() -> token, null);
    }
}
