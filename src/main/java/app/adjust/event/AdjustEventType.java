/*
 * Maps each tracked event type to the event name sent to the server and an optional nth name for
 * its milestone event. Constants built with mask 2 go through the default-argument constructor,
 * which leaves their nth name null. Five engagement types and the friends type carry nth names.
 * trackEvent switches on these constants, and EventParams uses the nth name as the key for the
 * milestone count.
 */
package app.adjust.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AdjustEventType {
    DAY_0_RETENTION_EVENT("returning_user_jrgames", null, 2, null),
    DAY_1_RETENTION_EVENT("retention_dsi1_jrgames", null, 2, null),
    DAY_3_RETENTION_EVENT("retention_dsi3_jrgames", null, 2, null),
    LP_OPEN("registration_jrgames", null, 2, null),
    /**
     * Nth names serve both as sent event names and as parameter keys for the milestone limit.
     */
    PLAYGROUND_ENGAGEMENT_JRGAMES("playground_engagement_jrgames", "playground_engagement_nth_jrgames"),
    SHOW_ENGAGEMENT_JRGAMES("show_engagement_jrgames", "show_engagement_nth_jrgames"),
    BATTLE_ENGAGEMENT_JRGAMES("battle_engagement_jrgames", "battle_engagement_nth_jrgames"),
    CREATE_SHOW_JRGAMES("create_show_jrgames", "create_show_nth_jrgames"),
    CONTEST_ENGAGEMENT_JRGAMES("contest_engagement_jrgames", "contest_engagement_nth_jrgames"),
    JOYRIDE_FRIENDS_EVENT("hasfriends_jrgames", "hasnfriends_jrgames"),
    PAYER_JRGAMES_EVENT("payer_jrgames", null, 2, null),
    FUE_COMPLETED("fue_completed", null, 2, null),
    AD_WATCHED_EVENT("ad_watched", null, 2, null),
    PG_PRIVATE_ENGAGEMENT_JRGAMES("PG_PRIVATE_ENGAGEMENT_JRGAMES", null, 2, null),
    PG_PUBLIC_ENGAGEMENT_JRGAMES("PG_PUBLIC_ENGAGEMENT_JRGAMES", null, 2, null),
    /**
     * None has no case in trackEvent, so tracking it sends nothing.
     */
    None("none", null, 2, null);
    
    public final String eventName;
    public final String nthEventName;

    private AdjustEventType(String eventName, String nthEventName) {
        this.eventName = eventName;
        this.nthEventName = nthEventName;
    }

    public final String getEventName() {
        return this.eventName;
    }

    public final String getNthEventName() {
        return this.nthEventName;
    }

    // Default-argument constructor: bit 2 of the mask drops the nth event name.
    AdjustEventType(String eventName, String nthEventName, int mask, DefaultConstructorMarker constructorMarker) {
        this(eventName, (mask & 2) != 0 ? null : nthEventName);
    }
}
