/*
 * Holds remote-tunable audition settings. Most accessors of the shared AuditionParams instance
 * read one key from the AppParamModel singleton each time they are called, passing a hard-coded
 * default, and nothing is cached here. Plain values go through Utils helpers or AppParamModel
 * directly. JSON-valued params are parsed with the shared Gson into a string map or a
 * SimplePopupInfoData. The seven video-creation status getters each re-read and re-parse one JSON
 * object and fall back to their own literal when their key is missing.
 */
package app.audition;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.audition.model.SimplePopupInfoData;
import com.draviria.joyride.models.AppParamModel;

import java.util.Map;

import app.util.Utils;

public final class AuditionConfig {

    /**
     * The single shared holder; the status-text getters also read through this field.
     */
    public static final AuditionParams instance = new AuditionParams();


    /**
     * Keeps no mutable state, only key names and defaults.
     */
    public static final class AuditionParams {
        private static final boolean DEFAULT_SHOULD_ENABLE_AUDITION_FEATURE = true;
        private static final String PARAM_SHOULD_ENABLE_AUDITION_FEATURE = "should_enable_audition_feature_android";

        private static final boolean DEFAULT_SHOULD_SHOW_FOR_YOU_TAB = true;
        private static final String PARAM_SHOULD_SHOW_FOR_YOU_TAB = "should_show_for_you_tab";

        private static final boolean DEFAULT_SHOW_FETCH_AUDITION_ON_VIEW_APPEAR = true;
        private static final String PARAM_SHOW_FETCH_AUDITION_ON_VIEW_APPEAR = "switch_for_audition_fetching_onviewappear";

        private static final String PARAM_AUDITION_CREATION_DISABLED_TITLE = "audition_creation_disable_title";
        private static final String PARAM_AUDITION_CREATION_DISABLED_SUBTITLE = "audition_creation_disable_subtitle";

        private static final String PARAM_AUDITION_SUBMIT_BUTTON_TEXT = "audition_submit_button_text";
        private static final String DEFAULT_AUDITION_SUBMIT_BUTTON_TEXT = "Post";

        /**
         * Off unless the remote parameter turns it on.
         */
        private static final boolean DEFAULT_IS_GAMEON_AUDITION_ENABLED = false;
        private static final String PARAM_IS_GAMEON_AUDITION_ENABLED = "enable_gameon_audition_android";

        private static final String PARAM_AUDITION_COUNT_LABEL_TEXT = "audition_count_label_text";

        /**
         * The name of the parameter holding the status-text JSON. The seven keys after it live
         * inside that JSON object and are not top-level parameter names.
         */
        private static final String VIDEO_CREATION_STATUS_TEXTS_KEY = "video_creation_status_text";
        private static final String PROGRESS_TITLE_KEY = "progress_title";
        private static final String PROGRESS_SUBTITLE_KEY = "progress_subtitle";
        private static final String INSUFF_DATA_TITLE_KEY = "insuff_data_title";
        private static final String INSUFF_DATA_SUBTITLE_KEY = "insuff_data_subtitle";
        private static final String INSUFF_DATA_MESSAGE_KEY = "insuff_data_message";
        private static final String FAIL_SUBTITLE_KEY = "fail_subtitle";
        private static final String FAIL_TITLE_KEY = "fail_title";

        private static final String PARAM_AUDITION_SECTION_HEADING = "audition_section_heading";
        private static final String DEFAULT_AUDITION_SECTION_HEADING = "Auditions";

        private static final String PARAM_CREATE_AUDITION_BUTTON_TEXT = "create_audition_button_text";
        private static final String DEFAULT_CREATE_AUDITION_BUTTON_TEXT = "Audition";

        private static final String PARAM_PLAYBACK_RECOMMENDED_AUDITION_GENERIC_NAME_TITLE = "playback_recommended_audition_generic_name_title";
        private static final String DEFAULT_PLAYBACK_RECOMMENDED_AUDITION_GENERIC_NAME_TITLE = "Recommended";

