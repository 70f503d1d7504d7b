/*
 * Builds one Gson with lenient scalar adapters and model-specific adapters, and hands it out
 * through a lazily created shared instance. The Long, Boolean and Integer adapters coerce mixed
 * token kinds instead of failing. Map<String, Object> is rebuilt from plain Java lists, maps,
 * strings, booleans and numbers, and Date travels as epoch milliseconds. A factory registered last
 * sits over the adapters registered before it and calls postProcess() on any deserialized object
 * that implements PostProcessable. Callers get the Gson through getSharedInstance() or
 * getInstance(), then getGson().
 */
package com.draviria.joyride;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapterFactory;
import com.draviria.joyride.audition.model.BaseAuditionData;
import com.draviria.joyride.chat.model.message.data.BaseChatMessageData;
import com.draviria.joyride.chat.model.message.data.ChatMessageDataAdapter;
import com.draviria.joyride.game.gameshow.tournament.GameShowTournamentComponent;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.models.condition.Condition;
import com.draviria.joyride.models.condition.ConditionFactory;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.matchmaking.PartyRoomSessionBucketModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.PurchaseOffer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class GsonParser {

    /**
     * Volatile so that, under the double-checked locking in getSharedInstance, a thread that reads
     * it without the lock sees a fully constructed parser.
     */
    public static volatile GsonParser sharedInstance;

    public Gson gson;


    public GsonParser() {

        final GsonBuilder gsonBuilder = new GsonBuilder();

        // Reads through nextString(), which JsonReader also accepts for number tokens, so both 42
        // and "42" give 42L. Only the boxed Long type is registered, so primitive long fields keep
        // Gson's default handling.
        gsonBuilder.registerTypeAdapter(Long.class, new TypeAdapter<Long>() {
            @Override
            public Long read(JsonReader jsonReader) throws IOException {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    return null;
                }
                try {
                    String result = jsonReader.nextString();
                    return Long.valueOf(result);
                } catch (NumberFormatException ignored) {
                }
                // Text that Long.valueOf rejects, such as "4.5" or "abc", lands here and yields
                // null rather than failing the whole document.
                return null;
            }

            @Override
            public void write(JsonWriter jsonWriter, Long aLong) throws IOException {
                if (aLong == null) {
                    jsonWriter.nullValue();
                    return;
                }
                jsonWriter.value(aLong);
            }
        });

        // A JSON boolean is taken as is. A string goes through Boolean.parseBoolean, so "TRUE"
        // gives true and "yes" gives false. An integer is true when non-zero, so 2 gives true and
        // 0 gives false. Objects and arrays throw.
        final TypeAdapter<Boolean> ADAPTER = new TypeAdapter<Boolean>() {
            public Boolean read(JsonReader reader) throws IOException {
                JsonToken peek = reader.peek();
                switch (peek) {
                    case BOOLEAN:
                        return reader.nextBoolean();
                    case STRING:
                        return Boolean.parseBoolean(reader.nextString());
                    case NUMBER:
                        return reader.nextInt() != 0;
                    case NULL:
                        reader.nextNull();
                        return null;
                    default:
                        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
                }
            }

            public void write(JsonWriter writer, Boolean value) throws IOException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.value(value);
            }
        };

        // Registered for both the boxed and the primitive type, so boolean fields get the same
        // coercion as Boolean fields.
        gsonBuilder.registerTypeAdapter(Boolean.class, ADAPTER);
        gsonBuilder.registerTypeAdapter(Boolean.TYPE, ADAPTER);


        // Unlike the Long and Boolean adapters, JSON null reads as 0, not null, and true or false
        // read as 1 or 0. A quoted number such as "5" is a STRING token, so it hits the default
        // branch and throws.
        final TypeAdapter<Integer> INTEGER = new TypeAdapter<Integer>() {
            public Integer read(JsonReader reader) throws IOException {
                JsonToken peek = reader.peek();
                switch (peek) {
                    case NULL:
                        reader.nextNull();
                        return 0;
                    case NUMBER:
                        return reader.nextInt();
                    case BOOLEAN:
                        return reader.nextBoolean() ? 1 : 0;
                    default:
                        throw new IllegalStateException("Expected INTEGER or NUMBER but was " + peek);
                }
            }

            public void write(JsonWriter writer, Integer value) throws IOException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.value(value);
            }
        };

        gsonBuilder.registerTypeAdapter(Integer.class, INTEGER);
        gsonBuilder.registerTypeAdapter(Integer.TYPE, INTEGER);


        // Registered for exactly Map<String, Object> and only for reading, so writing that type
        // still uses Gson's default. Every value is turned by toObject into plain Java types
        // instead of Gson element classes.
        gsonBuilder.registerTypeAdapter((new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
        }).getType(), new JsonDeserializer() {

            @Override
            public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                return toMap(json);
            }

            // The JSON must be an object. A top-level array becomes a List in toObject, and this
            // cast then fails.
            public Map<String, Object> toMap(final JsonElement json) throws JsonParseException {
                return (Map<String, Object>) toObject(json);
            }

            // Recurses depth-first. Arrays become ArrayList and objects become HashMap, which does
            // not keep key order; primitives become Boolean, String, Long or Double. For example,
            // {"a":[1,2.5,null]} gives a map whose "a" list holds 1L, 2.5 and null.
            public Object toObject(final JsonElement json) {
                if (json.isJsonArray()) {
                    final List<Object> list = new ArrayList<Object>();

                    for (final JsonElement element : json.getAsJsonArray()) {
                        list.add(toObject(element));
                    }

                    return list;
                }
                if (json instanceof JsonObject) {
                    final Map<String, Object> map = new HashMap<>();

                    for (final Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                        map.put(entry.getKey(), toObject(entry.getValue()));
                    }

                    return map;
                } else if (json instanceof JsonPrimitive) {
                    JsonPrimitive primitive = json.getAsJsonPrimitive();

                    if (primitive.isBoolean()) {
                        return primitive.getAsBoolean();
                    } else if (primitive.isString()) {
                        return primitive.getAsString();
                    } else if (primitive.isNumber()) {
                        final Number number = primitive.getAsNumber();

                        // Whole-valued numbers become Long and others Double. For example, 3 and
                        // 3.0 give 3L, while 2.5 gives 2.5 because the value is 2.5 but longValue is 2.
                        if (number.doubleValue() == number.longValue()) {
                            return number.longValue();
                        } else {
                            return number.doubleValue();
                        }
                    }
                }
                // JSON null, and any primitive that is not a boolean, string or number, ends here
                // as null.
                return null;
            }
        });

        // Dates are epoch milliseconds in both directions, so 1500 reads as a Date 1500 ms after
        // the epoch and writes back as 1500. A formatted date string is not parsed and throws.
        gsonBuilder.registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
            @Override
            public Date read(JsonReader jsonReader) throws IOException {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    return null;
                }
                long epochMillis = jsonReader.nextLong();
                return new Date(epochMillis);
            }

            @Override
            public void write(JsonWriter jsonWriter, Date date) throws IOException {
                if (date == null) {
                    jsonWriter.nullValue();
                    return;
                }
                jsonWriter.value(date.getTime());
            }
        });

        // registerTypeAdapter matches only the exact declared type, not its subtypes. A field
        // declared as a concrete subclass therefore falls back to the usual handling.
        gsonBuilder.registerTypeAdapter(BaseChatMessageData.class, new ChatMessageDataAdapter());
        gsonBuilder.registerTypeAdapter(BaseGameContent.class, new BaseGameContent.GameContentAdapter());
        gsonBuilder.registerTypeAdapter(BaseAuditionData.class, new BaseAuditionData.AuditionDataAdapter());
        gsonBuilder.registerTypeAdapter(Condition.class, new ConditionFactory.ConditionAdapter());
        gsonBuilder.registerTypeAdapter(PartyRoomSessionBucketModel.class, new PartyRoomSessionBucketModel.PartyRoomSessionBucketAdapter());
        gsonBuilder.registerTypeAdapter(PurchaseOffer.class, new PurchaseOffer.PurchaseOfferAdapter());
        gsonBuilder.registerTypeAdapter(GameShowUserResponseData.class, new GameShowUserResponseData.GameShowUserResponseDataAdapter());
        gsonBuilder.registerTypeAdapter(GameShowTurnResultData.class, new GameShowTurnResultData.GameShowTurnResultDataAdapter());
        gsonBuilder.registerTypeAdapter(LobbyContent.class, new LobbyContent.LobbyContentDataAdapter());
        gsonBuilder.registerTypeAdapter(Product.class, new Product.ProductAdapter());
        gsonBuilder.registerTypeAdapter(LobbyContent.class, new LobbyContent.LobbyContentDataAdapter());
        gsonBuilder.registerTypeAdapter(GameShowTournamentComponent.class, new GameShowTournamentComponent.GameShowTournamentComponentAdapter());
        gsonBuilder.registerTypeAdapter(Event.class, new Event.EventAdapter());


        // Keyed by the full parameterized type, so only values declared as List<Product> (and,
        // below, List<Event>) use these serializers.
        gsonBuilder.registerTypeAdapter((new com.google.gson.reflect.TypeToken<List<Product>>() {
        }).getType(), new Product.ProductListSerializer());

        gsonBuilder.registerTypeAdapter((new com.google.gson.reflect.TypeToken<List<Event>>() {
        }).getType(), new Event.EventListSerializer());

        // Registered after all the type adapters so it takes precedence and wraps them.
        // postProcess then runs whichever adapter did the reading.
        gsonBuilder.registerTypeAdapterFactory(new PostProcessingEnabler());
        // Built before the Expose-only exclusion below is set, so the stored Gson reads and writes
        // fields whether or not they carry @Expose.
        gson = gsonBuilder.create();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.create();
    }

    /**
     * The unlocked null test keeps later calls lock-free. The second test inside the lock stops
     * two racing first callers from each building a parser.
     */
    public static GsonParser getSharedInstance() {
        if (sharedInstance == null) {

            synchronized (GsonParser.class) {
                if (sharedInstance == null) {
                    sharedInstance = new GsonParser();
                }
            }
        }
        return sharedInstance;
    }

    public static GsonParser getInstance() {
        return getSharedInstance();
    }

    public Gson getGson() {
        return gson;
    }


    /**
     * Lets a model finish its own setup after Gson has filled its fields.
     */
    public interface PostProcessable {
        void postProcess();
    }

    /**
     * Wraps the adapter Gson would otherwise pick for each type. Writing passes straight through;
     * reading delegates and then runs postProcess() on the result.
     */
    public static class PostProcessingEnabler implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final com.google.gson.reflect.TypeToken<T> type) {
            // Passing this factory as the skip point makes Gson look past it, so the wrapper never
            // gets itself back as its delegate and recurses.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // Nested objects are read inside this delegate call, so their postProcess()
                    // runs before the enclosing object's. A null result fails the instanceof test
                    // and is returned unchanged.
                    T object = delegate.read(in);
                    if (object instanceof PostProcessable) {
                        PostProcessable processable = (PostProcessable) object;
                        processable.postProcess();
                    }
                    return object;
                }
            };
        }
    }


}
