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

import k.m.h.i;
import k.m.h.j;
import k.m.h.l;
import k.m.h.n;
import k.m.h.o;
import k.m.h.q;
import k.m.h.u.a;
import k.m.h.u.b;
import k.m.h.u.c;

/**
 * Builds one parser with lenient adapters for boxed primitives, Date and Map<String, Object>, plus
 * the model adapters and the post-processing factory.
 */
public class GsonParser {

    public static GsonParser sharedInstance;

    public i gson;


    public GsonParser() {

        final j gsonBuilder = new j();

        // The token is parsed with Long.valueOf. Text that is not a whole number, such as "1.5" or
        // "abc", gives null instead of failing the whole read.
        gsonBuilder.a(Long.class, new q<Long>() {
            @Override
            public Long read(a jsonReader) throws IOException {
                if (jsonReader.peek() == b.NULL) {
                    jsonReader.F();
                    return null;
                }
                try {
                    String result = jsonReader.G();
                    return Long.valueOf(result);
                } catch (NumberFormatException ignored) {
                }
                return null;
            }

            @Override
            public void write(c jsonWriter, Long aLong) throws IOException {
                if (aLong == null) {
                    jsonWriter.y();
                    return;
                }
                jsonWriter.a(aLong);
            }
        });

        // Accepts booleans, strings and numbers. Strings go through Boolean.parseBoolean, so only
        // "true" in any letter case is true, and "yes" or "1" are false. Any nonzero number is
        // true, and any other token throws IllegalStateException.
        final q<Boolean> ADAPTER = new q<Boolean>() {
            public Boolean read(a reader) throws IOException {
                b peek = reader.peek();
                switch (peek) {
                    case BOOLEAN:
                        return reader.A();
                    case STRING:
                        return Boolean.parseBoolean(reader.G());
                    case NUMBER:
                        return reader.C() != 0;
                    case NULL:
                        reader.F();
                        return null;
                    default:
                        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
                }
            }

            public void write(c writer, Boolean value) throws IOException {
                if (value == null) {
                    writer.y();
                    return;
                }
                writer.a(value);
            }
        };

        // The same adapter is paired with both Boolean and boolean, so boxed and primitive fields
        // read the same way.
        gsonBuilder.a(Boolean.class, ADAPTER);
        gsonBuilder.a(Boolean.TYPE, ADAPTER);


        // A JSON null reads as 0 here, not null, even for Integer fields. A string token throws,
        // unlike the Long adapter, which parses strings and keeps null.
        final q<Integer> INTEGER = new q<Integer>() {
            public Integer read(a reader) throws IOException {
                b peek = reader.peek();
                switch (peek) {
                    case NULL:
                        reader.F();
                        return 0;
                    case NUMBER:
                        return reader.C();
                    case BOOLEAN:
                        return reader.A() ? 1 : 0;
                    default:
                        throw new IllegalStateException("Expected INTEGER or NUMBER but was " + peek);
                }
            }

            public void write(c writer, Integer value) throws IOException {
                if (value == null) {
                    writer.y();
                    return;
                }
                writer.a(value);
            }
        };

        gsonBuilder.a(Integer.class, INTEGER);
        gsonBuilder.a(Integer.TYPE, INTEGER);


        // Pairs exactly Map<String, Object> with a deserializer that converts values recursively.
        // The result then holds only List, Map, Boolean, String, Long, Double or null.
        gsonBuilder.a((new k.m.h.t.a<Map<String, Object>>() {
        }).getType(), new JsonDeserializer() {

            @Override
            public Object deserialize(final l json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                return toMap(json);
            }

            public Map<String, Object> toMap(final l json) throws JsonParseException {
                return (Map<String, Object>) toObject(json);
            }

            public Object toObject(final l json) {
                if (json.i()) {
                    final List<Object> list = new ArrayList<Object>();

                    for (final l element : json.d()) {
                        list.add(toObject(element));
                    }

                    return list;
                }
                if (json instanceof n) {
                    // HashMap does not keep the key order of the JSON object.
                    final Map<String, Object> map = new HashMap<>();

                    for (final Map.Entry<String, l> entry : json.e().entrySet()) {
                        map.put(entry.getKey(), toObject(entry.getValue()));
                    }

                    return map;
                } else if (json instanceof o) {
                    o primitive = json.f();

                    if (primitive.a_4 instanceof Boolean) {
                        return primitive.b();
                    } else if (primitive.a_4 instanceof String) {
                        return primitive.h();
                    } else if (primitive.a_4 instanceof Number) {
                        final Number number = primitive.m();

                        // Whole-valued numbers become Long and others Double. For example, 3 and
                        // 3.0 give 3L, while 2.5 gives 2.5 because ceil is 3.0 but longValue is 2.
                        if (Math.ceil(number.doubleValue()) == number.longValue()) {
                            return number.longValue();
                        } else {
                            return number.doubleValue();
                        }
                    }
                }
                return null;
            }
        });

        // Dates are written with getTime() and read back with new Date(long), so both directions
        // use epoch milliseconds.
        gsonBuilder.a(Date.class, new q<Date>() {
            @Override
            public Date read(a jsonReader) throws IOException {
                if (jsonReader.peek() == b.NULL) {
                    jsonReader.F();
                    return null;
                }
                long epochMillis = jsonReader.D();
                return new Date(epochMillis);
            }

            @Override
            public void write(c jsonWriter, Date date) throws IOException {
                if (date == null) {
                    jsonWriter.y();
                    return;
                }
                jsonWriter.e(date.getTime());
            }
        });

        // Each model class below is paired with its own adapter, and the pairing applies to that
        // exact class.
        gsonBuilder.a(BaseChatMessageData.class, new ChatMessageDataAdapter());
        gsonBuilder.a(BaseGameContent.class, new BaseGameContent.GameContentAdapter());
        gsonBuilder.a(BaseAuditionData.class, new BaseAuditionData.AuditionDataAdapter());
        gsonBuilder.a(Condition.class, new ConditionFactory.ConditionAdapter());
        gsonBuilder.a(PartyRoomSessionBucketModel.class, new PartyRoomSessionBucketModel.PartyRoomSessionBucketAdapter());
        gsonBuilder.a(PurchaseOffer.class, new PurchaseOffer.PurchaseOfferAdapter());
        gsonBuilder.a(GameShowUserResponseData.class, new GameShowUserResponseData.GameShowUserResponseDataAdapter());
        gsonBuilder.a(GameShowTurnResultData.class, new GameShowTurnResultData.GameShowTurnResultDataAdapter());
        gsonBuilder.a(LobbyContent.class, new LobbyContent.LobbyContentDataAdapter());
        gsonBuilder.a(Product.class, new Product.ProductAdapter());
        gsonBuilder.a(LobbyContent.class, new LobbyContent.LobbyContentDataAdapter());
        gsonBuilder.a(GameShowTournamentComponent.class, new GameShowTournamentComponent.GameShowTournamentComponentAdapter());
        gsonBuilder.a(Event.class, new Event.EventAdapter());


        // The anonymous subclass keeps the full generic type, so this applies to List<Product>
        // exactly and not to other lists.
        gsonBuilder.a((new k.m.h.t.a<List<Product>>() {
        }).getType(), new Product.ProductListSerializer());

        gsonBuilder.a((new k.m.h.t.a<List<Event>>() {
        }).getType(), new Event.EventListSerializer());

        // The factory has to be in place before gson is assigned from the builder, or no read
        // would ever call postProcess.
        gsonBuilder.e.add(new PostProcessingEnabler());
        gson = gsonBuilder.a();
        gsonBuilder.a_4 = gsonBuilder.a_4.a();
        gsonBuilder.a();
    }

    /**
     * Created lazily on first call. The second null check inside the lock stops two threads that
     * both saw null from building two parsers.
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

    public i getGson() {
        return gson;
    }


    /**
     * Objects read through gson that implement this get postProcess() once their adapter has
     * finished reading them.
     */
    public interface PostProcessable {
        void postProcess();
    }

    /**
     * Wraps the adapter of every type. Writes pass through unchanged, and reads call postProcess
     * on results that are PostProcessable.
     */
    public static class PostProcessingEnabler implements TypeAdapterFactory {
        @Override
        public <T> q<T> create(final i gson, final k.m.h.t.a<T> type) {
            final q<T> delegate = gson.a(this, type);
            return new q<T>() {

                @Override
                public void write(c out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(a in) throws IOException {
                    T object = delegate.read(in);
                    // A null result or any other type is returned untouched.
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
