/*
 * Wraps Firebase Auth to check whether a user is signed in and to start an anonymous sign-in,
 * whose outcome is only logged.
 */
package app.remote2;

import android.util.Log;

import androidx.annotation.NonNull;

import app.analytics.EventLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class AuthManager {

    public String
            tag = AuthManager.class.getSimpleName();
    private FirebaseAuth mAuth;

    public AuthManager() {
        this.mAuth = FirebaseAuth.getInstance();
    }

    /**
     * True once FirebaseAuth holds a current user, including an anonymous one.
     */
    public boolean isSignedIn() {
        return mAuth.getCurrentUser() != null;
    }

    /**
     * Sign-in runs asynchronously and this method returns at once. Success is logged at debug
     * level, while a failure goes to logcat and, with its exception text, to EventLogger.
     */
    public void signIn() {
        mAuth.signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(tag, "signInAnonymously:success");
                        } else {
                            Log.w(tag, "signInAnonymously:failure", task.getException());
                            EventLogger.logSanitizedEvent("signInAnonymously:failure - " + task.getException());
                        }
                    }
                });
    }


}
