package app.quest;

/**
 * Quests whose progress is counted on the device; the name is the quest key.
 */
public enum QuestEvent {
    BUY_KEY_SUBSCRIPTION_QUEST
}
