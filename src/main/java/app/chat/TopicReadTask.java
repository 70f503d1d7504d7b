/*
 * Wraps a markTopicSeen call for one topic id in a PriorityTask, so it can run on a thread pool at
 * the given priority. The cache and the id are fixed at construction.
 */
package app.chat;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public class TopicReadTask extends PriorityTask {
    public final ChatTopicCache manager;
    public final String topicId;

    @Override
    public void run() {
        this.manager.markTopicSeen(this.topicId);
    }

    public TopicReadTask(ChatTopicCache manager, Priority priority, String topicId) {
        super(priority);
        this.manager = manager;
        this.topicId = topicId;
    }
}
