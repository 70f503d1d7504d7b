package app.engage.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Names of the activities whose screen views were already sent, restored at start from the
 * SDK preferences.
 */
public class SentActivityTracker {

    public static SentActivityTracker instance;

    public final Set<String> sentActivities = new HashSet<>();

    public static synchronized SentActivityTracker getInstance() {
        if (instance == null) {
            instance = new SentActivityTracker();
        }
        return instance;
    }
}
