/*
 * Gson adapter that rebuilds a concrete Topic from JSON by reading its "type" key through
 * TopicType.getFromType. Serializing hands the object back to the Gson context.
 */
package com.draviria.joyride.chat.model.topic;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TopicDataAdapter implements JsonDeserializer<Topic>, JsonSerializer<Topic> {

    @Override
    public Topic deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String type = json.getAsJsonObject().get("type").getAsString();
        TopicType dataType = TopicType.getFromType(type);
        // Only P2P and Group are mapped; "live_group", None and unknown types fall through to
        // null, so this adapter never produces a LiveGroupChatTopic. For example, "p2p"
        // deserializes as P2PChatTopic.
        switch (dataType) {
            case P2P:
                return context.deserialize(json, P2PChatTopic.class);

            case Group:
                return context.deserialize(json, GroupChatTopic.class);
        }
        return null;
    }

    @Override
    public JsonElement serialize(Topic src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src);
    }
}