        private static final String PARAM_SNAP_VIDEO_SHARE_TITTLE = "snap_video_share_title";
        private static final String DEFAULT_SNAP_VIDEO_SHARE_TITTLE = "You're a Star!";
        private static final String PARAM_SNAP_VIDEO_SHARE_TEXT = "snap_video_share_text";
        private static final String DEFAULT_SNAP_VIDEO_SHARE_TEXT = "Share with Friends to Show off your Audition";

        private static final String PARAM_AUDITION_USER_BLOCK_POPUP_TITLE = "audition_user_block_popup_title";
        private static final String DEFAULT_AUDITION_USER_BLOCK_POPUP_TITLE = "Are you sure ?";

        private static final String PARAM_AUDITION_USER_BLOCK_POPUP_MESSAGE = "audition_user_block_popup_message";
        private static final String DEFAULT_AUDITION_USER_BLOCK_POPUP_MESSAGE = "Blocking this user will hide all existing and future content "
                + "from this user, and the user will be reported to our moderation team for review. "
                + "This cannot be reversed.";

        /**
         * Fixed, never read from remote params.
         */
        private static final int AUDITION_ENTRIES_PAGE_SIZE = 20;

        private static final String PARAM_NO_OF_ENTRIES_IN_LP_AUDITION_CARD = "no_of_entries_in_lp_audition_card";
        private static final int DEFAULT_NO_OF_ENTRIES_IN_LP_AUDITION_CARD = 5;
        private static final String PARAM_VIDEO_PLAY_SECONDS_FOR_VIEW_COUNT_UPDATE = "video_play_seconds_for_view_count_update";
        private static final int DEFAULT_VIDEO_PLAY_SECONDS_FOR_VIEW_COUNT_UPDATE = 2;
        private static final String PARAM_AUDITION_VIDEO_CAPTURE_DURATION = "audition_video_capture_duration";

        private static final String PARAM_TIME_COUNT_DOWN_GAME_ON = "time_count_down_game_on";
        private static final int DEFAULT_TIME_COUNT_DOWN_GAME_ON = 10;

        private static final String PARAM_TIME_SCORE_CARD_GAME_ON = "time_score_card_game_on";
        private static final int DEFAULT_TIME_SCORE_CARD_GAME_ON = 5;

        private static final String PARAM_FACESWAP_CAMERA_VIEW_EXTRA_MARGIN = "face_swap_camera_view_extra_margin";
        private static final int DEFAULT_FACESWAP_CAMERA_VIEW_EXTRA_MARGIN = 25;

        private static final String PARAM_WATERMARK_COORDINATES = "watermark_coordinate";
        /**
         * A JSON object with x 0 and y 20, returned as raw text by getWatermarkCoordinate.
         */
        private static final String DEFAULT_WATERMARK_COORDINATES = "{\"x\":0,\"y\":20}";

        private static final String PARAM_DELAY_SECONDS_FOR_AUDITION_REWARD_FETCH = "delay_secs_to_fetch_audition_reward";
        private static final int DEFAULT_DELAY_SECONDS_FOR_AUDITION_REWARD_FETCH = 30;

        private static final String PARAM_NO_SLOT_AVAILABLE_POPUP_DETAILS = "no_slot_availble_popup_details";
        /**
         * JSON with title, cta and subtitle, parsed into SimplePopupInfoData by
         * getNoSlotAvailablePopupDetails.
         */
        private static final String DEFAULT_NO_SLOT_AVAILABLE_POPUP_DETAILS = "{\"title\":\"Sorry!\",\"cta\":\"Okay\",\"subtitle\":\"No available slots\"}";


        private static final String PARAM_DEPOSIT_SHORTAGE_POPUP_DETAILS = "deposit_shortage_popup_details";
        /**
         * The {cash} token stays in the subtitle; nothing in this class replaces it.
         */
        private static final String DEFAULT_DEPOSIT_SHORTAGE_POPUP_DETAILS = "{\"title\":\"Oops\",\"cta\":\"Okay\",\"subtitle\":\"You are {cash} short!\"}";

        private static final float DEFAULT_AUDITION_VIDEO_CAPTURE_DURATION = 8f;

