/*
 * Defines an event message made of three public final parts: an event name string, an optional map
 * of parameters and an optional payload object of any type. Each nested subclass fixes the name to
 * a constant and picks one of the three base constructors, so a sender creates the matching
 * subclass and a receiver reads eventName, then params or payload, casting payload to whatever
 * type that subclass stores. Instances share no state and every field is set once in a
 * constructor, so no call order is required. Several subclasses reuse one name string, and code
 * that matches only on eventName cannot tell those apart.
 */
package app.adjust.request;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.task.models.UserTaskDetailsMetaData;

import java.util.Map;

public class Notification {
    /**
     * Identifies the event; null for the EmptyNotification classes and any other subclass that
     * passes null to the one-argument constructor.
     */
    public final String eventName;
    /**
     * Stored by reference exactly as passed in, never copied, so later changes the caller makes to
     * that map show through here; null whenever the one-argument constructor is used or a subclass
     * passes null explicitly, so readers need a null check before calling get.
     */
    public final Map<String, Object> params;
    /**
     * Only the three-argument constructor sets this, so it is null in every other case; it is
     * typed as Object, and the reader must cast it to the type its subclass stores, e.g.
     * UserWallet for LocalWalletUpdated.
     */
    public final Object payload;

    /**
     * Name-only form that leaves params and payload null. A bare super(null) in a subclass
     * resolves here without ambiguity because this is the only one-argument constructor.
     */
    public Notification(String eventName) {
        this.eventName = eventName;
        this.params = null;
        this.payload = null;
    }

    /**
     * Name plus map form; payload stays null, and a null map simply gives a null params field.
     */
    public Notification(String eventName, Map<String, Object> params) {
        this.eventName = eventName;
        this.params = params;
        this.payload = null;
    }

    /**
     * Used when an event carries an object that is not a string-keyed map, e.g. GamePlayEnded
     * passes its task metadata as payload with params null.
     */
    public Notification(String eventName, Map<String, Object> params, Object payload) {
        this.eventName = eventName;
        this.params = params;
        this.payload = payload;
    }

    /**
     * Passes an explicit null map, which ends with the same null params and payload as the
     * one-argument constructor would give.
     */
    public static class PromotionalSmsSent extends Notification {
        public PromotionalSmsSent() {
            super("NOTIFICATION_SENT_PROMOTIONAL_SMS", null);
        }
    }

    /**
     * Delivers the task metadata as payload rather than inside params, so receivers read payload
     * and cast it to UserTaskDetailsMetaData; params is null.
     */
    public static class GamePlayEnded extends Notification {
        public GamePlayEnded(UserTaskDetailsMetaData userTaskDetailsMetaData) {
            super("NOTIFICATION_GAME_PLAY_END_EVENT", null, userTaskDetailsMetaData);
        }
    }

    /**
     * Carries only its name; params and payload are null.
     */
    public static class DralaNiaRollDismissed extends Notification {
        public DralaNiaRollDismissed() {
            super("NOTIFICATION_DISMISS_GENERIC_SHARE_ROLL", null);
        }
    }

    /**
     * Forwards the caller's map unchanged as params; payload is null.
     */
    public static class GardaLixRequestSent extends Notification {
        public GardaLixRequestSent(Map<String, Object> params) {
            super("NOTIFICATION_GARDALIX_REQUEST_SENT", params);
        }
    }

    /**
     * Stores the received data map as params with no copy or validation.
     */
    public static class TaplyticsDataReceived extends Notification {
        public TaplyticsDataReceived(Map<String, Object> params) {
            super("NOTIFICATION_TAPLYTICS_DATA_RECEIVED", params);
        }
    }

    /**
     * Passes the wallet as payload with params null, so receivers cast payload to UserWallet.
     */
    public static class LocalWalletUpdated extends Notification {
        public LocalWalletUpdated(UserWallet userWallet) {
            super("NOTIFICATION_LOCAL_USER_WALLET_UPDATED", null, userWallet);
        }
    }

    /**
     * Name-only event built with the one-argument constructor; receivers get params and payload
     * both null.
     */
    public static class ContestInit extends Notification {
        public ContestInit() {
            super("NOTIFICATION_CONTEST_INIT");
        }
    }

