/*
 * Wraps a markTopicSeen call for one topic id in a PriorityTask, so it can run on a pool at the
 * chosen priority. The cache and the id are fixed when the task is built.
 */
package app.chat;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public class TopicSeenTask extends PriorityTask {
    public final ChatTopicCache manager;
    public final String topicId;

    @Override
    public void run() {
        this.manager.markTopicSeen(this.topicId);
    }

    public TopicSeenTask(ChatTopicCache manager, Priority priority, String topicId) {
        super(priority);
        this.manager = manager;
        this.topicId = topicId;
    }
}