        public float getAuditionVideoCaptureDuration() {
            // Read through getFloatValue directly, with a default of 8.
            return AppParamModel.getInstance().getFloatValue(PARAM_AUDITION_VIDEO_CAPTURE_DURATION, DEFAULT_AUDITION_VIDEO_CAPTURE_DURATION);
        }

        public Map<String, String> getVideoCreationStatusTexts() {
            // This default holds all seven status texts, matching the literal fallbacks in the
            // getters below.
            String defaultValue = "{\"progress_title\":\"Wait!\",\"progress_subtitle\":\"We are creating your video.\",\"insuff_data_title\":\"Whoops!\",\"insuff_data_subtitle\":\"Please center your face and try again\",\"insuff_data_message\":\"Please center your face and try again\",\"fail_title\":\"Whoops!\",\"fail_subtitle\":\"We mixed up our wires. Try again!\"}";
            String jsonString = AppParamModel.getInstance().getStringValue(VIDEO_CREATION_STATUS_TEXTS_KEY, defaultValue);
            // The TypeToken subclass keeps the generic map type at runtime. Gson throws
            // JsonSyntaxException on malformed remote JSON.
            return GsonParser.getSharedInstance().gson.fromJson(jsonString, new StringMapTypeToken().getType());
        }

        public int getVideoPlaySecondsForViewCountUpdate() {
            // Int read through Utils with the default 2.
            return Utils.requiredIntParam(DEFAULT_VIDEO_PLAY_SECONDS_FOR_VIEW_COUNT_UPDATE, AppParamModel.getInstance(), PARAM_VIDEO_PLAY_SECONDS_FOR_VIEW_COUNT_UPDATE,
                    "AppParamModel.getInstanc\u2026or_view_count_update\", 2)");
        }

        public String getWatermarkCoordinate() {

            // Returned as unparsed JSON text, so the caller must parse it.
            return Utils.getStringParamChecked(PARAM_WATERMARK_COORDINATES, DEFAULT_WATERMARK_COORDINATES,
                    "AppParamModel.getInstanc\u2026\", \"{\\\"x\\\":0,\\\"y\\\":20}\" )");
        }

        public String getRecommendedGenericNameTitle() {

            return Utils.getStringParamChecked(PARAM_PLAYBACK_RECOMMENDED_AUDITION_GENERIC_NAME_TITLE,
                    DEFAULT_PLAYBACK_RECOMMENDED_AUDITION_GENERIC_NAME_TITLE,
                    "AppParamModel.getInstanc\u2026ame_title\",\"Recommended\")");
        }

        public boolean shouldEnableAuditionFeature() {
            // Feature switch with the default true, like the two flags below.
            return Utils.requiredBoolParam(DEFAULT_SHOULD_ENABLE_AUDITION_FEATURE, AppParamModel.getInstance(), PARAM_SHOULD_ENABLE_AUDITION_FEATURE,
                    "AppParamModel.getInstanc\u2026n_feature_android\", true)");

        }

        public boolean shouldShowForYouTab() {
            return Utils.requiredBoolParam(DEFAULT_SHOULD_SHOW_FOR_YOU_TAB, AppParamModel.getInstance(), PARAM_SHOULD_SHOW_FOR_YOU_TAB,
                    "AppParamModel.getInstanc\u2026_show_for_you_tab\", true)");
        }

        public boolean shouldFetchAuditionOnViewAppear() {
            return Utils.requiredBoolParam(DEFAULT_SHOW_FETCH_AUDITION_ON_VIEW_APPEAR, AppParamModel.getInstance(), PARAM_SHOW_FETCH_AUDITION_ON_VIEW_APPEAR,
                    "AppParamModel.getInstanc\u2026hing_onviewappear\", true)");
        }


        public boolean isGameOnAuditionEnabled() {
            return Utils.requiredBoolParam(DEFAULT_IS_GAMEON_AUDITION_ENABLED, AppParamModel.getInstance(), PARAM_IS_GAMEON_AUDITION_ENABLED,
                    "AppParamModel.getInstanc\u2026audition_android\", false)");
        }

        public String getAuditionCreationDisableTitle() {

            // The default literal is passed inline rather than held in a constant.
            return Utils.getStringParamChecked(PARAM_AUDITION_CREATION_DISABLED_TITLE,
                    "Uh oh...",
                    "AppParamModel.getInstanc\u2026sable_title\", \"Uh oh...\")");
        }

