/*
 * Holds one event, a map of string keys to string values, as a row of the BI_EVENT_ENTITY table
 * under a nullable Long id; equals, hashCode and toString all cover both fields.
 */
package app.cache.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "BI_EVENT_ENTITY")
public final class BiEventEntity {

    public BiEventEntity(Long id, Map<String, String> event) {
        this.id = id;
        this.event = event;
    }

    @ColumnInfo(name = "_id")
    @PrimaryKey
    public Long id;

    @ColumnInfo(name = "EVENT")
    public Map<String, String> event;

    public BiEventEntity() {
        // Both fields start null, and a null id is what insertBiEvent stores so that the database
        // supplies the key.
        this(null, null);
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public BiEventEntity(Long id, Map event, int mask) {
        // For example, mask 3 nulls both arguments and gives the same result as the no-argument
        // constructor, while mask 2 keeps id and drops event.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : event);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BiEventEntity) {
                BiEventEntity other = (BiEventEntity) o;
                // Intrinsics.areEqual counts two nulls as equal, so two unsaved entities with
                // equal maps compare equal.
                if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual(event, other.event)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Long id = this.id;
        int result = (id != null ? id.hashCode() : 0) * 31;
        Map<String, String> event = this.event;
        return result + (event != null ? event.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("BiEventEntity(id=").append(id).append(", event=").append(event).append(")").toString();
    }
}
