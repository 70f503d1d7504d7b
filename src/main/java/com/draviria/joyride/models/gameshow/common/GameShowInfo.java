/*
 * Holds one game show as parsed from JSON: its schedule, host, type codes, prizes, metadata, an
 * optional tournament component and a free-form extraParams string map. The class answers whether
 * the current user may see, join, host or qualify for the show by combining these fields with
 * singletons (UserManager, GameShowManager, AppParamModel, ElapsedTimeClock). getAppParamSuffix
 * turns the show type into a key suffix, which then selects per-type entry time, running duration
 * and chat shard count. After parsing, postProcess must run so the tournament component receives
 * its back-reference. showNotification turns config text into alarms scheduled before the start
 * time.
 */
package com.draviria.joyride.models.gameshow.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.game.gameshow.common.model.metadata.GameShowMetaData;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.game.gameshow.tournament.GameShowTournamentComponent;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdData;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.notifications.AlarmReceiver;

import app.util.Utils;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.crash.CrashHandler;
import app.domain.GameType;
import app.device.AppEnvironment;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.quest.UserManager;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Identity is the gameShowId alone: equals and hashCode ignore every other field, so two instances
 * with different titles but the same id are interchangeable in sets and maps.
 */
public class GameShowInfo implements GsonParser.PostProcessable {
    /**
     * Values stored in showType; RegularShow, TestShow, NewbieShow and CuratedTestShow each select
     * a different getAppParamSuffix branch.
     */
    public static final int CuratedTestShow = 3;
    public static final String CURRENCY = "currency";
    /**
     * Values for gameSubType. isChallengerInfluencerShow tests for 4, which has no constant here.
     */
    public static final int GameShowSubTypeEncore = 2;
    public static final int GameShowSubTypeMedly = 3;
    public static final int GameShowSubTypeRegular = 0;
    public static final int GameShowSubTypeSuperFan = 1;
    public static final int NewbieShow = 2;
    public static final int RegularShow = 0;
    public static final int TestShow = 1;
    public String backgroundGif;
    public String backgroundImage;
    public UserModel host;
    public String hostImage;
    public String hostName;
    /**
     * Lazy cache built from collectableRewards by getCollectableRewards; transient so Gson neither
     * writes nor reads it. Once built it is not rebuilt if collectableRewards changes.
     */
    public transient Map<Collectable, BigDecimal> collectableRewardMap = null;
    public GameShowContent content;
    public String contentIdentifier;
    /**
     * Raw reward map from JSON: collectable id to a decimal amount kept as text, converted in
     * getCollectableRewards.
     */
    public HashMap<String, String> collectableRewards;
    public int gameSubType;
    public GSDerivedData derivedData;
    /**
     * When positive, used as the running duration for rating-based influencer shows in place of
     * the rating lookup.
     */
    public int idleRunningDuration;
    public String showStudio;
    public String primaryRewardRef;
    public boolean primeTimeShow;
    public String galtavikSessionId;
    public GameShowTournamentComponent tournamentComponent;
    public String gameShowType;
    public long gameShowId;
    public String title;
    public String subTitle;
    public int prize;
    public int prizeKeys;
    /**
     * Milliseconds; getStartTimeInSeconds divides by 1000, and every timing check works in
     * seconds.
     */
    public long startTime;
    /**
     * Status code read by isShowDiscarded; only 1, 3 and 5 keep the show visible.
     */
    public int isLive;
    public int questionCount;
    public GameShowMetaData metaData;
    public List<String> languages;
    public List<Participant> participants;
    public boolean isFeatured;
    /**
     * One of the four show-type constants above; other values give an empty type piece in
     * getAppParamSuffix.
     */
    public int showType;
    public int minKeysRequired;
    public int maxKeys;
    public int rankForSorting;
    public long reservedUsersCount;
    /**
     * Transient, created on first getGameShowReward call and then reused.
     */
    public transient GameShowReward gameShowReward;
    /**
     * String-keyed bag for guest, buddy, influencer, genre, currency and turn-time values, read
     * through getParamValue and getParamIntValue.
     */
    public HashMap<String, String> extraParams;

    /**
     * Sets only the id; every other field keeps its default, so isLive is 0 and the show counts as
     * discarded until set.
     */
    public GameShowInfo(long showId) {
        this.gameShowId = showId;
    }

    /**
     * Used by Gson; fields are filled by reflection and postProcess is expected afterwards.
     */
    public GameShowInfo() {
    }

    /**
     * Delegates with isLive 0 and not featured, so a show built this way is discarded by
     * isShowDiscarded until setIsLive changes it.
     */
    public GameShowInfo(long gameShowId, String title, String subTitle, int prize, long startTime, String backgroundImage, UserModel host, String hostName, String hostImage) {
        this(gameShowId, title, subTitle, prize, startTime, backgroundImage, host, hostName, hostImage, 0, false);
    }

    /**
     * Forces showType and gameSubType to regular (0) whatever the caller intends; use the setters
     * afterwards for other types.
     */
    public GameShowInfo(long gameShowId, String title, String subTitle, int prize, long startTime, String backgroundImage, UserModel host, String hostName, String hostImage, int isLive, boolean isFeatured) {
        this.gameShowId = gameShowId;
        this.title = title;
        this.subTitle = subTitle;
        this.prize = prize;
        this.startTime = startTime;
        this.backgroundImage = backgroundImage;
        this.host = host;
        this.hostImage = hostImage;
        this.hostName = hostName;
        this.isLive = isLive;
        this.showType = 0;
        this.gameSubType = 0;
        this.isFeatured = isFeatured;
    }

