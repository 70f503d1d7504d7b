/*
 * Converts the chat and contact model types into text for Room columns and back; each method is
 * marked with @TypeConverter so Room can call it when binding and reading rows. Object, list and
 * map values go through the Gson held by GsonParser.getSharedInstance(). Two type-token classes
 * supply the generic List and Map types that a plain Class would lose to erasure. TopicType is
 * handled differently: it maps to and from its own type string. Every decoding method, and two of
 * the encoding ones, throw on a null argument, so a null column value reaching them fails the
 * read.
 */
package app.cache.converter;

import androidx.room.TypeConverter;

import com.google.gson.internal.Primitives;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.data.BaseChatMessageData;
import com.draviria.joyride.chat.model.topic.TopicType;
import com.draviria.joyride.contacts.model.ContactModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * The type Chat type converters.
 */
public final class ChatTypeConverters {
    @TypeConverter
    public final String contactToString(ContactModel contactModel) {
        // The Kotlin intrinsic rejects the null value, and `throw null` raises a
        // NullPointerException, so this branch never returns normally.
        if (contactModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }
        GsonParser parser = GsonParser.getSharedInstance();
        // The intrinsic checks on the parser and on the produced JSON make this method throw
        // rather than return null.
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        String json = parser.gson.toJson(contactModel);
        Intrinsics.checkExpressionValueIsNotNull(json, "GsonParser.getInstance().gson.toJson(value)");
        return json;
    }

    /**
     * No null check here. Gson's toJson writes a null list as the text null, and that text is what
     * gets stored.
     */
    @TypeConverter
    public final String chatProfilesToString(List<? extends UserChatProfile> list) {
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        String json = parser.gson.toJson(list);
        Intrinsics.checkExpressionValueIsNotNull(json, "GsonParser.getInstance().gson.toJson(value)");
        return json;
    }

    @TypeConverter
    public final List<UserChatProfile> stringToChatProfiles(String value) {
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        // The token subclass keeps the List<? extends UserChatProfile> type at runtime, so Gson
        // builds UserChatProfile elements. With List.class alone, the elements would come back as
        // Gson's generic maps.
        Type type = (new ChatProfileListTypeToken()).getType();
        return (List)parser.gson.fromJson(value, type);
    }

    @TypeConverter
    public final ContactModel stringToContact(String value) {
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        // Primitives.wrap leaves a non-primitive class unchanged, so this is a checked cast of
        // Gson's result to ContactModel. Input that is the JSON text null yields null.
        return Primitives.wrap(ContactModel.class).cast(parser.gson.fromJson(value, (Type) ContactModel.class));
    }

    /**
     * ChatMessageDaoImpl uses this to fill the data column of chat_messages. A null value is not
     * rejected and becomes the text null.
     */
    @TypeConverter
    public final String baseChatMessageDataToString(BaseChatMessageData value) {
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        String json = parser.gson.toJson(value);
        Intrinsics.checkExpressionValueIsNotNull(json, "GsonParser.getInstance().gson.toJson(value)");
        return json;
    }

    @TypeConverter
    public final BaseChatMessageData stringToBaseChatMessageData(String value) {
        Object result;
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }

        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        result = parser.gson
                .fromJson(value, (Type) BaseChatMessageData.class);
        // A checked cast of Gson's result, as in stringToContact; the JSON text null comes back as
        // null.
        return Primitives.wrap(BaseChatMessageData.class)
                .cast(result);
    }

    @TypeConverter
    public final String chatMessageToString(ChatMessage value) {
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        String json = parser.gson.toJson(value);
        Intrinsics.checkExpressionValueIsNotNull(json, "GsonParser.getInstance().gson.toJson(value)");
        return json;
    }

    @TypeConverter
    public final ChatMessage stringToChatMessage(String value) {
        Object result;
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }

        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        result = parser.gson
                .fromJson(value, (Type) ChatMessage.class);
        return Primitives.wrap(ChatMessage.class)
                .cast(result);
    }

    /**
     * BiEventDaoImpl stores event maps in its EVENT column through this method, e.g. a one-entry
     * map becomes {"k":"v"}. A null map becomes the text null.
     */
    @TypeConverter
    public final String mapToString(Map<String, String> map) {
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        String json = parser.gson.toJson(map);
        Intrinsics.checkExpressionValueIsNotNull(json, "GsonParser.getInstance().gson.toJson(value)");
        return json;
    }

    @TypeConverter
    public final Map<String, String> stringToMap(String value) {
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }
        GsonParser parser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
        // StringMapTypeToken gives Gson the type Map<String, ? extends String>, so keys and values
        // are read back as strings rather than as generic JSON values.
        Type type = (new StringMapTypeToken()).getType();
        return (Map)parser.gson.fromJson(value, type);
    }

    @TypeConverter
    public final String topicTypeToString(TopicType type) {
        if (type == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }

        // A topic is stored by its type string, not as JSON. stringToTopicType reverses this
        // through TopicType.getFromType.
        String typeName = type.getType();
        Intrinsics.checkExpressionValueIsNotNull(typeName, "value.type");
        return typeName;
    }

    @TypeConverter
    public final TopicType stringToTopicType(String value) {
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(null, "value");
            throw null;
        }
        TopicType topicType = TopicType.getFromType(value);
        // If getFromType yields null for an unrecognised string, this intrinsic check throws
        // instead of returning null.
        Intrinsics.checkExpressionValueIsNotNull(topicType, "TopicType.getFromType(value)");
        return topicType;
    }
}
