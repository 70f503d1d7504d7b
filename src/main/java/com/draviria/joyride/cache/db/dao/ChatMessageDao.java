/*
 * Reads chat messages for one topic in time order, the newest message of a topic, its unseen
 * count, and the newest timestamp overall. insertOrUpdate adds an upsert on top of BaseDao's
 * conflict-ignoring insert, inside one transaction.
 */
package com.draviria.joyride.cache.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import chat.db.entity.MessageEntity;

@Dao
public interface ChatMessageDao extends BaseDao<MessageEntity> {

    @Query("SELECT * FROM chat_messages where topicId = :topicId order by timeStamp")
    List<MessageEntity> getAllMessagesOfChat(String topicId);

    @Query("SELECT * FROM chat_messages where topicId = :topicId order by timeStamp DESC limit 1")
    MessageEntity getLastMessageOfChat(String topicId);

    /**
     * Counts only messages strictly newer than lastSeenTS, so a message stamped exactly at
     * lastSeenTS counts as seen.
     */
    @Query("SELECT count(*) FROM chat_messages where topicId = :topicId and timeStamp > :lastSeenTS")
    long getUnseenCountOfTopic(String topicId, long lastSeenTS);

    @Transaction
    default void insertOrUpdate(MessageEntity entity) {
        // Inserts are ignored on conflict, so an existing row is updated instead.
        if (insert(entity) == -1L) {
            update(entity);
        }
    }

    @Query("SELECT max(timeStamp) FROM chat_messages")
    long getLastMessageTS();
}