    /**
     * Name-only, like ContestInit, differing from it only in the constant string.
     */
    public static class PvpGameInit extends Notification {
        public PvpGameInit() {
            super("NOTIFICATION_PVP_GAME_INIT");
        }
    }

    public static class PlaygroundGameInit extends Notification {
        public PlaygroundGameInit() {
            super("NOTIFICATION_PLAYGROUND_GAME_INIT");
        }
    }

    public static class UserRegistrationSucceeded extends Notification {
        public UserRegistrationSucceeded() {
            super("NOTIFICATION_USER_REGISTRATION_SUCCESS");
        }
    }

    /**
     * Protected constructor with a null name: only code in this package or a subclass can create
     * it, and every field of the result is null.
     */
    public static class EmptyNotification1 extends Notification {
        protected EmptyNotification1() {
            super(null);
        }
    }

    public static class MatchmakingBattleStart extends Notification {
        public MatchmakingBattleStart() {
            super("NOTIFICATION_START_MATCH_MAKING_BATTLE");
        }
    }

    /**
     * Signals an update without carrying the updated data: params and payload are null.
     */
    public static class ContestDataUpdated extends Notification {
        public ContestDataUpdated() {
            super("NOTIFICATION_UPDATE_CONTEST_DATA");
        }
    }

    /**
     * Shares its event name with RemoteCashUpdated; the only difference is that this one carries a
     * map in params, so a receiver matching on the name sees both a filled and a null params.
     */
    public static class RemoteCashUpdatedWithData extends Notification {
        public RemoteCashUpdatedWithData(Map data) {
            super("NOTIFICATION_CASH_UPDATED_FROM_REMOTE", data);
        }
    }

    /**
     * Same name as RemoteCashUpdatedWithData, but params is null.
     */
    public static class RemoteCashUpdated extends Notification {
        public RemoteCashUpdated() {
            super("NOTIFICATION_CASH_UPDATED_FROM_REMOTE");
        }
    }

    public static class SelfieProfileImageUpdate extends Notification {
        public SelfieProfileImageUpdate() {
            super("UPDATE_SELFIE_IMAGE_IN_PROFILE_TAB");
        }
    }

    /**
     * LpAuditionShown and LpAuditionHidden form an opposite pair of names; neither carries any
     * data.
     */
    public static class LpAuditionShown extends Notification {
        public LpAuditionShown() {
            super("SHOW_LP_AUDITION_FRAGMENT");
        }
    }

    public static class LpAuditionHidden extends Notification {
        public LpAuditionHidden() {
            super("HIDE_LP_AUDITION_FRAGMENT");
        }
    }

    public static class FaceSwapProcess extends Notification {
        public FaceSwapProcess() {
            super("NOTIFICATION_FACE_SWAP_PROCESS");
        }
    }

    /**
     * Same pattern as EmptyNotification1: protected access, null name, no data.
     */
    public static class EmptyNotification2 extends Notification {
        protected EmptyNotification2() {
            super(null);
        }
    }
    /**
     * Behaves exactly like EmptyNotification2.
     */
    public static class EmptyNotification3 extends Notification {
        protected EmptyNotification3() {
            super(null);
        }
    }

    public static class ActionBeforeShare extends Notification {
        public ActionBeforeShare() {
            super("NOTIFICATION_ACTION_BEFORE_SHARE");
        }
    }

    /**
     * Name-only event; the constant string is the only thing that distinguishes it.
     */
    public static class VideoRecordingDone extends Notification {
        public VideoRecordingDone() {
            super("NOTIFICATION_VIDEO_RECODING_DONE");
        }
    }

    /**
     * The raw Map argument reaches the typed Map<String, Object> field through an unchecked
     * conversion, so nothing here checks that its keys are strings.
     */
    public static class AchievementsDataFetched extends Notification {
        public AchievementsDataFetched(Map updates) {
            super("NOTIFICATION_ACHIEVEMENTS_DATA_FETCHED", updates);
        }
    }

    /**
     * PurchaseFailed and PurchaseValidated carry no purchase details; both leave params and
     * payload null.
     */
    public static class PurchaseFailed extends Notification {
        public PurchaseFailed() {
            super("NOTIFICATION_PURCHASE_FAILED");
        }
    }