        public String getAuditionCreationDisableSubtitle() {

            return Utils.getStringParamChecked(PARAM_AUDITION_CREATION_DISABLED_SUBTITLE,
                    "You cannot create an Audition while in a video call! 🙈",
                    "AppParamModel.getInstanc\u2026ile in a video call! \ud83d\ude48\")");
        }

        public String getAuditionCountLabelText() {

            return Utils.getStringParamChecked(PARAM_AUDITION_COUNT_LABEL_TEXT,
                    "AUDITIONS",
                    "AppParamModel.getInstanc\u2026label_text\", \"AUDITIONS\")");
        }

        public String getAuditionSectionHeading() {

            return Utils.getStringParamChecked(PARAM_AUDITION_SECTION_HEADING,
                    DEFAULT_AUDITION_SECTION_HEADING,
                    "AppParamModel.getInstanc\u2026on_heading\", \"Auditions\")");
        }

        public String getAuditionSubmitButtonText() {

            return Utils.getStringParamChecked(PARAM_AUDITION_SUBMIT_BUTTON_TEXT,
                    DEFAULT_AUDITION_SUBMIT_BUTTON_TEXT,
                    "AppParamModel.getInstanc\u2026mit_button_text\", \"Post\")");
        }

        public String getAuditionUserBlockPopupMessage() {
            return Utils.getStringParamChecked(PARAM_AUDITION_USER_BLOCK_POPUP_MESSAGE,
                    DEFAULT_AUDITION_USER_BLOCK_POPUP_MESSAGE,
                    "AppParamModel.getInstanc\u2026BLOCK_USER_POPUP_MESSAGE)");
        }

        public String getAuditionUserBlockPopupTitle() {

            return Utils.getStringParamChecked(PARAM_AUDITION_USER_BLOCK_POPUP_TITLE,
                    DEFAULT_AUDITION_USER_BLOCK_POPUP_TITLE,
                    "AppParamModel.getInstanc\u2026N_BLOCK_USER_POPUP_TITLE)");
        }

        public int getTimeCountDownGameOn(){
            // Default is 10.
            return Utils.requiredIntParam(DEFAULT_TIME_COUNT_DOWN_GAME_ON, AppParamModel.getInstance(), PARAM_TIME_COUNT_DOWN_GAME_ON,
                    "AppParamModel.getInstanc\u2026_count_down_game_on\", 10)");
        }

        public int getTimeScoreCardGameOn(){
            // Default is 5.
            return Utils.requiredIntParam(DEFAULT_TIME_SCORE_CARD_GAME_ON, AppParamModel.getInstance(), PARAM_TIME_SCORE_CARD_GAME_ON,
                    "AppParamModel.getInstanc\u2026e_score_card_game_on\", 5)");
        }

        public String getCreateAuditionButtonText() {
            return Utils.getStringParamChecked(PARAM_CREATE_AUDITION_BUTTON_TEXT,
                    DEFAULT_CREATE_AUDITION_BUTTON_TEXT,
                    "AppParamModel.getInstanc\u2026button_text\", \"Audition\")");
        }

        public int getDelaySecsToFetchAuditionReward() {
            // Default is 30 seconds.
            return Utils.requiredIntParam(DEFAULT_DELAY_SECONDS_FOR_AUDITION_REWARD_FETCH,
                    AppParamModel.getInstance(),
                    PARAM_DELAY_SECONDS_FOR_AUDITION_REWARD_FETCH,
                    "AppParamModel.getInstanc\u2026tch_audition_reward\", 30)");
        }

        public SimplePopupInfoData getDepositShortagePopupDetails(){
            // A remote value replaces the whole default JSON; fields missing from it are not taken
            // from the default.
            String jsonString = AppParamModel.getInstance().getStringValue(PARAM_DEPOSIT_SHORTAGE_POPUP_DETAILS, DEFAULT_DEPOSIT_SHORTAGE_POPUP_DETAILS);
            return GsonParser.getSharedInstance().gson.fromJson(jsonString, SimplePopupInfoData.class);
        }

