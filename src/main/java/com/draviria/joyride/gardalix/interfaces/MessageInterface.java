/*
 * List item backed by a P2P chat topic and a User, with a seen flag.
 */
package com.draviria.joyride.gardalix.interfaces;

import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.models.user.User;

public interface MessageInterface extends GardaLixType {
    P2PChatTopic getTopic();
    User getUser();
    boolean isSeen();
}
