/*
 * Holds one row of the topics table: a topic's id, title, type, participants, latest message and
 * last-seen time stamp.
 */
package chat.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.TopicType;

import java.util.List;

@Entity(tableName = "topics")
public class TopicEntity {

    /**
     * The id is the primary key and may not be null.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    public String id;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "type")
    public TopicType type;

    @ColumnInfo(name = "participants")
    public List<UserChatProfile> participants;

    /**
     * The constructor sets neither this nor lastSeenTs, so a new entity starts with a null last
     * message and a last-seen time stamp of 0.
     */
    @ColumnInfo(name = "last_message")
    public ChatMessage lastMessage = null;

    @ColumnInfo(name = "last_seen_ts")
    public long lastSeenTs;

    public TopicEntity(String id, String title, TopicType type, List<UserChatProfile> participants) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.participants = participants;
    }
}
