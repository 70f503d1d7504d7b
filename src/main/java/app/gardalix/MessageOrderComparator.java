/*
 * Comparator for lists of MessageInterface items, keyed on data from each item's topic. The raw
 * Object arguments are cast, so any other element type throws ClassCastException. The manager
 * passed to the constructor is not kept.
 */
package app.gardalix;

import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;

import java.util.Comparator;

// Orders chats newest first, by last message time or else last seen time.
public class MessageOrderComparator implements Comparator {
    public MessageOrderComparator(GardaLixManager gardaLixManager) {
    }

    @Override
    public int compare(Object first, Object second) {
        MessageInterface firstMessage = (MessageInterface) first;
        MessageInterface secondMessage = (MessageInterface) second;
        ChatMessage lastMessage = firstMessage.getTopic().getLastMessage();
        Topic topic = firstMessage.getTopic();
        long firstTime = lastMessage == null ? topic.getLastSeenTS() : topic.getLastMessage().getTimeStamp();
        long secondTime;
        if (secondMessage.getTopic().getLastMessage() == null) {
            secondTime = secondMessage.getTopic().getLastSeenTS();
        } else {
            secondTime = secondMessage.getTopic().getLastMessage().getTimeStamp();
        }
        // The swapped arguments give descending order. Example: keys 500 and 300 put the 500 item
        // first.
        return Long.compare(secondTime, firstTime);
    }
}