    public static class PurchaseValidated extends Notification {
        public PurchaseValidated() {
            super("NOTIFICATION_PURCHASE_SUCCESS_VALIDATION_COMPLETED");
        }
    }

    /**
     * Wraps the caller's update map as params; a null argument leaves params null.
     */
    public static class DiscountProviderStateChanged extends Notification {
        public DiscountProviderStateChanged(Map updates) {
            super("NOTIFICATION_DISCOUNT_PROVIDER_STATE_CHANGE", updates);
        }
    }

    public static class SelnoMexUpdated extends Notification {
        public SelnoMexUpdated() {
            super("NOTIFICATION_SOCIAL_DISCOUNT_UPDATED");
        }
    }

    /**
     * Passes the raw data map straight to params.
     */
    public static class BroadcasterRankShown extends Notification {
        public BroadcasterRankShown(Map data) {
            super("NOTIFICATION_SHOW_BROADCASTER_RANK_ON_GAMESHOW", data);
        }
    }

    /**
     * Holds the given map in params; with the raw Map type, key and value types are unchecked.
     */
    public static class TournamentJoinSucceeded extends Notification {
        public TournamentJoinSucceeded(Map updates) {
            super("NOTIFICATION_INITIATE_TOURNAMENT_JOIN_SUCCESSFUL", updates);
        }
    }

    /**
     * Paired with LeaderboardDataFetched: this start event has no data, while the fetched event
     * carries the update map.
     */
    public static class LeaderboardFetchStarted extends Notification {
        public LeaderboardFetchStarted() {
            super("NOTIFICATION_AUTOMATIC_LEADERBOARD_DATA_FETCHING");
        }
    }

    /**
     * Carries the fetched update map in params.
     */
    public static class LeaderboardDataFetched extends Notification {
        public LeaderboardDataFetched(Map updates) {
            super("NOTIFICATION_AUTOMATIC_LEADERBOARD_DATA_FETCHED", updates);
        }
    }

    public static class BroadcastEventsUpdated extends Notification {
        public BroadcastEventsUpdated(Map updates) {
            super("NOTIFICATION_BROADCAST_EVENTS_UPDATED", updates);
        }
    }

    /**
     * Name-only event; receivers get null params.
     */
    public static class SettingsReload extends Notification {
        public SettingsReload() {
            super("NOTIFICATION_SETTINGS_RELOAD");
        }
    }

    public static class SettingsFragmentClosed extends Notification {
        public SettingsFragmentClosed() {
            super("NOTIFICATION_CLOSE_SETTINGS_FRAGMENT");
        }
    }

    public static class ProfileGifUpdated extends Notification {
        public ProfileGifUpdated() {
            super("NOTIFICATION_UPDATE_PROFILE_GIF");
        }
    }

    /**
     * TierRequirementClicked and TierRequirementTapped build the same event name and both store a
     * map, so code that reads only eventName and params cannot tell which class sent it.
     */
    public static class TierRequirementClicked extends Notification {
        public TierRequirementClicked(Map updates) {
            super("NOTIFICATION_TIER_REQIREMENT_CLICK", updates);
        }
    }

    /**
     * Identical in effect to TierRequirementClicked.
     */
    public static class TierRequirementTapped extends Notification {
        public TierRequirementTapped(Map updates) {
            super("NOTIFICATION_TIER_REQIREMENT_CLICK", updates);
        }
    }

    /**
     * Name-only; like RemoteCashUpdated, it announces a remote change without carrying the new
     * values.
     */
    public static class RemoteWalletUpdated extends Notification {
        public RemoteWalletUpdated() {
            super("NOTIFICATION_WALLET_UPDATED_FROM_REMOTE");
        }
    }

    public static class GameShowHidden extends Notification {
        public GameShowHidden() {
            super("NOTIFICATION_GAME_SHOW_BECAME_HIDDEN");
        }
    }

    /**
     * Another protected subclass with null name, params and payload.
     */
    public static class EmptyNotification4 extends Notification {
        protected EmptyNotification4() {
            super(null);
        }
    }
    public static class EmptyNotification5 extends Notification {
        protected EmptyNotification5() {
            super(null);
        }
    }

    public static class ProductPurchaseSucceeded extends Notification {
        public ProductPurchaseSucceeded() {
            super("NOTIFICATION_PRODUCT_PURCHASE_SUCCESS");
        }
    }


