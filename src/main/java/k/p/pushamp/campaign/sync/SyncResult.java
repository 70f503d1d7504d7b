/*
 * Pairs a success flag with an optional list of message maps.
 */
package k.p.pushamp.campaign.sync;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * The result of campaign sync call. Contains the sync status and the campaigns list if any.
 *
 */
public class SyncResult {
    public final boolean success;
    @Nullable
    public final List<Map<String, String>> messages;

    public SyncResult(boolean success, @Nullable List<Map<String, String>> messages) {
        this.success = success;
        this.messages = messages;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || SyncResult.class != o.getClass()) {
            return false;
        }

        SyncResult that = (SyncResult) o;

        if (success != that.success) {
            return false;
        }

        // Results are equal when the flags match and the lists are equal element by element, with
        // two null lists counting as equal; success with null differs from success with an empty
        // list.
        return messages != null ? messages.equals(that.messages) : that.messages == null;
    }
}
