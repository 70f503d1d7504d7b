/*
 * Holds the entry rules for a tournament game show. Each subclass picks which resource is counted
 * (keys, friends or recruits), what minimum applies, and which texts and popups are shown; the
 * base class holds the per-show state they all read. The nested adapter lets Gson build the right
 * subclass from the JSON "type" and "newType" fields. Gson skips transient fields, so those fields
 * get their values from configure(show). Call configure before any type lookup, because each shown
 * subclass sets tournamentType only after super.configure.
 */
package com.draviria.joyride.game.gameshow.tournament;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.Participant;
import com.draviria.joyride.models.user.UserModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import app.launchpad2.LaunchPadAction;
import app.gameshow.lobby.countdown.CountdownLobbyView;
import app.quest.UserManager;
import app.domain.PopupType;
import app.support.AppUtils;
import app.util.Utils;

public abstract class GameShowTournamentComponent {

    /**
     * Tag values matched by the adapter. "type" carries community, select, squad or recruit;
     * "newType" carries collectable or recruit to narrow select and squad.
     */
    public static final String TYPE_COMMUNITY = "community";
    public static final String TYPE_COLLECTABLE = "collectable";
    public static final String TYPE_RECRUIT = "recruit";
    public static final String TYPE_SQUAD = "squad";
    public static final String TYPE_SELECT = "select";

    /**
     * Raw family tag from JSON. It is not transient, so Gson fills it; the adapter reads its own
     * copy from the JSON element.
     */
    public String type;

    public String newType;

    /**
     * Copied from the show's start time in configure; the account-age getters measure age at this
     * moment.
     */
    public transient long showStartTime;
    public transient boolean isHost = false;
    public transient boolean isGuest = false;
    public transient boolean primeTimeShow;

    /**
     * Stays null until a subclass's configure assigns it. Both type getters dereference it when
     * isTournamentShow() is true.
     */
    public transient GameShowTournamentType tournamentType;

    public transient boolean isParticipant = false;

    /**
     * Stays -1 until configure copies the show id.
     */
    public transient long gameShowId = -1;

    /**
     * Client side tournament type.
     */
    public enum GameShowTournamentType {

        /**
         * The numbers are the BI codes. Newbie variants use 2x codes so BI can tell them apart
         * from the 1x normal codes.
         */
        GameShowTournamentTypeNone(10),
        GameShowTournamentTypeKeys(11),
        GameShowTournamentTypeFriends(12),
        GameShowTournamentTypeCommunity(13),
        GameShowTournametTypeRecruit(14),
        GameShowTournamentTypeCollectable(15),
        GameShowNewBieTournamentTypeKeys(21),
        GameShowNewBieTournamentTypeFriends(22),
        ;

        // This number is used for BI, to differentiate between newbie tournament and normal tournament
        public int gameShowTypeForBI;

        public int getGameShowTypeForBI() {
            return gameShowTypeForBI;
        }

        GameShowTournamentType(int type) {
            gameShowTypeForBI = type;
        }

        /**
         * Collapses each newbie variant to its normal counterpart; for example,
         * GameShowNewBieTournamentTypeKeys (21) becomes GameShowTournamentTypeKeys (11). Every
         * other value maps to itself.
         */
        public GameShowTournamentType getBaseType() {
            switch (this) {
                case GameShowNewBieTournamentTypeKeys:
                    return GameShowTournamentTypeKeys;
                case GameShowNewBieTournamentTypeFriends:
                    return GameShowTournamentTypeFriends;
                default:
                    return this;
            }
        }
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public boolean isParticipant() {
        return isParticipant;
    }

    /**
     * The host flag always comes from the show. The guest and participant flags are only ever set
     * to true here, never reset. When no user model is loaded, both stay as they were.
     */
    public void configure(GameShowInfo show) {
        isHost = show.amIHost();

        UserModel model = UserManager.getInstance().getUserModel();
        if (model != null) {
            // A missing "guestUserId" param yields -1.
            int guestUserId = show.getParamIntValue("guestUserId", -1);
            if (guestUserId == model.getUserId()) {
                isGuest = true;
            }

            List<Participant> participantList = show.getParticipants();
            if (participantList != null && participantList.size() > 0) {
                for (Participant p : participantList) {
                    // Matches against Utils.currentUserId() rather than the model's id. Any one
                    // matching participant is enough.
                    if (p.getUserId() == Utils.currentUserId()) {
                        isParticipant = true;
                    }
                }
            }
        }

        showStartTime = show.getStartTimeInMillis();
        primeTimeShow = show.isPrimeTimeShow();

        gameShowId = show.getGameShowId();
    }

    /**
     * Base default: no resource map.
     */
    public Map<String, Integer> getRequiredResourcesMap() {
        return null;
    }

    /**
     * Whole days of account age at show start, truncated. For example, 200000 s with a 86400 s day
     * gives 2.
     */
    public int getDsiAtShowStart() {
        return (int)(getDsiAtShowStartInSec() / AppUtils.getDaySeconds());
    }

    /**
     * Same age, in whole hours, using the app-param hour-to-seconds mapping.
     */
    public int getHsiAtShowStart() {
        return (int)(getDsiAtShowStartInSec() / AppParamModel.getInstance().getHourToSecMapping());
    }

    public long getDsiAtShowStartInSec() {
        // user acc age in sec
        return UserManager.getInstance().getAccountAge(showStartTime);
    }

