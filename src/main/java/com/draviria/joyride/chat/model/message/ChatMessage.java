/*
 * One chat message: topic, sender and recipient ids, a timestamp and a typed payload. Each
 * constructor fills these from a different source (typed text, a game invite, an incoming friend
 * request or a stored MessageEntity), and the payload subclass tells what kind of message it is.
 * Messages built locally are stamped with server time, while ones rebuilt from an entity keep
 * their stored timestamp.
 */
package com.draviria.joyride.chat.model.message;

import com.draviria.joyride.chat.model.message.data.BaseChatMessageData;
import com.draviria.joyride.chat.model.message.data.FriendRequestMessageData;
import com.draviria.joyride.chat.model.message.data.PvtGameInviteMessageData;
import com.draviria.joyride.chat.model.message.data.TextMessageData;

import app.util.Utils;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import chat.db.entity.MessageEntity;

public class ChatMessage {
    public String topicId;
    public long timeStamp;
    public long fromUserId;
    public long toUserId;
    public BaseChatMessageData data;

    /**
     * Wraps the text in a TextMessageData; toUserId is not assigned here and stays 0.
     */
    public ChatMessage(String topicId, String messageText) {
        this.topicId = topicId;
        this.fromUserId = AppUtils.getCurrentMillis();
        this.data = new TextMessageData(messageText);
        this.timeStamp = AppUtils.getServerTimeMillis();
    }

    /**
     * Treats the friend request as incoming: the sender becomes from, the current user becomes to,
     * and the topic is the peer-to-peer channel named from the sender's id.
     */
    public ChatMessage(FriendRequestMessageData  msg) {
        this.fromUserId = msg.getSender().getId();
        this.toUserId = Utils.currentUserId();
        this.topicId = JoyrideUtils.getP2pChannelName(fromUserId);
        this.timeStamp = AppUtils.getServerTimeMillis();
        this.data = msg;
    }

    /**
     * Restores a stored message: topic, sender, payload and timestamp come from the entity, and
     * toUserId is taken as the current user.
     */
    public ChatMessage(MessageEntity entityMsg) {
        this.topicId = entityMsg.key.topicId;
        this.fromUserId = entityMsg.key.fromUserId;
        this.toUserId = Utils.currentUserId();
        this.data = entityMsg.data;
        this.timeStamp = entityMsg.key.timeStamp;
    }

    /**
     * Takes roomId before gameId, while PvtGameInviteMessageData takes gameId before roomId, so
     * the call passes them in swapped order. The time argument becomes the invite's expiryTime,
     * not the message timestamp.
     */
    public ChatMessage(String topicId, String text, String roomId, String gameId, long time) {
        this.topicId = topicId;
        this.fromUserId = AppUtils.getCurrentMillis();
        this.data = new PvtGameInviteMessageData(text, gameId, roomId, time);
        this.timeStamp = AppUtils.getServerTimeMillis();
    }

    public BaseChatMessageData getData() {
        return data;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setData(BaseChatMessageData data) {
        this.data = data;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