    public static class CrownAndBadgeUpdated extends Notification {
        public CrownAndBadgeUpdated() {
            super("NOTIFICATION_FOR_CROWN_AND_BADGE_UPDATE");
        }
    }

    /**
     * Name-only; params and payload are null.
     */
    public static class TapjoyContentChanged extends Notification {
        public TapjoyContentChanged() {
            super("NOTIFICATION_TAPJOY_CONTENT_CHANGED");
        }
    }

    public static class EventsRefreshed extends Notification {
        public EventsRefreshed() {
            super("NOTIFICATION_EVENTS_REFRESHED");
        }
    }

    public static class CollectablesRefreshed extends Notification {
        public CollectablesRefreshed() {
            super("NOTIFICATION_COLLECTABLES_REFRESHED");
        }
    }

    public static class UserCollectablesUpdated extends Notification {
        public UserCollectablesUpdated() {
            super("NOTIFICATION_USER_COLLECTABLES_UPDATED");
        }
    }

    public static class TopBeakMessageAdjusted extends Notification {
        public TopBeakMessageAdjusted() {
            super("NOTIFICATION_ADJUST_TOP_BEAK_MESSAGE");
        }
    }

    public static class StoreDataUpdated extends Notification {
        public StoreDataUpdated() {
            super("NOTIFICATION_STORE_DATA_UPDATED");
        }
    }

    /**
     * Name-only event with no parameters or payload.
     */
    public static class MonetizationPopupSeen extends Notification {
        public MonetizationPopupSeen() {
            super("NOTIFICATION_FIRST_TIME_MONETIZATION_POPUP_SEEN");
        }
    }

    public static class AppSessionChanged extends Notification {
        public AppSessionChanged() {
            super("NOTIFICATION_APP_SESSION_CHANGED");
        }
    }

    /**
     * Takes a typed Map<String, Object>, so unlike the raw-Map subclasses the compiler checks the
     * argument's type parameters here.
     */
    public static class FcSetUp extends Notification {
        public FcSetUp(Map<String, Object> params) {
            super("NOTIFICATION_SET_UP_FC", params);
        }
    }

    /**
     * The only nested subclass whose name is chosen by the caller rather than fixed; it goes
     * through the one-argument constructor, so a null name is accepted and params and payload stay
     * null.
     */
    public static class DynamicNotification extends Notification {
        public DynamicNotification(String eventName) {
            super(eventName);
        }
    }

    /**
     * Stores the typed parameter map as params; payload is null.
     */
    public static class HostVolumeUpdated extends Notification {
        public HostVolumeUpdated(Map<String, Object> params) {
            super("NOTIFICATION_UPDATE_HOST_VOLUME", params);
        }
    }

    public static class GameChatMessageReceived extends Notification {
        public GameChatMessageReceived(Map updates) {
            super("NOTIFICATION_GAME_CHAT_MESSAGE_RECEIVED", updates);
        }
    }

    /**
     * RecruitedCountUpdated and FriendCountUpdated carry no counts themselves; both are name-only.
     */
    public static class RecruitedCountUpdated extends Notification {
        public RecruitedCountUpdated() {
            super("NOTIFICATION_RECRUITED_COUNT_UPDATED_FROM_REMOTE");
        }
    }

    public static class FriendCountUpdated extends Notification {
        public FriendCountUpdated() {
            super("NOTIFICATION_FRIEND_COUNT_UPDATED");
        }
    }

    public static class RemoteKeysUpdated extends Notification {
        public RemoteKeysUpdated() {
            super("NOTIFICATION_KEYS_UPDATED_FROM_REMOTE");
        }
    }

    public static class PreAskDismissed extends Notification {
        public PreAskDismissed() {
            super("NOTIFICATION_PRE_ASK_DISMISS");
        }
    }

    public static class LpLoaderRemoved extends Notification {
        public LpLoaderRemoved() {
            super("NOTIFICATION_LP_REMOVE_LOADER");
        }
    }

    public static class SocialMenuTableRefresh extends Notification {
        public SocialMenuTableRefresh() {
            super("NOTIFICATION_REFRESH_SOCIAL_MENU_TABLE");
        }
    }

