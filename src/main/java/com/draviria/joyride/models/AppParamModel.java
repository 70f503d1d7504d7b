/*
 * Holds one process-wide map from remote parameter keys to raw string values, and exposes typed
 * getters that read it with hard-coded defaults. Data enters through update, which parses server
 * JSON, replaces the map and persists the raw text. It can also enter through
 * updateFromLocalStorage, which rebuilds the map from that saved text only if no load has happened
 * yet. Lookups go through getPlatformSpecificKey, which prefers an "_android" suffixed key, and
 * string lookups first consult TranslationCache. Many getters add further fallbacks (per show, per
 * language group, per country group, Android-specific key, then shared key), and JSON-valued
 * params are decoded with the shared Gson instance.
 */
package com.draviria.joyride.models;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.diff.global.models.AppParamData;
import com.draviria.joyride.friends.GoodFriends;
import com.draviria.joyride.models.diff.UserDiffDataModel;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdMode;
import com.draviria.joyride.models.gameshow.common.LootDropUserConfiguration;
import com.draviria.joyride.models.gameshow.community.CommunityGuestConfig;
import com.draviria.joyride.monetization.models.ConsumableProduct;
import com.draviria.joyride.monetization.models.SubscriptionProduct;
import com.draviria.joyride.notifications.models.PreScheduleNotificationData;
import com.draviria.joyride.referral.ReferralProcessDetailsValues;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.alerts.ScoreUpdateTracker;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.Logger;
import app.support.PreferenceStore;
import app.text.AppStrings;
import app.text.ScaleFactor;
import app.util.Utils;
import localization.TranslationCache;

/**
 * Callers reach one shared instance through getInstance. The map it reads is replaced as a whole
 * on each successful load, so callers holding the result of getAppParamDict keep whatever map
 * existed when they asked.
 */
public class AppParamModel {
    /**
     * Preference key under which storeData saves the raw server JSON and from which
     * updateFromLocalStorage reads it back. Both paths must keep using this same value or a
     * restart will find nothing to restore.
     */
    public final String AppParamRepositoryTag = "AppParamRepositoryTag";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * threads that read it without taking the lock.
     */
    public static volatile AppParamModel sInstance;

    /**
     * Maps parameter key to raw string value. addAllData reassigns it rather than mutating it. It
     * starts empty, so lookups find nothing here until a load succeeds.
     */
    public Map<String, String> appParamDict = new HashMap<>();

    /**
     * Set to true by addAllData and never reset in this class. updateFromLocalStorage checks it to
     * skip the stored copy once any data has been loaded.
     */
    public boolean isInitialized = false;

    /**
     * Lazily creates the singleton with double-checked locking. The first, unsynchronized check
     * keeps the common path free of locking. The second check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static AppParamModel getInstance() {
        if (sInstance == null) {
            synchronized (AppParamModel.class) {
                if (sInstance == null) {
                    sInstance = new AppParamModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the live map, not a copy. A later load swaps in a different map object, so a caller
     * keeping this reference will not see the new values.
     */
    public Map<String, String> getAppParamDict() {
        return appParamDict;
    }

    /**
     * True once a load from the server or from local storage has filled the map, even if that load
     * carried an empty list.
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Public, so code can build an instance apart from the singleton. Such an instance starts with
     * an empty map and uninitialized, and no load reaches it unless update is called on it
     * directly.
     */
    public AppParamModel() {
    }

    /**
     * Builds a fresh map from the list and then swaps it in. Keys absent from the new list are
     * therefore dropped rather than carried over from an earlier load. If the list holds the same
     * key twice, the later entry wins because HashMap.put overwrites. An empty list still marks
     * the model initialized, with no params at all.
     */
    private void addAllData(List<UserDiffDataModel.AppParam> appParamList) {
        Map<String, String> diff = new HashMap<>();
        for (UserDiffDataModel.AppParam appParam : appParamList) {
            diff.put(appParam.getParameterKey(), appParam.getParameterValue());
        }
        appParamDict = diff;
        isInitialized = true;
    }

    // An "_android" suffixed key overrides the shared one.
    private String getPlatformSpecificKey(String baseKey) {
        // For baseKey "full_room_size" it first checks "full_room_size_android". It returns null
        // when neither key is present, and the typed readers below turn that null into their
        // defaults.
        String platformSpecificKey = Utils.concatPair(baseKey, "_android");
        // Uses containsKey rather than a null check on get. A platform key stored with a null
        // value still shadows the base key and yields null.
        if (appParamDict.containsKey(platformSpecificKey)) {
            return appParamDict.get(platformSpecificKey);
        } else {
            return appParamDict.get(baseKey);
        }
    }

    /**
     * Persists the exact text update received, so updateFromLocalStorage can rebuild the same map
     * on a later start without a server round trip.
     */
    private void storeData(String jsonString) {
        PreferenceStore.putStringAndSync(AppParamRepositoryTag, jsonString, false);
    }

    /**
     * Show-independent entry time. The public overload taking a showId falls back to it when no
     * per-show value exists.
     */
    private int getGameShowEntryTime() {
        return Utils.intParam(300, this, "game_show_start_entry_time");
    }

    /**
     * Show-independent running duration, used by the showId overload as its fallback, the same way
     * the entry time works.
     */
    private int getGameShowRunningDuration() {
        return Utils.intParam(1200, this, "gameshow_invite_expiry");
    }

    /**
     * Parses a small JSON object of numeric settings into a map of Longs. The built-in text
     * supplies size 200 and ignorable_landmark 23. Gson exceptions from a malformed stored value
     * are not caught here and reach the callers getSizeForStraightFace and
     * getIgnorableLandmarkCountForStraightFace.
     */
    private Map<String, Long> getStraightFaceParams() {
        String straightFaceParamsString = getStringValue("straight_face_params", "{\"size\":200,\"ignorable_landmark\":23}");
        Type mapType = new TypeToken<Map<String, Long>>() {}.getType();
        return GsonParser.getSharedInstance().gson.fromJson(straightFaceParamsString, mapType);
    }

    // ****** Getters
    public int getGameShowEntryTime(String showId) {
        // -1 is the "no per-show value" marker. For showId "abc", the key
        // "game_show_start_entry_time" joined with "abc" is tried first. If that yields -1, the
        // generic entry time (default 300) is returned. A per-show value deliberately stored as -1
        // therefore cannot be told apart from an absent one.
        int time = Utils.intParam(-1, this, Utils.concatPair("game_show_start_entry_time", showId));
        if (time == -1) {
            time = getGameShowEntryTime();
        }
        return time;
    }

    public int getGameShowRunningDuration(String showId) {
        // Same two-step lookup as the entry time: the per-show "gameshow_invite_expiry" key first,
        // then the generic value (default 1200) when the per-show read gives -1.
        int time = Utils.intParam(-1, this, Utils.concatPair("gameshow_invite_expiry", showId));
        if (time == -1) {
            time = getGameShowRunningDuration();
        }
        return time;
    }

