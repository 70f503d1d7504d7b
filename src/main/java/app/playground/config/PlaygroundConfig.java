/*
 * Serves playground settings from the remote app parameters through one shared Params object,
 * INSTANCE. Each getter looks up its key in AppParamModel at call time and passes a built-in
 * fallback. Nothing is cached here, so a later call sees updated parameters. Several values arrive
 * as JSON strings and become lists through the shared Gson instance and a TypeToken subclass from
 * this package. RandomRangeProvider builds its hourly ranges from getHourlyRanges and
 * getDefaultRange.
 */
package app.playground.config;

import android.text.TextUtils;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.fue.model.FueGameInstructionModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.playground.models.TimeBasedRange;

import app.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlaygroundConfig {

    /**
     * Has no fields of its own; every value comes from AppParamModel, so one instance serves all
     * callers.
     */
    public static final class Params {

        /**
         * The marker argument is ignored; INSTANCE passes null.
         */
        public Params(DefaultConstructorMarker marker) {
        }

        public final List<FueGameInstructionModel> getPublicGameFueInstructions() {
            // The fallback JSON is a one-element array for the rummy game. A configured value must
            // likewise be a JSON array of instruction objects.
            String dataString = AppParamModel.getInstance().getStringValue("public_game_fue_instruction", "[{ \"gameId\":\"rummy\",\n" +
                    "\"title\":\"32k players are online\",\n" +
                    "\"subtitle\":\"Challenge one of them to see who is the king of rummy\",\n" +
                    "\"hint\":\"Tip: Look out for the Joker!\"}]");

            // The TypeToken subclass keeps the element type at runtime, so Gson builds
            // FueGameInstructionModel objects rather than generic maps.
            Type lobbyContentFilterType = new FueInstructionListType().getType();

            Object data = GsonParser.getSharedInstance().gson.fromJson(dataString, lobbyContentFilterType);
            // Throws if Gson yields null, as it does for the JSON literal null; malformed JSON has
            // already thrown inside fromJson.
            Intrinsics.checkExpressionValueIsNotNull(data, "GsonParser.getInstance()\u2026, lobbyContentFilterType)");
            return (List<FueGameInstructionModel>) data;
        }

        public final TimeBasedRange getDefaultRange() {
            String key = "default_range_for_nplayer_game";
            // RandomRangeProvider checks this result for null and then falls back to its own
            // built-in range.
            Object object = AppParamModel.getInstance().getObject(key, TimeBasedRange.class);
            return (TimeBasedRange) object;
        }

        // The playground tab of the launchpad; on unless the app params turn it off.
        public final boolean isPlaygroundEnabled() {
            return Utils.boolParam(true, AppParamModel.getInstance(), "is_playground_enabled");
        }

        public final long getBattleId() {
            // The not-null check fails early with a message naming the call, instead of a bare
            // NullPointerException when the Long is unboxed below.
            Long value = AppParamModel.getInstance().getLongValue("playground_battle_id", 1583173049L);
            Intrinsics.checkExpressionValueIsNotNull(value, "AppParamModel.getInstanc\u2026d_battle_id\", 1583173049)");
            return value.longValue();
        }

        public final int getFueGameDuration() {
            return Utils.requiredIntParam(60, AppParamModel.getInstance(),
                    "fue_playground_game_duration",
                    "AppParamModel.getInstanc\u2026round_game_duration\", 60)");
        }

        public final int getLingerTimeForUserScore() {
            return Utils.requiredIntParam(3, AppParamModel.getInstance(),
                    "linger_time_for_user_score",
                    "AppParamModel.getInstanc\u2026_time_for_user_score\", 3)");
        }

        public final int getMaxGameRulesPopupVisibilityCount() {
            return Utils.requiredIntParam(5, AppParamModel.getInstance(),
                    "max_game_rules_popup_visibility_count",
                    "AppParamModel.getInstanc\u2026pup_visibility_count\", 5)");
        }

        public final long getPlaySoloTime() {
            Long timeInMins = AppParamModel.getInstance().getLongValue("playground_play_solo_time", 15L);
            Intrinsics.checkExpressionValueIsNotNull(timeInMins, "AppParamModel.getInstanc\u2026ound_play_solo_time\", 15)");
            return timeInMins.longValue();
        }

        public final String getTabPopUpMessage() {
            return Utils.getStringParamChecked("playground_tab_pop_up_message", "",
                    "AppParamModel.getInstanc\u2026_tab_pop_up_message\", \"\")");
        }

        public final int getTabPopUpMessageShowCount() {
            return Utils.requiredIntParam(1, AppParamModel.getInstance(),
                    "playground_tab_pop_up_message_show_count",
                    "AppParamModel.getInstanc\u2026p_message_show_count\", 1)");
        }

        public final String getPrivateRoomBackground() {
            // The fallback is null, so callers get null when no background is configured.
            String paramValue = AppParamModel.getInstance().getStringValue("lp_private_room_bg", null);
            return paramValue;
        }

        public final String getPrivateGamesHeading() {
            return Utils.getStringParamChecked("playground_private_games_section_heading",
                    "Play With Friends",
                    "AppParamModel.getInstanc\u2026ng\", \"Play With Friends\")");
        }

        public final String getPlaygroundHeading() {
            return Utils.getStringParamChecked("playground_section_heading",
                    "Playground",
                    "AppParamModel.getInstanc\u2026n_heading\", \"Playground\")");
        }

        public final String getSingleGamesHeading() {
            return Utils.getStringParamChecked("playground_single_games_section_heading",
                    "Games",
                    "AppParamModel.getInstanc\u2026ection_heading\", \"Games\")");
        }

        public final List<String> getSuggestedGames() {
            // An empty value, including the empty fallback, returns a fresh empty list and never
            // reaches Gson.
            String dataString = Utils.getStringParamChecked("suggested_playground_games_list", "", "dataString");
            if (dataString.length() == 0) {
                return new ArrayList<>();
            }
            // Expects a JSON array of strings; for example ["rummy","pool"] gives a two-element
            // list.
            Object data = GsonParser.getSharedInstance().gson.fromJson(dataString,
                    new StringListType().getType());
            Intrinsics.checkExpressionValueIsNotNull(data, "GsonParser.getInstance()\u2026n<List<String>>(){}.type)");
            return (List<String>) data;
        }

        public final int getNearbyRanksCount() {
            return Utils.requiredIntParam(20, AppParamModel.getInstance(),
                    "playground_user_nearby_ranks_count",
                    "AppParamModel.getInstanc\u2026_nearby_ranks_count\", 20)");
        }

        public final boolean shouldShowFreeBanner() {
            return Utils.requiredBoolParam(true, AppParamModel.getInstance(),
                    "should_show_free_banner_for_playground",
                    "AppParamModel.getInstanc\u2026er_for_playground\", true)");
        }

        public final List<String> getLeaderboardShowNoOfWins() {
            String leaderboardShowNoOfWins = Utils.getStringParamChecked("playground_leaderboard_show_no_of_wins", "pool",
                    "AppParamModel.getInstanc\u2026show_no_of_wins\", \"pool\")");
            // Splits on commas without trimming or dropping empty parts. The fallback "pool" gives
            // ["pool"], "pool, rummy" gives ["pool", " rummy"], and an empty value gives a list
            // holding one empty string.
            return StringsKt.split(leaderboardShowNoOfWins, new String[]{","}, false, 0);
        }

        public final boolean shouldShowPlaygroundTab() {
            return Utils.requiredBoolParam(true, AppParamModel.getInstance(), "should_show_playground_tab",
                    "AppParamModel.getInstanc\u2026ow_playground_tab\", true)");
        }

        public final String getNGamesHeading() {
            return Utils.getStringParamChecked("playground_ngames_section_heading", "Public Rooms",
                    "AppParamModel.getInstanc\u2026heading\", \"Public Rooms\")");
        }

        public final List<TimeBasedRange> getHourlyRanges(String gameGenre) {
            Type userObjectListType = new TimeBasedRangeListType().getType();
            String key = "hourly_range_for_nplayer_game";
            // A null or empty genre reads the base key. Otherwise the key is built from the base
            // key, an underscore and the genre, so each genre can have its own table.
            if (gameGenre != null) {
                if (!TextUtils.isEmpty(gameGenre)) {
                    key = Utils.concatThreeDup("hourly_range_for_nplayer_game", "_", gameGenre);
                }
            }
            // The "[]" fallback yields an empty list rather than null. A genre with no table
            // therefore still gets an empty map in RandomRangeProvider, and only a stored JSON
            // null makes this method return null.
            String dataString = AppParamModel.getInstance().getStringValue(key, "[]");
            Object data = GsonParser.getSharedInstance().gson.fromJson(dataString, userObjectListType);
            return (List<TimeBasedRange>) data;
        }

        /** Where the playground's game clicks are reported from, sent with each game selection. */
        public final String getBiSource() {
            return Utils.getStringParamChecked("playground_bi_source", "playground_tab",
                    "AppParamModel.getInstanc\u2026ource\", \"playground_tab\")");
        }

        public final String getChallengeHeading() {
            return Utils.getStringParamChecked("playground_challenge_section_heading", "Challengers",
                    "AppParamModel.getInstanc\u2026_heading\", \"Challengers\")");
        }
    }

    /**
     * The one Params object, created with a null marker.
     */
    public static final Params INSTANCE = new Params(null);
}
