/*
 * Contract for stored chat history: it archives a message under a topic and fetches subscribed
 * topics, one topic's history, all private messages grouped in a map by string key, and a user's
 * private messages after a given timestamp. Every fetch hands its result to an IResponseListener
 * callback instead of returning a value.
 */
package com.draviria.joyride.chat.interfaces;

import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.List;
import java.util.Map;

public interface IChatArchiveService {
    void archiveTopicMessage(Topic topic, ChatMessage message);

    void fetchSubscribedTopics(IResponseListener<List<Topic>> topicsListener);

    void fetchHistoryOfTopic(String topicId, IResponseListener<List<ChatMessage>> messagesListener);

    void fetchPrivateMessages(IResponseListener<Map<String, List<ChatMessage>>> messagesListener);

    void fetchUnseenPrivateMessages(long userId, long lastSeenTs, IResponseListener<List<ChatMessage>> messagesListener);
}
