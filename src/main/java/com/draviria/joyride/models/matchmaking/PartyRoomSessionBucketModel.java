/*
 * Base type for a group of session ids in a party room; each subclass decides which sessions a
 * user may see and whether the user qualifies. A Gson deserializer reads the "sessionBucketType"
 * field to pick the concrete subclass. "age" maps to the age-range bucket and any other value
 * yields null.
 */
package com.draviria.joyride.models.matchmaking;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.draviria.joyride.models.user.User;

import java.lang.reflect.Type;
import java.util.List;

public abstract class PartyRoomSessionBucketModel {

    public List<String> sessionList;

    /**
     * Name of the JSON field the adapter switches on.
     */
    public static String subclassIdentifierString = "sessionBucketType";

    public String sessionBucketType;

    abstract public String getSessionBucketType();
    abstract public List<String> getSessionsForUser(User user);
    abstract public boolean isEligibleSessionBucketForUser(User user);
    abstract public boolean isEligibleSessionBucketForUserForSessionSubscription(User user);

    public static class PartyRoomSessionBucketAdapter implements
            JsonDeserializer<PartyRoomSessionBucketModel> {
        // Picks the concrete bucket class from the "sessionBucketType" field
        @Override
        public PartyRoomSessionBucketModel deserialize(JsonElement element, Type arg1,
                                JsonDeserializationContext context) throws JsonParseException {
            // A missing or JSON-null element gives a null bucket rather than an exception.
            if (element == null || element instanceof JsonNull) {
                return null;
            }
            final JsonObject jsonObject = element.getAsJsonObject();
            final JsonElement typeElement = jsonObject.get(subclassIdentifierString);
            switch (typeElement.getAsString()) {
                case "age":
                    // Deserializing as the concrete class lets Gson fill its fields reflectively,
                    // instead of calling this adapter again for the abstract base type.
                    return context.deserialize(element, PartyRoomSessionBucketModelForAge.class);
                default:
                    // Unknown types become null entries in a bucket list;
                    // PartyRoomModel.getSessionList skips null buckets.
                    return null;
            }
        }
    }
}