    /**
     * Integer.valueOf throws NumberFormatException both for a missing key (null) and for text such
     * as "12.5" or " 7". Each of those cases returns defaultValue. Callers may pass a null
     * defaultValue to detect absence.
     */
    public Integer getIntValue(String key, Integer defaultValue) {
        try {
            return Integer.valueOf(getPlatformSpecificKey(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Float.valueOf(null) throws NullPointerException rather than NumberFormatException. The broad
     * catch covers both, so a missing or non-numeric value yields defaultValue. Text such as "3"
     * parses to 3.0.
     */
    public  Float getFloatValue(String key, Float defaultValue) {
        try {
            return Float.valueOf(getPlatformSpecificKey(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Unlike the int and float readers, a missing key is checked explicitly because
     * Boolean.valueOf does not throw. Any present value other than a case-insensitive "true" gives
     * false, not the default. For example, "TRUE" gives true, but "yes" or "1" gives false even
     * when defaultValue is true.
     */
    public Boolean getBoolValue(String key, Boolean defaultValue) {
        try {
            String platformKey = getPlatformSpecificKey(key);
            if (platformKey == null) {
                return defaultValue;
            }
            Boolean value = Boolean.valueOf(platformKey);
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Routes through Utils.intParam instead of getIntValue. This is the same helper, given this
     * model and a literal default, that the int getters in this class use.
     */
    public int getIntegerParam(String key, int defaultValue) {
        return Utils.intParam(defaultValue, this, key);
    }

    /**
     * Boolean counterpart of getIntegerParam, delegating to Utils.boolParam with this model.
     */
    public boolean getBoolParamChecked(String key, boolean defaultValue) {
        return Utils.boolParam(defaultValue, this, key);
    }

    /**
     * Same pattern as getIntValue but with Long.valueOf. "2.0" is not a valid long and returns
     * defaultValue, and so does a missing key.
     */
    public Long getLongValue(String key, Long defaultValue) {
        try {
            return Long.valueOf(getPlatformSpecificKey(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // A translated value wins over the stored param value.
    public String getStringValue(String key, String defaultValue) {
        try {
            // Translations are looked up by the bare key. The "_android" override from
            // getPlatformSpecificKey therefore only applies when no translation exists for that
            // key.
            String value = TranslationCache.getTranslation(key);
            if(value != null) {
                return value;
            }
            value = getPlatformSpecificKey(key);
            if(value != null) {
                return value;
            }
        } catch (Exception e) {}
        // Reached when both lookups return null or either one throws, since the exception is
        // swallowed. With a null defaultValue, as getObject and some getters pass, the result is
        // null.
        return defaultValue;
    }

    /**
     * Launch popup settings: two boolean flags plus five texts. Each text can come from a
     * translation, an "_android" key or the shared key before its literal default.
     */
    public boolean isLaunchPopupEnabled() {
        return Utils.boolParam(false, this, "is_launch_popup_enabled");
    }

    public boolean isLaunchPopupBlocking() {
        return Utils.boolParam(false, this, "is_launch_popup_blocking");
    }

    public String getLaunchPopupTitle() {
        return getStringValue("launch_popup_title", "Update Now!");
    }

    public String getLaunchPopupSubtitle() {
        return getStringValue("launch_popup_subtitle", "");
    }

    public String getLaunchPopupButtonText() {
        return getStringValue("launch_popup_button_text", "Update");
    }

    public String getLaunchPopupSkipButtonText() {
        return getStringValue("launch_popup_skip_button_text", "Later");
    }

    /**
     * The action default is returned exactly as written, spelling included, whenever nothing is
     * configured or translated for this key.
     */
    public String getLaunchPopupAction() {
        return getStringValue("launch_popup_action", "GOT_TO_STORE");
    }

    /**
     * Landing URL defaults to an empty string, so callers get "" rather than null when it is
     * unset.
     */
    public String getLaunchPopupLangingUrl() {
        return getStringValue("launch_popup_landing_url", "");
    }

    /**
     * Returns 1 when no value is configured.
     */
    public int getBroadcastersMuteThreshold() {
        return Utils.intParam(1, this, "broadcasters_mute_threshold");
    }

    /**
     * Cashout thresholds come in regular and subscriber pairs, each read from its own key: 25 and
     * 10 for earnings, and 25 and 10 for general cashout.
     */
    public int getEarningThresholdAmount() {
        return Utils.intParam(25, this, "earning_cashout_threshold_amount");
    }

    public int getSubscriberEarningThresholdAmount() {
        return Utils.intParam(10, this, "subscriber_earning_cashout_threshold_amount");
    }

    public int getCashoutThresholdAmount() {
        return Utils.intParam(25, this, "cashout_threshold_amount");
    }

    public int getSubscriberCashoutThresholdAmount() {
        return Utils.intParam(10, this, "subscriber_cashout_threshold_amount");
    }

    /**
     * The default 60 * 60 * 24 evaluates to 86400.
     */
    public int getSecondsInDay() {
        return Utils.intParam(60 * 60 * 24, this, "seconds_per_day");
    }

    public boolean isWowzaServerEnabled() {
        return Utils.boolParam(false, this, "is_wowza_server_enabled");
    }

    /**
     * The attempt limit for verification defaults to 2.
     */
    public int getMaxVerificationAttempt() {
        return Utils.intParam(2, this, "otp_attempts");
    }

    /**
     * When the key is missing or not an integer, the participant limit equals getFullRoomSize(),
     * whose own default is 6. The two limits therefore move together unless this key is set on its
     * own.
     */
    public int getMaxPartyRoomActiveParticipantsCount() {
        return getIntValue("max_party_room_active_participants_count", getFullRoomSize());
    }

    public int getFollowerApiPaginatedLimit() {
        return Utils.intParam(10, this, "follower_api_limit");
    }

    /**
     * Reads the "_beta" suffixed key and returns it as text. As a string getter, a translation for
     * the same key name would also override it.
     */
    public String getMinSupportedAppVerion() {
        return getStringValue("android_min_supported_app_version_beta", "0.0.1");
    }

    public String getMinOptionalSupportedAppVerion() {
        return getStringValue("android_min_optional_supported_app_version_beta", "0.0.1");
    }

    /**
     * The default is a JSON dialog description with title, colors, spacing, a textAttributes list
     * and button text. The optional-update variant below has the same shape plus
     * secondaryButtonText.
     */
    public String getForcedUpdateMessage() {
        return getStringValue("min_supported_app_version_message",
                "{\"title\":\"Update Now!\",\"titleColor\":\"#ffffff\",\"backgroundColor\":\"#a542fb\",\"spaceGap\":10,\"textAttributes\":[{\"prefixView\":2,\"text\":\"Trust us, you want the latest version \\uD83D\\uDE42\",\"isHtmlString\":false}],\"buttonText\":\"Update\",\"textColor\":\"#000000\"}");
    }

    public String getOptionalUpdateMessage() {
        return getStringValue("min_optional_supported_app_version_message",
                "{\"title\":\"Update Now!\",\"titleColor\":\"#ffffff\",\"backgroundColor\":\"#a542fb\",\"spaceGap\":10,\"textAttributes\":[{\"prefixView\":2,\"text\":\"Check out the new features, fixes, and fun stuff we've got in our latest version!\",\"isHtmlString\":false}],\"buttonText\":\"Update\",\"textColor\":\"#000000\",\"secondaryButtonText\":\"Later\"}");
    }

    public String getForceUpdateText() {
        return getStringValue("android_force_update_text", "Trust us, you want the latest version :)");
    }

    /**
     * Slow and fast page durations are read as floats with defaults 3 and 1. The slow page count
     * below is an int that defaults to 3.
     */
    public float getWinnerListSlowPageDuration() {
        return getFloatValue("winners_list_slow_page_duration", 3F);
    }

    public float getWinnerListFastPageDuration() {
        return getFloatValue("winners_list_fast_page_duration", 1F);
    }

    public int getWinnerListSlowPageCount() {
        return Utils.intParam(3, this, "winners_list_slow_page_count");
    }

    public boolean isAndroidFbEnabled() {
        return Utils.boolParam(false, this, "is_android_fb_enabled");
    }

    /**
     * Two separate viewer caps: 300 for the tcrush show type and 300000 for the general game show
     * limit.
     */
    public int getMaxSupportedTcrushLiveViewers() {
        return Utils.intParam(300, this, "max_game_show_live_viewers_for_tcrush");
    }

    public int getMaxSupportedLiveViewers() {
        return Utils.intParam(300000, this, "max_game_show_live_viewers");
    }

    /**
     * The delay before the subscription popup after a win defaults to 10. The matching enable flag
     * is isJoyrideSubscriptionPopupAfterWinningEnabled.
     */
    public int getJoyrideSubscriptionPopupAfterWinningDuration() {
        return Utils.intParam(10, this, "joyride_subscription_popup_after_winning_duration");
    }

    /**
     * The default is a JSON array of three question objects, each with a question text and an
     * isManditory flag, returned unparsed.
     */
    public String getPartnershipTierQuestions() {
        return getStringValue("partnership_tier_questions", "[{\"question\":\"What is your Joyride username?\",\"isManditory\":true}, {\"question\":\"What is your email address?\",\"isManditory\":true}, {\"question\":\"Why do you think you would make a great addition to our team of Partners?\",\"isManditory\":true}]");
    }

    /**
     * Three independent auto friend request switches (general, private game, deep link), each
     * defaulting to true.
     */
    public boolean isAutoFriendReqEnabled() {
        return Utils.boolParam(true, this, "auto_friend_req_enable");
    }

    public boolean isGarreVoAutoFriendReqEnabled() {
        return Utils.boolParam(true, this, "private_game_auto_friend_req_enable");
    }

    public boolean isDeepLinkAutoFriendReqEnabled() {
        return Utils.boolParam(true, this, "deep_link_auto_friend_req_enable");
    }

    /**
     * A case-insensitive substring test against the stored text, not a match against a split list.
     * With "Chat,Video" stored, the option "chat" and even "at" return true. An empty option
     * matches any stored value, including the empty default. With the empty default, any non-empty
     * option returns false. option must not be null.
     */
    public boolean lowPowerModeNotAllowedFor(String option) {
        String lowPowerModeAllowedOptions = getStringValue("not_allowed_low_power_mode_for", "");
        if (lowPowerModeAllowedOptions.toLowerCase().contains(option.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Fire starter UI and app-check details default to empty strings and are returned unparsed.
     */
    public String getFireStarterUiDetails() {
        return getStringValue("fire_starter_ui_details", "");
    }
    public String getFireStarterInAppToCheckDetails() {
        return getStringValue("fire_starter_apps_to_check_details", "");
    }

    /**
     * Three texts for the popup shown when a tournament cannot be joined, each with its own
     * English default.
     */
    public String getUnableToJoinTournamentTitle() {
        return getStringValue("unable_to_join_tournament_title", "Unable to Join Tournament");
    }

    public String getUnableToJoinTournamentSubTitle() {
        return getStringValue("unable_to_join_tournament_subtitle", "You need to review and accept the Hosting Terms and Conditions to participate in a Tournament");
    }

    public String getUnableToJoinTournamentButtonText() {
        return getStringValue("unable_to_join_tournament_button_text", "Review Now");
    }

    /**
     * These defaults equal the key names themselves, so a missing value shows the key text. The
     * collectables title falls back to the plain title's key name, not to the plain title's value.
     */
    public String getTitleForYouWonPurchasePopUp(){
        return getStringValue("purchase_popup_youWonAB_title","purchase_popup_youWonAB_title");
    }

    public String getTitleForYouWonCollectablePurchasePopUp(){
        return getStringValue("purchase_popup_youWonAB_title_collectables","purchase_popup_youWonAB_title");
    }

    public String getSubTitleForYouWonPurchasePopUp(){
        return getStringValue("purchase_popup_youWonAB_subtitle","purchase_popup_youWonAB_subtitle");
    }

    /**
     * Splits on commas without trimming. The default gives the single element "all".
     */
    public String[] chatEnabledGameList() {
        return getStringValue("chat_enabled_game_list", "all").split(",");
    }

    /**
     * When set, this flag makes the per-show shard lookup skip the language-specific key.
     */
    public boolean languageBasedShardingDisabled() {
        return Utils.boolParam(false, this, "language_based_sharding_disabled");
    }

    public boolean oldGameShowShardsForPubnubEnabled() {
        return Utils.boolParam(true, this, "old_games_show_pubnub_sharding_enabled");
    }

    /**
     * Generic shard count, default 5. It is the last fallback of the per-show overload below.
     */
    public int getGameShowShardsForPubNub() {
        return Utils.intParam(5, this, "game_show_shards_for_pubnub");
    }

    public int getGameShowShardsForPubNub(String showId) {
        // Three-step lookup for a show's shard count. Because && binds tighter than ||, the
        // language-specific value is discarded when it is -1, when language sharding is disabled,
        // or when old sharding is on and the language is "eng". The next key tried is
        // "game_show_shards_for_pubnub" + showId, with no underscore, and the last fallback is the
        // generic count. Example: language "spa", show "x9" and a stored 8, with sharding not
        // disabled: the language is not "eng", so 8 is returned.
        int itemValue = getIntValue(Utils.newBuilderString("game_show_shards_for_pubnub_")
                .append(AppUtils.getSupportedLanguage()).append(showId).toString(), -1);
        if (itemValue == -1 || languageBasedShardingDisabled() || oldGameShowShardsForPubnubEnabled()
                && "eng".equals(AppUtils.getSupportedLanguage())) {
            itemValue = getIntValue("game_show_shards_for_pubnub" + showId, -1);
        }
        // Covers both a missing per-show key and a discarded language value that found no per-show
        // fallback.
        if (itemValue == -1) {
            itemValue = getGameShowShardsForPubNub();
        }
        return itemValue;
    }

    /**
     * Returns the string "0" when nothing is configured.
     */
    public String getDebugAppParamValue() {
        return getStringValue("debug_app_param_value", "0");
    }

    public boolean isChatListeningEnabled() {
        return Utils.boolParam(true, this, "is_chat_listening_enabled");
    }

    /**
     * The chat list height defaults to 180.
     */
    public int chatListViewHeight() {
        return Utils.intParam(180, this, "chat_list_view_height");
    }

    /*
        App Localization Param
     */
    public String getGeoLanguageHeaderText() {
        // Region and language header texts for settings. As string getters, translations can
        // replace them.
        return getStringValue("settings_geo_lang_text", "Region");
    }

    public String getAppLanguageHeaderText() {
        return getStringValue("settings_app_lang_text", "Language");
    }

    public String getListForAppLangSupported() {
        // The default JSON lists two languages, each with englishName, languageName written with
        // Unicode escapes, and languageCode.
        String defaultList = "[{\"englishName\":\"English\",\"languageName\":\"English\",\"languageCode\":\"en\"},{\"englishName\":\"Hindi\",\"languageName\":\"\u0939\u093f\u0902\u0926\u0940\",\"languageCode\":\"hi\"}]";
        return getStringValue("list_of_app_lang_supported", defaultList);
    }

    /**
     * The app localization switch defaults to false.
     */
    public boolean isAppLocalizationEnabled() {
        return Utils.boolParam(false, this, "is_app_localization_enabled");
    }

    /**
     * An empty stored value gives a one-element list holding an empty string, not an empty list.
     * Arrays.asList also makes the list fixed-size.
     */
    public List<String> getGeoListForLangChange() {
        return Arrays.asList(getStringValue("geo_list_for_lang_change", "").split(","));
    }

    /**
     * The default splits into "eng" and "spa". Entries are not trimmed, so "eng, spa" would give "
     * spa".
     */
    public List<String> getSupportedLanguageLocales() {
        return Arrays.asList(getStringValue("supported_language_locales", "eng,spa").split(","));
    }

    public String[] getChatEmojis() {
        // The default holds seven comma-separated entries. As with the other split getters,
        // entries are not trimmed.
        return getStringValue("chat_emojis",
                "\u2764\uFE0F,\uD83E\uDD2F,\uD83D\uDE4C,\uD83D\uDE02,\uD83D\uDE0D,\uD83E\uDD1E,\uD83D\uDC4F").split(",");
    }

    /**
     * Returns a Boolean wrapper, but not null here, because getBoolValue gets a non-null default.
     */
    public Boolean isSingleRoomLockableForVidCallConfirm() {
        return getBoolValue("is_single_room_lockable_for_vid_call", true);
    }

    public boolean isMultiStreamEnabled() {
        return Utils.boolParam(false, this, "is_multi_stream_enabled");
    }

    public boolean isThumbnailsPackedInApp() {
        return Utils.boolParam(true, this, "is_thumbnails_packed_in_app");
    }

    public boolean isSessionIdCheckForChatEnabled() {
        return Utils.boolParam(true, this, "is_session_id_check_for_chat_enabled");
    }
    public String getDownTimeUrl() { return getStringValue("app_down_time_url", "https://web.showapp.example/maintenance"); }

    // Keywall
    public String[] getKeyWallEnabledCountryGroups() {
        // Splits on commas, so the default gives a single group and a stored list gives one entry
        // per comma-separated name, untrimmed.
        String defaultValue = "India";
        return getStringValue("key_wall_enabled_country_groups", defaultValue)
                .split(",");
    }

    /**
     * The search text minimum defaults to 0 and the suggested contacts limit to 10.
     */
    public int getMinLimitForSearchText() {
        return Utils.intParam(0, this,"global_search_text_min_limit");
    }

    public int getMaxSuggestedNotInAppContacts() {
        return Utils.intParam(10, this,"max_suggested_not_inapp_contacts");
    }

    /**
     * Defaults to true, meaning shortening stays disabled unless the key says otherwise.
     */
    public boolean disableUrlShorten() {
        return Utils.boolParam(true, this,"disable_url_shorten");
    }

    /**
     * The share, content share and invite link getters all use the same default link. The
     * invite_message key read below is also the generic fallback in getInviteMesageWithInviteKey.
     */
    public String getShareLink() {
        return getStringValue("share_link","https://link.showapp.example/app");
    }

    public String getContentShareLink() {
        return getStringValue("content_share_link","https://link.showapp.example/app");
    }

    public String getInviteLink() {
        return getStringValue("invite_link","https://link.showapp.example/app");
    }

    public String getInviteShareMailSubjectText() {
        return getStringValue("invite_share_mail_subject_text","Check this out on the Joyride app");
    }

    public String getInviteMesage() {
        return getStringValue("invite_message","https://link.showapp.example/app");
    }

    public String getSoldOutLabelText() {
        return getStringValue("featured_sold_out_label_text", "Sold out in record time!");
    }

    public String getFeaturedDiscountAddedText() {
        // Every "#" in the text is turned into "%s" so the result can go to String.format. The
        // default becomes "%s member discount added". A configured text with two "#" characters
        // gains two placeholders.
        return getStringValue("featured_discount_added_text", "# member discount added").replace("#", "%s");
    }

    public String getFeaturedGetMemberDiscountText() {
        // Same "#" to "%s" conversion as getFeaturedDiscountAddedText. The default becomes "Get %s
        // member discount".
        return getStringValue("featured_get_member_discount_text", "Get # member discount").replace("#", "%s");
    }
    public String getFeaturedExploreDiscountText() {
        return getStringValue("featured_explore_discount_text", "Explore member discounts");
    }

    public String getFeaturedPurchaseFinalizeText() {
        return getStringValue("featured_purchase_finalize_text", "Finalize Purchase");
    }
    public String getFeaturedPurchaseCongratulationsText() {
        return getStringValue("featured_purchase_congratulations_text", "Congratulations!");
    }
    public String getFeaturedPurchaseShippingText() {
        // The shipping text default uses a typographic apostrophe written as a Unicode escape.
        return getStringValue("featured_purchase_shipping_text", "We\u2019ll be shipping your order in 2-3 business days. You will receive a tracking link in the email soon.");
    }

    public String getPurchaseButtonText() {
        return getStringValue("featured_purchase_button_text", "Purchase");
    }

    /**
     * Friending settings: a global disable switch, contact upload on version change and spam
     * contact filtering.
     */
    public boolean shouldDisableFriending() {
        return Utils.boolParam(false, this, "friending_disable_friending");
    }

    public boolean shouldUploadContactOnVersionBump() {
        return Utils.boolParam(false, this, "friending_should_upload_contact_on_version_change");
    }

    public boolean isFilterSpamContactsEnabled() {
        return Utils.boolParam(true, this,"filter_spam_contacts_enabled");
    }

    /**
     * Per-session cap on current-friends calls, default 5.
     */
    public int maxCurrentFriendsPNCallPerSession() {
        return Utils.intParam(5, this,"max_current_friends_pn_call_per_session");
    }

    /**
     * Keywall SMS virality task settings: a minimum contact count (default 10), a minimum dsi
     * (default 14) and a contact range parsed below.
     */
    public int getMinContactsRequiredToSendSmsForSmsViralityTaskInKeywall() {
        return Utils.intParam(10, this,"min_contacts_required_to_sent_sms_for_sms_virality_task_in_keywall");
    }

    public int getMinDsiForSmsViralityTaskInKeywall() {
        return Utils.intParam(14, this,"min_dsi_for_sms_virality_task_in_keywall");
    }

    public Pair<Integer, Integer> getContactsRageForSmsViralityTaskInKeywall() {
        // Parses "min,max" into a Pair, reading only the first two entries, so "30,500,9" gives
        // (30,500). A single number, a space as in "30, 500", or non-numeric text throws inside
        // the try and gives the fixed (20,400), the same pair the default text produces.
        String rageString = getStringValue("contacts_range_for_sms_virality_task_in_keywall", "20,400");
        String[] rageArray = rageString.split(",");
        Pair<Integer, Integer> range;
        try {
            range = new Pair<>(Integer.valueOf(rageArray[0]), Integer.valueOf(rageArray[1]));
        } catch (Exception e) {
            range = new Pair<>(20, 400);
        }
        return range;
    }

    /**
     * Per-game option swap switches, each defaulting to true and read from its own key.
     */
    public boolean topPopSwapOptionsEnabled() {
        return Utils.boolParam(true,  this,"toppop_option_swap_enabled");
    }

    public boolean quizzoSwapOptionsEnabled() {
        return Utils.boolParam(true,  this,"quizzo_option_swap_enabled");
    }

    public boolean mmSwapOptionsEnabled() {
        return Utils.boolParam(true,  this,"mm_option_swap_enabled");
    }

    public boolean ffSwapOptionsEnabled() {
        return Utils.boolParam(true,  this,"ff_option_swap_enabled");
    }

    public boolean tcrushButtonSwapOptionsEnabled() {
        return Utils.boolParam(true,  this,"tcrush_button_option_swap_enabled");
    }

    /**
     * The log forwarding switch defaults to false.
     */
    public boolean sendGamesShowLogsToFabics() {
        return Utils.boolParam(false,  this,"logs_to_fabrics");
    }

    /**
     * These keys already end in "_android", so the platform lookup first tries a key ending in
     * "_android_android" before the key as written.
     */
    public boolean isShowJoinNotificationEnabled() {
        return Utils.boolParam(false, this,"is_show_join_notification_enabled_android");
    }

    public boolean isHiddenShowJoinNotificationEnabled() {
        return Utils.boolParam(false, this,"is_hidden_show_join_notification_enabled_android");
    }

    public boolean isHiddenOnlineNotificationEnabled() {
        return Utils.boolParam(false, this,"is_hidden_online_notification_enabled_android");
    }

    public boolean isPubnubSendHelloEnabled() {
        return Utils.boolParam(false, this,"pubnub_send_hello_enabled");
    }

    /**
     * Server-side user data and adb checks both default to true.
     */
    public boolean isOnDemandUserDataFromServerEnabled() {
        return Utils.boolParam(true, this,"on_demand_user_data_from_server");
    }

    public boolean isCheckForAdb() {
        return Utils.boolParam(true, this,"is_check_adb");
    }

    /**
     * The low power popup switch defaults to false. Its texts come from lowPowerModePopupStrings
     * as a JSON object with title, subTitle, CTA and CTAurl.
     */
    public boolean shouldShowLowPowerModePopUp() {
        return Utils.boolParam(false, this, "should_show_low_power_mode_popup");
    }

    public String lowPowerModePopupStrings() {
        return getStringValue("low_power_mode_popup_strings",
                "{\"title\":\"Oops!\",\"subTitle\":\"Turn off the Low Power Mode to play!\",\"CTA\":\"Go to Settings\",\"CTAurl\":\"\"}");
    }

    public boolean shouldDisableAutoShareFeature() {
        return Utils.boolParam(true, this, "auto_share_feature_disabled");
    }

    public String getShowsTabDailyPopup() {
        return getStringValue("shows_tab_pop_up_message", "");
    }

    public boolean shouldShowLoaderForPurchases() {
        return Utils.boolParam(true, this, "should_show_loader_for_purchases");
    }

    /**
     * The key mixes a game type name with snake case. The delay defaults to 10.
     */
    public int getDelayForShowingOptions() {
        return Utils.intParam(10, this, "GameTypeGameShowSwipe_video_profile_playback_time");
    }

    public boolean shouldDisableAudioTrigger() {
        return Utils.boolParam(true, this, "disable_audio_trigger");
    }

    public boolean isSelnoMexFeatureEnabled() {
        return Utils.boolParam(true, this, "social_discount_feature_enable");
    }

    public String getInviteMesageWithInviteKey(String inviteKey) {
        // An empty or null inviteKey returns the generic "invite_message".
        if(TextUtils.isEmpty(inviteKey)) {
            return getStringValue("invite_message","https://link.showapp.example/app");
        }
        // Otherwise inviteKey + "_" + language group is tried first, then the bare inviteKey with
        // the generic invite message as its default. Example: key "promo" in group "g" checks
        // "promo_g", then "promo", then "invite_message". The generic message is computed eagerly,
        // even when "promo" exists.
        String inviteWithLang = getStringValue(inviteKey + "_" + AppManager.getInstance().getContextHelper().getLanguageGroup(), "");
        return TextUtils.isEmpty(inviteWithLang) ? getStringValue(inviteKey, getInviteMesage()) : inviteWithLang;
    }

    public int getNewbieShowCount() {
        return Utils.intParam(1, this, "newbie_shows_count");
    }

    public boolean getIsGhostingEnabled() {
        return Utils.boolParam(true, this,"game_show_ghosting");
    }

    /**
     * Infinite clicker session bounds default to 0 and 6.
     */
    public int getMinSessionsForInfiniteCliker() {
        return Utils.intParam(0, this,"min_session_for_infinite_clicker");
    }

    public int getMaxSessionsForInfiniteCliker() {
        return Utils.intParam(6, this,"max_session_for_infinite_clicker");
    }

    public int getMaxKiwiAuthSmsVerificationAttempts() {
        return Utils.intParam(1, this,"kiwi_auth_sms_attempts");
    }

    public String getBasicAudioCommandsForFilter() {
        return getStringValue("basic_audio_command_string", "default");
    }

    /**
     * The voice engine name defaults to "google" and the audio command string to "default".
     */
    public String getVoiceRecognitionEngineForAudioFilter() {
        return getStringValue("voice_recognition_engine_for_audio_filter", "google");
    }

    public String getKycEnabledCountryGroups() {
        return getStringValue("kyc_enabled_country_groups", "IN");
    }

    public boolean isEligibleForKyc(String countryCode){
        // Compares each comma-separated entry exactly and case-sensitively, without trimming. With
        // "IN, US" stored, "US" does not match because the entry is " US". countryCode must not be
        // null, since equals is called on it.
        String[] coutries = getKycEnabledCountryGroups().split(",");
        for(int index = 0 ; index < coutries.length; index++){
            if(countryCode.equals(coutries[index]))return true;
        }
        return false;
    }

    /**
     * 2 * 60 evaluates to 120.
     */
    public int getAppSessionInterval() {
        return Utils.intParam(2 * 60, this,"app_session_interval");
    }

    public int maxTimeGapToFetchNewEvent() {
        return Utils.intParam(30 , this,"max_time_gap_to_fetch_event");
    }

    /**
     * 2 * 365 evaluates to 730.
     */
    public int getDelayInSecToFetchLeaderboardRewards() {
        return Utils.intParam(2 * 365, this,"delay_secs_to_fetch_leaderboard_reward");
    }

    public boolean isSendingClientLogViaBiEnabled() {
        return Utils.boolParam(false, this,"is_sending_client_log_via_bi_enabled");
    }

    /**
     * Host join prerequisites: a minimum time (default 30) and a minimum battery (default 5).
     */
    public  int getMinTimeForHostToJoinShow() {
        return Utils.intParam(30, this,"host_min_time_host_join_show_minutes");
    }

    public  int getMinBatteryForHostToJoinShow() {
        return Utils.intParam(5, this,"host_min_battery_host_join_show");
    }

    public int getPreSelectedOnBoardingFriendCount() {
        return Utils.intParam(4, this,"pre_selected_onboarding_friend_count");
    }

    /**
     * Minimum bit rates for game shows: upload defaults to 0 and download to 150.
     */
    public int getGameShowMinUploadBitRate() {
        return Utils.intParam(0, this,"game_show_min_upload_bit_rate");
    }

    public int getGameShowMinDownloadBitRate() {
        return Utils.intParam(150, this,"game_show_min_download_bit_rate");
    }

    public int getMaxTimePerQuestion() {
        return Utils.intParam(15, this,"max_time_per_question");
    }

    /**
     * The default is ScaleFactor.ratio, a value owned by another class, rather than a literal.
     */
    public Float getYouWonPageDuration() {
        return getFloatValue("you_won_page_duration", ScaleFactor.ratio);
    }

    public int getShowEndStatsTime() {
        // Falls back to the you-won page duration truncated toward zero, so a duration of 4.8
        // gives 4.
        return getIntValue("game_end_stats_view_duration", getYouWonPageDuration().intValue());
    }

    /**
     * Use-key timers for normal and automated shows both default to 12 but are read from separate
     * keys.
     */
    public int getUseKeyTimeForNormalShows() {
        return Utils.intParam(12, this,"game_show_use_key_timer");
    }

    public int getUseKeyTimeForAutomatedShows() {
        return Utils.intParam(12, this,"game_show_use_key_timer_automated");
    }

    /**
     * Per-question timing defaults: 20 for answers, 6 for result processing and 4 for the end
     * warning.
     */
    public int getParticipantAnswerTime() {
        return Utils.intParam(20, this,"participant_answer_time");
    }

    public int getShowResultsProcessingTime() {
        return Utils.intParam(6,this,"show_results_processing_time");
    }

    public int getShowTimerEndWarningTime() {
        return Utils.intParam(4,this,"show_timer_end_warning_time");
    }

    /**
     * The EvviRo getters read keys ending in "_family_feud". The turns-per-round key below carries
     * that suffix twice.
     */
    public int getMaxTimePerQuestionEvviRo() {
        return Utils.intParam(30, this,"max_time_per_question_family_feud");
    }

    /**
     * The headshot settings group together an end warning, words per round, an animation duration
     * and a round timer.
     */
    public int getHeadshotTimerEndingWarningTime() {
        return Utils.intParam(10, this,"headshot_timer_end_warning_time");
    }

    public int getHeadshotWordsPerRound() {
        return Utils.intParam(15, this,"headshot_words_per_round");
    }

    public int getHeadshotGuessedCorrectlyAnimationDuration() {
        return Utils.intParam(3, this,"headshot_guessed_correctly_animation_duration");
    }

    public int getHeadshotRoundTimerDuration() {
        return Utils.intParam(60, this,"headshot_round_timer_duration");
    }

    /**
     * Special scoring uses a question count (default 1) and a multiplier (default 2), each with an
     * EvviRo twin.
     */
    public int getCountOfSpecialScoringQuestions() {
        return Utils.intParam(1, this,"count_of_special_scoring_questions");
    }

    public int getCountOfSpecialScoringQuestionsEvviRo() {
        return Utils.intParam(1, this,"count_of_special_scoring_questions_family_feud");
    }

    public int getScoreMultiplierForSpecialScoringQuestions() {
        return Utils.intParam(2, this,"score_multiplier_value_for_special_scoring_questions");
    }

    public int getScoreMultiplierForSpecialScoringQuestionsEvviRo() {
        return Utils.intParam(2, this,"score_multiplier_value_for_special_scoring_questions_family_feud");
    }

    public int getTurnsInOneTriviaRound() {
        return Utils.intParam(10, this,"turns_in_one_trivia_round");
    }

    public int getTurnsInOneEvviRoRound() {
        return Utils.intParam(10, this,"turns_in_one_family_feud_round_family_feud");
    }

    public String getLatestHostAppVersionLink(){
        // Passes a null default, so this returns null when neither a translation nor a stored
        // value exists.
        return getStringValue("host_latest_app_version_link", null);
    }

    public Map<String,String> getCurrencyToLocaleMapData() {
        // Decodes a JSON object of currency code to locale tag. The default covers six currencies.
        // A malformed stored value makes Gson throw to the caller.
        String mapData = getStringValue("currency_to_locale_map", "{\"CAD\":\"en_CA\",\"USD\":\"en_US\",\"JPY\":\"ja_JP\",\"GBP\":\"en_GB\",\"EUR\":\"de_DE\",\"INR\" : \"en_IN\"}");
        Type mapType = new TypeToken<Map<String, String>>() {}.getType();
        return GsonParser.getSharedInstance().gson.fromJson(mapData, mapType);
    }

    public boolean switchForGlobalSearch() {
        return Utils.boolParam(true,this,"switch_for_global_search_lp");
    }

    public boolean isLobbyFeatureEnabled() {
        return Utils.boolParam(true,this,"is_lobby_feature_enabled");
    }

    public boolean switchForGlobalSearchFC() {
        return Utils.boolParam(true,this,"switch_for_global_search_fc");
    }

    public String getLPMemberGameShowDiscountText() {
        return getStringValue("lp_gs_member_discount_text", "Member Discount! Only <num>\uD83D\uDD11 to play");
    }

    public String getFriendLimitTitleText() {
        return getStringValue("friend_limit_title", "Friend limit exceeded");
    }

    public String getFriendLimitSubtitleText() {
        return getStringValue("friend_limit_subtitle", "You have made the maximum friends possible for an account, so you can only add more friends after you remove an existing friend. \uD83D\uDE42");
    }

    /**
     * Both Boolean getters pass true as the default, so they return true when the key is absent
     * and never null.
     */
    public Boolean shouldDisablePinkStripOnTop() {
        return getBoolValue("should_disable_pink_strip_on_top", true);
    }

    public boolean shouldShowBuyOptionInSetting() {
        return Utils.boolParam(true,this,"buy_option_in_settings");
    }

    public Boolean isCollectableFeatureEnabled() {
        return getBoolValue("collectable_feature_enabled", true);
    }

    /**
     * The in-game video call acceptance window defaults to 10.
     */
    public int getMaxAllowedSecondsToAcceptTheVideoCallInGame() {
        return Utils.intParam(10,this,"max_allowed_seconds_to_accept_the_video_call_in_game");
    }

    /**
     * Caps how many friend ids go into one diff request, default 500.
     */
    public int getMaxFriendIdsInDiffRequest() {
        return Utils.intParam(500, this,"max_friends_in_diff_request");
    }

    /**
     * Long auto-scroll delays: 2 for the onboarding intro and 4 for the tutorial.
     */
    public Long getDelayInAutoScrollForOnBoardingIntroScreen() {
        return getLongValue("delay_in_auto_scroll_for_onboarding_intro_screen", 2L);
    }

    public Long getDelayInAutoScrollForOnTutorialScreen() {
        return getLongValue("delay_in_auto_scroll_for_tutorial_screen", 4L);
    }

    public boolean shouldEnablePublicFue() {
        return Utils.boolParam(true, this,"should_enable_public_game_fue");
    }

    public boolean shouldShowOnboardingFriending() {
        // A constant false: no param is consulted.
        return false ;
    }

    public String getAppstoreLink() {
        return getStringValue("playstore_link", "https://link.showapp.example/app");
    }

    public boolean getCreateShowEnabledInSettings() {
        return Utils.boolParam(true, this,"create_show_enabled_settings");
    }

    /**
     * The enable user list and the exempted user ids both default to an empty string and are
     * returned unsplit.
     */
    public String getCreateShowEnableUserList() {
        return getStringValue("create_show_enable_user_list", "");
    }

    public String getCreateShowMinReqExemptedUserIds() {
        return getStringValue("create_show_min_user_count_exempt_users", "");
    }

    public int getCreateShowMinUserCount() {
        return Utils.intParam(10, this,"create_show_min_user_count");
    }

    public int getCreateFirstShowMinUserCount() {
        // A missing or non-integer value falls back to the general create-show minimum, whose own
        // default is 10.
        return getIntValue("create_first_show_min_user_count", getCreateShowMinUserCount());
    }

    public int getMaxCountForHostShowIntroPopup() {
        return Utils.intParam(2, this,"host_show_intro_max_count");
    }

    public int getKeyToSparkleMultiplierForGift(){
        return Utils.intParam(5, this,"key_to_sparkle_multiplier_for_gift");
    }

    public String getReferralProcessDetailsText() {
        // The default is '|'-separated lines with placeholders in braces, such as
        // {referral_amount}, left unreplaced here.
        String displayText = getStringValue("referral_process_details", "Get {referral_amount} every time an invite friend deposits money|Get {referral_percent} % of the first-time deposit by a friend, upto a max of {referral_amount}|Use it for participating in {contest_name} and {battle_name}|You can get bonus cash for upto {invite_count} invites");
        return displayText;
    }

    public ReferralProcessDetailsValues getReferralValues() {
        // The key gets the context's language group appended, for example
        // "referral_process_details_g" for group "g". The result is mapped onto
        // ReferralProcessDetailsValues. The default stores counts and percentages as strings.
        // There is no fallback to an unsuffixed key.
        String refDict =
                getStringValue("referral_process_details_" + AppManager.getInstance()
                .getContextHelper().getLanguageGroup(), "{\"contest_name\" :\"contest\" , \"battle_name\" : \"challenges\" , \"invite_count\" : \"1000\", \"bonus_referral_percentage\" : \"30\",\"max_referral_cash\":\"1\" , \"currency_symbol\" : \"USD\"}");
        ReferralProcessDetailsValues values =
                GsonParser.getSharedInstance().gson.fromJson(refDict, ReferralProcessDetailsValues.class);
        return values;
    }

    public boolean shouldShowGuestDetailOnLp() {
        return Utils.boolParam(true, this,"should_show_guest_detail_on_lp");
    }

    public boolean userPropertiesOnServerEnabled() {
        return Utils.boolParam(true, this,"user_properties_on_server_enabled_v2");
    }

    /**
     * Spin texts for three surfaces. "<num>" marks where a count goes, and the lobby version
     * appends a symbol after it.
     */
    public String getSpinWithTextForLpTop() {
        return getStringValue("lp_top_spin_with_text", "Spin <num>");
    }

    public String getSpinWithTextForGameCard() {
        return getStringValue("game_card_spin_with_text", "Spin <num>");
    }

    public String getSpinWithTextForLobby() {
        return getStringValue("lobby_spin_with_text", "Spin <num>\uD83D\uDD11");
    }

    public String buttonTextCollectableFixedKeyCostText() {
        return getStringValue("cbutton_key_cost", "Deduct <num>\uD83D\uDD11");
    }

    public String buttonTextCollectableDiscountedKeyCostText() {
        return getStringValue("cbutton_dis_key_cost", "Deduct Tokens & <num>\uD83D\uDD11");
    }

    /**
     * Tournament collectable popups come in title and message pairs for several token and key
     * shortfall cases. "<num>" marks the key count placeholder in those that mention keys.
     */
    public String getCollectableKeyDeductionPermissionMessageForTournamentShow() {
        return getStringValue("tournament_show_collectable_nd_key_deduction_message", "You don't have enough tokens to play this show. You can still use <num>\uD83D\uDD11 to play!");
    }

    public String getCollectableKeyDeductionPermissionTitleForTournamentShow() {
        return getStringValue("tournament_show_collectable_nd_key_deduction_title", "Not Enough Tokens");
    }

    public String getCollectableKeyDeductionPermissionDiscountMessageForTournamentShow() {
        return getStringValue("tournament_show_collectable_key_deduction_message", "You can get the missing tokens for <num>\uD83D\uDD11 & play this show!");
    }

    public String getCollectableKeyDeductionPermissionDiscountTitleForTournamentShow() {
        return getStringValue("tournament_show_collectable_key_deduction_title", "Not Enough Tokens");
    }

    public String getCollectableDeductionPermissionMessageForTournamentShow() {
        return getStringValue("tournament_show_collectable_deduction_message", "Spend your tokens to play this show. Have fun!");
    }

    public String getCollectableDeductionPermissionMessageForTournamentShowIfInsufficientKey() {
        return getStringValue("tournament_show_collectable_nd_deduction_purchase_message", "You don\u2019t have enough tokens to play this show. You can still use <num>\uD83D\uDD11 to play!");
    }

    public String getCollectableDeductionPermissionTitleForTournamentShow() {
        return getStringValue("tournament_show_collectable_deduction_title", "You're all set to play!");
    }

    public String getCollectableDeductionPermissionTitleForTournamentShowIfInsufficientKey() {
        return getStringValue("tournament_show_collectable_nd_deduction_purchase_title", "Not Enough Tokens");
    }

    public String getCollectableDeductionPermissionDiscountMessageForTournamentShowIfInsufficientKey() {
        return getStringValue("tournament_show_collectable_deduction_purchase_message", "You can get the missing tokens for <num>\uD83D\uDD11 & play this show!");
    }

    public String getCollectableDeductionPermissionDiscountTitleForTournamentShowIfInsufficientKey() {
        return getStringValue("tournament_show_collectable_deduction_purchase_title", "Not Enough Tokens");
    }

    public String getCollectableInsufficentMessageForTournamentShow() {
        return getStringValue("tournament_show_insufficient_collectable_watcher_popup_message", "You don't have enough tokens to play this show. Make sure to earn enough tokens for other shows. Have fun!");
    }

    public String getCollectableInsufficientTitleForTournamentShow() {
        return getStringValue("tournament_show_insufficient_collectable_watcher_popup_title", "Not Enough Tokens");
    }

    public String getCollectableInsufficentCTAForTournamentShow() {
        return getStringValue("tournament_show_insufficient_collectable_watcher_popup_cta", "Just Watch");
    }

    /**
     * The collectable key conversion uses a multiplier (default 1) and a maximum discount (default
     * 50), both floats.
     */
    public float getCollectableKeyConversionMultiplier() {
        return getFloatValue("collectable_key_multiplier", 1F);
    }

    public float getCollectableKeyConversionMaxDiscount() {
        return getFloatValue("collectable_key_max_discount", 50F);
    }

    /**
     * "<nextTier>" is a placeholder for the tier name.
     */
    public String getTextForTitleInTierPopupView(){
        return getStringValue("user_tier_title_for_popup", "Become a <nextTier>");
    }


    public boolean getDefaultGhostMode() {
        return Utils.boolParam(false, this,"ghost_mode");
    }

    public String getAutoShowHostName() {
        return getStringValue("auto_show_host_name", "Joyride:Emily");
    }

    public boolean getHardwareAudiEnabledForPublisher() {
        return Utils.boolParam(true, this,"is_publisher_hw_audio_enabled");
    }

    /**
     * The minimum delay defaults to 10000.
     */
    public int getMinDelayMessageForBi() {
        return Utils.intParam(10000, this,"min_delay_message_for_bi");
    }

    public boolean showChallengerNameInObsShows() {
        return Utils.boolParam(true, this,"show_challenger_name_in_obs_shows");
    }

    /**
     * The OBS stream base size defaults to 480 by 854, read as two separate keys.
     */
    public int getObsStreamBaseWidth() {
        return Utils.intParam(480, this,"obs_game_show_crush_resolution_width");
    }

    public int getObsStreamBaseHeight() {
        return Utils.intParam(854, this,"obs_game_show_crush_resolution_height");
    }

    /**
     * Discounted and non-discounted consumable popups have separate title and subtitle keys.
     */
    public String getDiscountedConsumablePurchasePopUpTitle(){
        return getStringValue("consumable_shop_purchase_popup_title","Special Sale!");
    }

    public String getDiscountedConsumablePurchasePopUpSubTitle(){
        return getStringValue("consumable_shop_purchase_popup_subTitle","Stock up keys & earn tokens!");
    }

    public String getConsumablePurchasePopUpTitle(){
        return getStringValue("consumable_shop_non_discount_purchase_popup_title","Get Key Packs");
    }

    public String getConsumablePurchasePopUpSubTitle(){
        return getStringValue("consumable_shop_non_discount_purchase_popup_subtitle","Buy extra keys & keep playing!");
    }


    /**
     * The delay before the key deduction popup defaults to 0.
     */
    public int getDelayForShowingKeyDeductionPopup() {
        return Utils.intParam(0, this,"delay_for_key_deduction_popup");
    }

    public String getKeyDeductionPermissionNoInputWatcherTitle() {
        return getStringValue("key_deduction_no_permission_watcher_title", "You\u2019re A Watcher!");
    }

    public String getKeyDeductionPermissionNoInputWatcherMessage() {
        return getStringValue("key_deduction_no_permission_watcher_message", "You can watch, but you can\u2019t play. Join next time to play!");
    }

    /**
     * The default of 2880 minutes equals 48 hours.
     */
    public int getPreferencesExpiryDurationInMinutes() {
        return Utils.intParam(2880, this, "preferences_expiry_duration_in_minutes");
    }

    /**
     * rowCount is appended to the key, so rowCount 2 reads "top_merchandise_cta_text_variation_2".
     * Every variation defaults to "Buy".
     */
    public String getTopMerchandiseCTAText(int rowCount) {
        return getStringValue("top_merchandise_cta_text_variation_" + rowCount, "Buy");
    }

    public boolean isSocialGameplayEnabled() {
        return Utils.boolParam(true, this,"is_social_gameplay_enabled_android");
    }

    public boolean isSocialGameplayEnabledForAdmin() {
        return Utils.boolParam(true, this,"is_social_gameplay_enabled_for_admin_android");
    }

    /**
     * Two room sizes: 4 for social gameplay and 6 for full rooms. The latter is also the default
     * participant limit in getMaxPartyRoomActiveParticipantsCount.
     */
    public int getFullRoomSizeForSocialGamePlay() {
        return Utils.intParam(4, this,"social_game_full_room_size");
    }

    public int getFullRoomSize() {
        return Utils.intParam(6, this,"full_room_size");
    }

    public boolean isDeferCachedRequestsEnabled() {
        return Utils.boolParam(true, this,"defer_cached_requests_enabled");
    }

    public String getHostShowIntroUIModel() {
        // The texts field joins four steps with "||" and carries the placeholders {minUser} and
        // {minFriendToEarnMoney}.
        String type = "Select the type of show you want to play||Share your show with friends and followers||Get {minUser} people to join and we\u2019ll feature you to everyone on Joyride||Get {minFriendToEarnMoney} friends & start earning $$$ for the keys spent in your shows!";
        String title = "Host a show";
        // The default JSON is built by concatenation. The pieces contain no double quotes or
        // backslashes, which keeps the result valid JSON; adding either to type or title would
        // require escaping.
        String defaultShowIntroVieModel = "{\"title\":\""+ title + "\",\"imageString\":\"\",\"texts\":\""+  type + "\"}";
        return getStringValue("host_show_intro_view_ui_param", defaultShowIntroVieModel);
    }

    public int getFriendCountHardLimitPublicMode() {
        // The Android limit is taken only when positive. -1 is the unset marker, and 0 or any
        // negative value also falls through to the shared key, default 1800.
        int value = Utils.intParam(-1, this,"friends_count_hard_limit_public_mode_android");
        if(value > 0) return value;
        value = Utils.intParam(1800, this,"friends_count_hard_limit_public_mode");
        return value;
    }

    public int getFriendCountSoftLimitPublicMode() {
        // Same positive-only override as the hard limit, with a shared default of 500.
        int value = Utils.intParam(-1, this,"friends_count_soft_limit_public_mode_android");
        if(value > 0) return value;
        value = Utils.intParam(500, this,"friends_count_soft_limit_public_mode");
        return value;
    }

    public String getPublicModeSettingSubtitle() {
        return getStringValue("settings_public_mode_subtitle", "Turn this on to split friends and followers");
    }

    public String getPrivateModeSettingSubtitle() {
        return getStringValue("settings_private_mode_subtitle", "Turn this on to split friends and followers");
    }

    public String getWelcomeMessage(String rulesKey){
        // rulesKey is read first. Its default is itself a param read, so the chain is rulesKey,
        // then auto_show_welcome_message, then the literal. The default lookup runs eagerly even
        // when rulesKey is set.
        return getStringValue(rulesKey,getWelcomeMessageDefault());
    }

    public String getGameRuleMessage(String rulesKey){
        // Same eager two-level chain as getWelcomeMessage, ending in the
        // auto_show_new_game_rules_message literal.
        return getStringValue(rulesKey,getGameRuleMessageDefault());
    }

    public String getWelcomeMessageDefault(){
        return getStringValue("auto_show_welcome_message", "This is an Automated show. Welcome to the game.");
    }

    public String getGameRuleMessageDefault(){
        // "%@" in the default is a placeholder token, returned verbatim.
        return getStringValue("auto_show_new_game_rules_message", "Answer %@ trivia questions correctly to win the prize. If you get knocked out, you can use 1 key per game to jump back in!");
    }

    public String getShowAddNotificationText() {
        // {username} and {gameshow} are placeholders left in the returned text.
        return getStringValue("add_show_notification_text", "{username} has invited you to {gameshow}");
    }

    public boolean shouldAddSelfChannelToFriendsChGr() {
        return Utils.boolParam(false,this,"add_self_channel_to_friends_ch_gr");
    }

    public String getSayHiNotificationTextForGameShow() {
        return getStringValue("say_hi_notification_gameshow", "says hi \uD83D\uDE4C\u270C");
    }

    public boolean shouldShowOurSuccessPopupForPurchase() {
        return Utils.boolParam(true, this,"show_our_success_popup_for_purchase");
    }

    public String getFBAppInviteImageUrl() {
        return getStringValue("fb_app_invite_image_url", "https://cdn.showapp.example/JoinMeNow.png");
    }

    public String getTaskUpdateProfilePhotoPopupData() {
        // The default is a JSON object with title, subtitle and cta fields.
        String defaultValue = "{\"title\":\"Update Profile Photo\",\"subtitle\":\"Please update your profile photo under PROFILE tab and claim your reward.\",\"cta\":\"Okay\"}";
        return getStringValue("task_update_profile_photo_dialog_data", defaultValue);
    }

    public String getCompApplicationFormPage() {
        String defaultValue = "https://forms.showapp.example/apply";
        return getStringValue("compensation_application_form_page", defaultValue);
    }


    /**
     * Compensation application thresholds: 10 created shows, 200 friends and a 4.7 rating.
     */
    public int getCompApplicationMinCreatedShowCount() {
        return Utils.intParam(10, this, "compensation_application_min_created_show_count");
    }

    public int getCompApplicationMinFriendCount() {
        return Utils.intParam(200, this, "compensation_application_min_friend_count");
    }

    public float getCompApplicationMinRating() {
        return getFloatValue("compensation_application_min_rating", 4.7f);
    }



    // BiMessages
    public int getMinDurationInSecondsToCountEngagementTask() {
        return Utils.intParam(60, this,"min_duration_in_seconds_to_count_engagement_task");
    }
    /**
     * The three event duration minimums default to 0 and are read as longs.
     */
    public long getMinTimeDurationForGroupChat() {
        return getLongValue("min_time_duration_event_group_chat", 0L);
    }
    public long getMinTimeDurationForHi() {
        return getLongValue("min_time_duration_event_hi", 0L);
    }
    public long getMinTimeDurationForOnline() {
        return getLongValue("min_time_duration_event_online", 0L);
    }
    public long getThresholdSecGapForUserProductFetch() {
        // 3 * 24 * 60 * 60L evaluates to 259200. The L on the last factor makes the final
        // multiplication long.
        return getLongValue("threshold_sec_gap_for_user_product_fetch_android",3 * 24 * 60 * 60L);
    }
    public String[] getUserIdForUserPurchaseLog() {
        // Splits on commas, so the default gives the single entry "0".
        return getStringValue("user_id_for_purchase_log", "0").split(",");
    }
    public boolean isGoogleVoiceEnabled() {
        return Utils.boolParam(true, this, "is_google_voice_enabled_android");
    }

    public boolean isMotiveBffEnabled() {
        return Utils.boolParam(true, this, "motive_bff_enabled");
    }

    public String getCompensationRewardEligibleUsers() {
        return getStringValue("compensation_reward_eligible_users", "");
    }

    public String getCompensationRewardAgreement() {
        // The default comes from AppStrings.hostAgreementText rather than a literal.
        String defaultValue = AppStrings.hostAgreementText;
        return getStringValue("compensation_reward_agreement", defaultValue);
    }

    public String getCreateShowConfigurationOptions() {
        // The Android-specific value wins only when non-empty. An empty string there falls through
        // to the shared key, and both default to "".
        String config = getStringValue("create_show_configuration_options_android", "");
        if(!TextUtils.isEmpty(config))
            return config;
        return getStringValue("create_show_configuration_options", "");
    }

    public boolean isCreateShowConfigurationOptionsEnabled() {
        return Utils.boolParam(true, this, "create_show_configuration_overall_switch");
    }

    public String getMelbeRaJson() {
        // Release banner JSON, versions and trigger all follow the same rule: the non-empty
        // Android key wins, then the shared key, then "".
        String jsonString = getStringValue("release_banner_json_v1_android", "");
        if(!TextUtils.isEmpty(jsonString))
            return jsonString;
        return getStringValue("release_banner_json_v1", "");
    }


    public String getMelbeRaVersion() {
        String versionString = getStringValue("release_banner_versions_android", "");
        if(!TextUtils.isEmpty(versionString))
            return versionString;
        return getStringValue("release_banner_versions", "");
    }

    public String getMelbeRaTrigger() {
        String getMelbeRaTriggerString = getStringValue("release_banner_trigger_android", "");
        if(!TextUtils.isEmpty(getMelbeRaTriggerString))
            return getMelbeRaTriggerString;
        return getStringValue("release_banner_trigger", "");
    }

    public int minDSIConditionForShowConfigurationOptions(){
        return Utils.intParam(0, this,"create_show_configuration_dsi_condition");
    }

    public String getGameWiseCreateShowStepsEnableJsonString() {
        // Per-language steps come first, for example "create_show_gamewise_steps_g".
        String locale = AppManager.getInstance().getContextHelper().getLanguageGroup();
        String steps = getStringValue("create_show_gamewise_steps_" + locale, "");
        if(!TextUtils.isEmpty(steps)) return steps;
        // The shared default is a JSON array with one GameTypeGameShowTrivia entry that enables
        // createShow and disables the bonus and theme rounds.
        return getStringValue("create_show_gamewise_steps",
                "[{\"gameType\":\"GameTypeGameShowTrivia\",\"createShow\":true,\"bonusRound\":false,\"themeRound\":false}]");
    }

    public String getDiscountSaleTimePinkStripTitle() {
        return getStringValue("discount_product_sale_pinkstrip_title", "Get Keys");
    }

    public boolean isLootDropEnabled(){
        return Utils.boolParam(false, this, "game_show_loot_drop");
    }

    public long getSoldResultViewTimeInMillis() {
        // The stored value is in seconds and multiplying by 1000 gives milliseconds, so the
        // default 5 becomes 5000.
        return getLongValue("sold_result_preview_time", 5L) * 1000;
    }

    public boolean isRechargingProduct() {
        // Requires both the flag (default true) and a ConsumableProduct from the discovery helper.
        // && short-circuits, so the product lookup is skipped when the flag is false.
        return Utils.boolParam(true, this,"is_recharging_product") &&
                AppManager.getInstance().getDiscoveryHelper().findPurchasableOfType(ConsumableProduct.class) != null;
    }

    public boolean shouldLoadWebViewOnShowJoinFor(String gameName) {
        // The key is "load_web_view_on_show_join_" followed by gameName. A null gameName is
        // formatted as the text "null".
        return Utils.boolParam(false, this,
                String.format("%s%s", "load_web_view_on_show_join_", gameName));
    }

    public boolean getOriginFromVI() {
        return Utils.boolParam(false, this,
                "get_origin_from_vi");
    }

    public String getGreenRoomBgUrl() {
        String defaultValue = "https://media.showapp.example/video/Show+Video+Background/Purple+Tiles+40+Percent+Speed+(Compressed)+(1).mp4";
        return getStringValue("green_room_bg_url", defaultValue);

    }

    public String getGreenRoomBgUrl(String model) {
        // Model-specific background URL, empty when unset. The no-argument overload supplies the
        // general default.
        return getStringValue("green_room_bg_url_"+model, "");
    }

    public String getFilterIdForVimoji() {
        return getStringValue("filter_id_vimoji_filter", "vimojicordelianew");
    }

    public String getNewFiltersDetailForGueViewVimoji() {
        // The default packs three ':'-separated parts: a filter id, a face state name and a
        // prompt.
        return getStringValue("gue_view_filters_detail", "heartblow:isPursedLipsOne:Great, now make a kissy face \uD83D\uDE18");
    }

    public String getFilterIdForGueViewVimoji() {
        return getStringValue("gue_view_kiss_stream", "heartblow");
    }

    public int chatWindowHeight() {
        return Utils.intParam(250, this,"chat_window_height");
    }

    public boolean isGameShowEnabled() {
        return Utils.boolParam(true, this,"enable_game_shows");
    }

    public List<Integer> fetchCommaSaperatedIntArray(String key){
        // Parses comma-separated ints. It returns null, not an empty list, when the value is empty
        // or when any entry fails to parse; in the latter case the exception is logged and no
        // partial list is returned. "1,2,x" gives null, and since entries are not trimmed, so does
        // "1, 2".
        try {
            String array = getStringValue(key, "");
            if (!TextUtils.isEmpty(array)) {
                List<String> items = Arrays.asList(TextUtils.split(array, ","));
                List<Integer> integers = new ArrayList<>();
                for (final String item : items) {
                    integers.add(Integer.parseInt(item));
                }
                return integers;
            }
        } catch (Exception e){
            Logger.logException(e);
        }
        return null;
    }


    public String getFixedStreamKeyForShows(String id) {
        // Returns "-1" when no key is stored for this id.
        return getStringValue("fixed_stream_key_"+id, "-1");
    }

    public boolean isFixedStreamKeyEnabledForShows(){
        return Utils.boolParam(true, this,"is_fixed_stream_key_enabled");
    }

    /**
     * Team play watcher texts for low recruits and low friends, each with its own key.
     */
    public String getTeamPlayWatcherPopUpMessageForLowRecruits(){
        return getStringValue("v2_team_play_pop_up_message_low_recruits", "You didn't get enough referrals to play. Send more invites next time. Have fun!");
    }

    public String getTeamPlayWatcherPopUpTitleForLowFriends(){
        return getStringValue("v2_team_play_watcher_pop_up_title_low_friends", "You're A Watcher!");
    }

    public String getTeamPlayWatcherPopUpMessageForLowFriends(){
        return getStringValue("v2_team_play_pop_up_message_low_friends", "Next time, make sure you have enough friends. Have fun!");
    }
    public String getPreGameShowStartPopupTitleForTournamentTypeFriends() {
        return getStringValue("v2_tournament_show_friends_pre_start_popup_title", "Not Enough Friends");
    }

    public String getPreGameShowStartPopupMessageForTournamentTypeFriends() {
        // "<req>" marks the missing count in the pre-start texts.
        return getStringValue("v2_tournament_show_friends_pre_start_popup_message", "You need <req> more friend to play this show!");
    }

    public String getTournamentShowWatcherPopupMessageForTournamentTypeRecruit() {
        return getStringValue("v2_tournament_show_recruits_insufficient_count_watcher_popup_description", "You didn't get enough referrals to play. Send more invites next time. Have fun!");
    }

    public String getTournamentShowWatcherPopupTitleForTournamentTypeRecruit() {
        return getStringValue("v2_tournament_show_recruits_insufficient_count_watcher_popup_title", "Not Enough Referrals");
    }


    // Generation Conversion Feature Params
    public String getSpinAgainText() {
        // Generation texts use "<num>" and, in the combined key-and-token title, a second
        // placeholder "<num1>".
        return getStringValue("spin_again_text", "Spin <num>\uD83D\uDD11");
    }

    public String getGenerationPopupTitleForKey() {
        return getStringValue("generation_popup_title_key", "You won <num> Key");
    }

    public String getGenerationPopupTitleForToken() {
        return getStringValue("generation_popup_title_token", "You won <num> token!");
    }

    public String getGenerationPopupTitleForTokenKey() {
        return getStringValue("generation_popup_title_token_key", "Won <num> key & <num1> token");
    }

    public String getGenerationPopupSubtitle() {
        return getStringValue("generation_popup_subtitle", "Keep spinning to earn more tokens to play shows");
    }

    public String getGenerationPopupExpiryText() {
        return getStringValue("generation_popup_expiry_text", "Note: Tokens will expire at the end of the event");
    }

    public String getGachaPopupBeforeScratchSubtitle() {
        return getStringValue("gacha_popup_before_scratch_subtitle", "Scratch to earn tokens and keys");
    }

    public String getGachaPopupAfterScratchSubtitle() {
        return getStringValue("gacha_popup_after_scratch_subtitle", "Keep scratching to earn more tokens and keys");
    }

    public boolean getCreateShowJoinNotificationEnable() {
        return Utils.boolParam(true, this,"create_show_join_notification_enable");
    }

    public String getWinnerCrownTier() {
        // Returned unsplit as one comma-separated string.
        return getStringValue("winner_crown_tier", "1,3,5,10,20");
    }

    public String getCreateShowServerErrorPopupTitle() {
        return getStringValue("create_show_server_error_title", "Try Again Later");
    }

    public boolean isBuyingKeysAllowed() {
        // Same flag-and-product check as isRechargingProduct, with its own flag key.
        return Utils.boolParam(true, this, "is_buying_keys_allowed") &&
                AppManager.getInstance().getDiscoveryHelper().findPurchasableOfType(ConsumableProduct.class) != null;
    }

    public boolean isSubscribingKeysAllowed() {
        // Needs a SubscriptionProduct rather than a ConsumableProduct, besides its flag.
        return Utils.boolParam(true, this, "is_buying_subscription_keys_allowed") &&
                AppManager.getInstance().getDiscoveryHelper().findPurchasableOfType(SubscriptionProduct.class) != null;
    }

    public boolean isDiscountedProductSaleActive() {
        // Active only while start <= now < end in server seconds, with end excluded. Both times
        // default to 0, which gives an empty window and false. Example: start 100 and end 200 make
        // now 150 active and now 200 inactive. Reads go through getInstance(), so another instance
        // still sees the singleton's times.
        long start = getInstance().getDiscountedProductSaleStartTime();
        long end = getInstance().getDiscountedProductSaleEndTime();
        long now = AppUtils.getServerTimeSeconds();
        if (now >= start && now < end) {
            return true;
        }
        return false;
    }

    public boolean shouldUseDebouncingRefreshTable() {
        return Utils.boolParam(true, this,"debounce_refresh_table");
    }

    /**
     * Debounce delay is a float, default 0.2. The enable flag above defaults to true.
     */
    public float debounceDelayForRefreshTable() {
        return getFloatValue("debounce_delay_for_refresh_table", 0.2f);
    }

    public int getDurationForTimerTextColorChangeOfContest() {
        // 60*1000*10 evaluates to 600000.
        return Utils.intParam(60*1000*10, this,"timer_text_change_before_contest_ending");
    }

    public boolean isPublicModeEnabled() {

        // Checks containsKey on the map directly. If the Android key exists at all, its value
        // decides, even a non-boolean word that reads as false. The shared key is read only when
        // the Android key is absent. The default is true in both branches.
        return appParamDict.containsKey("switch_for_public_mode_android") ? getBoolValue("switch_for_public_mode_android", true)
                : getBoolValue("switch_for_public_mode", true);

    }

    public String getPrivateModeJson() {
        String defaultValue = "{\"title\":\"Changing Back to Private\",\"titleColor\":\"#ffffff\",\"backgroundColor\":\"#a542fb\",\"spaceGap\":10,\"textAttributes\":[{\"prefixView\":2,\"text\":\"Others will no longer have the option to Follow you.\",\"isHtmlString\":false},{\"prefixView\":2,\"text\":\"Any new incoming requests will become Friends, if accepted.\",\"isHtmlString\":false},{\"prefixView\":2,\"text\":\"You will continue receiving all notifications from Friends, and only Show notifications from the people you Follow.\",\"isHtmlString\":false}],\"buttonText\":\"Let's do it!\",\"textColor\":\"#000000\",\"secondaryButtonText\":\"Cancel\"}";
        // getStringValue returns the non-empty default when the Android key is missing. The shared
        // key is therefore reached only when the Android value, or a translation for it, is an
        // empty string.
        String ans=getStringValue("user_private_mode_json_android",defaultValue);
        if(!TextUtils.isEmpty(ans)){
            return ans;
        }
        return getStringValue("user_private_mode_json", defaultValue);
    }

    public String getSoftLimitPublicModeJson() {
        String defaultValue = "{\"title\":\"You're Going Public!\",\"titleColor\":\"#ffffff\",\"backgroundColor\":\"#a542fb\",\"spaceGap\":10,\"textAttributes\":[{\"prefixView\":2,\"text\":\"Taking your account Public means that others can only Follow you. If you follow them back, you'll become Friends!\",\"isHtmlString\":false},{\"prefixView\":2,\"text\":\"<span style=\\\"font-size:15px;\\\"><font face=\\\"GreycliffCF-Medium\\\">Followers are notified <b>only</b> when you create a show, and cannot join you in video calls.</font></span>\",\"isHtmlString\":true},{\"prefixView\":2,\"text\":\"Your Friends will keep seeing all current notifications and can still join you in video calls.\",\"isHtmlString\":false},{\"prefixView\":2,\"text\":\"Your profile will now show a count of your 'Friends + Followers.'\",\"isHtmlString\":false}],\"buttonText\":\"Let's do it!\",\"textColor\":\"#000000\",\"secondaryButtonText\":\"Cancel\"}";
        // Same empty-string-only fallback as getPrivateModeJson, for the soft limit dialog.
        String ans=getStringValue("user_public_soft_limit_mode_json_android",defaultValue);
        if(!TextUtils.isEmpty(ans)){
            return ans;
        }
        return getStringValue("user_public_soft_limit_mode_json", defaultValue);
    }

    public String getHardLimitPublicModeJson() {
        String defaultValue = "{\"title\":\"You're Going Public!\",\"titleColor\":\"#ffffff\",\"backgroundColor\":\"#a542fb\",\"spaceGap\":10,\"textAttributes\":[{\"prefixView\":2,\"text\":\"You're popular! Due to the size of your community, we're converting your account to Public Mode.\",\"isHtmlString\":false},{\"prefixView\":2,\"text\":\"With a Public Account others can only Follow you. If you follow them back, you'll become Friends!\",\"isHtmlString\":false},{\"prefixView\":2,\"text\":\"<span style=\\\"font-size:15px;\\\"><font face=\\\"GreycliffCF-Medium\\\">Followers are notified <b>only</b> when you create a show, and cannot join you in video calls.</font></span>\",\"isHtmlString\":true},{\"prefixView\":2,\"text\":\"Don't worry, your existing Friends will keep seeing all current notifications and can still join you in video calls.\",\"isHtmlString\":false}],\"buttonText\":\"Sounds Great!\",\"textColor\":\"#000000\"}";
        // Same pattern again, for the hard limit dialog. Its default has no secondaryButtonText.
        String ans=getStringValue("user_public_hard_limit_mode_json_android",defaultValue);
        if(!TextUtils.isEmpty(ans)){
            return ans;
        }
        return getStringValue("user_public_hard_limit_mode_json", defaultValue);
    }

    public String getTiktokInstructionPopup() {
        return getStringValue("tiktok_instruction_popup_json", "");
    }
    /**
     * The TikTok instruction popup is shown at most 3 times by default. Its JSON defaults to "".
     */
    public int getMaxCountToShowTiktokInstructionPopup() {
        return Utils.intParam(3, this,"tiktok_instruction_popup_json_max_count");
    }

    public boolean isVideoChatErrorHandlingEnabled() {
        return Utils.boolParam(true, this, "video_chat_error_handling_enabled");
    }

    /**
     * Video chat error handling defaults to on, with a timer of 30.
     */
    public int getVideoChatErrorTimerDuration() {
        return Utils.intParam(30, this, "video_chat_error_timer_duration");
    }

    public boolean isFilterDownloadEnabledOnAppStart() {
        return Utils.boolParam(false, this, "is_filter_download_enabled_on_app_start");
    }

    // The mode specific timer falls back to the generic one.
    public int getBonusPopupDuration(BonusRoundThresholdMode mode) {
        int defaultTime = Utils.intParam(10, this, "bonus_round_start_timer");
        // The mode string is appended with no separator, so a mode of "X" reads
        // "bonus_round_start_timerX". The generic value, itself defaulting to 10, is that read's
        // default.
        String key = Utils.newBuilderString("bonus_round_start_timer").append(mode.getMode()).toString();
        return Utils.intParam(defaultTime, this, key);
    }

    public int getDurationForBonusRoundUpgradeView() {
        // Reads through getInstance() rather than this. The key is camelCase, unlike the snake
        // case keys elsewhere.
        return Utils.intParam(3, getInstance(), "durationForBonusRoundUpgradeView");
    }

    /**
     * Challenger settings: a minimum wait (default 0), a key cost (default 5), an ask time
     * (default 10) and a delay after showing the answer (default 5).
     */
    public int getMinimumNoOfMinutesBeforeBecomingChallenger() {
        return Utils.intParam(0, this, "minimum_no_of_minutes_before_becoming_challenger");
    }

    public int getChallengerKeyCost() {
        return Utils.intParam(5, this, "challenger_key_cost");
    }

    public int getChallengerAskTime() {
        return Utils.intParam(10, this, "game_show_challenger_ask_time");
    }

    public int getAfterShowAnswerDelay() {
        return Utils.intParam(5, this, "after_show_answer_delay");
    }

    public String getChallengerCongratulationsPopupTitle() {
        return getStringValue("challenger_congratulations_popup_title", "Congratulations");
    }

    public String getChallengerCongratulationsPopupSubtitle() {
        return getStringValue("challenger_congratulations_popup_subtitle", "You\u2019ve been selected as today\u2019s challenger. Play along like normal while on camera.");
    }

    public String getChallengerIntroPopupTitle() {
        return getStringValue("challenger_intro_popup_title", "Want To Challenge the Room??");
    }

    public String getChallengerIntroPopupSubtitle() {
        return getStringValue("challenger_intro_popup_subtitle", "Hello Broadcast your video to the room and compete to win 5x the prize!");
    }

    public String  getChallengerIntroPopupButtonText() {
        // "<num>" marks the key cost placeholder.
        return getStringValue("challenger_intro_popup_button_text", "Accept <num>\uD83D\uDD11");
    }

    /**
     * The host audio level defaults to 1.
     */
    public float getHostAudioLevel() {
        return getFloatValue("rp5_host_audio_level", 1F);
    }

    public String getChallengerSelectedPopupSubtitile() {
        return getStringValue("challenger_selected_popup_subtitle", "Hello Get camera-ready! Use headphones and join with strong internet for the best quality video. Use your common sense in your behavior - we're a family show \uD83D\uDE42");
    }

    public String getWinningMessageForChallenger(){
        return getStringValue("winning_message_for_challenger", "");
    }

    public String getWelcomeMessageForChallenger(){
        return getStringValue("welcome_message_for_challenger", "");
    }

    public List<String> getChallengerUserIdArray(){
        // Returns a mutable empty ArrayList when nothing is stored. When ids exist it returns a
        // fixed-size list from Arrays.asList, and add or remove on that list throws.
        List<String> userIdArray = new ArrayList<String>();
        String idString = getStringValue("challenger_user_ids", "");
        if(idString!=null && idString.length()>0){
            String[] array =  idString.split(",");
            userIdArray = Arrays.asList(array);
        }
        return userIdArray;
    }

    /**
     * Challenger timing: the option stays open 60 by default, and the battle result screens last 5
     * and 3.
     */
    public int getChallengerOptionOpenDuration() {
        return Utils.intParam(60, this, "challenger_option_open_duration");
    }

    public int getDurationBattleResultScreenCrown() {
        return Utils.intParam(5, this, "duration_for_battle_result_screen_crown");
    }

    public int getDurationBattleResultScreenRequestSent() {
        return Utils.intParam(3, this, "duration_for_battle_result_screen_request_sent");
    }

    public boolean isChallengerInfluencerNotificationEnabled() {
        return Utils.boolParam(true, this, "challenger_influencer_notification_enabled");
    }

    /**
     * The rating popup after winning has a delay (default 10) and an enable flag (default true).
     */
    public int getChallengerRatingPopupAfterWinningDuration() {
        return Utils.intParam(10, this, "challenger_rating_popup_after_winning_duration");
    }

    public boolean isChallengerRatingPopupAfterWinningEnabled() {
        return Utils.boolParam(true, this, "challenger_rating_popup_after_winning_enabled");
    }

    public String getSelfChallengerShowNotificationMsg() {
        return getStringValue("challenger_show_notification_self_msg", "Your Joyride friends have been invited \u2705");
    }

    public String getChallengerInviteMessage() {
        return getStringValue("challenger_show_invite_message", "Please join challenger show");
    }

    /**
     * Direct stream defaults to on, while direct media stream defaults to off.
     */
    public boolean isDirectStreamToR5EnabledForShows() {
        return Utils.boolParam(true, this, "is_direct_stream_to_r5_enabled");
    }

    public boolean isDirectMediaStreamToR5EnabledForShows() {
        return Utils.boolParam(false, this, "is_direct_media_stream_enabled");
    }

    /**
     * Both use getBoolValue with a non-null default, so neither returns null.
     */
    public Boolean baseJoyrideExperienceEnabled() {
        return getBoolValue("base_joyride_experience_enabled", true);
    }

    public Boolean isVideoCallGamesDisabled() {
        return getBoolValue("android_video_call_games_disabled", false);
    }

    /**
     * The rating cutoff defaults to 4.1.
     */
    public float getChallengerEligibilityRatingCutoff() {
        return getFloatValue("challenger_eligibility_rating_cutoff", 4.1f);
    }

    public String getSubscriptionBenefitsText() {
        // "||" separates the benefit lines.
        String defaultValue = "Get more keys||50% off all Select shows||Min payout lowered to $10";
        return getStringValue("v2_subs_benefit_text", defaultValue);
    }

    public String getSubscriptionBenefitsTextV3() {
        // Each "||"-separated line starts with an icon tag such as <gift>.
        String defaultValue = "<gift>Bonus keys to use everyday||<percent>50% member discount for special shows||<dollar>Cashout minimum lowered to $10";
        return getStringValue("v3_subs_benefit_text", defaultValue);
    }

    public String getSubscriptionBenefitPopupText(int idx) {
        String text;
        // Indexes 0 to 2 read fixed keys with their own defaults, which use the placeholders
        // <product_reward>, <duration> and <reduced_limit>.
        switch (idx) {
            case 0:
                text = getStringValue("v2_subs_benefit_text_0", "Collect <product_reward> \uD83D\uDD11 <duration>||Lower your payout limit to <reduced_limit> minimum");
                break;
            case 1:
                text = getStringValue("v2_subs_benefit_text_1", "Collect <product_reward> \uD83D\uDD11 <duration>||Get 50% off all Select shows||Lower your payout limit to <reduced_limit> minimum");
                break;
            case 2:
                text = getStringValue("v2_subs_benefit_text_2", "Collect <product_reward> \uD83D\uDD11 <duration>||Get up to 50% off Select shows as you renew||Lower your payout limit to <reduced_limit> minimum");
                break;
            default:
                // Any other index builds the key from idx with an empty default; an empty result
                // falls back to getSubscriptionBenefitsText(). Example: idx 5 reads
                // "v2_subs_benefit_text_5", and -1 reads "v2_subs_benefit_text_-1".
                text = getStringValue("v2_subs_benefit_text_"+idx, "");
                text = TextUtils.isEmpty(text) ? getSubscriptionBenefitsText() : text;
        }
        return text;
    }

    public String getSubscriptionAbTestProductIdsAndroid() {
        // The default is a comma-separated list of three product ids, returned unsplit.
        String defaultValue = "com.draviria.joyride.subs1,multiPlans_v2,com.draviria.joyride.monthly.subscription.60keys.19.99";
        return getStringValue("subscription_ab_test_products_android", defaultValue);
    }

    public String getSubscriptionPurchaseDescription() {
        return getStringValue("subscription_purchase_description", "Use keys to stay in the game and to enter Select Shows!");
    }

    public String getSubscriptionPurchaseTitle() {
        return getStringValue("subscription_purchase_title", "Joyride Membership");
    }

    public boolean isGiftFilterDownloadEnabledOnAppStart() {
        return Utils.boolParam(false, this, "is_gift_filter_download_enabled_on_app_start");
    }

    public boolean isShowChatBatchEnabled(){
        return Utils.boolParam(true, this,"is_show_chat_batch_enabled");
    }
    /**
     * The chat buffer refresh interval defaults to 0.25, and the buffer size is capped at 10000.
     */
    public float getShowChatBufferRefreshInterval() {
        return getFloatValue("show_chat_buffer_refresh_interval", 0.25f);
    }

    public int getShowChatBufferMaxSize() {
        return Utils.intParam(10000, this,"show_chat_buffer_max_size");
    }

    public List<PreScheduleNotificationData> getUserEngagementNotificationData() {
        // The device country maps through findGroupIdByCountry to a group, and
        // "user_engagement_notification_data_" + group is tried before the shared key.
        String locale = AppManager.getInstance().getContextHelper().findGroupIdByCountry(DeviceInfo.getCountryCode(JoyrideApplication.appContext));
        String dataString = getStringValue("user_engagement_notification_data_" + locale, "");
        if(TextUtils.isEmpty(dataString))
             dataString = getStringValue("user_engagement_notification_data", "");

        // When both values are empty, Gson reads an empty string and returns null, so callers can
        // receive null rather than an empty list.
        Type dataType = new TypeToken<List<PreScheduleNotificationData>>(){}.getType();
        return GsonParser.getSharedInstance().gson.fromJson(dataString, dataType);
    }

    public String[] getUserIdsForScoreUpdateEventEnabled() {
        String idsString = getStringValue("score_update_event_enabled_user_ids", "");
        // An empty stored value gives a one-element array holding "".
        return idsString.split(",");
    }

    /**
     * Score update events default to being sent even for no score change, while engagement task
     * events default to off.
     */
    public Boolean shouldSendScoreUpdateEventForNoScoreChange() {
        return getBoolValue("should_send_score_update_event_for_no_score_change", true);
    }

    public Boolean shouldSendEngagementTaskUpdateEvent() {
        return getBoolValue("should_send_engagement_task_update_event", false);
    }

    public Map<ScoreUpdateTracker.EventVenue, Integer> getVenuesWithEventDurationForScoreUpdateEventEnabled() {
        // A JSON object mapping ScoreUpdateTracker.EventVenue keys to durations. With the empty
        // default, Gson returns null.
        String jsonString = getStringValue("score_update_event_enabled_venues_with_event_duration", "");
        Type mapType = new TypeToken<Map<ScoreUpdateTracker.EventVenue, Integer>>() {}.getType();
        return GsonParser.getSharedInstance().gson.fromJson(jsonString, mapType);
    }

    public boolean isGlobalChatGroupEnabled() {
        return Utils.boolParam(false, this,"is_global_chat_group_enabled");
    }

    public boolean isHostMessagesOnGlobal() {
        return Utils.boolParam(false, this, "is_host_messages_on_global");
    }

    public float getPartyRoomPassiveToActiveTimeCount(boolean hasSeenBefore) {
        // The first-time threshold (default 60) is used until hasSeenBefore is true, then the
        // regular one (default 15).
        if(!hasSeenBefore) {
            return getFloatValue("party_room_passive_to_active_first_time", 60f);
        }
        return getFloatValue("party_room_passive_to_active", 15f);
    }

    public float getPartyRoomPassiveToActiveFueShowTime() {
        return getFloatValue("party_room_passive_to_active_fue_time", 5f);
    }

    /**
     * Show count sources: presence defaults to off and Lightstreamer to on.
     */
    public boolean isShowCountFromPresenceOnPubnub() {
        return Utils.boolParam(false, this,"is_show_count_from_presence_on_pubnub");
    }

    public boolean isShowCountFromLightstreamer() {
        return Utils.boolParam(true, this,"is_show_count_from_light_streamer");
    }

    /**
     * The cool-down defaults to 1000 milliseconds, read as a long.
     */
    public long getCoolDownPeriodForPartyRoomPixelationInMillis() {
        return getLongValue("cool_down_period_for_party_room_pixelation_in_millis", 1000L);
    }

    public int getShowCountToBeUsedFromShowEndMessage() {
        return Utils.intParam(2, this,"show_count_used_from_show_end");
    }

    public boolean shouldPlayBGMusicInApp() {
        return Utils.boolParam(true, this,"play_bg_music_in_app");
    }

    /**
     * Lobby auto-scroll runs every 5 by default, restarts after 30, and pinned items use 20.
     */
    public int getLobbyAutoScrollInterval() {
        return Utils.intParam(5, this,"lobby_message_auto_scroll_interval");
    }

    public int getLobbyAutoScrollRestartInterval() {
        return Utils.intParam(30, this,"lobby_message_auto_scroll_restart_interval");
    }

    public int getLobbyPinnedItemInterval() {
       return Utils.intParam(20, this,"lobby_message_pinned_item_interval");
    }

    public boolean shouldRefreshLPWhenEmptyAfterShowEnd() {
        return Utils.boolParam(true, this,"should_refresh_lp_when_empty_after_show_end");
    }

    /**
     * The default product id is returned as a plain string.
     */
    public String getLobbySpecialConsumableProductId() {
        return getStringValue("lobby_special_consumable_id", "com.draviria.joyride.basic1.keys.19.99");
    }

    public boolean shouldSwitchToNextGameShow() {
        return Utils.boolParam(true, this,"switch_to_next_game_show");
    }

    public String getLiveStreamAPITitle() {
        return getStringValue("live_stream_api_title","Hey Guys, Checkout this cool LS");
    }

    public String getLiveStreamAPIDescription() {
        return getStringValue("live_stream_api_description","This is a livestream from joyride");
    }

    public boolean isGameShowVideoCallEnabled() {
        return Utils.boolParam(true, this,"is_game_show_video_call_enabled");
    }

    public String getListOfState(String country) {
        // country is appended directly, giving "list_of_state_" + country. Any country without its
        // own key gets the same "||"-separated default list.
        return getStringValue("list_of_state_"+country, "Andaman and Nicobar Islands||Andhra Pradesh||Arunachal Pradesh||Assam||Bihar||Chandigarh||Chhattisgarh||Dadra and Nagar Haveli||Daman and Diu||Delhi||Goa||Gujarat||Haryana||Himachal Pradesh||Jammu and Kashmir||Jharkhand||Karnataka||Kerala||Lakshadweep||Madhya Pradesh||Maharashtra||Manipur||Meghalaya||Mizoram||Nagaland||Odisha||Pondicherry||Punjab||Rajasthan||Sikkim||Tamil Nadu||Telangana||Tripura||Uttar Pradesh||Uttarakhand||West Bengal");
    }

    public String getListOfStatesForStripeJsonString() {
        // The default is a JSON array of objects with name and code.
        return getStringValue("list_Of_States_For_Stripe","[{\"name\":\"California\",\"code\":\"ca\"}]");
    }

    public int getMaxWaitTimeForReadyToPlay() {
        return Utils.intParam(10, this,"max_wait_time_for_ready_to_play");
    }

    public String getListOfProofAccepted(String state) {
        // The proof list is per state, "||"-separated, with one shared default.
        return getStringValue("list_of_proof_supported_"+state, "Voter's Identity Card||Driving Licence||Aadhaar Letter/Card||PAN Card");
    }

    public boolean isMultiplierEnabledForGameOn() {
        return Utils.boolParam(false, this,"game_on_multiplier_enabled");
    }

    public boolean getMuteChatOptionForBroadcaster() {
        return Utils.boolParam(false, this,"mute_chat_option_for_broadcaster");
    }

    /**
     * Currency formatting allows 2 fraction digits by default.
     */
    public int getCurrencyMaxFractionDigits() {
        return Utils.intParam(2, this, "currency_max_fraction_digits");
    }

    public List<String> getUserIdWhoseBenefitsVanished() {
        // Same contract as getChallengerUserIdArray: an empty mutable list when nothing is stored,
        // otherwise a fixed-size list.
        List<String> userIdArray = new ArrayList<String>();
        String userIdString = getStringValue("benefit_finished_user_id", "");

        if(userIdString != null && userIdString.length() > 0){
            String[] array =  userIdString.split(",");
            userIdArray = Arrays.asList(array);
        }

        return userIdArray;
    }

    public List<String> getAbtestKeysUsedBeforePhoneVerification() {
        // An empty stored value gives a one-element list holding "".
        return Arrays.asList(getStringValue("abtest_keys_before_phone_verification", "").split(","));
    }

    public int getGeoRevenueForAds(String adType){
        String language = AppManager.getInstance().getContextHelper().getLanguageGroup();
        // Two-level lookup. The stored JSON maps language groups to JSON text, which in turn maps
        // ad types to revenue text. A stored value with an empty outer map gives 0.
        Map<String,String> revenueMap =  AppUtils.jsonToStringMap(getStringValue("ad_watched_geo_monetization", ""));
        if( !revenueMap.isEmpty()){
            // From here on, the variable language is reused to hold the revenue text for adType.
            revenueMap = AppUtils.jsonToStringMap(revenueMap.get(language));
            if( !revenueMap.isEmpty()) {
                language = revenueMap.get(adType);
                try {
                    // Example: group "g" selects the inner text, and adType "video" mapped to "12"
                    // gives 12. "12.5" or a missing adType gives 0 through the catch.
                    return Integer.parseInt(language);
                } catch (Exception e) {
                    return 0;
                }
            } else
                return 0;
            }
        else
            return  0;
     }

    public String getJoyrideShopLink() {
        String defaultUrl = "https://shop.showapp.example";
        return getStringValue("joyride_shop_link", defaultUrl);
    }

    /**
     * Gifting star intensity is capped at 50, and the fire starter is shown once by default.
     */
    public int getGiftingMaxStarIntensity() {
        return Utils.intParam(50, this,"gifting_max_star_intensity");
    }

    public int getMaxFireStarterShownCount() {
        return Utils.intParam(1, this,"max_fire_starter_shown_count");
    }

    public boolean forceProfileDataFromServer() {
        return Utils.boolParam(false, this,"force_profile_data_from_server");
    }


    public long getThresholdDsiForSubscriptionProductChange() {
        // 2* 24 * 60 * 60L evaluates to 172800.
        return getLongValue("threshold_dsi_for_subscription_product_change", 2* 24 * 60 * 60L);
    }

    public boolean forceBuyOfCurrentlyBought() {
        return Utils.boolParam(true, this,"force_buy_of_currently_bought");
    }

    public boolean askAwaySwapOptionsEnabled() {
        return Utils.boolParam(true, this, "ask_away_option_swap_enabled");
    }

    /**
     * The edge server list defaults to "" and is returned unsplit.
     */
    public String getWowzaEdgeServerList() {
        return getStringValue("wowza_edge_server_list", "");
    }

    public int getTrustedUserFriendCount() {
        return Utils.intParam(10, this,"trusted_user_friend_count");
    }

    public int getAppInstalledInDaysThresholdValue() {
        return Utils.intParam(1, this, "app_installed_in_days_threshold_value");
    }

    public String getBonusPoolThresholdSurfacingConfig() {
        // The default is null, so an unset key yields null rather than "".
        return getStringValue("bonus_pool_threshold_surface_options", null);
    }

    public String getCollectableTournamentShowDiscountRequirementLPText() {
        return getStringValue("collectable_tournament_show_requirement_lp_text", "You will need these tokens to play.");
    }

    public String getCollectableTournamentShowLPText() {
        return getStringValue("collectable_tournament_show_lp_text", "You\u2019re all set to play!");
    }

    public String getCollectableTournamentShowNoKeysRequirementLPText() {
        return getStringValue("collectable_tournament_show_nk_requirement_lp_text", "You will need these tokens to play.");
    }

    public String getCollectableTournamentShowRequirementLPText() {
        return getStringValue("collectable_tournament_show_nd_requirement_lp_text", "Not enough tokens yet. Join for <num> keys!");
    }

    public String getCommunityDiscountString() {
        // The default is a colon-separated pair, returned unparsed.
        return getStringValue("community_tournament_discount", "100:0");
    }

    // The Android specific config wins, then the shared one, then an empty config.
    public CommunityGuestConfig getCommunityGuestConfig() {
        // getObject returns null both for a missing key and for a parse failure, so either case
        // moves on to the next tier.
        CommunityGuestConfig config = getObject("community_guest_configuration_android", CommunityGuestConfig.class);
        if (config == null) {
            config = getObject("community_guest_configuration", CommunityGuestConfig.class);
            if (config == null) {
                config = new CommunityGuestConfig();
            }
        }
        return config;
    }

    /**
     * The community search limit defaults to 10.
     */
    public int getCommunitySearchLimit() {
        return Utils.intParam(10, this, "community_search_limit");
    }

    public String getCommunityShowFullLobbyDescription() {
        return getStringValue("v2_community_show_full_lobby_description", "Save your spot in advance next time to play!");
    }

    public String getCommunityShowFullLobbyTitle() {
        return getStringValue("v2_community_show_full_lobby_title", "Reservations closed");
    }

    public String getCommunityTournamentShowDiscountLPText() {
        // "<prefix>" and "<num>" are placeholders in the discount text.
        return getStringValue("community_tournament_show_discount_lp_text", "Limited seats! <prefix> <num> spots discounted!");
    }

    public String getCommunityTournamentShowRequirementLPText() {
        return getStringValue("community_tournament_show_requirement_lp_text", "Limited seats! Reserve now!");
    }

    public String getCommunityTournamentShowRequirementLPTextReservationClosed() {
        return getStringValue("community_tournament_show_requirement_lp_text_reservation_closed", "Reservation closed \uD83D\uDD12");
    }

    public String getCommunityTournamentShowRequirementLPTextReserved() {
        return getStringValue("community_tournament_show_requirement_lp_text_reserved", "Spot reserved \u2705");
    }

    public String getCommunityTournamentShowRequirementLPTextTargetReached() {
        return getStringValue("community_tournament_show_requirement_lp_text_target_reached", "All spots reserved \uD83D\uDE45");
    }

    /**
     * A constant entry discount of 50.
     */
    public int getConstTournamentEntryDiscount() {
        return Utils.intParam(50, this, "constant_tournament_entry_discount");
    }

    public String getCreateShowDowntimeRange() {
        return getStringValue("create_show_downtime_range", "");
    }

    public String getCreateShowDowntimeRangeDetails() {
        // Defaults to an empty JSON array, while the plain range getter above defaults to "".
        return getStringValue("create_show_downtime_range_details", "[]");
    }

    public int getCreateShowMinFriendToEarnMoney() {
        // The friend count to earn money defaults to 300. It matches the {minFriendToEarnMoney}
        // placeholder in the host intro texts.
        return Utils.intParam(300, this, "create_show_min_friend_to_earn_money");
    }

    public String getCreateShowServerErrorPopupSubtitle() {
        return getStringValue("create_show_server_error_subtitle", "Whoops! Our construction unicorns are hard at work making improvements to  the Create Show feature. Check back again soon!\uD83D\uDEA7\uD83D\uDD29\uD83D\uDEE0");
    }

    public String getCreateShowShareMessage() {
        return getStringValue("create_show_share_message", "Hey, I\u2019m broadcasting {gametype} on Joyride! Come play!");
    }

    public String getCreateShowSharePopupCTAText() {
        return getStringValue("create_show_share_popup_cta_txt", "Share");
    }

    public String getCreateShowSharePopupMessage() {
        return getStringValue("create_show_share_popup_message", "Invite friends and followers to play your show. Remember, you\u2019ll need at least {minUser} players before the show can begin! \uD83E\uDD17");
    }

    public String getCreateShowSharePopupTitle() {
        return getStringValue("create_show_share_popup_title", "Grow your audience!");
    }

    public String getCreateShownButtonText() {
        // Reads through getInstance() rather than this.
        return getInstance().getStringValue("create_show_button_text", "Create Show");
    }

    /**
     * Daily cap of 1 cash bonus show.
     */
    public int getDailyMaximumCountForCashCreateShow() {
        return Utils.intParam(1, this, "daily_maximum_count_to_create_cash_bonus_show");
    }

    /**
     * Unit mappings default to 86400 for a day and 3600 for an hour.
     */
    public int getDayToSecMapping() {
        return Utils.intParam(86400, this, "day_to_sec_mapping");
    }

    public int getDelayBetweenTwilioInvite() {
        return Utils.intParam(60, this, "twilio_invite_delay");
    }

    /**
     * Both sale window bounds default to 0, which keeps isDiscountedProductSaleActive false until
     * both are set.
     */
    public long getDiscountedProductSaleEndTime() {
        return getLongValue("discounted_product_sale_end_time", 0L);
    }

    public long getDiscountedProductSaleStartTime() {
        return getLongValue("discounted_product_sale_start_time", 0L);
    }

    public float getEarningsCashoutLimitRatio() {
        // The language group ratio wins only when above 0. The 0F default marks it unset, so a
        // missing, invalid or zero group value falls back to the shared ratio, default 0.4.
        float ratio = getFloatValue(Utils.concatPair("earnings_cash_out_limit_ratio_", AppManager.getInstance().getContextHelper().getLanguageGroup()), 0F);
        if (ratio > 0F) {
            return ratio;
        }
        return getFloatValue("earnings_cash_out_limit_ratio", 0.4F);
    }

    public List<String> getFacebookInstituteHierarchyArray() {
        String hierarchy = getStringValue("fb_institute_hierarchy_list", "High School,College,Graduate School");
        // An empty value returns null, and the default splits into three entries.
        if (!TextUtils.isEmpty(hierarchy)) {
            return Arrays.asList(TextUtils.split(hierarchy, ","));
        }
        return null;
    }

    public int getFirestarterButtonAction() {
        return Utils.intParam(0, this, "fire_starter_button_action");
    }

    public String getFirstTierChangeDescriptionLabel(String tier) {
        return getStringValue(Utils.newBuilderString("first_time_tier_change_").append(tier.toLowerCase()).toString(),
                "Based on your outstanding performance as a broadcaster, you have been selected to  be a Joyride Streamer. Streamers get access to special features and can earn cash for their shows!");
    }

    public List<Long> getFlushBiEventOneTimeWorkInMinutes() {
        try {
            // Same all-or-nothing parsing as fetchCommaSaperatedIntArray: any bad entry logs and
            // returns null. The default has eleven entries.
            String durations = getStringValue("flush_bi_event_one_time_work_duration_in_minutes", "5,10,15,30,60,120,240,480,600,960,1200");
            if (!TextUtils.isEmpty(durations)) {
                List<String> items = Arrays.asList(TextUtils.split(durations, ","));
                List<Long> minutes = new ArrayList<>();
                for (final String item : items) {
                    minutes.add(Long.parseLong(item));
                }
                return minutes;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * The default of 1440 minutes equals one day.
     */
    public Long getFlushBiEventPeriodicWorkInMinutes() {
        return getLongValue("flush_bi_event_periodic_work_duration_in_minutes", 1440L);
    }

    /**
     * The host early entry time defaults to 600, double the generic player entry default of 300.
     */
    public int getGameShowHostEarlyEntryTime() {
        return Utils.intParam(600, this, "game_show_host_early_entry_time");
    }

    public int getGameShowSwipeGuestResponseTime() {
        return Utils.intParam(30, this, "game_show_swipe_guest_response");
    }

    public String getHighSchoolUniversityCategoryId() {
        return getStringValue("highschool_univesity_category_id", "hs/university");
    }

    public String getHighSchoolUniversityTemplateRoomId() {
        return getStringValue("highschool_univesity_template_room_id", "fbedutemplate");
    }

    public List<String> getHostServerInboundChannels() {
        // Trims and removes every space before splitting, so " a, b " gives [a, b]. An empty value
        // yields a list holding one empty string. The new ArrayList lets callers add or remove
        // entries.
        String channels = getStringValue("host_inbound_channels", "").trim().replace(" ", "");
        return new ArrayList<>(Arrays.asList(channels.split(",")));
    }

    public int getHourToSecMapping() {
        return Utils.intParam(3600, this, "hour_to_sec_mapping");
    }

    public int getIgnorableLandmarkCountForStraightFace() {
        // 8 is used only when the stored JSON lacks "ignorable_landmark". The built-in JSON
        // supplies 23.
        Long count = getStraightFaceParams().get("ignorable_landmark");
        return count != null ? count.intValue() : 8;
    }

    public boolean getIsPubnubEncryptionEnabled() {
        return Utils.boolParam(true, this, "is_pubnub_encryption_enabled");
    }

    /**
     * The tournament key deduction texts use <discount_percent>, <num> and {gameshow}
     * placeholders.
     */
    public String getKeyDeductionPermissionMessageForSubscriberForTournamentShow() {
        return getStringValue("v2_tournament_show_subscriber_key_deduction_message", "<discount_percent>% Subscriber Discount! Join this show for only <num> key");
    }

    public String getKeyDeductionPermissionMessageForTournamentShow() {
        return getStringValue("v2_tournament_show_key_deduction_message", "For this special show, we\u2019ll deduct <num> key once the game starts.");
    }

    public String getKeyDeductionPermissionMessageForTournamentShowIfInsufficientKey() {
        return getStringValue("v2_tournament_show_key_deduction_insufficient_key_message", "For this special show, you\u2019ll need <num> key to join.");
    }

    public String getKeyDeductionPermissionMessageForTournamentShowWithSelnoMex() {
        return getStringValue("v2_tournament_show_key_deduction_message_with_social_discount", "You are getting a <discount_percent>% entry discount courtesy Joyride Members in your room. We'll deduct <num> key once the show starts.");
    }

    public String getKeyDeductionPermissionSubscriberMessageForTournamentShowIfInsufficientKey() {
        return getStringValue("v2_tournament_show_key_deduction_insufficient_key_subscriber_message", "<discount_percent>% Subscriber Discount! Join this show for only <num> key");
    }

    public String getKeyDeductionPermissionTitleForCommunityShow() {
        return getStringValue("coummunity_show_key_deduction_title", "Join the Show!");
    }

    public String getKeyDeductionPermissionTitleForTournamentShow() {
        return getStringValue("tournament_show_key_deduction_title", "Join {gameshow} Select!");
    }

    public String getKeyDeductionPermissionTitleForTournamentShowIfInsufficientKey() {
        return getStringValue("v2_tournament_show_key_deduction_insufficient_key_title", "Join {gameshow} Select!");
    }

    /**
     * SKU and LS server settings all default to empty strings.
     */
    public String getKeySKUProductIdV2() {
        return getStringValue("get_sku_product_id_v2", "");
    }

    public String getKeySKUSubscriptionProductId() {
        return getStringValue("get_sku_subscription_product_id", "");
    }

    public String getLSServerUrl() {
        return getStringValue("ls_server_url", "");
    }

    public String getLSUserName() {
        return getStringValue("ls_user_name", "");
    }

    public String getLSUserToken() {
        return getStringValue("ls_user_token", "");
    }

    /**
     * The update profile popup limit defaults to 2.
     */
    public int getLimitCountForUpdateProfilePopup() {
        return Utils.intParam(2, this, "update_profile_gif_popup_limit");
    }

    public LootDropUserConfiguration getLootConfiguration() {
        LootDropUserConfiguration config = getObject("loot_drop_user_configuration", LootDropUserConfiguration.class);
        // A missing or unparsable config gives a default-constructed object, so this method never
        // returns null.
        return config == null ? new LootDropUserConfiguration() : config;
    }

    /**
     * Marathon mode timings default to 45 and 5.
     */
    public int getMarathonModeCreateShowOptionsTime() {
        return Utils.intParam(45, this, "marathon_mode_create_show_options_time");
    }

    public int getMarathonModeWhoopsTime() {
        return Utils.intParam(5, this, "marathon_mode_whoops_time");
    }

    public int getMaxAllowedSecondsToPauseVideoCall() {
        return Utils.intParam(3, this, "max_allowed_seconds_to_pause_video_call");
    }

    public int getMaxMutePopUpViewCount() {
        return Utils.intParam(1, this, "max_mute_popup_view_count");
    }

    public int getMinCashDepositForKeyWallAddMoneyTask() {
        // The per-language minimum wins only when positive; otherwise the shared key is used,
        // default 50.
        int value = Utils.intParam(-1, this, Utils.concatPair("key_wall_task_add_money_min_deposit_amount_", AppManager.getInstance().getContextHelper().getLanguageGroup()));
        if (value > 0) return value;
        return Utils.intParam(50, this, "key_wall_task_add_money_min_deposit_amount");
    }

    /**
     * The minimum host app version defaults to "0.0.1", returned as text.
     */
    public String getMinSupportedHostAppVersion() {
        return getStringValue("host_min_supported_app_version", "0.0.1");
    }

    public String[] getOBGetStartedImageStrings() {
        // The country code maps to a group via findGroupIdByCountry. A non-empty group list wins;
        // otherwise the shared list is used, defaulting to three names, and the chosen text is
        // split on commas.
        String countryCode = DeviceInfo.getCountryCode(JoyrideApplication.appContext);
        String images = getStringValue("onboarding_getstarted_screen_images_" + AppManager.getInstance().getContextHelper().findGroupIdByCountry(countryCode), "");
        return (TextUtils.isEmpty(images)
                ? getStringValue("onboarding_getstarted_screen_images", "OBGS1,OBGS2,OBGS3") : images).split(",");
    }

    public String[] getOBGetStartedTopTexts() {
        // Same group-then-shared rule as the image names, for the top texts.
        String countryCode = DeviceInfo.getCountryCode(JoyrideApplication.appContext);
        String texts = getStringValue("onboarding_getstarted_screen_texts_" + AppManager.getInstance().getContextHelper().findGroupIdByCountry(countryCode), "");
        return (TextUtils.isEmpty(texts)
                ? getStringValue("onboarding_getstarted_screen_texts", "Play your favorite games,Hang out in private rooms,Make new friends") : texts).split(",");
    }

    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key makes value null, for which Gson returns null. A parse error is caught and
        // logged with the key, and also returns null. Callers therefore cannot tell absence from
        // malformed JSON.
        String value = getStringValue(key, null);
        try {
            return GsonParser.getSharedInstance().gson.fromJson(value, clazz);
        } catch (Exception e) {
            Utils.logConcat("Exception deserializing param value for ", key, 4, "DataManager");
            return null;
        }
    }

    public List<String> getPlayerServerInboundChannels() {
        // An empty stored value selects a built-in list of sixteen channel names. Spaces are
        // stripped from whichever text is used before splitting, and the new ArrayList can be
        // modified.
        String channels = getStringValue("player_inbound_channels", "");
        String cleaned = (TextUtils.isEmpty(channels)
                ? "edge1-9000player-inbound-1,edge1-9001player-inbound-1,edge1-9002player-inbound-1,edge1-9003player-inbound-1,edge1-9004player-inbound-1,edge1-9005player-inbound-1,edge1-9006player-inbound-1,edge1-9007player-inbound-1,edge2-9000player-inbound-1,edge2-9001player-inbound-1,edge2-9002player-inbound-1,edge2-9003player-inbound-1,edge2-9004player-inbound-1,edge2-9005player-inbound-1,edge2-9006player-inbound-1,edge2-9007player-inbound-1"
                : channels).trim().replace(" ", "");
        return new ArrayList<>(Arrays.asList(cleaned.split(",")));
    }

    public String getPreGameShowStartPopupMessageForTournamentTypeRecruits() {
        return getStringValue("v2_tournament_show_recruits_pre_start_popup_message", "You need <req> more referral to play this show!");
    }

    public String getPreGameShowStartPopupTitleForTournamentTypeRecruits() {
        return getStringValue("v2_tournament_show_recruits_pre_start_popup_title", "Not Enough Referrals");
    }

    public String getPremiumGiftToolTipMessage() {
        return getStringValue("gifting_gue_message", "Tip the host! Your Gift rewards them directly.");
    }

    public String getProgressiveTournamentEntryDiscounts() {
        return getStringValue("progressive_tournament_entry_discounts", "10,20,30,40,50");
    }

    public GenericDialogModel getPublicGameFueFriendMessageData() {
        // "<username>" in the default subtitle is a placeholder. A malformed stored value throws
        // from Gson.
        String messageData = getStringValue("public_game_fue_friend_msg", "{\"title\":\"Good game!\",\n\"subtitle\":\"Add <username> to stay in touch and play again\"}");
        return GsonParser.getSharedInstance().gson.fromJson(messageData, GenericDialogModel.class);
    }

    /**
     * The publisher media getters take their default from the caller instead of a literal.
     */
    public int getPublisherAudioSampleRate(int defaultValue) {
        return Utils.intParam(defaultValue, this, "r5p_publisher_audio_sample_rate");
    }

    public int getR5PAudioBitrate(int defaultValue) {
        return Utils.intParam(defaultValue, this, "r5p_audio_bitrate");
    }

    public int getR5PFrameHeight(int defaultValue) {
        return Utils.intParam(defaultValue, this, "r5p_host_frame_height");
    }

    public int getR5PFrameWidth(int defaultValue) {
        return Utils.intParam(defaultValue, this, "r5p_host_frame_width");
    }

    public String getR5PSingleHostAddress() {
        // The default host depends only on whether the JVM system property "joyride.backend" is
        // set.
        return getStringValue("r5p_single_host_address_key", System.getProperty("joyride.backend") != null ? "127.0.0.1" : "203.0.113.10");
    }

    public int getR5PVideoBitrate(int defaultValue) {
        return Utils.intParam(defaultValue, this, "r5p_video_bitrate");
    }

    public String getR5ProLicenseKey() {
        return getStringValue("r5p_client_license_key",
                GoodFriends.r() + GoodFriends.s() + GoodFriends.p() + GoodFriends.t() + GoodFriends.o()
                + GoodFriends.q());
    }

    public String getRecruitTournamentShowRequirementLPText() {
        return getStringValue("recruit_tournament_show_requirement_lp_text", "Add <num> with your referral code");
    }

    public String getSecurityForceClosePopupCTA() {
        return getStringValue("security_force_close_popup_cta", "Okay");
    }

    public String getSecurityForceClosePopupText() {
        return getStringValue("security_force_close_popup_text", "Please disable the debugging mode to continue playing games on Joyride");
    }

    public String getSecurityForceClosePopupTitle() {
        return getStringValue("security_force_close_popup_title", "USB debugging is ON!");
    }

    public String getShareImageUrlForVariant(int variant) {
        String geoCode = AppManager.getInstance().getContextHelper().getLanguageGroup();
        // Locale.US keeps the variant number in ASCII digits whatever the device locale. Variant 3
        // and group "g" give "ab_test_share_image_url_variant_3_g", and
        // "ab_test_share_image_url_variant_3" is tried if that is empty.
        String url = getStringValue(String.format(Locale.US, "%s_%d_%s", "ab_test_share_image_url_variant",
                variant, geoCode), "");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return getStringValue(String.format(Locale.US, "%s_%d", "ab_test_share_image_url_variant", variant), "");
    }

    public int getShowsTabDailyPopupCount() {
        return Utils.intParam(1, this, "shows_tab_pop_up_message_show_count");
    }

    public int getSizeForStraightFace() {
        // 256 is used only when the stored JSON lacks "size". The built-in JSON supplies 200.
        Long size = getStraightFaceParams().get("size");
        return size != null ? size.intValue() : 256;
    }

    public int getSlowChatDelay() {
        // Reads through getInstance(). The default is 20000.
        return Utils.intParam(20000, getInstance(), "slow_chat_delay");
    }

    public int getSocialBenefitDiscount() {
        return Utils.intParam(50, this, "social_benefit_discount");
    }

    public String[] getSocialMenuButtonTextVariants(int variant) {
        // Splits on "::", so the default gives five labels.
        return getStringValue("social_menu_button_text_variants_" + variant, "Join::Add::Add::Say Hi::Say Hi").split("::");
    }

    public List<String> getSpecificMelbeRaIdsArray() {
        // A non-empty Android list wins. Otherwise the shared list is used, which gives [""] when
        // it is empty too.
        String ids = getStringValue("specific_release_banner_ids_android", "");
        if (!TextUtils.isEmpty(ids)) {
            return Arrays.asList(ids.split(","));
        }
        return Arrays.asList(getStringValue("specific_release_banner_ids", "").split(","));
    }

    public String getSpecificMelbeRaJson() {
        String jsonString = getStringValue("specific_release_banner_json_android", "");
        if (!TextUtils.isEmpty(jsonString))
            return jsonString;
        return getStringValue("specific_release_banner_json", "");
    }

    public String getSpecificMelbeRaTrigger() {
        String triggerString = getStringValue("specific_release_banner_trigger_android", "");
        if (!TextUtils.isEmpty(triggerString))
            return triggerString;
        return getStringValue("specific_release_banner_trigger", "");
    }

    public String getSpecificMelbeRaVersion() {
        String versionString = getStringValue("specific_release_banner_versions_android", "");
        if (!TextUtils.isEmpty(versionString))
            return versionString;
        return getStringValue("specific_release_banner_versions", "");
    }

    /**
     * Three Tapjoy issue texts, with defaults for button, message and title.
     */
    public String getTapjoyConnectIssueButton() {
        return getStringValue("tapjoy_connect_issue_button", "Okay");
    }

    public String getTapjoyConnectIssueMessage() {
        return getStringValue("tapjoy_connect_issue_message", "You have completed all our available offers for today. Check again tomorrow!");
    }

    public String getTapjoyConnectIssueTitle() {
        return getStringValue("tapjoy_connect_issue_title", "We\u2019re Sorry...");
    }

    /**
     * Watcher popup texts for low collectables, low recruits and low keys, each pairing a title
     * with a message.
     */
    public String getTeamPlayWatcherPopUpMessageForLowCollectables() {
        return getStringValue("v2_team_play_pop_up_message_low_collectables", "Next time, make sure you have enough tokens to join the show and play with your friends");
    }

    public String getTeamPlayWatcherPopUpTitleForLowCollectables() {
        return getStringValue("v2_team_play_watcher_pop_up_title_low_collectables", "You\u2019re A Watcher!");
    }

    public String getTeamPlayWatcherPopUpTitleForLowRecruits() {
        return getStringValue("v2_team_play_watcher_pop_up_title_low_recruits", "You're A Watcher!");
    }

    public String getTournamentShowCallDisconnectInsufficientKeysWatcherPopupDescription() {
        return getStringValue("v2_team_play_pop_up_message_low_keys", "Next time, make sure you have enough keys to join the show and play with your friends");
    }

    public String getTournamentShowCallDisconnectInsufficientKeysWatcherPopupTitle() {
        return getStringValue("v2_team_play_watcher_pop_up_title_low_keys", "You're A Watcher!");
    }

    /**
     * Lobby texts for collectable shows vary by sufficient or insufficient count, discount and a
     * no-keys case.
     */
    public String getTournamentShowCollectablesDiscountLobbyDescriptionForInSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_lobby_description_for_insufficient_count", "Spin, or get missing tokens for <num>\uD83D\uDD11 at the end of the countdown!");
    }

    public String getTournamentShowCollectablesDiscountLobbyTitleForInSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_lobby_title_for_insufficient_count", "Get More Tokens");
    }

    public String getTournamentShowCollectablesLobbyDescriptionForInSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_nd_lobby_description_for_insufficient_count", "Spin to earn more tokens now!");
    }

    public String getTournamentShowCollectablesLobbyDescriptionForSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_lobby_description_for_sufficient_count", "You're all set to play! Keep earning tokens for more shows!");
    }

    public String getTournamentShowCollectablesLobbyTitleForInSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_nd_lobby_title_for_insufficient_count", "Get More Tokens");
    }

    public String getTournamentShowCollectablesLobbyTitleForSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_lobby_title_for_sufficient_count", "Special Event \uD83D\uDD25");
    }

    public String getTournamentShowCollectablesNoKeysLobbyDescriptionForInSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_nk_lobby_description_for_insufficient_count", "Missing tokens? Spin for more!");
    }

    public String getTournamentShowCollectablesNoKeysLobbyTitleForInSufficientCount() {
        return getStringValue("v2_tournament_show_collectables_nk_lobby_title_for_insufficient_count", "Get More Tokens");
    }

    public String getTournamentShowDescAfterNonZeroSelnoMexFreezed() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_freezed", "You are getting a <discount_percent>% entry discount courtesy of Joyride Members in your video call");
    }

    public String getTournamentShowFriendsDsiDiscountRanges() {
        // Discount ranges default to "" and are returned unparsed.
        return getStringValue("tournamament_show_friends_dsi_discount_ranges", "");
    }

    public long getTournamentShowFriendsDsiValue() {
        // The int from Utils.intParam is widened to long. The default is 7200.
        return Utils.intParam(7200, this, "tournamament_show_friends_dsi_value");
    }

    public String getTournamentShowFriendsLobbyDescriptionForInSufficientCount() {
        return getStringValue("v2_tournament_show_friends_lobby_description_for_insufficient_count", "You still need <req> friend to play this show. Quick, send off some invites!");
    }

    public String getTournamentShowFriendsLobbyDescriptionForSufficientCount() {
        return getStringValue("v2_tournament_show_friends_lobby_description_for_sufficient_count", "You\u2019re all set to play! Invite friends to get keys for the show.");
    }

    public String getTournamentShowFriendsLobbyTitleForInSufficientCount() {
        return getStringValue("v2_tournament_show_friends_lobby_title_for_insufficient_count", "Build Squad!");
    }

    public String getTournamentShowFriendsLobbyTitleForSufficientCount() {
        return getStringValue("v2_tournament_show_friends_lobby_title_for_sufficient_count", "Get More Friends");
    }

    public String getTournamentShowInsufficientKeysWatcherPopupDescription() {
        return getStringValue("v2_tournament_show_insufficient_keys_watcher_popup_description", "You can't play {gameshow} Select this time, but you can still watch. Have fun!");
    }

    public String getTournamentShowInsufficientKeysWatcherPopupDescriptionForCommunity() {
        return getStringValue("community_show_insufficient_keys_watcher_popup_description", "You can't play this time, but you can still watch. Have fun!");
    }

    public String getTournamentShowInsufficientKeysWatcherPopupTitle() {
        return getStringValue("v2_tournament_show_insufficient_keys_watcher_popup_title", "Not Enough Keys \uD83D\uDD11");
    }

    public String getTournamentShowInsufficientKeysWatcherPopupTitleForCommunity() {
        return getStringValue("community_show_insufficient_keys_watcher_popup_title", "Not Enough Keys \uD83D\uDD11");
    }

    public String getTournamentShowRecruitsLobbyDescriptionForInSufficientCount() {
        return getStringValue("v2_tournament_show_recruits_lobby_description_for_insufficient_count", "You still need <req> friend to use your referral code. Quick, send off some invites!");
    }

    public String getTournamentShowRecruitsLobbyTitleForInSufficientCount() {
        return getStringValue("v2_tournament_show_recruits_lobby_title_for_insufficient_count", "Build Squad!");
    }

    /**
     * Lobby requirement texts use the placeholders <num>, <req>, <product_reward> and <price>.
     */
    public String getTournamentShowRequirementLPText() {
        return getStringValue("v2_tournament_show_requirement_lp_text", "You will need <num> to play");
    }

    public String getTournamentShowRequirementLobbyDescriptionForBuyingKeys() {
        return getStringValue("v2_tournament_show_requirement_lobby_description_for_buying_keys", "Can't wait? Buy <product_reward> keys for <price>");
    }

    public String getTournamentShowRequirementLobbyDescriptionForBuyingSubscriptionKeys() {
        return getStringValue("v2_tournament_show_subscription_keys_description", "You still need <req> key to play. Hurry!");
    }

    public String getTournamentShowRequirementLobbyDescriptionForInsufficientKeys() {
        return getStringValue("v2_tournament_show_requirement_lobby_description_for_insufficient_keys", "You will need <num> key to play once the show begins.");
    }

    public String getTournamentShowRequirementLobbyDescriptionForSufficientKeys() {
        return getStringValue("v2_tournament_show_requirement_lobby_description_for_sufficient_keys", "You're ready to play. Invite more friends to get extra keys.");
    }

    public String getTournamentShowRequirementLobbyTitleForBuyingKeys() {
        return getStringValue("v2_tournament_show_requirement_lobby_title_for_buying_keys", "Get More Keys");
    }

    public String getTournamentShowRequirementLobbyTitleForBuyingSubscriptionKeys() {
        return getStringValue("v2_tournament_show_subscription_keys_title", "Keys Required");
    }

    public String getTournamentShowRequirementLobbyTitleForInsufficientKeys() {
        return getStringValue("v2_tournament_show_requirement_lobby_title_for_insufficient_keys", "Keys Required");
    }

    public String getTournamentShowRequirementLobbyTitleForSufficientKeys() {
        return getStringValue("v2_tournament_show_requirement_lobby_title_for_sufficient_keys", "Get Ready");
    }

    public long getTournamentShowSelectHsiValue() {
        // The int result is widened to long, with a default of 48.
        return Utils.intParam(48, this, "tournament_show_select_hsi_value");
    }

    /**
     * Social discount lobby texts cover provider and non-provider subscribers and non-subscribers
     * alone or with others.
     */
    public String getTournamentShowSelnoMexLobbyDescNonProviderSubscriber() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_non_provider_subscriber", "You have reached your daily limit of sharing your Membership discount with a friend.");
    }

    public String getTournamentShowSelnoMexLobbyDescNonSubscriberAlone() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_non_subscriber_alone", "Get <discount_percent>% entry discount in this show by joining a Joyride Member in video chat!");
    }

    public String getTournamentShowSelnoMexLobbyDescNonSubscriberWithNonSubscriber() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_non_subscriber_with_non_subscriber", "Get <discount_percent>% entry discount in this show by joining a Joyride Member in video chat!");
    }

    public String getTournamentShowSelnoMexLobbyDescNonSubscriberWithSubsNonProvider() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_non_subscriber_with_subs_non_provider", "All Members in the room have already shared their Membership discount for today. You will be charged the full fee.");
    }

    public String getTournamentShowSelnoMexLobbyDescNonSubscriberWithSubsProvider() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_non_subscriber_with_subs_provider", "You will get a <discount_percent>% entry discount courtesy of Joyride Members in your video call");
    }

    public String getTournamentShowSelnoMexLobbyDescProviderSubscriberAlone() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_provider_subscriber_alone", "A <discount_percent>% entry discount will be automatically applied to everyone in your first video call of the day! Don\u2019t forget to join them before the show starts!");
    }

    public String getTournamentShowSelnoMexLobbyDescProviderSubscriberNotAlone() {
        return getStringValue("v2_tournament_show_lobby_description_social_discount_provider_subscriber_not_alone", "Everyone in the room will get a <discount_percent>% entry discount as a membership benefit at the start of the show.");
    }

    public String getTournamentShowWatcherPopupMessageForTournamentTypeFriend() {
        return getStringValue("v2_tournament_show_friends_insufficient_count_watcher_popup_description", "You don\u2019t have enough friends to play. Make some friends for next time. Have fun!");
    }

    public String getTournamentShowWatcherPopupTitleForTournamentTypeFriend() {
        return getStringValue("v2_tournament_show_friends_insufficient_count_watcher_popup_title", "Not Enough Friends");
    }

    // Collects numbered rotation texts until the first missing one.
    public List<String> getTrialInfoStringCategory() {
        // Reads "social_proof_rotation_text_01" through "_09", then "_10", "_11" and so on,
        // stopping at the first empty value. Example: 01 and 02 set with 03 missing gives two
        // texts, even if 04 is set.
        List<String> texts = new ArrayList<>();
        int index = 1;
        while (true) {
            String text;
            if (index < 10) {
                text = getStringValue("social_proof_rotation_text_0" + index, "");
            } else {
                text = getStringValue("social_proof_rotation_text_" + index, "");
            }
            // text cannot be null here because getStringValue gets a non-null default.
            if (text.equals("")) {
                if (texts.isEmpty()) {
                    // A missing 01 gives a list holding only this built-in sentence with its
                    // "<num>" placeholder.
                    texts.add("In the last day, <num> new people started a Free Trial");
                }
                return texts;
            }
            texts.add(text);
            index++;
        }
    }

    public String getUpdateProfileGifPopupData() {
        // The default is a JSON object with title, body and primaryButtonText.
        return getStringValue("update_profile_gif_popup_data", "{\"title\":\"Strike a Pose!\",\"body\":\"Show off your unique style with a profile GIF! A nice GIF will complete your profile + help friends and fans find you more easily!!! \uD83D\uDE0E\",\"primaryButtonText\":\"Update Profile GIF\"}");
    }

    public String getUrlShortenerType() {
        return getStringValue("shortner_type", "Google");
    }

    public String getUserRatingAndLpShowDurationMapping() {
        // The default JSON has three rating bands with min, max and value. -1 appears as the first
        // band's min and the last band's max.
        return getStringValue("user_rating_lp_show_duration_map", "[{\"min\":-1,\"max\":3, \"value\":30},{\"min\":3,\"max\":4, \"value\":80},{\"min\":4,\"max\":-1, \"value\":120}]");
    }

    public float getWinningsCashoutLimitRatio() {
        // Same positive-only language group override as getEarningsCashoutLimitRatio, with a
        // shared default of 0.4.
        float ratio = getFloatValue(Utils.concatPair("winnings_cash_out_limit_ratio_", AppManager.getInstance().getContextHelper().getLanguageGroup()), 0F);
        if (ratio > 0F) {
            return ratio;
        }
        return getFloatValue("winnings_cash_out_limit_ratio", 0.4F);
    }

    public boolean isCDNAssetsBIEnabled() {
        return Utils.boolParam(false, this, "is_cdn_assets_bi_enabled");
    }

    public boolean isJoyrideCustomShortenEnabled() {
        return Utils.boolParam(false, this, "is_joyride_custom_shorten_enabled");
    }

    public boolean isJoyrideSubscriptionPopupAfterWinningEnabled() {
        return Utils.boolParam(true, this, "joyride_subscription_popup_after_winning_enabled");
    }

    public boolean isQuestEnabled() {
        return Utils.boolParam(true, this, "is_quest_enabled");
    }

    public boolean isShareRollActive() {
        return Utils.boolParam(false, this, "is_share_roll_active");
    }

    public boolean isShowIdBasedWebStreamKey() {
        return Utils.boolParam(true, this, "show_id_based_web_stream_key");
    }

    public boolean isTapjoyEnabled() {
        return Utils.boolParam(true, this, "tapjoy_visibility");
    }

    public boolean isVimojiCaptureEnabledForProfileGif() {
        return Utils.boolParam(false, this, "is_vimoji_capture_enabled_for_profile_gif");
    }

    /**
     * Notification and section limits default to 100 and 50.
     */
    public int maxLimitForContactBecameFriendNotif() {
        return Utils.intParam(100, this, "max_limit_for_contact_became_friend_notif");
    }

    public int maxLimitPerSectionForBi() {
        return Utils.intParam(50, this, "max_limit_per_section_for_bi");
    }

    public boolean update(String jsonString) {
        // Parses the server JSON into AppParamData before anything changes.
        AppParamData data = JoyrideUtils.parseJsonToClass(jsonString, AppParamData.class);
        // Only when both the result and its list are non-null is the map replaced, the raw text
        // persisted and true returned. Otherwise the map and storage are left as they were and
        // false is returned, so storage never holds text that failed this check.
        if (data != null && data.getAppParamsDataList() != null) {
            Logger.log(4, "DataManager",
                    Utils.newBuilderString("DM::AppParamModel update size::").append(data.getAppParamsDataList().size()).toString());
            addAllData(data.getAppParamsDataList());
            storeData(jsonString);
            return true;
        }
        return false;
    }

    public void updateFromLocalStorage() {
        // Skipped once any load has run, so a stored copy cannot overwrite fresher server data
        // that arrived first.
        if (!isInitialized) {
            // Reads with a null default. A null or list-less parse result leaves the model
            // uninitialized.
            AppParamData data = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(AppParamRepositoryTag, null), AppParamData.class);
            if (data != null && data.getAppParamsDataList() != null) {
                Logger.log(4, "DataManager",
                        Utils.newBuilderString("DM::AppParamModel updateFromLocalStorage size::")
                        .append(data.getAppParamsDataList().size()).toString());
                // Fills the map and sets isInitialized but does not write back to storage, since
                // the text already came from there.
                addAllData(data.getAppParamsDataList());
            }
        }
    }
}
