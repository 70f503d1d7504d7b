/*
 * Base model for timed events keyed by eventId, with start and end times plus grace periods. Its
 * helpers compare these times with AppUtils server time to report status, countdowns and a
 * translated remaining-time label. Equality and hashing use only eventId, so two events with the
 * same id are equal whatever their subclass or times. EventAdapter picks a concrete subclass from
 * the JSON category field, and EventListSerializer writes event lists one element at a time
 * through the context.
 */
package com.draviria.joyride.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.contest.model.ContestEvent;

import java.lang.reflect.Type;
import java.util.List;

import localization.TranslationCache;
import app.support.AppUtils;
import app.support.Logger;

public class Event {

    /**
     * These strings must match the JSON category value exactly, because EventAdapter switches on
     * them case-sensitively.
     */
    public static final String TYPE_EVENT_BATTLE = "BATTLE";
    public static final String TYPE_EVENT_AUDITION = "AUDITION";
    public static final String TYPE_BROADCASTER_TOURNAMENT = "BROADCASTER_TOURNAMENT";
    public static final String TYPE_COLLECTABLE = "COLLECTABLE";
    public static final String TYPE_EVENT_CONTEST = "CONTEST";

    public String category;
    public String eventId;
    /**
     * Compared directly with AppUtils.getServerTimeMillis, so all four times use that clock's
     * millisecond scale.
     */
    public long endTime;
    public long extraTimeAfterEnd;
    public long extraTimeBeforeStart;
    public long startTime;

    public Event() {}

    public boolean endedToBeHidded() {
        // True only strictly after endTime plus the grace period. For example, endTime 1000 with
        // extraTimeAfterEnd 200 gives false at 1200 and true at 1201.
        return AppUtils.getServerTimeMillis() > endTime + extraTimeAfterEnd ;
    }

    public long getExtraTimeAfterEnd() {
        return extraTimeAfterEnd;
    }

    public long getExtraTimeBeforeStart() {
        return extraTimeBeforeStart;
    }

    public boolean isEventStarted() {
        return AppUtils.getServerTimeMillis() > this.startTime;
    }

    public long getRemainingTimeToStart() {

        long serverTime = AppUtils.getServerTimeMillis();
        // Returns 0 once the start time is no longer ahead, so the countdown does not go negative.
        if(startTime > serverTime) {
            return startTime - serverTime;
        }

        return 0;
    }

    public long getTimeLeftToEnd() {

        long serverTime = AppUtils.getServerTimeMillis();
        // The subtraction reads the server clock a second time. The result is 0 once endTime is
        // not ahead of the first read.
        if(endTime > serverTime) {
            return endTime - AppUtils.getServerTimeMillis();
        }

        return 0;
    }

    public boolean isConcluded() {
        // Ignores extraTimeAfterEnd, so an event can be concluded while endedToBeHidded still
        // returns false.
        return (AppUtils.getServerTimeMillis() > endTime);
    }

    public String getRemainingText() {

        String displayText = "";
        long currentTime = AppUtils.getServerTimeMillis();

        // Before the start the label is the translated "Starts in" with the time to start. Up to
        // and including endTime it is "Ends in" with the time left. After endTime it still shows
        // "Ends in" with a fixed 1 min instead of a negative span.
        if(currentTime < this.startTime) {
            displayText = String.format("%s %s", TranslationCache.translate((CharSequence) "Starts in"), AppUtils.formatElapsedDays(Long.valueOf(this.startTime - currentTime)));
        } else if(currentTime <= this.endTime) {
            displayText = String.format("%s %s", TranslationCache.translate((CharSequence) "Ends in"), AppUtils.formatElapsedDays(Long.valueOf(this.endTime - currentTime)));
        } else {
            displayText = String.format("%s %s", TranslationCache.translate((CharSequence) "Ends in"), "1 min");
        }

        return displayText;
    }

    public String getCategory() {
        return category;
    }

    public String getEventId() {
        return eventId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtraTimeAfterEnd(long extraTimeAfterEnd) {
        this.extraTimeAfterEnd = extraTimeAfterEnd;
    }

    public void setExtraTimeBeforeStart(long extraTimeBeforeStart) {
        this.extraTimeBeforeStart = extraTimeBeforeStart;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (!(obj instanceof Event))
            return false;


        // Throws NullPointerException when this event's eventId is null, although hashCode maps a
        // null id to 0. A null id on obj just gives false.
        return this.eventId.equals(((Event)obj).eventId);

    }

    @Override
    public int hashCode() {
        return eventId == null ? 0 : eventId.hashCode();
    }


    public static class EventListSerializer implements JsonSerializer<List<Event>> {

        @Override
        public JsonElement serialize(List<Event> events, Type typeOfSrc, JsonSerializationContext context) {

            // A null list serializes as JSON null. Each element is written using its runtime
            // class.
            if(events == null) return null;

            JsonArray eventArray = new JsonArray();
            for(final Event event : events) {
                eventArray.add(context.serialize(event));
            }

            return eventArray;
        }
    }

    public static class EventAdapter implements JsonDeserializer<Event> {

        public static class DummyEvent extends Event {

        }

        @Override
        public Event deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            // A missing element or JSON null returns null, so the field or list slot stays empty.
            if(json == null || json instanceof JsonNull) return null;

            // This runs outside the try block. A non-object element, or an object without a
            // category field, throws here without the log below.
            String category = json.getAsJsonObject().get("category").getAsString();

            try {
                Event result = null;

                // Each known category is deserialized as its own subclass. An unrecognized
                // category falls to default and returns null, so that event is dropped without an
                // error.
                switch (category) {
                    case TYPE_EVENT_BATTLE:
                        result = context.deserialize(json, BattleEvent.class);
                        break;
                    case TYPE_EVENT_AUDITION:
                        result = context.deserialize(json, AuditionEvent.class);
                        break;
                    case TYPE_EVENT_CONTEST:
                        result = context.deserialize(json, ContestEvent.class);
                        break;
                    case TYPE_BROADCASTER_TOURNAMENT:
                        result = context.deserialize(json, BTDetail.class);
                        break;
                    case TYPE_COLLECTABLE:
                        result = context.deserialize(json, CollectablesStore.class);
                        break;

                    default:
                        break;
                }

                return result;
            }

            catch (Exception e) {
                // Logs the offending JSON at level 5 and rethrows the same exception, so the
                // caller still sees the failure.
                Logger.log(5, "Event", "exception in events parsing for json:"+json);
                json.toString();
                throw e;
            }

        }
    }
}