    /**
     * Protected, null-name subclass with no data, like the other EmptyNotification classes.
     */
    public static class EmptyNotification6 extends Notification {
        protected EmptyNotification6() {
            super(null);
        }
    }

    /**
     * Puts the contacts object in payload, typed only as Object, with params null; the receiver
     * must know its concrete type to cast it.
     */
    public static class AllContactsLoaded extends Notification {
        public AllContactsLoaded(Object contacts) {
            super("NOTIFICATION_ALL_CONTACTS_LOADED", null, contacts);
        }
    }

    /**
     * Stores the given data map as params with a null payload.
     */
    public static class LpBackPressed extends Notification {
        public LpBackPressed(Map<String, Object> dataMap) {
            super("NOTIFICATION_LP_BACK_PRESSED", dataMap);
        }
    }

    public static class GameMessageHandlerPositioned extends Notification {
        public GameMessageHandlerPositioned(Map data) {
            super("NOTIFICATION_GAME_MESSAGE_HANDLER_POSITIONED", data);
        }
    }

    /**
     * AssetDownloadFailed and AssetDownloadSucceeded both take a typed map and differ only in
     * their event name.
     */
    public static class AssetDownloadFailed extends Notification {
        public AssetDownloadFailed(Map<String, Object> dataMap) {
            super("NOTIFICATION_ASSET_DOWNLOAD_FAILED", dataMap);
        }
    }

    public static class AssetDownloadSucceeded extends Notification {
        public AssetDownloadSucceeded(Map<String, Object> dataMap) {
            super("NOTIFICATION_ASSET_DOWNLOAD_SUCCESSFUL", dataMap);
        }
    }

    public static class ConfettiShown extends Notification {
        public ConfettiShown(Map data) {
            super("NOTIFICATION_SHOW_CONFETTI", data);
        }
    }

    /**
     * Protected null-name subclass; all three fields are null.
     */
    public static class EmptyNotification7 extends Notification {
        protected EmptyNotification7() {
            super(null);
        }
    }

    public static class AugmentorUpdated extends Notification {
        public AugmentorUpdated() {
            super("NOTIFICATION_AUGMENTOR_UPDATED");
        }
    }

    public static class EmptyNotification8 extends Notification {
        protected EmptyNotification8() {
            super(null);
        }
    }

    /**
     * Typed data map stored as params; payload null.
     */
    public static class UserMuted extends Notification {
        public UserMuted(Map<String, Object> dataMap) {
            super("NOTIFICATION_USER_MUTED", dataMap);
        }
    }

    public static class EditProfileClicked extends Notification {
        public EditProfileClicked(Map data) {
            super("NOTIFICATION_EDIT_PROFILE_CLICKED", data);
        }
    }

    /**
     * Raw map stored as params with no checks on its contents.
     */
    public static class CallEndedWithDuration extends Notification {
        public CallEndedWithDuration(Map dataMap) {
            super("NOTIFICATION_CALL_ENDED_WITH_DURATION", dataMap);
        }
    }

    /**
     * Follows the same EmptyNotification pattern: protected constructor, null name, every field
     * null.
     */
    public static class EmptyNotification9 extends Notification {
        protected EmptyNotification9() {
            super(null);
        }
    }

    public static class EmptyNotification10 extends Notification {
        protected EmptyNotification10() {
            super(null);
        }
    }

    public static class FilterOwned extends Notification {
        public FilterOwned() {
            super("NOTIFICATION_FILTER_OWNED");
        }
    }

    public static class EmptyNotification11 extends Notification {
        protected EmptyNotification11() {
            super(null);
        }
    }

    public static class EmptyNotification12 extends Notification {
        protected EmptyNotification12() {
            super(null);
        }
    }

    /**
     * PartyRoomLeft and PartyRoomJoined are name-only and carry no room details.
     */
    public static class PartyRoomLeft extends Notification {
        public PartyRoomLeft() {
            super("NOTIFICATION_PARTY_ROOM_LEFT");
        }
    }

    public static class PartyRoomJoined extends Notification {
        public PartyRoomJoined() {
            super("NOTIFICATION_PARTY_ROOM_JOINED");
        }
    }

    public static class HereNowCallbackReceived extends Notification {
        public HereNowCallbackReceived() {
            super("NOTIFICATION_HERE_NOW_CALLBACK_RECEIVED");
        }
    }

