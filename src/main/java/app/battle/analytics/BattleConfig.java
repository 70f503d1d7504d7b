/*
 * Typed accessors for remote app parameters that tune battles: match making timing, exit popup
 * texts, live stream connection settings, auto chat delays and messages, and game variant choice.
 * Each getter reads AppParamModel on every call and keeps no value of its own, so a changed
 * parameter shows on the next call. Most getters pass a fixed default along with the key. The
 * JSON-valued getters parse with the shared Gson instance through the TypeToken subclasses in this
 * package. Callers reach the getters through the single static accessor.
 */
package app.battle.analytics;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;

import app.device.AppEnvironment;
import app.domain.ServerEnvironment;
import app.util.Utils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class BattleConfig {
    /**
     * BattleParams holds no state, so this one shared instance serves all callers.
     */
    public static final BattleParams accessor = new BattleParams(null);

    public static final class BattleParams {
        public BattleParams(DefaultConstructorMarker marker) {
        }

        public final boolean isUseSessionIdForRoomName() {
            return Utils.requiredBoolParam(false, AppParamModel.getInstance(), "use_session_id_for_room_name", "AppParamModel.getInstanc…id_for_room_name\", false)");
        }

        /**
         * Looks up the variant for a genre in the JSON map "<genre>_default_variant_map", keyed by
         * player count. The smallest key not below playerCount wins. The built-in fallback id is
         * used when the map is empty or every key is smaller.
         */
        public final String getVariantForPlayerCount(String genre, int playerCount) {
            // The default map has one entry, key "2", whose value equals the fallback returned at
            // the end.
            String stringValue = AppParamModel.getInstance().getStringValue(genre + "_default_variant_map", "{\"2\":\"uL3ZkJjOXqxLymSYStt9TeLirFEwuZ\"}");
            Type type = new VariantMapType().getType();
            GsonParser instance = GsonParser.getSharedInstance();
            Object parsed = instance.gson.fromJson(stringValue, type);
            Map map = (Map) parsed;
            if (!map.isEmpty()) {
                // Numeric keys compare as numbers: with keys "2" and "4", count 3 picks "4",
                // while count 10 picks none and falls back to the default.
                TreeSet treeSet = new TreeSet<String>(BattleParams::compareVariantKeys);
                treeSet.addAll(map.keySet());
                // ceiling returns the least key ordered at or above the count; for example, keys
                // "2" and "4" with count 2 give "2".
                if (treeSet.ceiling(String.valueOf(playerCount)) != null) {
                    Object ceiling = treeSet.ceiling(String.valueOf(playerCount));
                    Object variant = map.get((String) ceiling);
                    if (variant != null) {
                        return (String) variant;
                    }
                    // A key whose JSON value is null reaches this point and throws, instead of
                    // falling back.
                    throw new NullPointerException();
                }
            }
            return "uL3ZkJjOXqxLymSYStt9TeLirFEwuZ";
        }

        /**
         * Orders keys numerically when both parse as longs, else by string order. Because numeric
         * equality counts as equal, "2" and "02" become one entry in the TreeSet, and only one of
         * them survives.
         */
        private static int compareVariantKeys(String a, String b) {
            try {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            } catch (NumberFormatException e) {
                // Mixed pairs such as "2" and "max" compare as strings, where digits sort before
                // letters.
                return a.compareTo(b);
            }
        }

        public final boolean isLsRetryAfterDisconnectedWillRetry() {
            return Utils.requiredBoolParam(true, AppParamModel.getInstance(), "ls_retry_after_disconnected_will_retry", "AppParamModel.getInstanc…nected_will_retry\", true)");
        }

        /**
         * A genre key that is absent or set to -1 falls through to the generic match_making_time,
         * default 30. Values of 0 and above are used as is; for example, a genre value of 45
         * returns 45.
         */
        public final int getMatchMakingTime(String genre) {
            Integer intValue = AppParamModel.getInstance().getIntValue(Utils.concatPair("match_making_time_", genre), -1);
            if (intValue.intValue() > -1) {
                return intValue.intValue();
            }
            return Utils.requiredIntParam(30, AppParamModel.getInstance(), "match_making_time", "AppParamModel.getInstanc…ATCH_MAKING_TIME_KEY, 30)");
        }

        public final int getBattlePlayPauseTime() {
            return Utils.requiredIntParam(8, AppParamModel.getInstance(), "battle_play_pause_time", "AppParamModel.getInstanc…ttle_play_pause_time\", 8)");
        }

        public final long getDelayToFireLoadFailAfterWebLoaded() {
            Long longValue = AppParamModel.getInstance().getLongValue("delay_to_fire_load_fail_after_web_loaded", 10L);
            return longValue.longValue();
        }

        public final String getFinalStandingMissExitPopupData() {
            return Utils.getStringParamChecked("final_standing_miss_battle_exit_popup_data", "{\"title\":\"Are you sure?\",\"subtitle\":\"You will miss the final standings\",\"cta\":\"Okay\"}", "AppParamModel.getInstanc…ngs\\\",\\\"cta\\\":\\\"Okay\\\"}\")");
        }

        public final int getFlipperTimerRulesDelay() {
            return Utils.requiredIntParam(3000, AppParamModel.getInstance(), "filpper_timer_rules_text", "AppParamModel.getInstanc…_timer_rules_text\", 3000)");
        }

        public final String getFreeBattleExitPopupData() {
            return Utils.getStringParamChecked("free_battle_exit_popup_data", "{\"title\":\"Are you sure?\",\"subtitle\":\"If you exit, you will loose the game\",\"cta\":\"Okay\"}", "AppParamModel.getInstanc…ame\\\",\\\"cta\\\":\\\"Okay\\\"}\")");
        }

        /**
         * Splits on commas with no trimming, so "poker, pool" yields "poker" and " pool". An empty
         * value yields one empty string.
         */
        public final List<String> getPgLeaderboardHiddenGames() {
            return StringsKt.split(Utils.getStringParamChecked("pg_leaderboard_hidden_games", "poker", "AppParamModel.getInstanc…_hidden_games\",  \"poker\")"), new String[]{","}, false, 0);
        }

        public final String getInBattleExitPopupData() {
            return Utils.getStringParamChecked("inbattle_exit_popup_data", "{\"title\":\"Are you sure?\",\"subtitle\":\"If you exit, you will forfeit the match fees\",\"cta\":\"Okay\"}", "AppParamModel.getInstanc…ees\\\",\\\"cta\\\":\\\"Okay\\\"}\")");
        }

        public final int getInBattleWaitingTimeOpponent() {
            return Utils.requiredIntParam(10, AppParamModel.getInstance(), "in_battle_waiting_time_opponent", "AppParamModel.getInstanc…iting_time_opponent\", 10)");
        }

        public final long getLsScoreUpdateInterval() {
            Long longValue = AppParamModel.getInstance().getLongValue("ls_score_update_interval", 300L);
            return longValue.longValue();
        }

        public final int getMatchMakingRetryTime() {
            return Utils.requiredIntParam(10, AppParamModel.getInstance(), "match_making_retry_time", "AppParamModel.getInstanc…h_making_retry_time\", 10)");
        }

        public final List<String> getNonScoreGames() {
            // The default "pool,pool" yields the same name twice.
            return StringsKt.split(Utils.getStringParamChecked("non_score_games", "pool,pool", "AppParamModel.getInstanc…ore_games\",  \"pool,pool\")"), new String[]{","}, false, 0);
        }

        public final String getPvpLsServerUrl() {
            // Comes from the current server environment, not from app parameters.
            ServerEnvironment serverEnvironment = AppEnvironment.instance.envType;
            return serverEnvironment.getPvpLsServerUrl();
        }

        public final String getPendingInBattleExitPopupData() {
            return Utils.getStringParamChecked("pending_inbattle_exit_popup_data", "{\"title\":\"Are you sure?\",\"subtitle\":\"You may lose the match if you quit now!\",\"cta\":\"Okay\"}", "AppParamModel.getInstanc…ow!\\\",\\\"cta\\\":\\\"Okay\\\"}\")");
        }

        public final String getPhotonRegion() {
            return Utils.getStringParamChecked("photon_region", "in", "AppParamModel.getInstanc…ue(\"photon_region\", \"in\")");
        }

        public final String getPvpGameLsConfig() {
            // Returned as raw JSON text. Its default differs from getDefaultPvpLsConfig; for
            // example, stalledTimeout is 2000 here and 1000 there.
            return Utils.getStringParamChecked("pvp_game_ls_config", "{ \n   \"maxDisconnectedWillRetryCount\":3,\n   \"stalledTimeout\":2000,\n   \"reconnectTimeout\":2000,\n   \"sessionRecoveryTimeout\":10000,\n   \"retryDelay\":3000,\n   \"reverseHeartbeatInterval\":10000\n}", "AppParamModel.getInstanc\u2026\n                    \"}\")");
        }

        public final int getRematchResponseWaitingTime() {
            return Utils.requiredIntParam(3, AppParamModel.getInstance(), "rematch_response_waiting_time", "AppParamModel.getInstanc…response_waiting_time\",3)");
        }

        public final int getRemoteGameWaitingTime() {
            return Utils.requiredIntParam(10, AppParamModel.getInstance(), "remote_game_waiting_time", "AppParamModel.getInstanc…e_game_waiting_time\", 10)");
        }

        public final String getBattleSectionHeading() {
            return Utils.getStringParamChecked("battle_section_heading", "Battle", "AppParamModel.getInstanc…ction_heading\", \"Battle\")");
        }

        public final float getTimeForWaitAfterMatchMakingToGoInBattle() {
            Float floatValue = AppParamModel.getInstance().getFloatValue("time_for_wait_after_match_making_togo_inbattle", 0.5f);
            return floatValue.floatValue();
        }

        public final int getTimeForWaitAfterBattleEndToResult() {
            return Utils.requiredIntParam(2, AppParamModel.getInstance(), "time_for_wait_after_battle_end_to_result", "AppParamModel.getInstanc…battle_end_to_result\", 2)");
        }

        public final String getWalletDeductionFailedPopupData() {
            return Utils.getStringParamChecked("wallet_deduction_failed_popup_data", "{ \n   \"title\":\"Entry failed!\",\n   \"subtitle\":\"Please try later\",\n   \"cta\":\"Okay\"\n}", "AppParamModel.getInstanc\u2026\n                    \"}\")");
        }

        public final boolean isMatchMakingOnPause() {
            return Utils.requiredBoolParam(false, AppParamModel.getInstance(), "match_making_on_pause", "AppParamModel.getInstanc…_making_on_pause\", false)");
        }

        /**
         * Tries the genre-specific key first, with null as the absent marker, then the generic
         * auto_chat_delays, default [3,7]. The list is returned unchecked; LiveGroupChatHelper
         * only uses it when it holds exactly two increasing values.
         */
        public final List<Integer> getAutoChatDelays(String genre) {
            String stringValue = AppParamModel.getInstance().getStringValue("auto_chat_delays_" + genre, null);
            if (stringValue == null) {
                stringValue = AppParamModel.getInstance().getStringValue("auto_chat_delays", "[3,7]");
            }
            Type type = new AutoChatDelaysType().getType();
            GsonParser instance = GsonParser.getSharedInstance();
            Object parsed = instance.gson.fromJson(stringValue, type);
            return (List) parsed;
        }

        /**
         * Parses a JSON object, default {"1":"Featured"}. NameMappingType types the values as
         * strings, although the return type says Object.
         */
        public final Map<String, Object> getBattleIdentifierNameMapping() {
            String stringValue = AppParamModel.getInstance().getStringValue("battle_identifier_name_mapping", "{\"1\":\"Featured\"}");
            Type type = new NameMappingType().getType();
            GsonParser instance = GsonParser.getSharedInstance();
            Object parsed = instance.gson.fromJson(stringValue, type);
            return (Map) parsed;
        }

        public final boolean isDisableBackPressOnDownload() {
            return Utils.requiredBoolParam(false, AppParamModel.getInstance(), "disable_back_press_on_download", "AppParamModel.getInstanc…ress_on_download\", false)");
        }

        /**
         * Uses the same genre-then-generic lookup as getAutoChatDelays. Each inner list is a
         * message group; LiveGroupChatHelper takes one random entry per group, so the group order
         * sets the send order.
         */
        public final List<List<String>> getAutoChatMessages(String genre) {
            String stringValue = AppParamModel.getInstance().getStringValue("auto_chat_messages_v2_" + genre, null);
            if (stringValue == null) {
                stringValue = AppParamModel.getInstance().getStringValue("auto_chat_messages_v2", "[[\"Hey, what's up?\", \"Dude, I rule this game\", \"Pick one - Messi or Ronaldo!\"],[\"Yo! how's your day?\",\"I have a secret trick to winning this ;)\",\"So who is your favorite actor?\"],[\"Hello, how are you?\",\"You need more than a lucky roll to beat me!\",\"What are you watching on Netflix?\"]]");
            }
            Type type = new AutoChatMessagesType().getType();
            GsonParser instance = GsonParser.getSharedInstance();
            Object parsed = instance.gson.fromJson(stringValue, type);
            return (List) parsed;
        }

        /**
         * Reads the flag with getBoolValue directly, default false.
         */
        public final boolean useCustomLsConfig() {
            return AppParamModel.getInstance().getBoolValue("use_custom_ls_config", false);
        }

        /**
         * Fixed JSON text, not read from app parameters.
         */
        public final String getDefaultPvpLsConfig() {
            return "{ \n   \"maxDisconnectedWillRetryCount\":3,\n   \"stalledTimeout\":1000,\n   \"reconnectTimeout\":2000,\n   \"sessionRecoveryTimeout\":6000,\n   \"retryDelay\":3000,\n   \"reverseHeartbeatInterval\":2500\n}";
        }
    }
}
