package app.quest.metrics;

/**
 * The one QuestProgressRecorder the app records quest progress with.
 */
public class QuestTracker {

    private static QuestTracker instance;

    public final QuestProgressRecorder tracker = new QuestProgressRecorder();

    public static synchronized QuestTracker getInstance() {
        if (instance == null) {
            instance = new QuestTracker();
        }
        return instance;
    }

    public void updateQuestProgress(String key, int amountIncrement) {
        tracker.recordQuestProgress(key, amountIncrement);
    }
}
