/*
 * Per-game state kept as a JSON string. toString serializes each field with Gson, and save stores
 * the result under ShowLevelPreferences_ plus the game id, expiring after a configured number of
 * minutes. setPending and setVariant save at once; direct field writes are stored only when save
 * is next called.
 */
package app.preferences;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;

import java.util.concurrent.TimeUnit;

import app.support.PreferenceStore;

public final class ShowLevelPreferences {
    public final long gameId;
    public int level;
    public int step;
    public int retries;
    public int hits;

    public int count;
    public long timestamp;
    public Short variant;
    public boolean pending;

    public boolean visible;
    public boolean completed;
    public boolean enabled;
    public String label;

    public ShowLevelPreferences(Long id) {
        // A null id becomes -1, so every such instance shares the key ShowLevelPreferences_-1.
        gameId = id == null ? -1 : id;
        level = -1;
        step = 1;
    }

    @Override
    public String toString() {
        return GsonParser.getInstance().gson.toJson(this);
    }

    public final int getLevel() {
        return level;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
        save();
    }

    public final void save() {
        AppParamModel appParamModel = AppParamModel.getInstance();
        long expiryInMinutes = appParamModel.getPreferencesExpiryDurationInMinutes();
        long currentTime = System.currentTimeMillis();
        long millis = TimeUnit.MINUTES.toMillis(expiryInMinutes);
        // The expiry is an absolute time in epoch milliseconds; e.g. a 60-minute setting adds
        // 3,600,000 ms to the current time.
        long expiryTime = currentTime + millis;
        String key = "ShowLevelPreferences_" + gameId;
        String value = toString();
        PreferenceStore.putStringWithExpiry(key, value, expiryTime);
    }

    public final void setVariant(short snapshotFeatureVariant) {
        variant = snapshotFeatureVariant;
        save();
    }

    /**
     * variant stays null until setVariant is called, so the given default is returned until then.
     */
    public final short getVariantOr(short defaultSnapshotVariant) {
        short value = defaultSnapshotVariant;
        if (variant != null) {
            value = variant;
        }

        return value;
    }

}
