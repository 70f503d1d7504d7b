/*
 * Builds analytics payloads for audition screens from an audition event and a user entry, either
 * of which may be null, both fixed at construction. trackClick and trackPopupShown fill string
 * maps and post them on the default EventBus through Utils.postHashAction under generic action
 * names, while trackEvent sends its map through BiEventManager. buildCurrencyParams only returns
 * its map. Missing data mostly becomes "0" or "", but fields built with String.valueOf on a
 * nullable object become "null". In trackClick and trackEvent the caller's map is merged last, so
 * its keys override computed ones.
 */
package app.audition;

import androidx.annotation.NonNull;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.audition.model.VideoLink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.util.Utils;

public final class AuditionAnalytics {
    /**
     * May be null; every method checks it before reading, as it does the entry below.
     */
    public final AuditionEvent auditionEvent;
    public final UserAuditionEntry userAuditionEntry;

    public AuditionAnalytics(AuditionEvent auditionEvent) {
        // Leaves the entry null, so entry-based fields fall back to 0 or "".
        this(auditionEvent, null);
    }

    public AuditionAnalytics(AuditionEvent auditionEvent, UserAuditionEntry userAuditionEntry) {
        this.auditionEvent = auditionEvent;
        this.userAuditionEntry = userAuditionEntry;
    }

    /**
     * Bit 1 of defaultsMask drops the event and bit 2 the entry, so (event, null, 2) keeps only the
     * event.
     */
    public AuditionAnalytics(AuditionEvent auditionEvent, UserAuditionEntry userAuditionEntry, int defaultsMask) {
        // With mask 3 both become null and every field falls back; with mask 0 both are kept.
        this((defaultsMask & 1) != 0 ? null : auditionEvent, (defaultsMask & 2) != 0 ? null : userAuditionEntry);
    }

    public void trackClick(@NonNull String buttonName, @NonNull String viewName, @NonNull final ClickEventType clickEventType) {
        trackClick(buttonName, viewName, clickEventType, null);
    }

