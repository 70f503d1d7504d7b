/*
 * A prioritized task that opens the chat screen for one topic. When run, it looks the topic id up
 * in the chat store's topic cache. It then starts ChatActivity from the current activity, passing
 * the topic and the trigger as intent extras. It does nothing if the topic is not cached or no
 * activity is current.
 */
package app.chat2;

import android.app.Activity;
import android.content.Intent;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.support.AppUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.chat.ChatActivity;
import com.draviria.joyride.chat.model.topic.Topic;

public final class OpenChatTask extends PriorityTask {
    public final String topicId;
    public final String trigger;

    /**
     * topicId is looked up in run(); trigger is passed through to the chat screen.
     */
    public OpenChatTask(Priority priority, String topicId, String trigger) {
        super(priority);
        this.topicId = topicId;
        this.trigger = trigger;
    }

    @Override
    public void run() {
        Topic topic = AppManager.getInstance().getChatStore().getTopicCache().getTopic(this.topicId);
        // A topic missing from the cache ends the task silently, with no lookup elsewhere.
        if (topic != null) {
            Activity currentActivity = AppUtils.getCurrentActivity();
            // Starting an activity needs an Activity context, so without a current one the task
            // gives up.
            if (currentActivity == null) {
                return;
            }
            Intent intent = new Intent(currentActivity, ChatActivity.class);
            intent.putExtra("ARGS_TOPIC", topic);
            intent.putExtra("ARGS_TRIGGER", this.trigger);
            currentActivity.startActivity(intent);
        }
    }
}
