/*
 * Reads a quest's saved state. The count and the completion flag come from PreferenceStore, under
 * the quest key plus the suffix -COUNT or -COMPLETED, and the target comes from AppParamModel.
 */
package app.quest.metrics;

import com.draviria.joyride.models.AppParamModel;

import app.support.PreferenceStore;
import app.util.Utils;

public class QuestProgressStore {

    /**
     * Gives 0 when no count has been stored for this key.
     */
    public int getCount(String key) {
        return PreferenceStore.getInt(key + "-COUNT", 0);
    }

    public int getTarget(String key) {
        int target = Utils.intParam(0, AppParamModel.getInstance(), key);
        return target;
    }

    /**
     * Gives false until a completion flag has been stored.
     */
    public boolean isCompleted(String key) {
        return PreferenceStore.getBoolean(key + "-COMPLETED", false);
    }
}