    /**
     * @param extra - extra params added to the click event, may be null
     */
    public void trackClick(@NonNull String buttonName, @NonNull String viewName,
                    @NonNull final ClickEventType clickEventType, final HashMap<String, String> extra) {

        HashMap<String, String> clickEventParams = Utils.newHashMapFour(
                "viewName", viewName,
                "buttonName", buttonName
        );
        // Without an event, clickDetailsThree and clickDetailsEight are left out rather than set
        // to 0, and a null record type is sent as "null".
        if (auditionEvent != null) {
            Long auditionId = auditionEvent.getAuditionId();
            clickEventParams.put("clickDetailsThree",
                    String.valueOf(auditionId != null ? auditionId : 0));
            clickEventParams.put("clickDetailsEight", String.valueOf(auditionEvent.getRecordType()));
        }
        // Set on every click, with or without an event.
        clickEventParams.put("clickDetailsSeven", "audition");
        // Switching on a null enum throws NullPointerException. AuditionEntry and CreateAudition
        // add nothing here.
        switch (clickEventType) {
            case SeeMoreLp:
                // Gives 0 when either the event or its total is missing.
                Integer total = auditionEvent != null ? auditionEvent.getTotalEntry() : null;
                clickEventParams.put("clickDetailsFour", String.valueOf(total != null ? total : 0));
                break;
            case AuditionPauseOrPlay:
                clickEventParams.put("clickDetailsOne", "audition_play");
                long audEntryId = 0;
                if (userAuditionEntry != null) {
                    Long id = userAuditionEntry.getId();
                    audEntryId = id != null ? id : 0;
                }
                // An entry with id 57 gives "57", and a missing entry or id gives "0".
                clickEventParams.put("clickDetailsTwo", String.valueOf(audEntryId));
                break;
            case DefaultCreation:
                // The link comes from the create-audition controller in the app component, not
                // from this object's fields.
                VideoLink link = Utils.getAppComponent("AppManager.getInstance()").createAuditionController.videoLink;
                String videoLinkAction = link != null ? link.getName() : null;
                // With no name, the value is built by Utils from the link's URL; with no link at
                // all this branch runs with a null URL.
                if (videoLinkAction == null) {
                    videoLinkAction = Utils.newBuilderString(",").append(link != null ? link.getLink() : null).toString();
                }
                clickEventParams.put("clickDetailsOne", videoLinkAction != null ? videoLinkAction : "");
                break;
        }
        if (extra != null) {
            // Extra keys replace computed ones, so an extra "clickDetailsSeven" overrides
            // "audition".
            clickEventParams.putAll(extra);
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", clickEventParams, org.greenrobot.eventbus.EventBus.getDefault());


    }

    /**
     * @param params - extra params added to the event, may be null
     */
    public void trackEvent(@NonNull String eventName, final Map<String, String> params) {
        HashMap<String, String> extraEventParams = new HashMap<>();
        // A null eventName throws NullPointerException. Other names get only the caller's params.
        switch (eventName) {
            case "clip_end": {
                int duration = 0;
                if (auditionEvent != null) {
                    Integer dur = auditionEvent.getDuration();
                    duration = dur != null ? dur : 0;
                }
                extraEventParams.put("audition_duration", String.valueOf(duration));
                long audEntryId = 0;
                if (userAuditionEntry != null) {
                    Long id = userAuditionEntry.getId();
                    audEntryId = id != null ? id : 0;
                }
                extraEventParams.put("audition_entry_id", String.valueOf(audEntryId));
                Integer views = userAuditionEntry != null ? userAuditionEntry.getViewCount() : null;
                // An entry with 12 views and a null like count sends total_view "12" and
                // total_like "0".
                extraEventParams.put("total_view", String.valueOf(views != null ? views : 0));
                Integer likes = userAuditionEntry != null ? userAuditionEntry.getLikeCount() : null;

                extraEventParams.put("total_like", String.valueOf(likes != null ? likes : 0));
                // Boolean.TRUE.equals treats null as false, so "1" is sent only for an explicit
                // true.
                extraEventParams.put("liked",
                        Boolean.TRUE.equals(userAuditionEntry != null ? userAuditionEntry.isUserLike() : null) ? "1" : "0");
                addAuditionDetails(extraEventParams);
            }
            break;
            case "submit_audition": {
                // Held as Object so a missing duration becomes "" here, where clip_end sends "0".
                Object duration = auditionEvent != null ? auditionEvent.getDuration() : null;
                if (duration == null) {
                    duration = "";
                }
                extraEventParams.put("audition_duration", duration.toString());
                long audEntryId = 0;
                if (userAuditionEntry != null) {
                    Long id = userAuditionEntry.getId();
                    audEntryId = id != null ? id : 0;
                }
                extraEventParams.put("audition_entry_id", String.valueOf(audEntryId));
                String audVideoURL = userAuditionEntry != null ? userAuditionEntry.getVideoUrl() : "";
                extraEventParams.put("audition_url", audVideoURL != null ? audVideoURL : "");
                addAuditionDetails(extraEventParams);
            }
            break;
            case "browse_audition": {
                int entries = 0;
                if (auditionEvent != null) {
                    Integer total = auditionEvent.getTotalEntry();
                    entries = total != null ? total : 0;
                }
                extraEventParams.put("total_entry", String.valueOf(entries));
                addAuditionDetails(extraEventParams);
            }
            break;

        }
        if (params != null) {
            // Runs after addAuditionDetails, so caller params override every computed key.
            extraEventParams.putAll(params);
        }
        BiEventManager.getDefaultInstance().logEventWithParams(eventName, extraEventParams);

    }

    /**
     * Builds the params of an in-app currency decrease event.
     *
     * @param minKeysRequired
     * @param caller          - source of the currency change
     * @param id              - id of the show
     * @return
     */
    public Map<String, String> buildCurrencyParams(int minKeysRequired, @NonNull String caller, long id) {
        String currency_change = "decrease";
        Map<String, String> currency = Utils.newHashMapFour("source", caller,
                "currency_change", currency_change);
        // The map carries its own eventName since this method sends nothing.
        currency.put("eventName", "inapp_currency");
        currency.put("min_keys_required", String.valueOf(minKeysRequired));
        // Example: (3, "shop", 42) gives source "shop", min_keys_required "3" and show_id "42".
        currency.put("show_id", String.valueOf(id));
        return currency;
    }


    /**
     * @param params - popup details, may be null
     */
    public void trackPopupShown(@NonNull String popupType, @NonNull String popupName, @NonNull PopupEventType popupEventType, final Map<String, String> params) {
        HashMap<String, String> popupEventParams = Utils.newHashMapFour("popupType", popupType,
                "popupName", popupName);
        // Without an event this and extra_info_8 become "null", unlike trackClick's "0".
        popupEventParams.put("extra_info_3", String.valueOf(auditionEvent != null ? auditionEvent.getAuditionId() : null));
        popupEventParams.put("extra_info_7", "audition");
        popupEventParams.put("extra_info_8", String.valueOf(auditionEvent != null ? auditionEvent.getRecordType() : null));
        switch (popupEventType) {
            case FaceSwap:
                // Only these four keys are copied, and any other key in params is ignored. A key
                // present with a null value gives "".
                if (params != null) {
                    String title;
                    String subtext;
                    if (params.containsKey("title")) {
                        title = params.get("title");
                        popupEventParams.put("extraInfo", title != null ? title : "");
                    }
                    if (params.containsKey("subtitle")) {
                        subtext = params.get("subtitle");
                        popupEventParams.put("extra_info_2", subtext != null ? subtext : "");
                    }
                    if (params.containsKey("reason")) {
                        subtext = params.get("reason");
                        popupEventParams.put("extra_info_15", subtext != null ? subtext : "");
                    }
                    if (params.containsKey("creation_time_taken_duration")) {
                        subtext = params.get("creation_time_taken_duration");
                        popupEventParams.put("extra_info_5", subtext != null ? subtext : "");
                    }
                }
                break;
            case PreView:
                if (params != null && params.containsKey("title")) {
                    String title = params.get("title");
                    popupEventParams.put("extraInfo", title != null ? title : "");
                }
                // Gson serialises a null argument as "null".
                String shareDetails = GsonParser.getSharedInstance().gson.toJson(auditionEvent != null ? auditionEvent.getExtraParamsForSharing() : null);
                popupEventParams.put("extra_info_2", shareDetails);
                break;
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", popupEventParams, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Writes into the caller's map, replacing same-named keys; it does nothing when there is no
     * event.
     */
    public void addAuditionDetails(Map<String, String> params) {
        if (auditionEvent != null) {

            params.put("audition_id", String.valueOf(auditionEvent.getAuditionId()));

            Integer amount = auditionEvent.getPrizeAmount();
            // A prize of 500 gives "1", and a prize of 0 or null gives "0".
            params.put("is_prize", (amount != null ? amount : 0) > 0 ? "1" : "0");

            Integer prizeAmount = auditionEvent.getPrizeAmount();
            params.put("reward_amount", String.valueOf(prizeAmount != null ? prizeAmount : 0));

            List<Integer> rewards = auditionEvent.getRewardDistribution();
            params.put("reward_bucket_count", String.valueOf(rewards != null ? rewards.size() : 0));

            // Integer division truncates, so 12345 becomes "12".
            params.put("start_time", String.valueOf(auditionEvent.getStartTime() / 1000));

            params.put("end_time", String.valueOf(auditionEvent.getEndTime() / 1000));

            // This and the two fields below become "null" when the value is missing.
            params.put("audition_name", String.valueOf(auditionEvent.getDisplayName()));

            params.put("reward_type", String.valueOf(auditionEvent.getPrizeType()));

            params.put("audition_type", String.valueOf(auditionEvent.getRecordType()));

        }

    }
}