    /**
     * Bit 0 of the server user status decides newbie visibility; when the status is 0 or negative,
     * the local SHOW_NEWBIE_ROOMS preference (default false) decides instead. Example: status 3
     * gives true, status 2 gives false.
     */
    private boolean checkNewbieShowDisplayableToUser() {
        int userStatus = JoyrideUtils.getGameshowUserStatus();
        if (userStatus > 0) {
            return (userStatus & 1) != 0;
        } else {
            return PreferenceStore.getBoolean("SHOW_NEWBIE_ROOMS", false);
        }
    }

    /**
     * Same decision as the display check: bit 0 of a positive user status, otherwise the
     * SHOW_NEWBIE_ROOMS preference. isValidNewbieShow picks between the two by its flag.
     */
    private boolean checkNewbieShowEverJoinableByUser() {
        int userStatus = JoyrideUtils.getGameshowUserStatus();
        if (userStatus > 0) {
            return (userStatus & 1) != 0;
        } else {
            return PreferenceStore.getBoolean("SHOW_NEWBIE_ROOMS", false);
        }
    }

    /**
     * Builds the suffix that AppParamModel lookups append to their keys. The show-type piece
     * (_regular, _test, _newbie, _curatedtest, or the tournament component's own suffix for a
     * regular tournament show) is combined through Utils.concatPair, then _automated is added for
     * automated metadata. If GameShowManager reports the show as joinable, that suffix is
     * discarded and _specialparticipant is returned.
     */
    private String getAppParamSuffix() {
        String suffix = "";
        switch (showType) {
            case RegularShow /*0*/:
                // The tournament suffix replaces _regular only when both the component exists and
                // reports itself as a tournament; a component that is not a tournament still gives
                // _regular.
                if (isTournamentShow() && getTournamentComponent() != null) {
                    suffix = Utils.newBuilderString(suffix).append(getTournamentComponent().getAppParamSuffix()).toString();
                    break;
                } else {
                    suffix = Utils.concatPair(suffix, "_regular");
                    break;
                }
            case TestShow /*1*/:
                suffix = Utils.concatPair(suffix, "_test");
                break;
            case NewbieShow /*2*/:
                suffix = Utils.concatPair(suffix, "_newbie");
                break;
            case CuratedTestShow /*3*/:
                suffix = Utils.concatPair(suffix, "_curatedtest");
                break;
        }
        if (isAutomated()) {
            suffix = Utils.concatPair(suffix, "_automated");
        }
        // This check runs last, so for a joinable show it overrides the type and automated parts
        // entirely.
        return GameShowManager.getInstance().isJoinable(this) ? "_specialparticipant" : suffix;
    }

    /**
     * Falls back to the None tournament type when there is no component, so BI callers never see
     * null.
     */
    private GameShowTournamentComponent.GameShowTournamentType getGameShowTournamentTypeForBI() {
        if (this.tournamentComponent == null) {
            return GameShowTournamentComponent.GameShowTournamentType.GameShowTournamentTypeNone;
        }
        return this.tournamentComponent.getGameShowTournamentTypeForBI();
    }

    /**
     * Influencer newbie shows never get local notifications. Other newbie shows always do, and all
     * remaining shows depend on the enable_local_notifications app param, default false.
     */
    private boolean isLocalNotificationEnabled() {
        if (isInfluencerNewbieShow()) {
            return false;
        }
        return isNewbieShow() || Utils.boolParam(false, AppParamModel.getInstance(), "enable_local_notifications");
    }

    /**
     * True once the seconds left before start drop to the entry window or below. Hosts get the
     * app-param early-entry time added. Example: start in 120 s, entry time 60 gives false; a host
     * with 90 s early entry gets a 150 s window, so true. Also true for any time after the start.
     */
    private boolean isTimeStartOfShow() {
        return getStartTimeInSeconds() - ElapsedTimeClock.getInstance().getElapsedSeconds() <= ((long) (getEntryTime() + (amIHost() ? AppParamModel.getInstance().getGameShowHostEarlyEntryTime() : 0)));
    }

    /**
     * Shared by canDisplayOrJoin (flag true) and hasValidDataForUser (flag false); the flag only
     * matters for newbie shows. Discarded shows fail first. Challenger influencer shows need an
     * eligible geo and then either manager access or the entry window. Other shows let admins, the
     * host and joinable users through, route newbie shows to isValidNewbieShow, and reject only
     * test shows.
     */
    private boolean isValidForUser(boolean isDisplayOrJoin) {
        if (isShowDiscarded()) {
            return false;
        }
        if (isChallengerInfluencerShow()) {
            if (!isEligibleGeoInGameShow().booleanValue()) {
                return false;
            }
            if (GameShowManager.getInstance().isInfluencerShowAccessible(this)) {
                return isNewbieShow() ? isValidNewbieShow(isDisplayOrJoin) : true;
            } else {
                // Without influencer access, the show becomes valid only once the entry window
                // opens, so it stays hidden until shortly before start.
                if (isTimeStartOfShow()) {
                    return isNewbieShow() ? isValidNewbieShow(isDisplayOrJoin) : true;
                }
                return false;
            }
        } else {
            // Admin and host checks come before the newbie and test checks, so admins and hosts
            // can see test and newbie shows.
            UserModel currentUser = UserManager.getInstance().getUserModel();
            if (currentUser != null && currentUser.isShowAdmin()) {
                return true;
            }
            if (currentUser != null && (getHostUserId() == currentUser.getUserId() || GameShowManager.getInstance().isJoinable(this))) {
                return true;
            }
            if (isNewbieShow()) {
                return isValidNewbieShow(isDisplayOrJoin);
            }
            // Reached for regular, curated-test and unknown show types; only showType 1 (test) is
            // rejected.
            if (this.showType != 1) {
                return true;
            }
            return false;
        }
    }

