/*
 * Turns condition JSON into Condition objects: getCondition parses a string through the shared
 * Gson instance, and ConditionAdapter chooses a concrete subclass from the JSON "type" field.
 */
package com.draviria.joyride.models.condition;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.draviria.joyride.GsonParser;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.Primitives;

public class ConditionFactory {

    /**
     * Never returns null: a null string, or a parse that yields null, gives a plain Condition
     * whose isSatisfied is true.
     */
    public static Condition getCondition(String conditionJsonString) {
        Condition condition = new Condition();
        if (conditionJsonString != null) {
            condition = GsonParser.getSharedInstance().gson.fromJson(conditionJsonString, (Type) Condition.class);
            condition = Primitives.wrap(Condition.class)
                    .cast(condition);
        }

        if (condition != null) {
            return condition;
        }
        return new Condition();
    }

    public static class ConditionAdapter implements JsonDeserializer<Condition> {
        @Override
        public Condition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            json.toString();
            if (json instanceof JsonNull) {
                return null;
            } else {
                String typeKey = "type";
                JsonElement typeElement = json.getAsJsonObject().get(typeKey);
                // A missing "type" becomes an empty string, which matches no case and so falls
                // through to a plain Condition.
                String type = typeElement != null ? typeElement.getAsString() : "";
                Class<?> action = null;
                switch (type) {
                    case "dsi":
                        action = DsiCondition.class;
                        break;
                }

                if (action != null) {
                    return context.deserialize(json, action);
                } else {
                    return new Condition(); // null Condition
                }
            }
        }
    }

}
