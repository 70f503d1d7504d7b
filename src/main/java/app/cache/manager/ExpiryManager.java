/*
 * Writes, finds and deletes per-key expiry records through expiryDao and stamps each write with
 * the current time. A single shared instance is created lazily by the Companion, with
 * double-checked locking over a volatile field.
 */
package app.cache.manager;

import com.draviria.joyride.JoyrideApplication;

import app.cache.entity.ExpiryEntity;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpiryManager {
    public ExpiryManager(DefaultConstructorMarker marker) {
    }

    public final void insertOrUpdateExpiry(String key, long expiryTimeStamp) {
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(null, "key");
            throw null;
        }
        // updatedAt is always the moment of this call, and only the expiry moment comes from the
        // caller. Because the key is the entity's primary key, each key has one record.
        ExpiryEntity expiryEntity = new ExpiryEntity(key, System.currentTimeMillis(), expiryTimeStamp);
        JoyrideApplication.getDatabase().expiryDao().insertOrUpdate(expiryEntity);
    }

    public final List<ExpiryEntity> getExpiredPreferences() {
        // The cut-off is read once per call from System.currentTimeMillis, the same unit that
        // updatedAt uses.
        long currentTimeStamp = System.currentTimeMillis();
        return JoyrideApplication.getDatabase().expiryDao().getAllExpiredPreferences(currentTimeStamp);
    }

    public final void deleteExpiry(ExpiryEntity expiryEntity) {
        if (expiryEntity == null) {
            Intrinsics.checkParameterIsNotNull(null, "expiryEntity");
            throw null;
        }
        JoyrideApplication.getDatabase().expiryDao().delete(expiryEntity);
    }

    public static final Companion companion = new Companion(null);
    public static volatile ExpiryManager instance;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final ExpiryManager getInstance() {
            ExpiryManager instance = ExpiryManager.instance;
            if (instance == null) {
                // The second read under the lock keeps two racing callers from each creating an
                // instance.
                synchronized (this) {
                    ExpiryManager instance2 = ExpiryManager.instance;
                    if (instance2 == null) {
                        instance2 = new ExpiryManager((DefaultConstructorMarker) null);
                        ExpiryManager.instance = instance2;
                    }
                    instance = instance2;
                }
            }
            return instance;
        }
    }

    public static final ExpiryManager getInstance() {
        return companion.getInstance();
    }
}
