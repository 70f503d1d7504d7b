/*
 * Records, per preference key, when the entry was last written and when it expires, as rows of
 * preferences_expiry keyed by preference_key. ExpiryManager writes these rows and reads back the
 * expired ones. Equality and hashing use all three fields.
 */
package app.cache.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "preferences_expiry", indices = {@Index(value = "preference_key", unique = true)})
public final class ExpiryEntity {

    @ColumnInfo(name = "preference_key")
    @PrimaryKey
    public String key;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    @ColumnInfo(name = "expiry_timestamp")
    public long expiryTimestamp;

    public ExpiryEntity(String key, long updatedAt, long expiryTimestamp) {
        // A null key throws through the Kotlin null-check helper before any field is assigned.
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(null, "key");
            throw null;
        }
        this.key = key;
        this.updatedAt = updatedAt;
        this.expiryTimestamp = expiryTimestamp;
    }

    public final long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    public final long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ExpiryEntity) {
                ExpiryEntity other = (ExpiryEntity) o;
                if (Intrinsics.areEqual((Object) key, (Object) other.key) && updatedAt == other.updatedAt
                        && expiryTimestamp == other.expiryTimestamp) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String key = this.key;
        return ((key != null ? key.hashCode() : 0) * 31 + Long.hashCode(updatedAt)) * 31 + Long.hashCode(expiryTimestamp);
    }

    @Override
    public String toString() {
        return new StringBuilder("ExpiryEntity(key=").append(key).append(", updatedAt=").append(updatedAt)
                .append(", expiryTimeStamp=").append(expiryTimestamp).append(")").toString();
    }
}
