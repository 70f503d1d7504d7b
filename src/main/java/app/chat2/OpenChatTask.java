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
     * str is the topic id looked up in run(); str2 is passed through to the chat screen as the
     * trigger.
     */
    public OpenChatTask(Priority priority, String str, String str2) {
        super(priority);
        this.topicId = str;
        this.trigger = str2;
    }

    @Override
    public void run() {
        // A topic missing from the cache opens nothing and reports nothing.
        Topic topic = AppManager.getInstance().getChatStore().getTopicCache().getTopic(this.topicId);
        if (topic != null) {
            Activity currentActivity = AppUtils.getCurrentActivity();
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
