/*
 * Chat message row with code 113 carrying a P2PChatTopic, a User and a seen flag. It is bound
 * through MessageViewHolder.bindMessage and matches no query. RequestItem extends it and reuses
 * its user and seen fields.
 */
package app.gardalix.model;

import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;
import com.draviria.joyride.models.user.User;

public class MessageItem implements MessageInterface {

    public P2PChatTopic topic;
    public User user;
    /**
     * Set once by the constructor and returned by isSeen.
     */
    public boolean seen;

    public MessageItem(P2PChatTopic chatTopic, User user, boolean seen) {
        this.topic = chatTopic;
        this.user = user;
        this.seen = seen;
    }

    @Override
    public P2PChatTopic getTopic() {
        return topic;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public boolean isSeen() {
        return seen;
    }

    @Override
    public int getType() {
        return 113;
    }

    @Override
    public boolean matches(String query) {
        return false;
    }
}