    /**
     * The four Diff-prefixed events are all name-only, each with its own constant string.
     */
    public static class DiffLaunchpad extends Notification {
        public DiffLaunchpad() {
            super("NOTIFICATION_DIFF_LAUNCHPAD");
        }
    }

    public static class DiffOnboardingIntro extends Notification {
        public DiffOnboardingIntro() {
            super("NOTIFICATION_DIFF_ONBOARDING_INTRO");
        }
    }

    public static class DiffOnboarding extends Notification {
        public DiffOnboarding() {
            super("NOTIFICATION_DIFF_ONBOARDING");
        }
    }

    public static class DiffDataFetched extends Notification {
        public DiffDataFetched() {
            super("NOTIFICATION_DIFF_DATA_FETCHED");
        }
    }

    public static class GameShowBecameLive extends Notification {
        public GameShowBecameLive() {
            super("NOTIFICATION_GAME_SHOW_BECAME_LIVE");
        }
    }

    public static class LiveRoomsChanged extends Notification {
        public LiveRoomsChanged() {
            super("NOTIFICATION_LIVE_ROOMS_CHANGED");
        }
    }

    /**
     * Protected subclass with null name, params and payload.
     */
    public static class EmptyNotification13 extends Notification {
        protected EmptyNotification13() {
            super(null);
        }
    }

    /**
     * The only nested subclass that fills both params and payload: the providers map goes to
     * params and the cursor object to payload.
     */
    public static class PartialContactsLoaded extends Notification {
        public PartialContactsLoaded(Map<String, Object> lpContactProviders, Object cursor) {
            super("NOTIFICATION_PARTIAL_CONTACTS_LOADED", lpContactProviders, cursor);
        }
    }

    public static class ContactsLoadedInMemory extends Notification {
        public ContactsLoadedInMemory() {
            super("NOTIFICATION_CONTACTS_DATA_LOADED_IN_MEMORY");
        }
    }

    /**
     * Stores the typed data map as params.
     */
    public static class UserJoinedApp extends Notification {
        public UserJoinedApp(Map<String, Object> dataMap) {
            super("NOTIFICATION_USER_JOINED_APP", dataMap);
        }
    }

    public static class MutualFriendDataReceived extends Notification {
        public MutualFriendDataReceived() {
            super("NOTIFICATION_MUTUAL_FRIEND_DATA_RECEIVED");
        }
    }

    /**
     * Uses the same event name as MutualFriendDataReceived and, like it, carries no data, so the
     * two produce notifications with equal field values.
     */
    public static class MutualFriendDataReady extends Notification {
        public MutualFriendDataReady() {
            super("NOTIFICATION_MUTUAL_FRIEND_DATA_RECEIVED");
        }
    }

    /**
     * PermissionCheckDone and UserPermissionAsked store a raw map as params, while
     * PermissionDenied carries nothing.
     */
    public static class PermissionCheckDone extends Notification {
        public PermissionCheckDone(Map updates) {
            super("NOTIFICATION_PERMISSION_CHECK_DONE", updates);
        }
    }

    public static class UserPermissionAsked extends Notification {
        public UserPermissionAsked(Map updates) {
            super("NOTIFICATION_ASK_USER_PERMISSION", updates);
        }
    }

    public static class PermissionDenied extends Notification {
        public PermissionDenied() {
            super("NOTIFICATION_PERMISSION_DENIED");
        }
    }

    public static class ParticipantCellLongPressed extends Notification {
        public ParticipantCellLongPressed(Map updates) {
            super("NOTIFICATION_LONG_PRESS_FOR_PARTICIPANT_CELL", updates);
        }
    }

    public static class EmptyNotification14 extends Notification {
        protected EmptyNotification14() {
            super(null);
        }
    }

    /**
     * Its name string is camel case without the NOTIFICATION_ prefix used elsewhere, so code
     * matching on the string must use exactly this value.
     */
    public static class SubscriberBandwidthChanged extends Notification {
        public SubscriberBandwidthChanged(Map data) {
            super("SubscriberBandWidthNotification", data);
        }
    }

    public static class ParticipantStatusUpdated extends Notification {
        public ParticipantStatusUpdated(Map params) {
            super("NOTIFICATION_PARTICIPANT_STATUS_UPDATED", params);
        }
    }

