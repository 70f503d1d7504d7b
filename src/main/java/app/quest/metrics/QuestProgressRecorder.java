package app.quest.metrics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.draviria.joyride.models.AppParamModel;

import app.analytics2.BiEventManager;
import app.quest.QuestEvent;
import app.support.PreferenceStore;

public class QuestProgressRecorder {
    public QuestProgressStore progressStore;

    public QuestProgressRecorder() {
        progressStore = new QuestProgressStore();
    }

    public void recordQuestProgress(String key, int amountIncrement) {
        // A quest already marked completed is left untouched and logs nothing.
        boolean completed = progressStore.isCompleted(key);
        String result = "failure";
        if (!completed) {
            boolean updatedCompletion = false;
            if (!progressStore.isCompleted(key)) {
                int target = AppParamModel.getInstance().getIntValue(key, 0);
                // With a target of 0 the count does not move, but a "failure" metric is still
                // logged below.
                if (target != 0) {
                    // each call advances the count by the given increment
                    int count = progressStore.getCount(key) + amountIncrement;
                    PreferenceStore.putInt(key + "-COUNT", count);
                    // The call that brings the count to the target completes the quest; with
                    // increments of one, target 3 completes on the third call. After that the flag
                    // blocks further updates.
                    if (count >= target) {
                        PreferenceStore.putBoolean(key + "-COMPLETED", true);
                        updatedCompletion = true;
                    }
                }
            }
            if (updatedCompletion) {
                // The key must resolve through QuestEvent.valueOf, and its string form becomes the
                // Adjust event token.
                String eventName = QuestEvent.valueOf(key).toString();
                Adjust.trackEvent(new AdjustEvent(eventName));
                result = "success";
            }
            // The count is re-read after the write, so it holds the new value.
            QuestMetricsData data = new QuestMetricsData(key,
                    progressStore.getCount(key),
                    progressStore.getTarget(key),
                    result);
            BiEventManager.getDefaultInstance().logBiData(data);
        }
    }
}
