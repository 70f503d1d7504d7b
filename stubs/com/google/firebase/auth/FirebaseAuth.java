// Stand-in for Firebase Auth (a sign-in host, not served here): nobody is signed in and sign-in fails as it does offline.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        final TaskImpl<AuthResult> task = new TaskImpl<>();
        main.post(new Runnable() {
            @Override
            public void run() {
                task.setException(new FirebaseException("A network error has occurred (sign-in is not available here)"));
            }
        });
        return task;
    }

    public void signOut() {
        boolean changed = currentUser != null;
        currentUser = null;
        if (changed) {
            for (AuthStateListener l : listeners) {
                l.onAuthStateChanged(this);
            }
        }
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
