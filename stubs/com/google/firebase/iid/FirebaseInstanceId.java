// Stand-in for Firebase Instance ID (a push host, not served here): offline no token is issued.
package com.google.firebase.iid;

import java.io.IOException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    /** getInstance */
    public static synchronized FirebaseInstanceId p() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** getToken(senderId, scope): blocks and fetches a token; the push service is not reachable here. */
    public String a(String senderId, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    /** getInstanceId */
    public Task<InstanceIdResult> b() {
        return TaskImpl.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    /** getToken: the cached token, none here. */
    public String c() {
        return null;
    }
}
