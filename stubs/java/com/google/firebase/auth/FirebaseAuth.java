// Stand-in for Firebase Authentication's FirebaseAuth (not served): anonymous sign-in completes at
// once with a new user id kept for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            // Signed in at once here; real anonymous sign-in can fail.
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        return new Task<>(new AuthResult());
    }
}
