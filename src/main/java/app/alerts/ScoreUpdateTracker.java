/*
 * Builds and posts score-update tracking events, gated by remote app parameters.
 * getVenueEventDuration checks whether the current user is on the enabled list and, if so, looks
 * up a per-venue duration from the parameter model. sendScoreUpdateBiEvent2 turns one score
 * snapshot into a map of string fields and posts it on the default EventBus under
 * "NOTIFICATION_SCORE_UPDATES". shouldSendEventForNoScoreChange exposes a separate parameter flag.
 */
package app.alerts;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.collections.ArrayUtils;
import app.quest.UserManager;
import app.util.Utils;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;

public final class ScoreUpdateTracker {
    public final String logTag = "[ScoreUpdatesBI]";

    /**
     * Each constant is a key into the parameter model's duration map, and its name() becomes the
     * event_type field.
     */
    public enum EventVenue {
        PLAYGROUND,
        CONTEST,
        BATTLE
    }

    /**
     * Returns null when the user is not enabled, when no duration map is configured, or when the
     * map has no entry for this venue; a null venue is rejected with an exception before any
     * lookup.
     */
    public final Integer getVenueEventDuration(EventVenue venue) {
        if (venue == null) {
            Intrinsics.checkParameterIsNotNull(null, "venue");
            throw null;
        }
        AppParamModel appParamModel = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) appParamModel, "AppParamModel.getInstance()");
        String[] userIdsForScoreUpdateEventEnabled = appParamModel.getUserIdsForScoreUpdateEventEnabled();
        UserModel currentUser = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull((Object) currentUser, "UserService.ourInstance.retrieveUser()");
        String userIdAsString = currentUser.getUserIdAsString();
        Utils.newBuilderString("isUserAllowedForScoreUpdateEvent(): userIds ").append(new Gson().toJson(userIdsForScoreUpdateEventEnabled)).append(" and currentUserId ").append(userIdAsString).toString();
        // Enabled means the id list is non-null and contains either "ALL" or the current user's id
        // string. For example, ["ALL"] enables every user, while ["123"] for user "456" gives
        // null.
        if (!(userIdsForScoreUpdateEventEnabled == null || (!ArrayUtils.contains(userIdsForScoreUpdateEventEnabled, (Object) "ALL") && !ArrayUtils.contains(userIdsForScoreUpdateEventEnabled, (Object) userIdAsString)))) {
            AppParamModel venueParamModel = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) venueParamModel, "AppParamModel.getInstance()");
            Map<EventVenue, Integer> venueDurations = venueParamModel.getVenuesWithEventDurationForScoreUpdateEventEnabled();
            if (venueDurations != null) {
                return venueDurations.get(venue);
            }
            return null;
        }
        return null;
    }

    /**
     * The parameter is unboxed after a not-null check, so a null value from the parameter model
     * throws instead of being read as false.
     */
    public final boolean shouldSendEventForNoScoreChange() {
        Boolean shouldSendScoreUpdateEventForNoScoreChange = AppParamModel.getInstance().shouldSendScoreUpdateEventForNoScoreChange();
        Intrinsics.checkExpressionValueIsNotNull((Object) shouldSendScoreUpdateEventForNoScoreChange, "AppParamModel.getInstanc…teEventForNoScoreChange()");
        return shouldSendScoreUpdateEventForNoScoreChange.booleanValue();
    }

    /**
     * Every value is stored as a string. lives_total, lives_remaining and game_session_id are
     * added only when non-null, so consumers must treat those keys as optional.
     */
    public final void sendScoreUpdateBiEvent2(long currentScore, long maxScore, long gameStartedTS, long totalAllowedGameDuration, long timeSinceGameInitialized, EventVenue eventVenue, long eventId, Integer livesTotal, Integer livesRemaining, String gameSessionId) {
        if (eventVenue == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventVenue");
            throw null;
        }
        Utils.newBuilderStrLongStr("sendScoreUpdateBiEvent(): currentScore - ", currentScore, ", maxScore - ").append(maxScore).append(", ").append("gameStartedTS - ").append(gameStartedTS).append(", totalAllowedGameDuration - ").append(totalAllowedGameDuration).append(", timeSinceGameInitialized - ").append(timeSinceGameInitialized).append(", ").append("eventVenue - ").append(eventVenue).append(", eventId - ").append(eventId).append(", livesTotal - ").append(livesTotal).append(", ").append("livesRemaining - ").append(livesRemaining).append(", gameSessionId - ").append(gameSessionId).toString();
        HashMap biInfo = new HashMap();
        biInfo.put("current_score", String.valueOf(currentScore));
        biInfo.put("highest_score", String.valueOf(maxScore));
        biInfo.put("game_start_time", String.valueOf(gameStartedTS));
        // A duration of zero or less is reported as the fixed value 99999 rather than as the raw
        // number.
        if (totalAllowedGameDuration > 0) {
            biInfo.put("total_time_allowed", String.valueOf(totalAllowedGameDuration));
        } else {
            biInfo.put("total_time_allowed", "99999");
        }
        biInfo.put("time_since_game_start", String.valueOf(timeSinceGameInitialized));
        biInfo.put("event_id", String.valueOf(eventId));
        biInfo.put("event_type", eventVenue.name());
        if (livesTotal != null) {
            livesTotal.intValue();
            biInfo.put("lives_total", String.valueOf(livesTotal.intValue()));
        }
        if (livesRemaining != null) {
            livesRemaining.intValue();
            biInfo.put("lives_remaining", String.valueOf(livesRemaining.intValue()));
        }
        if (gameSessionId != null) {
            biInfo.put("game_session_id", gameSessionId);
        }
        new StringBuilder("sendScoreUpdateBiEvent(): biInfo - ").append(biInfo);
        Utils.postHashAction("NOTIFICATION_SCORE_UPDATES", biInfo, EventBus.getDefault());
    }
}