    /**
     * The last show the manager recorded and admin users always pass; otherwise the user-status
     * bit or preference decides.
     */
    private boolean isValidNewbieShow(boolean isDisplayOrJoin) {
        if (!isNewbieShow()) {
            return false;
        }
        if (GameShowManager.getLastShowId() == this.gameShowId) {
            return true;
        }
        UserModel currentUser = UserManager.getInstance().getUserModel();
        if (currentUser != null && currentUser.isShowAdmin()) {
            return true;
        }
        return isDisplayOrJoin ? checkNewbieShowDisplayableToUser() : checkNewbieShowEverJoinableByUser();
    }

    /**
     * Reads the game-wise create-show steps JSON from app params and looks for an entry with this
     * show's game type that lists a theme named like this show's genre. Any failure (unparseable
     * JSON, a null list, a null game type) is caught and reported as unsupported.
     */
    private boolean isWebScoreViewThemeSupported() {
        try {
            Type type = new TypeToken<List<GameWiseCreateShowStepModel>>() {
            }.getType();
            for (GameWiseCreateShowStepModel model : (List<GameWiseCreateShowStepModel>) JoyrideUtils.parseJsonToType(AppParamModel.getInstance().getGameWiseCreateShowStepsEnableJsonString(), type)) {
                if (getGameShowType().equals(model.getGameType())) {
                    Iterator<ThemeInfoModel> it = model.getThemeInfoModels().iterator();
                    while (it.hasNext()) {
                        if (getGenre().equals(it.next().getName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rating-based duration applies only to a challenger influencer show that is not the manager's
     * current show, has influencer details, has a logged-in user, and is not hosted by that
     * influencer.
     */
    private boolean shouldUseRatingBasedDuration() {
        ExtendedUserModel influencer = getInfluencerDetail();
        GameShowInfo currentShow = GameShowManager.getInstance().getCurrentShow();
        return (currentShow == null || currentShow.gameShowId != this.gameShowId) && isChallengerInfluencerShow() && influencer != null && UserManager.getInstance().getUserModel() != null && influencer.getUserId() != Utils.currentUserId();
    }

    /**
     * With no buddyUserId param the id is -1, so this is false for any real user id.
     */
    public boolean amIBuddy() {
        return getBuddyUserId().longValue() == Utils.currentUserId();
    }

    /**
     * False when metadata, the challenger id or the logged-in user is missing; otherwise compares
     * the challenger id with the current user id.
     */
    public boolean amIChallenger() {
        return (getMetaData() == null || getMetaData().getChallengerUserIdLong() == null || UserManager.getInstance().getUserModel() == null || getMetaData().getChallengerUserIdLong().longValue() != Utils.currentUserId()) ? false : true;
    }

    public boolean amIGuest() {
        return getGuestUserId().longValue() == Utils.currentUserId();
    }

    /**
     * Requires a logged-in user; a show with no host has host id -1 and so never matches.
     */
    public boolean amIHost() {
        return UserManager.getInstance().getUserModel() != null && getHostUserId() == Utils.currentUserId();
    }

    public boolean amIInfluencer() {
        return amIChallenger() && isChallengerInfluencerShow();
    }

    /**
     * Uses display rules for newbie shows; hasValidDataForUser uses the ever-joinable rules.
     */
    public boolean canDisplayOrJoin() {
        return isValidForUser(true);
    }

    /**
     * Text for debug display: id, host name and id, prize line and time since the last loot-drop
     * win.
     */
    public String debugInfo() {
        String last = "never";
        // The stored timestamp is in seconds as text; a non-numeric value makes Long.valueOf throw
        // NumberFormatException out of this method.
        long tsLastLootDropWin = Long.valueOf(PreferenceStore.getString("lastLootDropWinTS", "0")).longValue();
        if (tsLastLootDropWin != 0) {
            last = ((System.currentTimeMillis() / 1000) - tsLastLootDropWin) + "secs";
        }
        // A zero cash prize switches the line to the key prize, e.g. prize 0 and 5 keys gives
        // KeyPrize:5.
        String toReturn = getPrize() == 0 ? Utils.newBuilderString("KeyPrize:").append(getPrizeKeys()).toString() : Utils.newBuilderString("Prize:$").append(getPrize()).toString();
        return Utils.appendTwoStrings(Utils.newBuilderString("Id: ").append(this.gameShowId).append("\nHost: ").append(getHostName()).append("\nHostId: ").append(getHostUserId()).append("\n").append(toReturn), "\nLast loot: ", last);
    }

    /**
     * Matches when the host name, guest display name or readable game name starts with the filter,
     * ignoring case. A null filter throws before any comparison.
     */
    public boolean doesMatchToFilterString(String filter) {
        filter = filter.toLowerCase();
        String guestName = "";
        if (getGuestDetail() != null) {
            guestName = getGuestDetail().getUserDisplayName();
        }
        return JoyrideUtils.startsWithIgnoreCase(getHostName(), filter) || JoyrideUtils.startsWithIgnoreCase(guestName, filter) || JoyrideUtils.startsWithIgnoreCase(getGameType().getReadableGameName(), filter);
    }

    /**
     * Compares only gameShowId, in line with hashCode below.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || !(object instanceof GameShowInfo)) {
            return false;
        }
        return this.gameShowId == ((GameShowInfo) object).gameShowId;
    }

    /**
     * Spreads request codes by show id: (id*10) % 2000 is a multiple of 10 in 0..1990 for
     * non-negative ids, then 2000 and the slot j are added. Example: id 12345 gives 123450 % 2000
     * = 1450, so 3450 + j. Ids that differ by a multiple of 200 share the same base.
     */
    public int getAlarmRequestId(int j) {
        return ((int) ((this.gameShowId * 10) % 2000)) + 2000 + j;
    }

    public String getBackgroundGif() {
        return this.backgroundGif;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    /**
     * Casts the long id to int before asking the account helper for a discount percentage;
     * getGameShowBonusRoundKeyCost applies it.
     */
    public int getBonusRoundSelnoMex() {
        return AppManager.getInstance().getAccountHelper().getDiscountForShow((int) this.gameShowId);
    }

    /**
     * Integer parse of the buddyUserId param, -1 when absent or non-numeric; ids beyond int range
     * also fall back to -1.
     */
    public Long getBuddyUserId() {
        return Long.valueOf(getParamIntValue("buddyUserId", Integer.valueOf(-1)).longValue());
    }

    public CharSequence getButtonPlaceholderReplacementNumber() {
        if (this.tournamentComponent != null) {
            return this.tournamentComponent.getButtonPlaceholderReplacementNumber();
        }
        return "";
    }

    /**
     * Shard count comes from the app param keyed by the show's suffix.
     */
    public int getChatShardCount() {
        return AppParamModel.getInstance().getGameShowShardsForPubNub(getAppParamSuffix());
    }

    /**
     * Converts each string entry to a collectable and a BigDecimal on the first call, then returns
     * the same cached map. Returns null when there is no raw map. A non-numeric amount makes
     * BigDecimal throw and leaves a partly filled cache.
     */
    public Map<Collectable, BigDecimal> getCollectableRewards() {
        if (this.collectableRewardMap == null && this.collectableRewards != null) {
            this.collectableRewardMap = new HashMap<>();
            for (Map.Entry<String, String> entry : this.collectableRewards.entrySet()) {
                this.collectableRewardMap.put(AppManager.getInstance().getCollectablesStoreHelper().getCollectable(entry.getKey()), new BigDecimal(entry.getValue()));
            }
        }
        return this.collectableRewardMap;
    }

    public GameShowContent getContent() {
        return this.content;
    }

    public String getContentIdentifier() {
        return this.contentIdentifier;
    }

    /**
     * Falls back to USD and $ when the params lack or blank these keys.
     */
    public String getCurrencyCode() {
        return getParamValue("currencyCode", "USD");
    }

    public String getCurrencySymbol() {
        return getParamValue(CURRENCY, "$");
    }

    /**
     * Zero without a tournament component; otherwise the component decides.
     */
    public int getCurrentCount(boolean chalIfPoss) {
        if (this.tournamentComponent != null) {
            return this.tournamentComponent.getCurrentCount(chalIfPoss);
        }
        return 0;
    }

    public GSDerivedData getDerivedData() {
        return this.derivedData;
    }

    /**
     * Seconds before start during which entry opens, looked up by suffix; isTimeStartOfShow relies
     * on it.
     */
    public int getEntryTime() {
        return AppParamModel.getInstance().getGameShowEntryTime(getAppParamSuffix());
    }

    /**
     * A null map throws for the host. Other users get a new empty map stored in the field, so
     * later puts through this getter persist.
     */
    public HashMap<String, String> getExtraParams() {
        if (this.extraParams == null) {
            if (amIHost()) {
                throw new RuntimeException("ExtraParams is null");
            }
            AppUtils.isNeverEnabled();
            this.extraParams = new HashMap<>();
        }
        return this.extraParams;
    }

    public BonusRoundThresholdData getFirstThresholdData() {
        if (this.metaData == null || this.metaData.getBonusRoundData() == null) {
            return null;
        }
        return this.metaData.getBonusRoundData().getFirstThresholdData();
    }

    /**
     * Starts at the metadata's bonus-round key cost, or -1 without bonus data. When the
     * app-manager flag is off, a discount from 1 to 100 percent lowers it with rounding. Example:
     * cost 50, discount 20 gives round(80*50/100) = 40. Discounts of 0, negative or above 100 are
     * ignored.
     */
    public int getGameShowBonusRoundKeyCost() {
        int keyCost = -1;
        if (!(this.metaData == null || this.metaData.getBonusRoundData() == null)) {
            keyCost = this.metaData.getBonusRoundData().getBonusRoundKeyCost();
        }
        if (!Utils.isAppManagerFlag()) {
            int discount = getBonusRoundSelnoMex();
            if (discount > 0 && discount <= 100) {
                // Float rounding is applied after multiplying, so 100% discount gives 0 and -1
                // with 20% discount gives round(-0.8) = -1.
                keyCost = Math.round(((float) ((100 - discount) * keyCost)) / 100.0f);
            }
        }
        return keyCost;
    }

    /**
     * -1 without bonus data; hasBonusRound treats any value above 0 as a bonus round.
     */
    public int getGameShowBonusRoundStartQuestionId() {
        if (this.metaData == null || this.metaData.getBonusRoundData() == null) {
            return -1;
        }
        return this.metaData.getBonusRoundData().getBonusRoundStartQuestionId().intValue();
    }

    /**
     * Defaults to a winning score of 20 when there is no bonus data.
     */
    public int getGameShowBonusRoundWinningScore() {
        if (this.metaData == null || this.metaData.getBonusRoundData() == null) {
            return 20;
        }
        return this.metaData.getBonusRoundData().getBonusRoundWinningScore().intValue();
    }

    public long getGameShowId() {
        return this.gameShowId;
    }

    /**
     * Created on demand with a reference back to this show, then reused.
     */
    public GameShowReward getGameShowReward() {
        if (this.gameShowReward == null) {
            this.gameShowReward = new GameShowReward(this);
        }
        return this.gameShowReward;
    }

    /**
     * Community and recruit tournaments take precedence; isTournamentShow guarantees a non-null
     * component here. All other shows map by GameType ordinal, so reordering the GameType enum
     * changes which trigger each game gets. Unlisted ordinals get the generic GameShowInvite.
     */
    public InviteTrigger getGameShowSpecificInviteTrigger() {
        if (isTournamentShow()) {
            if (this.tournamentComponent.getGameShowTournamentType() == GameShowTournamentComponent.GameShowTournamentType.GameShowTournamentTypeCommunity) {
                return InviteTrigger.CommunityGameShowInvite;
            }
            if (this.tournamentComponent.getGameShowTournamentType() == GameShowTournamentComponent.GameShowTournamentType.GameShowTournametTypeRecruit) {
                return InviteTrigger.RecruitGameShowInvite;
            }
        }
        // cases are GameType ordinals
        switch (getGameType().ordinal()) {
            case 9:
                return InviteTrigger.QuizzoGameShowInvite;
            case 11:
                return InviteTrigger.MusicManiaGameShowInvite;
            case 12:
                return InviteTrigger.TriviaCrushGameShowInvite;
            case 13:
                return InviteTrigger.SoldGameShowInvite;
            case 14:
                return InviteTrigger.FilmFrenzyGameShowInvite;
            case 15:
                return InviteTrigger.TopPopGameShowInvite;
            case 16:
                return InviteTrigger.SwipeGameShowInvite;
            case 17:
                return InviteTrigger.CrushGameShowInvite;
            default:
                return InviteTrigger.GameShowInvite;
        }
    }

    public GameShowTournamentComponent.GameShowTournamentType getGameShowTournamentType() {
        if (this.tournamentComponent == null) {
            return GameShowTournamentComponent.GameShowTournamentType.GameShowTournamentTypeNone;
        }
        return this.tournamentComponent.getGameShowTournamentType();
    }

    public String getGameShowType() {
        return this.gameShowType;
    }

    public int getGameSubType() {
        return this.gameSubType;
    }

    /**
     * A null type string means trivia.
     */
    public GameType getGameType() {
        if (this.gameShowType == null) {
            return GameType.GameShowTrivia;
        }
        return GameType.getGameTypeFromString(this.gameShowType);
    }

    public String getGenre() {
        return getParamValue("genre", "default");
    }

    /**
     * Parses the guestDetailInfo JSON param into a user model.
     */
    public ExtendedUserModel getGuestDetail() {
        return GsonParser.getSharedInstance().gson.fromJson(getParamValue("guestDetailInfo", ""), ExtendedUserModel.class);
    }

    /**
     * -1 when guestUserId is absent or not an int; hasGuestingFlow treats any other value as a
     * guest.
     */
    public Long getGuestUserId() {
        return Long.valueOf(getParamIntValue("guestUserId", Integer.valueOf(-1)).longValue());
    }

    public UserModel getHost() {
        return this.host;
    }

    public String getHostImage() {
        return this.hostImage;
    }

    public String getHostName() {
        return this.hostName;
    }

    /**
     * -1 stands for no host.
     */
    public long getHostUserId() {
        if (this.host == null) {
            return -1;
        }
        return this.host.getUserId();
    }

    public int getIdleRunningDuration() {
        return this.idleRunningDuration;
    }

    /**
     * Returns null for a missing or empty influencerDetailInfo param; otherwise a fresh parse on
     * every call.
     */
    public ExtendedUserModel getInfluencerDetail() {
        String data = getParamValue("influencerDetailInfo", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return GsonParser.getSharedInstance().getGson().fromJson(data, ExtendedUserModel.class);
    }

    public boolean getIsFeatured() {
        return this.isFeatured;
    }

    public int getIsLive() {
        return this.isLive;
    }

    /**
     * Only showType 1 counts as a test show; curated test shows (3) do not.
     */
    public boolean getIsTestShow() {
        return this.showType == 1;
    }

    public List<String> getLanguages() {
        return this.languages;
    }

    public int getMaxKeys() {
        return this.maxKeys;
    }

    /**
     * The TCrush game type has its own viewer limit app param.
     */
    public int getMaxSupportedLiveViewers() {
        return getGameType() == GameType.GameShowTCrush ? AppParamModel.getInstance().getMaxSupportedTcrushLiveViewers() : AppParamModel.getInstance().getMaxSupportedLiveViewers();
    }

    public GameShowMetaData getMetaData() {
        return this.metaData;
    }

    public int getMinCountRequirement() {
        if (isTournamentShow()) {
            return this.tournamentComponent.getMinCountRequirement();
        }
        return 0;
    }

    public int getMinCountToQualify(boolean isKeyEconomyActive) {
        if (isTournamentShow()) {
            return this.tournamentComponent.getMinCountToQualify(isKeyEconomyActive);
        }
        return 0;
    }

    /**
     * Same as getMinCountToQualify(true): zero for non-tournament shows.
     */
    public int getMinKeyCountForPlay() {
        if (isTournamentShow()) {
            return this.tournamentComponent.getMinCountToQualify(true);
        }
        return 0;
    }

    public int getMinKeysRequired() {
        return this.minKeysRequired;
    }

    /**
     * Example: show 42, local, id 1 gives local-42-1; showNotification uses it as the collapse id.
     */
    public String getNotificationId(boolean isLocal, int id) {
        if (isLocal) {
            return Utils.newBuilderString("local-").append(this.gameShowId).append("-").append(id).toString();
        }
        return Utils.newBuilderString("remote-").append(this.gameShowId).append("-").append(id).toString();
    }

    /**
     * A missing key yields Integer.valueOf(null), whose NumberFormatException is caught, so
     * absence and bad text both give the default. A host whose extraParams is null also gets the
     * default, since that RuntimeException is caught too.
     */
    public Integer getParamIntValue(String key, Integer defaultValue) {
        try {
            return Integer.valueOf(getExtraParams().get(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Blank values count as missing and return the default, as do exceptions from getExtraParams.
     */
    public String getParamValue(String key, String defaultValue) {
        try {
            String value = getExtraParams().get(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public List<Participant> getParticipants() {
        return this.participants;
    }

    /**
     * When the ref is blank or NONE, a positive cash prize sets and stores CASH, else positive
     * keys set KEY. Cash wins if both are positive. With neither, the original value (null, empty
     * or NONE) is returned unchanged.
     */
    public String getPrimaryRewardRef() {
        if (TextUtils.isEmpty(this.primaryRewardRef) || "NONE".equals(this.primaryRewardRef)) {
            if (getPrize() > 0) {
                this.primaryRewardRef = "CASH";
            } else if (getPrizeKeys() > 0) {
                this.primaryRewardRef = "KEY";
            }
        }
        return this.primaryRewardRef;
    }

    public int getPrize() {
        return this.prize;
    }

    public int getPrizeKeys() {
        return this.prizeKeys;
    }

    public int getQuestionCount() {
        return this.questionCount;
    }

    public int getRankForSorting() {
        return this.rankForSorting;
    }

    /**
     * Seconds until start against server time; negative once the show has started.
     */
    public long getRemainingTime() {
        return getStartTimeInSeconds() - AppUtils.getServerTimeSeconds();
    }

    /**
     * Lists resources with a positive count as rule:count, each followed by a comma, in map
     * iteration order. Example: {lp=3, keys=0} gives lp:3,. Empty string without a component or
     * map.
     */
    public String getRequiredResourcesMapAsString() {
        if (this.tournamentComponent != null) {
            Map<String, Integer> map = this.tournamentComponent.getRequiredResourcesMap();
            if (map != null) {
                StringBuilder resource = new StringBuilder();
                for (String rule : map.keySet()) {
                    Integer count = map.get(rule);
                    if (count != null && count.intValue() > 0) {
                        resource.append(rule);
                        resource.append(":");
                        resource.append(count);
                        resource.append(",");
                    }
                }
                return resource.toString();
            }
        }
        return "";
    }

    /**
     * Non-admins on a rating-based influencer show get idleRunningDuration when positive,
     * otherwise a duration looked up from the influencer's overall rating in the app-param
     * mapping. Everyone else gets the suffix-keyed running duration. shouldUseRatingBasedDuration
     * already checked that influencer details parse to non-null.
     */
    public int getRunningDuration() {
        if (!UserManager.getInstance().isAdmin() && shouldUseRatingBasedDuration()) {
            if (this.idleRunningDuration > 0) {
                return this.idleRunningDuration;
            }
            ExtendedUserModel influencer = getInfluencerDetail();
            return (int) AppUtils.rangedValueFor(AppParamModel.getInstance().getUserRatingAndLpShowDurationMapping(), influencer.getUserRating().getOverallRating());
        }
        return AppParamModel.getInstance().getGameShowRunningDuration(getAppParamSuffix());
    }

    /**
     * Example: show 42 in an environment named Prod gives prod-42.
     */
    public String getSessionId() {
        return AppEnvironment.instance.envType.getName().toLowerCase() + "-" + this.gameShowId;
    }

    public String getShowStudio() {
        return this.showStudio;
    }

    public int getShowType() {
        return this.showType;
    }

    /**
     * Test and non-tournament shows report the raw showType; tournament shows report their
     * tournament type's BI code.
     */
    public int getShowTypeForBI() {
        if (getIsTestShow() || !isTournamentShow()) {
            return getShowType();
        }
        return getGameShowTournamentTypeForBI().getGameShowTypeForBI();
    }

    /**
     * Always elimination, whatever option is passed.
     */
    public String getQuestionTypeForBI(int selectedOption) {
        return "elimination";
    }

    public long getStartTimeInMillis() {
        return this.startTime;
    }

    /**
     * Integer division drops the sub-second part of startTime.
     */
    public long getStartTimeInSeconds() {
        return this.startTime / 1000;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     * Reads turnTime from extraParams, logging and ignoring non-numeric text; -1 when absent.
     * getExtraParams is called outside any try, so for a host with null params its exception
     * propagates.
     */
    public int getTimePerQuestion() {
        if (getExtraParams() != null) {
            String turnTimeStr = getExtraParams().get("turnTime");
            if (turnTimeStr != null) {
                try {
                    return Integer.parseInt(turnTimeStr);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        return -1;
    }

    /**
     * Weight 1 without a tournament component.
     */
    public int getTimeStringFontWeight() {
        if (this.tournamentComponent != null) {
            return this.tournamentComponent.getTimeStringFontWeight();
        }
        return 1;
    }

    public String getTitle() {
        return this.title;
    }

    public String getGaltavikSessionId() {
        return this.galtavikSessionId;
    }

    public GameShowTournamentComponent getTournamentComponent() {
        return this.tournamentComponent;
    }

    public int getTournamentDiscount(boolean internalUser) {
        if (this.tournamentComponent == null) {
            return 0;
        }
        return this.tournamentComponent.getTournamentDiscount(internalUser);
    }

    public String getTournamentShowRequirementLPString(boolean internalUser) {
        if (this.tournamentComponent != null) {
            return this.tournamentComponent.getTournamentShowRequirementLPString(internalUser);
        }
        return null;
    }

    /**
     * The app param chooses between a key from the bare id (web-view-42) and one from the session
     * id (web-view-prod-42).
     */
    public String getWebViewStreamKey() {
        if (AppParamModel.getInstance().isShowIdBasedWebStreamKey()) {
            return Utils.newBuilderString("web-view-").append(this.gameShowId).toString();
        }
        return Utils.newBuilderString("web-view-").append(getSessionId()).toString();
    }

    public boolean hasBonusRound() {
        return getGameShowBonusRoundStartQuestionId() > 0;
    }

    /**
     * Any guest id other than -1 enables guesting; swipe and crush game types always do; other
     * types need the studio to be studio_2, ignoring case.
     */
    public boolean hasGuestingFlow() {
        if (getGuestUserId().longValue() != -1) {
            return true;
        }
        GameType gType = getGameType();
        if (gType != GameType.GameShowSwipe && gType != GameType.GameShowCrush) {
            return !TextUtils.isEmpty(this.showStudio) && this.showStudio.equalsIgnoreCase("studio_2");
        } else {
            return true;
        }
    }

    /**
     * Uses the ever-joinable newbie rules rather than the display rules.
     */
    public boolean hasValidDataForUser() {
        return isValidForUser(false);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(this.gameShowId).hashCode();
    }

    public boolean isAutomated() {
        return this.metaData != null && this.metaData.getIsAutomated();
    }

    public boolean isChallengerAllowed() {
        return this.metaData != null && this.metaData.isChallengerAllowed();
    }

    /**
     * Subtype 4 marks challenger influencer shows; it drives the geo, access and duration rules
     * above.
     */
    public boolean isChallengerInfluencerShow() {
        return this.gameSubType == 4;
    }

    /**
     * The checks run in order: user validity first, then expiry (skipped for hosts, and
     * timerExpired itself returns false for hosts), then the entry window. A host passes once
     * valid and not expired even before the window opens.
     */
    public boolean isCurrentlyLive() {
        if (!canDisplayOrJoin()) {
            return false;
        }
        boolean isShowHost = amIHost();
        if (timerExpired() && !isShowHost) {
            return false;
        }
        if (isTimeStartOfShow()) {
            return true;
        }
        if (isShowHost) {
            return true;
        }
        return false;
    }

    /**
     * Eligible when the device language group is All, or the show's language list contains All or
     * that group. A null list only passes through the device-side All.
     */
    public Boolean isEligibleGeoInGameShow() {
        String currentGeo = AppManager.getInstance().getContextHelper().getLanguageGroup();
        return Boolean.valueOf("All".equals(currentGeo) || (this.languages != null && (this.languages.contains("All") || this.languages.contains(currentGeo))));
    }

    public boolean isInfluencerNewbieShow() {
        return isChallengerInfluencerShow() && isNewbieShow();
    }

    public boolean isNewbieShow() {
        return this.showType == 2;
    }

    public boolean isPrimeTimeShow() {
        return this.primeTimeShow;
    }

    /**
     * Hosts always qualify. Others need at least the discounted key cost; without bonus data the
     * cost is negative, so any non-negative key count qualifies. A null user model throws here for
     * non-hosts.
     */
    public boolean isQualifiedForBonusRound() {
        if (amIHost() || UserManager.getInstance().getUserModel().getKeyCount() >= getGameShowBonusRoundKeyCost()) {
            return true;
        }
        return false;
    }

    public boolean isQualifiedForShow() {
        if (isTournamentShow()) {
            return isQualifiedForTournamentShow();
        }
        return true;
    }

    public boolean isQualifiedForTournamentShow() {
        return this.tournamentComponent != null && this.tournamentComponent.isQualifiedForTournamentShow();
    }

    /**
     * Any isLive other than 1, 3 or 5 counts as discarded, including the default 0.
     */
    public boolean isShowDiscarded() {
        return !(this.isLive == 1 || this.isLive == 3 || this.isLive == 5);
    }

    public boolean isSocialGamePlayEnabled() {
        return this.showType != 2;
    }

    /**
     * Web-view score games also need a matching theme in app params; other types rely on their own
     * support flag. A null type string here is not mapped to trivia as in getGameType.
     */
    public boolean isSupported() {
        GameType gType = GameType.getGameTypeFromString(getGameShowType());
        if (gType == GameType.GameTypeGameShowWebViewScore && gType.isSupported()) {
            return isWebScoreViewThemeSupported();
        }
        return gType.isSupported();
    }

    public boolean isTournamentShow() {
        return this.tournamentComponent != null && this.tournamentComponent.isTournamentShow();
    }

    public boolean isTournamentShowSecondaryRequirementMet() {
        return this.tournamentComponent != null && this.tournamentComponent.isTournamentShowSecondaryRequirementMet();
    }

    /**
     * PostProcessable hook: gives the tournament component its back-reference to this show. A
     * component set through setTournamentComponent is not configured unless this runs.
     */
    @Override
    public void postProcess() {
        if (this.tournamentComponent != null) {
            this.tournamentComponent.configure(this);
        }
    }

    public void setBackgroundGif(String backgroundGif) {
        this.backgroundGif = backgroundGif;
    }

    public void setContent(GameShowContent content) {
        this.content = content;
    }

    public void setContentIdentifier(String contentIdentifier) {
        this.contentIdentifier = contentIdentifier;
    }

    public void setDerivedData(GSDerivedData derivedData) {
        this.derivedData = derivedData;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setGameShowId(long id) {
        this.gameShowId = id;
    }

    public void setGameShowType(String gameShowType) {
        this.gameShowType = gameShowType;
    }

    public void setGameSubType(int gameSubType) {
        this.gameSubType = gameSubType;
    }

    public void setHost(UserModel host) {
        this.host = host;
    }

    public void setHostImage(String hostImage) {
        this.hostImage = hostImage;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIdleRunningDuration(int idleRunningDuration) {
        this.idleRunningDuration = idleRunningDuration;
    }

    public void setIsFeatured(boolean featured) {
        this.isFeatured = featured;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setMaxKeys(int maxKeys) {
        this.maxKeys = maxKeys;
    }

    public void setMetaData(GameShowMetaData metaData) {
        this.metaData = metaData;
    }

    public void setMinKeysRequired(int minKeysRequired) {
        this.minKeysRequired = minKeysRequired;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public void setPrimaryRewardRef(String primaryRewardRef) {
        this.primaryRewardRef = primaryRewardRef;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setRankForSorting(int rankForSorting) {
        this.rankForSorting = rankForSorting;
    }

    public void setShowStudio(String studioIdentifier) {
        this.showStudio = studioIdentifier;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGaltavikSessionId(String galtavikSessionId) {
        this.galtavikSessionId = galtavikSessionId;
    }

    public void setTournamentComponent(GameShowTournamentComponent tournamentComponent) {
        this.tournamentComponent = tournamentComponent;
    }

    /**
     * Newbie shows and shows where the current user is the influencer are locked.
     */
    public boolean shouldLock() {
        if (this.showType == 2 || amIInfluencer()) {
            return true;
        }
        return false;
    }

    /**
     * Empty input gives false; non-numeric input is reported to the crash handler and also gives
     * false.
     */
    public boolean showIdMatches(String showId) {
        boolean z = false;
        if (!TextUtils.isEmpty(showId)) {
            try {
                if (Long.parseLong(showId) == this.gameShowId) {
                    z = true;
                }
                return z;
            } catch (NumberFormatException e) {
                CrashHandler.reportException(e);
            }
        }
        return false;
    }

    /**
     * Schedules local alarms only when the user can display or join and notifications are enabled.
     * Newbie shows default to two texts and two lead times (180 and 60 seconds); others to one
     * text at 60 seconds. Texts and gaps are split on :: and paired from the end, so extra leading
     * entries in the longer list are ignored.
     */
    public void showNotification() {
        if (canDisplayOrJoin() && isLocalNotificationEnabled()) {
            boolean isNewbieShow = isNewbieShow();
            String notificationText;
            String notificationGap;
            if (isNewbieShow) {
                notificationText = AppParamModel.getInstance().getStringValue("newbie_notification_text", "New to Joyride?! Come play for ${prize} \ud83e\udd11::Don't miss the show! {gameshow} live right now for ${prize} \ud83d\udcb0");
                notificationGap = AppParamModel.getInstance().getStringValue("newbie_notification_gaps", "180::60");
            } else {
                notificationText = AppParamModel.getInstance().getStringValue("local_notification_text", "Show starting soon! Come play for ${prize} \ud83e\udd11");
                notificationGap = AppParamModel.getInstance().getStringValue("local_notification_gaps", "60");
            }
            if (!TextUtils.isEmpty(notificationText) && !TextUtils.isEmpty(notificationGap)) {
                String[] textArray = TextUtils.split(notificationText, "::");
                String[] gapsArray = TextUtils.split(notificationGap, "::");
                // Example with the newbie defaults: two texts and two gaps give two alarms. i=1
                // pairs the last text with 60 s, i=2 the first text with 180 s.
                int minTagCount = Math.min(textArray.length, gapsArray.length);
                String userId = AppUtils.getCurrentUserIdString();
                for (int i = 1; i <= minTagCount; i++) {
                    // The gap is seconds before start; a non-numeric gap makes parseInt throw out
                    // of this method.
                    long scheduleTime = getStartTimeInSeconds() - ((long) Integer.parseInt(gapsArray[gapsArray.length - i]));
                    // Alarms less than 5 seconds ahead of the clock, or already past, are skipped.
                    if (scheduleTime >= ElapsedTimeClock.getInstance().getElapsedSeconds() + 5) {
                        // minTagCount - i numbers alarms from the front, so the earliest alarm has
                        // id 0 while its request code uses slot i.
                        String notificationId = getNotificationId(true, minTagCount - i);
                        // Pattern.quote is needed because replaceAll takes a regex and bare braces
                        // would not compile as one.
                        String message = textArray[textArray.length - i].replaceAll(Pattern.quote("{prize}"), "" + AppUtils.formatNumber(Integer.valueOf(getPrize()))).replaceAll(Pattern.quote("{gameshow}"), getGameType().getReadableGameName());
                        HashMap<String, String> dataMap = new HashMap<>();
                        dataMap.put("type", isNewbieShow ? "local_newbie_show" : "local_show");
                        dataMap.put("fromUserId", userId);
                        dataMap.put("userId", userId);
                        dataMap.put("toUserId", userId);
                        dataMap.put("apnsCollapseId", notificationId);
                        dataMap.put("body", message);
                        dataMap.put("notification_message", message);
                        dataMap.put("status", "sent");
                        dataMap.put("title", "Joyride");
                        Intent intent = new Intent(JoyrideApplication.instance, AlarmReceiver.class);
                        intent.putExtra("data", dataMap);
                        // Each alarm gets a distinct request code via getAlarmRequestId(i), so the
                        // alarms of one show do not replace each other.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(JoyrideApplication.instance, getAlarmRequestId(i), intent, 134217728);
                        AlarmManager alarmManager = (AlarmManager) JoyrideApplication.instance.getSystemService("alarm");
                        if (alarmManager != null) {
                            // Start seconds become milliseconds, with a 10-second delivery window.
                            alarmManager.setWindow(0, ((long) 1000) * scheduleTime, 10000, pendingIntent);
                            BiEventManager.getDefaultInstance().logNotificationSent(dataMap);
                        } else {
                            Utils.newBuilderString("local notification for show not scheduled as alarmmanager is null showId:").append(getGameShowId()).toString();
                        }
                    }
                }
            }
        } else {
            Utils.newBuilderString("local notification for show not scheduled as not valid for user or notifications not enabled showId:").append(getGameShowId()).toString();
        }
    }

    /**
     * Hosts never expire. For others the show ends once the seconds since start reach the running
     * duration. Example: start 1000 s, duration 600, clock 1600 gives true.
     */
    public boolean timerExpired() {
        if (amIHost()) {
            return false;
        }
        return ElapsedTimeClock.getInstance().getElapsedSeconds() - getStartTimeInSeconds() >= ((long) getRunningDuration());
    }

    /**
     * Ignored without a tournament component.
     */
    public void updateCurrentCount(long count) {
        if (this.tournamentComponent != null) {
            this.tournamentComponent.updateCurrentCount(count);
        }
    }
}
