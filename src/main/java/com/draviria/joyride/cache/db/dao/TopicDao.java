/*
 * Persists chat topics: looks one up by id, lists all topics or their ids, upserts one topic,
 * deletes several by id, and overwrites single columns (participants, last message, last-seen
 * time) of one topic by id.
 */
package com.draviria.joyride.cache.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;

import java.util.List;

import chat.db.entity.TopicEntity;

@Dao
public interface TopicDao extends BaseDao<TopicEntity> {

    /**
     * Room returns null when no topic has this id.
     */
    @Query("SELECT * FROM topics where :id = id")
    TopicEntity findById(String id);

    @Query("SELECT * FROM topics")
    List<TopicEntity> findAll();

    @Query("SELECT id FROM topics")
    List<String> findAllTopicIds();

    @Transaction
    default void insertOrUpdate(TopicEntity entity){
        // Inserts are ignored on conflict, so an existing row is updated instead.
        if (insert(entity) == -1L) {
            update(entity);
        }
    }

    @Query("DELETE FROM topics where id IN(:topicIds)")
    void removeTopic(List<String> topicIds);

    /**
     * Room can bind the participant list and the ChatMessage in the next query only through
     * registered type converters, which turn each object into a column value.
     */
    @Query("UPDATE topics SET  participants = :participants where id = :topicId")
    void updateParticipantsOfTopic(String topicId, List<? extends UserChatProfile> participants);

    @Query("UPDATE topics SET  last_message = :lastMsg where id = :topicId")
    void updateLastMessage(String topicId, ChatMessage lastMsg);

    /**
     * Only the last_seen_ts column changes, so the rest of the row is left as stored.
     */
    @Query("UPDATE topics SET  last_seen_ts = :seenTS where id = :topicId")
    void updateLastSeenTS(String topicId, long seenTS);
}
