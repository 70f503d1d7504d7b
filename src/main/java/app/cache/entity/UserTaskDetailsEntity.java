package app.cache.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "user_task_details")
public final class UserTaskDetailsEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "dsi")
    public long dsi;

    @ColumnInfo(name = "game_type")
    public String gameType;

    @ColumnInfo(name = "venue")
    public String venue;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "count")
    public int count;

    public UserTaskDetailsEntity(long dsi, String gameType, String venue, String status, int count) {
        // All three strings must be non-null; a null throws before any field is set, naming the
        // argument.
        if (gameType == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameType");
            throw null;
        }
        if (venue == null) {
            Intrinsics.checkParameterIsNotNull(null, "venue");
            throw null;
        }
        if (status == null) {
            Intrinsics.checkParameterIsNotNull(null, "status");
            throw null;
        }
        this.dsi = dsi;
        this.gameType = gameType;
        this.venue = venue;
        this.status = status;
        this.count = count;
    }

    public final long getDsi() {
        return dsi;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserTaskDetailsEntity) {
                UserTaskDetailsEntity other = (UserTaskDetailsEntity) o;
                if (dsi == other.dsi && Intrinsics.areEqual((Object) gameType, (Object) other.gameType)
                        && Intrinsics.areEqual((Object) venue, (Object) other.venue) && Intrinsics.areEqual((Object) status, (Object) other.status)
                        && count == other.count) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(dsi) * 31;
        String gameType = this.gameType;
        result = (result + (gameType != null ? gameType.hashCode() : 0)) * 31;
        String venue = this.venue;
        result = (result + (venue != null ? venue.hashCode() : 0)) * 31;
        String status = this.status;
        return (result + (status != null ? status.hashCode() : 0)) * 31 + Integer.hashCode(count);
    }

    @Override
    public String toString() {
        return new StringBuilder("UserTaskDetailsEntity(dsi=").append(dsi).append(", gameType=").append(gameType)
                .append(", venue=").append(venue).append(", status=").append(status).append(", count=")
                .append(count).append(")").toString();
    }
}
