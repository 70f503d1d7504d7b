/*
 * Gson adapter that rebuilds the right BaseChatMessageData subclass from JSON by reading its
 * "type" key and mapping it through MessageDataType.getFromType. Serializing hands the object back
 * to the Gson context.
 */
package com.draviria.joyride.chat.model.message.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ChatMessageDataAdapter implements JsonDeserializer<BaseChatMessageData>, JsonSerializer<BaseChatMessageData> {

    @Override
    public BaseChatMessageData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Expects a JSON object with a string "type" member. If the key is missing, get returns
        // null and the getAsString call throws.
        String type = json.getAsJsonObject().get("type").getAsString();
        MessageDataType dataType = MessageDataType.getFromType(type);
        // Only Text, GarreVoInvite and FriendRequest have a case; Emoji, None and unknown strings
        // fall through and return null. For example, "garreVoInvite" deserializes as
        // PvtGameInviteMessageData.
        switch (dataType) {
            case Text:
                return context.deserialize(json, TextMessageData.class);

            case GarreVoInvite:
                return context.deserialize(json, PvtGameInviteMessageData.class);

            case FriendRequest:
                return context.deserialize(json, FriendRequestMessageData.class);
        }
        return null;
    }

    @Override
    public JsonElement serialize(BaseChatMessageData src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src);
    }
}
