/*
 * Notified when a single topic or a collection of topics has changed.
 */
package com.draviria.joyride.chat.interfaces;

import com.draviria.joyride.chat.model.topic.Topic;

import java.util.Collection;

public interface ITopicUpdatesDelegate {
    void onTopicUpdated(Topic topic);
    void onTopicsUpdated(Collection<Topic> topics);
}
