package app.quest.metrics;

/**
 * The one QuestTracker2 the app records quest progress with.
 */
public class QuestTracker {

    private static QuestTracker instance;

    public final QuestTracker2 tracker = new QuestTracker2();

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