    public String getAppParamSuffix() {
        return "_tournament";
    }

    public int getTournamentDiscount(boolean isHoloEligible) {
        return 0;
    }

    public int getTournamentDiscountDueToSubscriberInCall() {
        return 0;
    }

    /**
     * Default ignores the flag and defers to the subclass's qualification check.
     */
    public boolean areAllConditionsMet(boolean isHoloEligible) {
        return isQualifiedForTournamentShow();
    }

    /**
     * Formats getCurrentCount(false) for the launchpad.
     */
    public String getProgressCountForLP() {
        return AppUtils.formatNumber(getCurrentCount(false));
    }

    public int getMinProgressLength(boolean isHoloEligible ) {
        return 20;
    }

    public boolean allowProgressDecrement(boolean iseHOLOEligible) {
        return true;
    }

    public void reserve() {

    }

    public boolean showInsideProgressBar() {
        return false;
    }

    public CharSequence getButtonPlaceholderReplacementNumber() {
        // Default
        return "";
    }

    public int getTimeStringFontWeight() {
        return 1;
    }

    public boolean isReserved() {
        return false;
    }

    public void updateCurrentCount(long count) {

    }

    public abstract boolean isApplicableResource(TournamentResource resource);

    public enum TournamentResource {
        KEYS,
        USERS,
        FRIENDS,
        RECRUITS,
        COLLECTABLES,
    }

    public boolean isTournamentShow() {
        return true;
    }

    public long getGameShowId() {
        return gameShowId;
    }

    public abstract boolean isQualifiedForTournamentShow();

    public abstract String getInsufficientCountPopupDescription();

    public abstract String getInsufficientCountPopupTitle();

    public abstract PopupType getDialogType();

    public abstract String getHumanReadableMinCountToQualify();

    public String getKeyDeductionPermissionPopupTitle(boolean appParamsSuffix) { return ""; }

    public abstract LaunchPadAction getLaunchpadAction();

    /**
     * Fills "<num>" in the app-param template with the subclass's readable minimum, such as "3
     * friends".
     */
    public String getTournamentShowRequirementLPString(boolean isHoloEligible) {
        String minCountStringToQualify = getHumanReadableMinCountToQualify();
        return AppParamModel.getInstance().getTournamentShowRequirementLPText().replace("<num>", minCountStringToQualify);
    }

    public abstract CountdownLobbyView.LobbyTextCopy getLobbyTextCopySufficientCountForTournamentShow();

    /**
     * Non-tournament shows report None. Tournament shows report the base type, so newbie variants
     * merge with normal ones.
     */
    public GameShowTournamentType getGameShowTournamentType() {
        return isTournamentShow()?tournamentType.getBaseType():GameShowTournamentType.GameShowTournamentTypeNone;
    }

    /**
     * Returns the client side tournament type.
     */
    public GameShowTournamentType getGameShowTournamentTypeForBI() {
        // Unlike the method above, this keeps the newbie variant, so BI receives its distinct
        // code.
        return isTournamentShow() ? tournamentType : GameShowTournamentType.GameShowTournamentTypeNone;
    }

    public abstract int getCurrentCount(boolean isHoloeligible);

    public abstract int getMinCountRequirement();

    public abstract int getMinCountToQualify(boolean isHoloEligible);

    public boolean isTournamentShowSecondaryRequirementMet() {
        return true;
    }

    public boolean isPrimeTimeShow() {
        return primeTimeShow;
    }

    public static class GameShowTournamentComponentAdapter implements JsonDeserializer<GameShowTournamentComponent> {

        @Override
        public GameShowTournamentComponent deserialize(final JsonElement json,
                                          final Type typeOfT,
                                          final JsonDeserializationContext context)
                throws JsonParseException {
            // A missing value or a JSON null yields null rather than an exception.
            if (json == null || json instanceof JsonNull) {
                return null;
            }
            // The element must be an object. "type" selects the family, and the optional "newType"
            // narrows it.
            JsonElement element1 = json.getAsJsonObject().get("type");
            JsonElement element2 = json.getAsJsonObject().get("newType");
            String type = element1.getAsString();
            switch (type) {
                case GameShowTournamentComponent.TYPE_COMMUNITY:
                    return context.deserialize(json, CommunityTournamentComponent.class);
                case GameShowTournamentComponent.TYPE_SELECT:
                    // select plus newType collectable builds a collectable component; any other
                    // newType builds a select component.
                    if (element2 != null && TextUtils.equals(element2.getAsString(), GameShowTournamentComponent.TYPE_COLLECTABLE)) {
                        return context.deserialize(json, CollectableTournamentComponent.class);
                    }
                    return context.deserialize(json, SelectTournamentComponent.class);
                case GameShowTournamentComponent.TYPE_SQUAD:
                    // squad plus newType recruit builds a recruit component; otherwise it builds a
                    // squad component.
                    if(element2 != null && TextUtils.equals(element2.getAsString(), GameShowTournamentComponent.TYPE_RECRUIT)) {
                        return context.deserialize(json, RecruitTournamentComponent.class);
                    } else {
                        return context.deserialize(json, SquadTournamentComponent.class);
                    }
                case GameShowTournamentComponent.TYPE_RECRUIT:
                    return context.deserialize(json, RecruitTournamentComponent.class);
                // An unknown type yields null instead of failing the whole parse.
                default:
                    break;
            }

            return null;
        }
    }
}
