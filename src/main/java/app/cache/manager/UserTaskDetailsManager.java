/*
 * Keeps counters in user_task_details keyed by a date value plus game type, venue and status.
 * Every lookup and insert lowercases the three strings first, so case variants of the same text
 * share one count. getCount only reads, incrementCount reads and then updates or inserts, and
 * deleteOldData2 passes a date to the DAO's cleanup. The single instance comes from
 * Companion.getInstance and is created lazily under a lock.
 */
package app.cache.manager;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.cache.db.dao.UserTaskDetailsDao;

import app.cache.entity.UserTaskDetailsEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserTaskDetailsManager {

    public UserTaskDetailsManager(DefaultConstructorMarker marker) {
    }

    public final int getCount(long date, String gameType, String venueStr, String statusStr) {
        if (gameType == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameType");
            throw null;
        }
        if (venueStr == null) {
            Intrinsics.checkParameterIsNotNull(null, "venue");
            throw null;
        }
        if (statusStr == null) {
            Intrinsics.checkParameterIsNotNull(null, "status");
            throw null;
        }
        // Lowercasing uses the default locale, as incrementCount does, so both methods look up the
        // same keys; when no row matches, the method returns 0.
        UserTaskDetailsEntity findOne = JoyrideApplication.getDatabase().userTaskDetailsDao().findOne(date, gameType.toLowerCase(), venueStr.toLowerCase(), statusStr.toLowerCase());
        if (findOne != null) {
            return findOne.count;
        }
        return 0;
    }

    /**
     * Returns the count after this call. For example, the first call for ("Quiz", "Park", "Done")
     * on a date inserts ("quiz", "park", "done", 1) and returns 1. A second call with "QUIZ" finds
     * that row, saves count 2 and returns 2.
     */
    public final int incrementCount(long date, String gameType, String venueStr, String statusStr) {
        if (gameType == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameType");
            throw null;
        }
        if (venueStr == null) {
            Intrinsics.checkParameterIsNotNull(null, "venue");
            throw null;
        }
        if (statusStr == null) {
            Intrinsics.checkParameterIsNotNull(null, "status");
            throw null;
        }
        UserTaskDetailsDao dao = JoyrideApplication.getDatabase().userTaskDetailsDao();
        String lowerCase = gameType.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase, "(this as java.lang.String).toLowerCase()");
        String lowerCase2 = venueStr.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase2, "(this as java.lang.String).toLowerCase()");
        String lowerCase3 = statusStr.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase3, "(this as java.lang.String).toLowerCase()");
        UserTaskDetailsEntity findOne = dao.findOne(date, lowerCase, lowerCase2, lowerCase3);
        if (findOne != null) {
            // The row from findOne is changed in place and written back, so it keeps the id it was
            // loaded with.
            findOne.count++;
            JoyrideApplication.getDatabase().userTaskDetailsDao().update(findOne);
            return findOne.count;
        }
        // With no row yet, the strings are lowercased again to build a new row that starts at 1;
        // its id is 0 until the database assigns one.
        String lowerCase4 = gameType.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase4, "(this as java.lang.String).toLowerCase()");
        String lowerCase5 = venueStr.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase5, "(this as java.lang.String).toLowerCase()");
        String lowerCase6 = statusStr.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase6, "(this as java.lang.String).toLowerCase()");
        UserTaskDetailsEntity userTaskDetailsEntity = new UserTaskDetailsEntity(date, lowerCase4, lowerCase5, lowerCase6, 1);
        JoyrideApplication.getDatabase().userTaskDetailsDao().insert(userTaskDetailsEntity);
        return 1;
    }

    public final void deleteOldData2(long date) {
        // This method only passes the date through; deleteOldData decides which rows count as old.
        JoyrideApplication.getDatabase().userTaskDetailsDao().deleteOldData(date);
    }

    /**
     * Callers reach the instance through companion.getInstance(), because this class has no static
     * shortcut.
     */
    public static final Companion companion = new Companion(null);
    public static volatile UserTaskDetailsManager instance;

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final UserTaskDetailsManager getInstance() {
            UserTaskDetailsManager instance = UserTaskDetailsManager.instance;
            if (instance == null) {
                // The second read under the lock stops two threads that both saw null from
                // creating separate instances.
                synchronized (this) {
                    UserTaskDetailsManager instance2 = UserTaskDetailsManager.instance;
                    if (instance2 == null) {
                        instance2 = new UserTaskDetailsManager((DefaultConstructorMarker) null);
                        UserTaskDetailsManager.instance = instance2;
                    }
                    instance = instance2;
                }
            }
            return instance;
        }

    }
}
