/*
 * Decides and tracks a social discount on game shows. A non-entitled user gets AppParamModel's
 * social benefit discount for a select-tournament or bonus-round show when other session users
 * list themselves as providers for it under SOCIAL_DISCOUNT_PROVIDER_SHOW. storeDiscountState
 * snapshots those providers into state and preferences. getDiscountForShow and publishDiscountUsed
 * read that snapshot when the show id matches, so it must be stored first for usage to be
 * published. The user's own providing show id and time live in preferences; setDiscountShowId
 * changes them and refreshDiscountState expires them, with EventBus posts on change.
 */
package app.selnomex;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.IBaseGameDelegate;
import com.draviria.joyride.game.gameshow.common.helpers.GameShowGameDelegate;
import com.draviria.joyride.game.gameshow.tournament.GameShowTournamentComponent;
import com.draviria.joyride.game.gameshow.tournament.SelectTournamentComponent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.adjust.request.Notification.DiscountProviderStateChanged;
import app.adjust.request.Notification.SelnoMexUpdated;
import app.game.base.GameManager;
import app.monetization.products.ProductManager;
import app.quest.UserManager;
import app.session2.SessionStateHandler;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class SelnoMexManager {

    /**
     * Loaded from preferences on creation, so a snapshot stored before a restart still matches by
     * show id.
     */
    public DiscountState state = new DiscountState(0, null);

    /**
     * Snapshots the providers for showId in memory and under the same keys DiscountState reads,
     * replacing any earlier show's snapshot. An entitled user gets an empty set, which later reads
     * as no discount for that show.
     */
    public final void storeDiscountState(int showId) {
        Set<String> set;
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        ProductManager discoveryHelper = instance.getDiscoveryHelper();
        Intrinsics.checkExpressionValueIsNotNull((Object) discoveryHelper, "AppManager.getInstance().productsManager");
        if (!discoveryHelper.hasAnyEntitlement()) {
            set = collectDiscountProviders(showId);
        } else {
            set = null;
        }
        DiscountState discountState = state;
        if (set == null) {
            set = new HashSet<>();
        }
        discountState.showId = showId;
        discountState.providerUsers = set;
        PreferenceStore.putInt(
                "DEDUCTION_POPUP_SHOWN_SHOW_ID",
                showId);
        PreferenceStore.putStringSet(
                "SOCIAL_DISCOUNT_PROVIDER_USERS",
                set);
    }

    /**
     * Returns the configured discount or 0. Entitled users always get 0. For the snapshot's show,
     * only the stored providers count; for any other show, the live session is checked.
     */
    public final int getDiscountForShow(int showId) {
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        ProductManager discoveryHelper = instance.getDiscoveryHelper();
        Intrinsics.checkExpressionValueIsNotNull((Object) discoveryHelper, "AppManager.getInstance().productsManager");
        boolean eligible = true;
        if (!discoveryHelper.hasAnyEntitlement()) {
            DiscountState discountState = state;
            // A snapshot with no providers, or a null set, means no discount even if providers
            // have joined since.
            if (showId == discountState.showId) {
                Set<String> providerUsers = discountState.getProviderUsers();
                if ((providerUsers != null ? providerUsers.size() : 0) <= 0) {
                    eligible = false;
                }
            } else {
                // The game state only comes from a game-show delegate. With any other delegate it
                // stays null, and the state limits below are skipped.
                GameManager instance2 = GameManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "GameManager.getInstance()");
                IBaseGameDelegate iBaseGameDelegate = instance2.getCurrentGame().gameDelegate;
                if (!(iBaseGameDelegate instanceof GameShowGameDelegate)) {
                    iBaseGameDelegate = null;
                }
                GameShowGameDelegate gameShowGameDelegate = (GameShowGameDelegate) iBaseGameDelegate;
                Short gameState = gameShowGameDelegate != null ? gameShowGameDelegate.getGameState() : null;
                GameShowInfo findShowById = GameShowManager.getInstance().findShowById((long) showId);
                GameShowTournamentComponent tournamentComponent = findShowById != null ? findShowById.getTournamentComponent() : null;
                GameShowManager instance3 = GameShowManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) instance3, "GameShowHelper.getInstance()");
                boolean isCurrentShow = false;
                if (instance3.isPresenceReady()) {
                    GameShowManager instance4 = GameShowManager.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull((Object) instance4, "GameShowHelper.getInstance()");
                    GameShowInfo currentShow = instance4.getCurrentShow();
                    if (currentShow != null && currentShow.getGameShowId() == ((long) showId)) {
                        isCurrentShow = true;
                    }
                }
                // Select tournaments lose the discount when showId is the current show and the
                // game state is 40 or more. Other shows must exist and have a bonus round, with a
                // limit of 95. Either way at least one live provider is needed.
                // collectDiscountProviders finds none unless showId is the current show with
                // presence ready, so a show that isn't current never qualifies here.
                if (tournamentComponent != null && (tournamentComponent instanceof SelectTournamentComponent)) {
                    if ((isCurrentShow && gameState != null && gameState.shortValue() >= 40)
                            || collectDiscountProviders(showId).size() <= 0) {
                        eligible = false;
                    }
                } else if (findShowById == null || !findShowById.hasBonusRound()
                        || (isCurrentShow && gameState != null && gameState.shortValue() >= 95)
                        || collectDiscountProviders(showId).size() <= 0) {
                    eligible = false;
                }
            }
        } else {
            eligible = false;
        }
        if (eligible) {
            AppParamModel instance5 = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance5, "AppParamModel.getInstance()");
            return instance5.getSocialBenefitDiscount();
        }
        return 0;
    }

    /**
     * Returns the other session users that don't advertise a provider show. When presence isn't
     * ready or showId isn't the current show, every other user is returned; otherwise only those
     * whose value is missing or 0. Intrinsics throws if there is no user model.
     */
    public final Set<String> collectUsersWithoutDiscount(int showId) {
        HashSet hashSet = new HashSet();
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        SessionStateHandler deepLinkHelper = instance.getDeepLinkHelper();
        Intrinsics.checkExpressionValueIsNotNull((Object) deepLinkHelper, "AppManager.getInstance().sessionStateHandler");
        SessionStateModel sessionState = deepLinkHelper.getSessionState();
        Intrinsics.checkExpressionValueIsNotNull((Object) sessionState, "AppManager.getInstance()\u2026ndler.currentSessionState");
        Map<String, Map<String, Object>> sessionUsersInfo = sessionState.getSessionUsersInfo();
        UserModel retrieveUser = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull((Object) retrieveUser, "UserService.getInstance().retrieveUser()");
        String userIdAsString = retrieveUser.getUserIdAsString();
        for (String userId : sessionUsersInfo.keySet()) {
            if (!Intrinsics.areEqual((Object) userIdAsString, (Object) userId)) {
                GameShowManager instance2 = GameShowManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "GameShowHelper.getInstance()");
                boolean isCurrentShow = false;
                if (instance2.isPresenceReady()) {
                    GameShowManager instance3 = GameShowManager.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull((Object) instance3, "GameShowHelper.getInstance()");
                    GameShowInfo currentShow = instance3.getCurrentShow();
                    if (currentShow != null && currentShow.getGameShowId() == ((long) showId)) {
                        isCurrentShow = true;
                    }
                }
                if (isCurrentShow) {
                    Map map = (Map) sessionUsersInfo.get(userId);
                    Object value = map != null ? map.get("SOCIAL_DISCOUNT_PROVIDER_SHOW") : null;
                    // The value may arrive as a Double, Long or Integer and is cut to an int, so
                    // 12.0 becomes 12. Any other type, or a missing key, counts as 0.
                    int providerShowId = value instanceof Double ? (int) ((Number) value).doubleValue() : value instanceof Long ? (int) ((Number) value).longValue() : value instanceof Integer ? ((Number) value).intValue() : 0;
                    if (providerShowId == 0) {
                        hashSet.add(userId);
                    }
                } else {
                    hashSet.add(userId);
                }
            }
        }
        return hashSet;
    }

    /**
     * Returns the other session users whose provider show is -1 or showId. The set is empty unless
     * presence is ready and showId is the current show, so it reflects only the live show.
     */
    public final Set<String> collectDiscountProviders(int showId) {
        HashSet hashSet = new HashSet();
        GameShowManager instance = GameShowManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "GameShowHelper.getInstance()");
        if (instance.isPresenceReady()) {
            GameShowManager instance2 = GameShowManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "GameShowHelper.getInstance()");
            GameShowInfo currentShow = instance2.getCurrentShow();
            if (currentShow != null && currentShow.getGameShowId() == ((long) showId)) {
                AppManager instance3 = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) instance3, "AppManager.getInstance()");
                SessionStateHandler deepLinkHelper = instance3.getDeepLinkHelper();
                Intrinsics.checkExpressionValueIsNotNull((Object) deepLinkHelper, "AppManager.getInstance().sessionStateHandler");
                SessionStateModel sessionState = deepLinkHelper.getSessionState();
                Intrinsics.checkExpressionValueIsNotNull((Object) sessionState, "AppManager.getInstance()\u2026ndler.currentSessionState");
                Map<String, Map<String, Object>> sessionUsersInfo = sessionState.getSessionUsersInfo();
                UserModel retrieveUser = UserManager.getInstance().getUserModel();
                Intrinsics.checkExpressionValueIsNotNull((Object) retrieveUser, "UserService.getInstance().retrieveUser()");
                String userIdAsString = retrieveUser.getUserIdAsString();
                for (String userId : sessionUsersInfo.keySet()) {
                    if (!Intrinsics.areEqual((Object) userIdAsString, (Object) userId)) {
                        Map map = (Map) sessionUsersInfo.get(userId);
                        Object value = map != null ? map.get("SOCIAL_DISCOUNT_PROVIDER_SHOW") : null;
                        int providerShowId = value instanceof Double ? (int) ((Number) value).doubleValue() : value instanceof Long ? (int) ((Number) value).longValue() : value instanceof Integer ? ((Number) value).intValue() : 0;
                        // -1 matches any showId; the user's own entry was skipped above.
                        if (providerShowId == -1 || providerShowId == showId) {
                            hashSet.add(userId);
                        }
                    }
                }
            }
        }
        return hashSet;
    }

    /**
     * True only when the feature flag is on, the show is known, and it is a select tournament or
     * has a bonus round.
     */
    public final boolean isDiscountFeatureActive(int showId) {
        GameShowInfo findShowById = GameShowManager.getInstance().findShowById((long) showId);
        GameShowTournamentComponent tournamentComponent = findShowById != null ? findShowById.getTournamentComponent() : null;
        AppParamModel instance = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppParamModel.getInstance()");
        if (instance.isSelnoMexFeatureEnabled()) {
            boolean hasEligibleRound;
            if (findShowById != null) {
                if ((tournamentComponent == null || !(tournamentComponent instanceof SelectTournamentComponent)) && !findShowById.hasBonusRound()) {
                    hasEligibleRound = false;
                } else {
                    hasEligibleRound = true;
                }
            } else {
                hasEligibleRound = false;
            }
            if (hasEligibleRound) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one presence message per stored provider, carrying the event name and show_id. It uses
     * the snapshot rather than the live session, so stored providers are messaged even if they
     * have left. When the snapshot belongs to another show, nothing is sent.
     */
    public final void publishDiscountUsed(int showId) {
        if (isDiscountFeatureActive(showId)) {
            DiscountState discountState = state;
            if (showId == discountState.showId) {
                Set<String> providerUsers = discountState.getProviderUsers();
                if (providerUsers != null) {
                    for (String userId : providerUsers) {
                        Map newHashMapTwo = Utils.newHashMapTwo("event", "PUBNUB_SOCIAL_DISCOUNT_USED");
                        newHashMapTwo.put("show_id", Integer.valueOf(showId));
                        AppManager instance = AppManager.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
                        instance.getPresenceClient().publish(newHashMapTwo, userId);
                    }
                }
            }
        }
    }

    /**
     * Posts SelnoMexUpdated for an active select-tournament show that has no snapshot yet. Other
     * shows post nothing.
     */
    public final void notifyDiscountAvailable(int showId) {
        GameShowInfo findShowById = GameShowManager.getInstance().findShowById((long) showId);
        GameShowTournamentComponent tournamentComponent = findShowById != null ? findShowById.getTournamentComponent() : null;
        if (isDiscountFeatureActive(showId)) {
            if (state.showId != showId) {
                if (tournamentComponent != null && (tournamentComponent instanceof SelectTournamentComponent)) {
                    EventBus.getDefault().post(new SelnoMexUpdated());
                } else if (findShowById != null) {
                    findShowById.hasBonusRound();
                }
            }
        }
    }

    /**
     * Stores the user's own providing show id. With the feature on, it writes only on change. A
     * positive id also stamps the server time in seconds, which refreshDiscountState uses for
     * expiry; 0 and -1 leave the old stamp.
     */
    public final void setDiscountShowId(int showId) {
        AppParamModel instance = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppParamModel.getInstance()");
        if (instance.isSelnoMexFeatureEnabled()) {
            if (showId != getDiscountShowId()) {
                PreferenceStore.putInt(
                        "SOCIAL_DISCOUNT_SHOW_ID",
                        showId);
                if (showId > 0) {
                    PreferenceStore.putLong(
                            "SOCIAL_DISCOUNT_PROVIDING_TIME",
                            AppUtils.getServerTimeSeconds());
                }
                // Both events go out on every change, including resets to 0 or -1. The
                // provider-state event carries biSelfInitiatedKey set to "1".
                HashMap newHashMapTwo = Utils.newHashMapTwo("biSelfInitiatedKey", "1");
                EventBus.getDefault().post(new DiscountProviderStateChanged(newHashMapTwo));
                EventBus.getDefault().post(new SelnoMexUpdated());
            }
        } else {
            // With the feature off, the id is forced to 0 on every call, without events or a time
            // stamp.
            PreferenceStore.putInt(
                    "SOCIAL_DISCOUNT_SHOW_ID",
                    0);
        }
    }

    /**
     * Maps the two benefit amounts to a segment name. selnoMex above 0 wins; otherwise
     * subscriberBenefit above 0 gives "subscriber". With neither, the session decides between
     * alone, only non-subscribers, or some subscriber.
     */
    public final String getDiscountSegment(int subscriberBenefit, int selnoMex, int showId) {
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        SessionStateHandler deepLinkHelper = instance.getDeepLinkHelper();
        Intrinsics.checkExpressionValueIsNotNull((Object) deepLinkHelper, "AppManager.getInstance().sessionStateHandler");
        SessionStateModel sessionState = deepLinkHelper.getSessionState();
        Intrinsics.checkExpressionValueIsNotNull((Object) sessionState, "AppManager.getInstance()\u2026ndler.currentSessionState");
        // True when every other session user is in collectUsersWithoutDiscount; the + 1 is the
        // user, whom that method leaves out. Example: 4 session users and 3 others without a
        // provider entry give 4 == 3 + 1. This runs on every call, even when a later branch
        // ignores it.
        boolean onlyNonSubscribers = sessionState.getSessionUsersInfo().size() == collectUsersWithoutDiscount(showId).size() + 1;
        if (selnoMex <= 0) {
            boolean isSubscriber;
            if (subscriberBenefit > 0) {
                isSubscriber = true;
            } else {
                isSubscriber = false;
            }
            if (!isSubscriber) {
                AppManager instance2 = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "AppManager.getInstance()");
                SessionStateHandler deepLinkHelper2 = instance2.getDeepLinkHelper();
                Intrinsics.checkExpressionValueIsNotNull((Object) deepLinkHelper2, "AppManager.getInstance().sessionStateHandler");
                SessionStateModel sessionState2 = deepLinkHelper2.getSessionState();
                Intrinsics.checkExpressionValueIsNotNull((Object) sessionState2, "AppManager.getInstance()\u2026ndler.currentSessionState");
                if (sessionState2.isAloneForSocialGamePlay()) {
                    return "nonSubscriberNoSelnoMexAlone";
                }
                if (onlyNonSubscribers) {
                    return "nonSubscriberNoSelnoMexWithNonSubscribersOnly";
                }
                return "nonSubscriberNoSelnoMexWithSomeSubscriber";
            }
        }
        if (selnoMex > 0) {
            return "nonSubscriberWithSelnoMex";
        }
        if (subscriberBenefit > 0) {
            return "subscriber";
        }
        return "";
    }

    /**
     * Resets an id of 0 or -1 so it follows the current entitlement. Then it resets any id whose
     * providing stamp falls on an earlier calendar day than the server's current date.
     */
    public final void refreshDiscountState() {
        if (getDiscountShowId() == 0 || getDiscountShowId() == -1) {
            resetDiscountShowId();
        }
        // With no stored stamp the default is now, which gives a 0-day gap and keeps the id.
        String formatDate = AppUtils.formatDate(PreferenceStore.getLong("SOCIAL_DISCOUNT_PROVIDING_TIME", AppUtils.getServerTimeSeconds()) * 1000, "dd MM yyyy");
        String formatDate2 = AppUtils.formatDate(AppUtils.getServerTimeMillis(), "dd MM yyyy");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy");
        boolean expired = false;
        long daysSinceProviding = 1;
        try {
            // Both dates are parsed back to midnight and the gap is divided by 86,400,000 ms. For
            // example, stamped at 23:50 and checked at 00:10 the next day gives 1, so the id
            // expires when the date changes, not after 24 hours.
            daysSinceProviding = (simpleDateFormat.parse(formatDate2).getTime() - simpleDateFormat.parse(formatDate).getTime()) / ((long) 86400000);
        } catch (Exception ignored) {
            // A parse failure gives -1, which keeps the id.
            daysSinceProviding = -1;
        }
        if (daysSinceProviding > 0) {
            expired = true;
        }
        if (expired) {
            resetDiscountShowId();
        }
    }

    /**
     * Resets to -1 for an entitled user and to 0 otherwise. It goes through setDiscountShowId, so
     * events fire only when the stored id changes and the feature is on.
     */
    public final void resetDiscountShowId() {
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        ProductManager discoveryHelper = instance.getDiscoveryHelper();
        Intrinsics.checkExpressionValueIsNotNull((Object) discoveryHelper, "AppManager.getInstance().productsManager");
        if (discoveryHelper.hasAnyEntitlement()) {
            setDiscountShowId(-1);
        } else {
            setDiscountShowId(0);
        }
    }

    /**
     * Reads the user's providing show id, which is 0 when never stored.
     */
    public final int getDiscountShowId() {
        return PreferenceStore.getInt(
                "SOCIAL_DISCOUNT_SHOW_ID",
                0);
    }

    /**
     * Takes the providing show id from the map's show_id entry. A null map throws before anything
     * is written.
     */
    public final void applyDiscountFromMap(Map<String, ? extends Object> map) {
        if (map == null) {
            Intrinsics.checkParameterIsNotNull(null, "userIfo");
            throw null;
        }
        // The value must print as a plain integer, such as 42 or "42". Anything else, including a
        // missing key that prints as "null", makes parseInt throw NumberFormatException.
        setDiscountShowId(Integer.parseInt(String.valueOf(map.get("show_id"))));
    }
}
