/*
 * Maps a chat message to a row of the chat_messages table, keyed by time stamp, topic and sender
 * together; the second constructor copies those three values and the payload from a ChatMessage.
 */
package chat.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.data.BaseChatMessageData;

/**
 * The index on timeStamp lets lookups and ordering by time use the index instead of scanning the
 * table.
 */
@Entity(tableName = "chat_messages", indices = {@Index(value = {"timeStamp"})})
public class MessageEntity {

    // Room flattens the key's fields into columns, and together they form the composite primary
    // key, so two messages with the same time stamp, topic and sender count as the same row.
    @Embedded
    @PrimaryKey
    public MessageKey key = new MessageKey();

    @ColumnInfo(name="data")
    public BaseChatMessageData data;

    public MessageEntity() {
    }

    public MessageEntity(ChatMessage message) {
        this();
        this.key.timeStamp=message.getTimeStamp();
        this.key.topicId=message.getTopicId();
        this.key.fromUserId=message.getFromUserId();
        this.data=message.getData();
    }

    public static class MessageKey {
         public long timeStamp;
         /**
          * Marks the topicId column NOT NULL, so a message with a null topic id cannot be stored.
          */
         @NonNull
         public String topicId;
         public long fromUserId;
    }
}