        /**
         * Entries the server returns per page; an event arrives with its first page.
         */
        public int pageSize() {
            return AUDITION_ENTRIES_PAGE_SIZE;
        }

        public int getNoOfEntriesInLpAuditionCard(){
            // Default is 5.
            return Utils.requiredIntParam(DEFAULT_NO_OF_ENTRIES_IN_LP_AUDITION_CARD,
                    AppParamModel.getInstance(),
                    PARAM_NO_OF_ENTRIES_IN_LP_AUDITION_CARD,
                    "AppParamModel.getInstanc\u2026_in_lp_audition_card\", 5)");
        }

        public int getFaceSwapCameraViewExtraMargin(){
            // Default is 25.
            return Utils.requiredIntParam(DEFAULT_FACESWAP_CAMERA_VIEW_EXTRA_MARGIN,
                    AppParamModel.getInstance(),
                    PARAM_FACESWAP_CAMERA_VIEW_EXTRA_MARGIN,
                    "AppParamModel.getInstanc\u2026a_view_extra_margin\", 25)");
        }

        public SimplePopupInfoData getNoSlotAvailablePopupDetails(){
            String jsonString = AppParamModel.getInstance().getStringValue(PARAM_NO_SLOT_AVAILABLE_POPUP_DETAILS, DEFAULT_NO_SLOT_AVAILABLE_POPUP_DETAILS);
            // Parsed the same way as the deposit-shortage popup.
            return GsonParser.getSharedInstance().gson.fromJson(jsonString, SimplePopupInfoData.class);
        }

        public String getSnapVideoShareTitle() {
            return Utils.getStringParamChecked(PARAM_SNAP_VIDEO_SHARE_TITTLE,
                    DEFAULT_SNAP_VIDEO_SHARE_TITTLE,
                    "AppParamModel.getInstanc\u2026title\", \"You're a Star!\")");
        }

        public String getSnapVideoShareText() {
            return Utils.getStringParamChecked(PARAM_SNAP_VIDEO_SHARE_TEXT,
                    DEFAULT_SNAP_VIDEO_SHARE_TEXT,
                    "AppParamModel.getInstanc\u2026 Show off your Audition\")");
        }

        public String getProgressTitle() {

            // Each status getter re-reads and re-parses the whole JSON, so calling several parses
            // it several times.
            String text = instance.getVideoCreationStatusTexts().get(PROGRESS_TITLE_KEY);
            // Falls back when the key is missing or null: a remote {"progress_title":"Hold on"}
            // gives "Hold on" here but the literal default in getProgressSubtitle.
            return text != null ? text : "Wait!";
        }

        public String getProgressSubtitle() {

            String text = instance.getVideoCreationStatusTexts().get(PROGRESS_SUBTITLE_KEY);
            return text != null ? text : "We are creating your video.";
        }

        public String getInsuffDataTitle() {

            String text = instance.getVideoCreationStatusTexts().get(INSUFF_DATA_TITLE_KEY);
            return text != null ? text : "Whoops!";
        }

        public String getInsuffDataSubtitle() {

            String text = instance.getVideoCreationStatusTexts().get(INSUFF_DATA_SUBTITLE_KEY);
            return text != null ? text : "Please center your face and try again";
        }

        public String getInsuffDataMessage() {

            String text = instance.getVideoCreationStatusTexts().get(INSUFF_DATA_MESSAGE_KEY);
            // Same fallback text as the subtitle.
            return text != null ? text : "Please center your face and try again";
        }

        public String getFailTitle() {

            String text = instance.getVideoCreationStatusTexts().get(FAIL_TITLE_KEY);
            return text != null ? text : "Whoops!";
        }

        public String getFailSubtitle() {

            String text = instance.getVideoCreationStatusTexts().get(FAIL_SUBTITLE_KEY);
            return text != null ? text : "We mixed up our wires. Try again!";
        }

        /**
         * Subclassing TypeToken lets Gson see the generic Map type that erasure would otherwise
         * drop.
         */
        private static final class StringMapTypeToken extends TypeToken<Map<String, ? extends String>> {
        }
    }
}