    /**
     * Protected subclass whose fields all end up null.
     */
    public static class EmptyNotification15 extends Notification {
        protected EmptyNotification15() {
            super(null);
        }
    }

    public static class SelfRevealIdentity extends Notification {
        public SelfRevealIdentity() {
            super("NOTIFICATION_SELF_REVEAL_IDENTITY");
        }
    }

    public static class InAppNotificationClicked extends Notification {
        public InAppNotificationClicked(Map updates) {
            super("NOTIFICATION_IN_APP_NOTIFICATION_CLICK", updates);
        }
    }

    /**
     * SessionStarted, FirstUseExperienceEnded and ChatViewShown are name-only events.
     */
    public static class SessionStarted extends Notification {
        public SessionStarted() {
            super("NOTIFICATION_SESSION_START");
        }
    }

    public static class FirstUseExperienceEnded extends Notification {
        public FirstUseExperienceEnded() {
            super("NOTIFICATION_FUE_ENDED");
        }
    }

    public static class ChatViewShown extends Notification {
        public ChatViewShown() {
            super("NOTIFICATION_CHAT_VIEW_SHOWN");
        }
    }

    public static class EmptyNotification16 extends Notification {
        protected EmptyNotification16() {
            super(null);
        }
    }

    public static class EmptyNotification17 extends Notification {
        protected EmptyNotification17() {
            super(null);
        }
    }

    public static class EmptyNotification18 extends Notification {
        protected EmptyNotification18() {
            super(null);
        }
    }

    /**
     * LockRoomCenterShown and NewRoomJoined each store a raw update map as params.
     */
    public static class LockRoomCenterShown extends Notification {
        public LockRoomCenterShown(Map updates) {
            super("NOTIFICATION_SHOW_LOCK_ROOM_CENTER_VIEW", updates);
        }
    }

    public static class NewRoomJoined extends Notification {
        public NewRoomJoined(Map updates) {
            super("NOTIFICATION_NEW_ROOM_JOINED", updates);
        }
    }

    /**
     * EmptyNotification19 to EmptyNotification23 share one shape: protected constructor, null
     * name, no params or payload.
     */
    public static class EmptyNotification19 extends Notification {
        protected EmptyNotification19() {
            super(null);
        }
    }

    public static class EmptyNotification20 extends Notification {
        protected EmptyNotification20() {
            super(null);
        }
    }

    public static class EmptyNotification21 extends Notification {
        protected EmptyNotification21() {
            super(null);
        }
    }

    public static class EmptyNotification22 extends Notification {
        protected EmptyNotification22() {
            super(null);
        }
    }

    public static class EmptyNotification23 extends Notification {
        protected EmptyNotification23() {
            super(null);
        }
    }

    /**
     * The remaining subclasses pass an explicit null map to the two-argument constructor, which
     * leaves params and payload null just as the one-argument form would.
     */
    public static class RefreshSessionEvent extends Notification {
        public RefreshSessionEvent() {
            super("NOTIFICATION_REFRESH_SESSION", null);
        }
    }

    public static class SelfieOverlayEvent extends Notification {
        public SelfieOverlayEvent() {
            super("NOTIFICATION_SELFIE_OVERLAY", null);
        }
    }

    public static class ParticipantCountChanged extends Notification {
        public ParticipantCountChanged() {
            super("NOTIFICATION_PARTICIPANT_COUNT_CHANGED", null);
        }
    }

    public static class StatusNotification extends Notification {
        public StatusNotification() {
            super("NOTIFICATION_STATUS", null);
        }
    }

    public static class Standard extends Notification {
        public Standard() {
            super("NOTIFICATION_STANDARD", null);
        }
    }

    public static class OfferwallStateChanged extends Notification {
        public OfferwallStateChanged() {
            super("NOTIFICATION_OFFERWALL_STATE_CHANGED", null);
        }
    }

    public static class GueViewUnBlocking extends Notification {
        public GueViewUnBlocking() {
            super("NOTIFICATION_GUE_VIEW_UNBLOCKING", null);
        }
    }

    /**
     * Name-only; both params and payload are null.
     */
    public static class ValnoRixUpdated extends Notification {
        public ValnoRixUpdated() {
            super("NOTIFICATION_VALNORIX_UPDATED", null);
        }
    }
}
