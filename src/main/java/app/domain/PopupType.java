/*
 * Defines popup kinds as enum constants, each holding a category string (type), a more specific
 * label (name), an optional identifier prefix and a cancelable flag. Each constant is built by one
 * of four constructors, picked by how many strings it passes and whether a leading boolean comes
 * first. Constructors without the boolean leave isCancelable at its field default of true.
 * Constructors without a third string leave identifierPrefix null. The fields are public and have
 * setters, and each constant exists once, so a change made through setCancelable, setName or
 * setType is seen by every later reader of that constant.
 */
package app.domain;

/**
 * Constructor arguments are read by position: an optional leading boolean for cancelable, then
 * type, then name, then an optional prefix. For InternetError below, type is error_pop_up, name is
 * internet_error and the prefix is internet_error_popup.
 */
public enum PopupType {

    /**
     * Default passes the boolean but no prefix, so getIdentifierPrefix() returns null for it. Code
     * that builds keys from the prefix has to handle that null.
     */
    Default(true, "default_name", "default_type"),

    //error popups
    InternetError(false, "error_pop_up", "internet_error", "internet_error_popup"),
    /**
     * BuyingKeysError has the same type and name as InternetError. Only its prefix tells the two
     * apart.
     */
    BuyingKeysError(false, "error_pop_up", "internet_error", "buying_keys_error_popup"),
    ServerError(false, "error_pop_up", "server_error", "server_error_popup"),
    GenerateCollectablesError(false, "error_pop_up", "server_error", "generate_collectables_error_popup"),
    OBSError(false, "error_pop_up", "server_error", "obs_error_popup"),
    CreateOrderError(false, "error_pop_up", "server_error", "create_order_error_popup"),
    ConfirmOrderError(false, "error_pop_up", "server_error", "confirm_order_error_popup"),
    LanguageChangeError(false, "error_pop_up", "server_error", "language_change_error_popup"),
    ServerTimedOutError(false, "error_pop_up", "server_error", "server_timed_out_error_popup"),
    /**
     * VideoChatError and VideoChatSelfError share both type and name (video_chat_self_error) and
     * differ only by prefix.
     */
    VideoChatError(false, "error_pop_up", "video_chat_self_error", "video_chat_error_popup"),
    VideoChatSelfError(false, "error_pop_up", "video_chat_self_error", "video_chat_self_error_popup"),
    DigitInternet(false, "error_pop_up", "toxbox_session_error", "digit_internet_error_popup"),
    DigitServer(false, "error_pop_up", "toxbox_session_error", "digit_server_error_popup"),
    GaltavikSessionError(false, "error_pop_up", "toxbox_session_error", "tokbok_session_error_popup"),
    /**
     * NotEligible and ProfileUpdate use names with spaces, capitals and punctuation rather than
     * snake_case. getName() returns them exactly as written.
     */
    NotEligible(false, "error_pop_up", "Not Eligible to Quizora", "not_eligible_popup"),
    ProfileUpdate(false, "error_pop_up", "Profile Updation Failed!", "profile_update_popup"),
    /**
     * DiffDataFailed and UserBlocked use the boolean-plus-two-strings constructor, so their prefix
     * stays null and they are built not cancelable.
     */
    DiffDataFailed(false, "error_pop_up", "diff_data_failed"),
    UserBlocked(false, "error_pop_up", "user_blocked"),
    /**
     * UserChatMuted is built with true, so it stays cancelable, unlike the neighbouring
     * error_pop_up entries built with false.
     */
    UserChatMuted(true, "error_pop_up", "user_chat_muted"),
    UploadWinnerError(true, "error_pop_up", "gameshow_upload_winner_failed", "upload_winner_error_popup"),

    //Diff Error Popup
    DiffError(false, "error_pop_up", "diff_error", "diff_error_popup"),

    //Default Error Popup
    DefaultError(true, "error_pop_up", "default_error_type", "default_error_popup"),

    //info popups
    HostJoinInfo(true, "info_popup", "host_join_popup"),
    /**
     * MissingGame and MissingGameKickedOut share type and name. Code that must tell them apart has
     * to compare the constants themselves or their prefixes.
     */
    MissingGame(true, "info_popup", "MissingGamePopup", "missing_game_popup"),
    MissingGameKickedOut(true, "info_popup", "MissingGamePopup", "missing_game_kicked_out_popup"),
    UpdatePlayService(true, "info_popup", "update_play_service", "update_play_service_popup"),
    /**
     * RatingPopup uses rating_popup as both its type and its prefix, while its name is
     * nps_rating_popup.
     */
    RatingPopup(true, "rating_popup", "nps_rating_popup", "rating_popup"),
    /**
     * CreateShowSequence sits among the info entries but has type create_show, the same type as
     * ProfileGifUpdate and the broadcaster create-show entries further down. It is built not
     * cancelable.
     */
    CreateShowSequence(false, "create_show", "create_show_repeat", "create_show_sequence_popup"),
    /**
     * MagicLinkInfo and AchievementsInfo pass no prefix, so getIdentifierPrefix() is null for
     * both.
     */
    MagicLinkInfo(true, "info_popup", "magiclink_status"),
    AchievementsInfo(true, "info_popup", "AchievementPopUp"),
    CameraDisabled(true, "info_popup", "camera_disabled", "camera_disabled_popup"),

    //permission popups
    PreAsk(false, "permission_popup", "_PRE_ASK_POPUP"),
    /**
     * Every PreAsk entry has type permission_popup and name _PRE_ASK_POPUP. PreAsk and
     * PreAskStoragePermission pass no prefix, and the rest differ only by prefix.
     */
    PreAskAudioPermission(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_audio_permission_popup"),
    PreAskAudioPermissionTCrush(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_audio_permission_tcrush_popup"),
    PreAskContactPermission(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_contact_permission_popup"),
    PreAskLiveGroup(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_live_group_popup"),
    PreAskCreateAudition(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_create_audition_popup"),
    PreAskSocialGameplay(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_social_gameplay_popup"),
    /**
     * PreAskVideoPermission carries the same prefix as PreAskSocialGameplay, so a lookup keyed on
     * the prefix cannot separate these two. Compare the constants directly when the difference
     * matters.
     */
    PreAskVideoPermission(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_social_gameplay_popup"),
    PreAskHangOut(false, "permission_popup", "_PRE_ASK_POPUP", "pre_ask_hang_out_popup"),
    PreAskStoragePermission(false, "permission_popup", "_PRE_ASK_POPUP"),
    /**
     * The BlockNagging entries share the name _BLOCKING_NAGGING and the NonBlockNagging entries
     * share _NON_BLOCKING_NAGGING. The name therefore separates the two families, while the prefix
     * picks the permission and whether it is a Denied variant.
     */
    BlockNagging(false, "permission_popup", "_BLOCKING_NAGGING"),
    BlockNaggingAudioPermissionDenied(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_audio_permission_denied_popup"),
    BlockNaggingAudioPermission(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_audio_permission_popup"),
    BlockNaggingStoragePermission(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_storage_permission_popup"),
    BlockNaggingStoragePermissionDenied(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_storage_permission_denied_popup"),
    BlockNaggingCameraAndMicPermission(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_camera_and_mic_permission_popup"),
    BlockNaggingCameraAndMicPermissionDenied(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_camera_and_mic_permission_denied_popup"),
    BlockNaggingVideoPermission(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_video_permission_popup"),
    BlockNaggingVideoPermissionDenied(false, "permission_popup", "_BLOCKING_NAGGING", "blocking_video_permission_denied_popup"),
    NonBlockNagging(false, "permission_popup", "_NON_BLOCKING_NAGGING"),
    NonBlockNaggingAudioPermission(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_audio_permission_popup"),
    NonBlockNaggingContactPermission(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_contact_permission_popup"),
    NonBlockNaggingStoragePermission(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_storage_permission_popup"),
    NonBlockNaggingCameraAndMicPermission(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_camera_and_mic_permission_popup"),
    NonBlockNaggingCameraPermission(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_camera_permission_popup"),
    NonBlockNaggingMicPermission(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_mic_permission_popup"),
    NonBlockNaggingLiveGroup(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_live_group_popup"),
    NonBlockNaggingCreateAudition(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_create_audition_popup"),
    NonBlockNaggingSocialGameplay(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_social_gameplay_popup"),
    NonBlockNaggingVideoPermission(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_video_permission_popup"),
    NonBlockNaggingHangOut(false, "permission_popup", "_NON_BLOCKING_NAGGING", "non_blocking_hang_out_popup"),

    /**
     * FireStarter repeats fire_starter_popup in all three string fields and is built not
     * cancelable.
     */
    FireStarter(false, "fire_starter_popup", "fire_starter_popup", "fire_starter_popup"),

    //BanBlock popups
    BanBlock(true,"Block_popup","Ban_Block_Popup","ban_block_popup"),
    Block(true,"Block_popup","Block_Popup","block_popup"),
    Ban(true,"Block_popup", "Ban_Popup", "ban_popup"),
    /**
     * AuditionBan shares type and name with Ban, so its prefix is the only field that differs.
     */
    AuditionBan(true,"Block_popup","Ban_Popup","audition_ban_popup"),
    OnBlocked(true, "Block_popup", "On_Blocked_Popup", "on_blocked_popup"),
    /**
     * OnBanned is the only entry in this block group built with false. Every other ban or block
     * entry stays cancelable.
     */
    OnBanned(false, "Block_popup", "On_Banned_Popup", "on_banned_popup"),
    OnRemoteDiscont(true, "Block_popup", "On_Remote_Disconnect_Popup", "on_remote_discount_popup"),

    //education popups
    MissingEducation(true, "education_popup", "missing_education_info_popup"),
    /**
     * The three education entries pass cancelable and two strings only, so none of them has an
     * identifier prefix.
     */
    EducationFetchError(true, "education_popup", "error_fetching_education_info_popup"),
    SchoolConfirmation(true, "education_popup", "school_confirmation_popup"),

    //shows popup
    ExitConfirmationHost(true, "shows_popup", "Game_Show_Exit_Popup", "game_show_exit_popup_for_host"),
    /**
     * The three exit-confirmation entries share the Game_Show_Exit_Popup name and differ by prefix
     * for host, player and redirection.
     */
    ExitConfirmationPlayer(true, "shows_popup", "Game_Show_Exit_Popup", "game_show_exit_popup_for_player"),
    ExitConfirmationRedirection(true, "shows_popup", "Game_Show_Exit_Popup", "game_show_exit_popup_for_redirection"),
    /**
     * The three reset entries share type shows_popup and name Game_Show_Reset_Popup, so the prefix
     * separates the invalid-state, last-question and plain host cases.
     */
    ResetConfirmationHostInvalidState(true,"shows_popup","Game_Show_Reset_Popup", "reset_confirmation_host_invalid_state_popup"),
    ResetConfirmationHostInvalidStateLastQuestion(true,"shows_popup","Game_Show_Reset_Popup", "reset_confirmation_host_invalid_state_last_question_popup"),
    ResetConfirmationHost(true,"shows_popup","Game_Show_Reset_Popup", "reset_confirmation_host_popup"),
    AlreadyStarted(true, "shows_popup", "show_already_started", "show_already_started_popup"),
    OutOfKey(true, "shows_popup", "outof_keys_popup", "out_of_keys_popup"),

    /**
     * The six payout entries share type shows_popup and name min_game_show_payout_popup. The
     * prefix carries winning versus earning and the subscription variant, so it is the only field
     * that separates them.
     */
    WinningPayoutValidSubscriptionChargeable(true,"shows_popup","min_game_show_payout_popup","winning_payout_valid_subscription_chargeable_popup"),
    WinningPayoutValidSubscriptionNonChargeable(true,"shows_popup","min_game_show_payout_popup","winning_payout_valid_subscription_non_chargeable_popup"),
    WinningPayoutInvalidSubscription(true,"shows_popup","min_game_show_payout_popup","winning_payout_invalid_subscription_popup"),
    EarningPayoutValidSubscriptionChargeable(true,"shows_popup","min_game_show_payout_popup","earning_payout_valid_subscription_chargeable_popup"),
    EarningPayoutValidSubscriptionNonChargeable(true,"shows_popup","min_game_show_payout_popup","earning_payout_valid_subscription_non_chargeable_popup"),
    EarningPayoutInvalidSubscription(true,"shows_popup","min_game_show_payout_popup","earning_payout_invalid_subscription_popup"),
    GameShowFull(true, "shows_popup", "On_Game_Show_Full_Popup", "game_show_full_popup"),
    /**
     * HostDisconnected repeats host_disconnected_popup as both name and prefix and, unlike most
     * shows_popup entries, is built not cancelable.
     */
    HostDisconnected(false, "shows_popup", "host_disconnected_popup", "host_disconnected_popup"),
    /**
     * These constants start in lower case. Enum.name() and valueOf() use exactly this spelling, so
     * renaming one changes what those return and accept.
     */
    challengerIntro(false, "shows_popup", "game_state_challenger_selected",  "challenger_intro_popup"),
    challengerSelectedSelf(false, "shows_popup", "game_state_challenger_selected",  "challenger_selected_self_popup"),
    challengerSelectedOther(false, "shows_popup", "game_state_challenger_selected",  "challenger_selected_other_popup"),
    /**
     * The three swipe-guest entries share type and name and are built not cancelable. The prefix
     * marks liked, disliked and liked-on-last-question.
     */
    SwipeGuestConfirmationLiked(false,"shows_popup","game_show_swipe_guest_selected", "swipe_guest_confirmation_liked_popup"),
    SwipeGuestConfirmationDisLiked(false,"shows_popup","game_show_swipe_guest_selected", "swipe_guest_confirmation_disliked_popup"),
    SwipeGuestConfirmationLikedLastQuestion(false,"shows_popup","game_show_swipe_guest_selected", "swipe_guest_confirmation_liked_last_question_popup"),

    //Community Show Guest
    CommunityGuestInvite(false, "lobby_view", "get_a_guest", "community_guest_invite_popup"),
    CommunityGuestAccept(false, "lobby_view", "join_as_guest", "community_guest_accept_popup"),
    CommunityGuestChoose(false, "game_show_view", "guest_list", "community_guest_choose_popup"),
    /**
     * CommunityGuestConfirmed has the same prefix as CommunityGuestChoose,
     * community_guest_choose_popup. Its name, guest_confirmation rather than guest_list, is what
     * separates them.
     */
    CommunityGuestConfirmed(false, "game_show_view", "guest_confirmation", "community_guest_choose_popup"),
    CommunityGuestNoList(false, "game_show_view", "guest_no_list", "community_guest_no_list_popup"),
    CommunityGuestInvitationSent(false, "game_show_view", "invitation_sent_popup", "community_guest_invitation_sent_popup"),

    //update app popups
    OptionalUpdate(true,"update_popup", "optional_update"),
    /**
     * ForceUpdate is built with false and OptionalUpdate with true. Neither passes a prefix.
     */
    ForceUpdate(false,"update_popup", "forced_update"),

    SecurityForceClose(false,"security_force_close", "security_force_close"),
    Auth(false,"auth_popup", "auth_popup", "auth_popup"),
    UnAvailable(false,"unavailable_popup", "unavailable_popup", "unavailable_popup"),
    /**
     * NotAccepted and Forbidden reuse UnAvailable's type and name, so only the prefix separates
     * these three.
     */
    NotAccepted(false,"unavailable_popup", "unavailable_popup", "not_accepted_popup"),
    Forbidden(false,"unavailable_popup", "unavailable_popup", "forbidden_popup"),

    //create show
    ProfileGifUpdate(true, "create_show", "create_show_update_gif_view_popup"),
    LowBandwidth(true, "app_performance_popup", "low_bandwidth_feature_popup", "low_bandwidth_popup"),
    /**
     * TournamentShow passes no prefix and is built not cancelable.
     */
    TournamentShow(false,"tournament_show", "tournament_show"),

    // Watcher Popup
    WatcherPopup(false, "show_already_started", "show_already_started", "watcher_popup"),
    /**
     * The watcher entries reuse show_already_started as both type and name. Their prefix separates
     * the plain, bonus cash and bonus key watchers.
     */
    BonusCashWatcherPopup(false, "show_already_started", "show_already_started", "bonus_cash_watcher_popup"),
    BonusKeyWatcherPopup(false, "show_already_started", "show_already_started", "bonus_key_watcher_popup"),
    /**
     * InsufficientKeyPopup and InsufficientFriendsPopup pass no prefix, unlike
     * InsufficientRecruitsPopup, so getIdentifierPrefix() is null for the first two.
     */
    InsufficientKeyPopup(false, "insufficient_keys_watcher_popup", "insufficient_keys_watcher_popup"),
    InsufficientFriendsPopup(false, "insufficient_friends_watcher_popup","insufficient_friends_watcher_popup"),
    InsufficientRecruitsPopup(false, "insufficient_recruits_watcher_popup","insufficient_recruits_watcher_popup", "insufficient_recruits_popup"),
    /**
     * The call-disconnect key and collectible entries share type and name and differ only by
     * prefix.
     */
    CallDisconnectInsufficientKeyWatcherPopup(false, "call_disconnect_insufficient_keys_watcher_popup", "insufficient_keys_watcher_popup", "call_disconnect_insufficient_keys_watcher_popup"),
    CallDisconnectInsufficientCollectibleWatcherPopup(false, "call_disconnect_insufficient_keys_watcher_popup", "insufficient_keys_watcher_popup", "call_disconnect_insufficient_collectible_watcher_popup"),
    KeyPermissionNotGivenWatcherPopup(false, "key_permission_not_given_watcher_popup", "key_permission_not_given_watcher_popup", "key_permission_not_given_watcher_popup"),
    PurchaseSuccessPopup(true,"purchase_success_popup","purchase_success_popup","purchase_success_popup"),
    PurchaseFailPopup(true,"purchase_fail_popup","purchase_fail_popup","purchase_fail_popup"),
    PurchaseConfirmationPopup(true,"purchase_confirmation_popup","purchase_confirmation_popup","purchase_confirmation_popup"),
    /**
     * SubscriptionPurchasePopup passes no prefix, unlike the three purchase entries above it,
     * which repeat one string in all three fields.
     */
    SubscriptionPurchasePopup(true,"purchase_subscription_confirmation_popup","purchase_subscription_confirmation_popup"),
    CallDisconnectInsufficientFriendsWatcherPopup(false, "call_disconnect_insufficient_friends_watcher_popup", "insufficient_friends_watcher_popup", "call_disconnect_insufficient_friends_watcher_popup"),
    CallDisconnectInsufficientRecruitsWatcherPopup(false, "call_disconnect_insufficient_recruits_watcher_popup", "insufficient_recruits_watcher_popup", "call_disconnect_insufficient_recruits_watcher_popup"),

    //FACEBOOK STREAMING POPUP
    FacebookStreamingPopup(false,"facebook_streaming_popup","facebook_streaming_popup","facebook_stream_popup"),

    // LIVE STREAM
    LiveStream(false,"live_stream","live_stream","live_stream_popup"),

    // Community Show Watcher
    CommunityShowWatcherPopup(false, "full_community_show_watcher_popup","full_community_show_watcher_popup","community_show_watcher_popup"),

    /**
     * TapjoyConnectIssue uses the error_pop_up type but is built with true, so it stays
     * cancelable.
     */
    TapjoyConnectIssue(true,"error_pop_up","tapjoy_error","tapjoy_connecction_issue_popup"),

    // collectable watcher popup
    InsufficientCollectablePopup(false,"insufficient_collectables_watcher_popup", "insufficient_collectables_watcher_popup"),


    /**
     * From here on several constants omit the boolean. They go through the String-only
     * constructors and keep isCancelable at true. CreateShowShare, MelbeRa and TournamentRules
     * also have a null prefix.
     */
    CreateShowShare("create_show_share_popup", "create_show_share_popup"),
    MelbeRa("RELEASE_BANNER_POPUP", "RELEASE_BANNER_POPUP"),
    SpecificMelbeRa(true, "specific_release_banner_popup", "specific_release_banner_popup"),
    /**
     * PublicProfileUpdate's name ends in an underscore, follower_mode_toggle_. It is stored and
     * returned by getName() exactly as written.
     */
    PublicProfileUpdate(true, "Settings", "follower_mode_toggle_"),
    TournamentRules("TOURNAMENT_RULES_POPUP", "TOURNAMENT_RULES_POPUP"),

    /**
     * FriendLimitExceeded uses the three-string constructor, so it is cancelable and has a prefix
     * while its type and name are identical.
     */
    FriendLimitExceeded("FRIEND_LIMIT_EXCEEDED", "FRIEND_LIMIT_EXCEEDED", "friend_limit_exceeded_popup"),

    //broadcaster create show type
    UserTierDetailPopup("create_show", "create_show_broadcaster_tier", "user_tier_detail_popup"),
    /**
     * The four entries below pass only type and name, so each has a null prefix and stays
     * cancelable.
     */
    HostShowIntroPopup("create_show", "create_show_intro"),
    CreateShowSelectPopup("create_show", "create_show_select"),
    SelectShowConfigurationPopup("create_show", "show_config_select"),
    CreateShowThemePopup("create_show", "create_show_theme_popup"),

    /**
     * AddPaymentInfoPopup and AddAddressDetailsPopup pass game_show_view second, which the
     * constructor stores as name. Their type is add_payment_info or add_address_details.
     */
    AddPaymentInfoPopup("add_payment_info", "game_show_view", "add_payment_info_popup"),
    AddAddressDetailsPopup("add_address_details","game_show_view","add_address_details_popup"),

    //featured products
    CreateShowFeaturedProductPopup("create_show", "create_show_featured_products_popup", "create_show_featured_product_popup"),


    /**
     * The compensation entries omit the boolean but pass three strings, so they are cancelable and
     * carry a prefix.
     */
    CompensationRewardPopup("compensation_reward", "compensation_reward_accept", "compensation_reward_popup"),
    CompensationApplicationSubmitPopup("compensation_partner_application", "compensation_application_submit", "compensation_application_submit_popup"),

    /**
     * The two profile entries share type User_Profile_Popup and have no prefix, so only the name
     * separates self from other.
     */
    SelfUserProfilePopup("User_Profile_Popup", "Self_User_Profile_Popup"),
    OtherUserProfilePopup("User_Profile_Popup", "Other_User_Profile_Popup"),

    CreateAuditionPopup("audition_popup", "create_audition_options_popup", "create_audition_popup"),

    PlaygroundGameRulesPopup("playground_play", "instructions_popup", "playground_game_rules_popup"),
    /**
     * PlaygroundExitGamePopup and GameInitFailedPopup use CamelCase prefixes, as does
     * ContestExitPopup further down. Code that matches on the prefix must use these exact
     * spellings.
     */
    PlaygroundExitGamePopup("playground_play", "exit_popup", "PlaygroundExitPopup"),
    GameInitFailedPopup("game_load", "game_init_failed_popup", "GameInitFailedPopup"),
    PostAuditionSkipPopup("audition_popup", "submit_audition_popup_on_skip", "post_audition_skip_popup"),

    AuditionRulesPopup("audition_guideline","audition_guideline", "audition_rules_popup"),

    AuditionCreationDisablePopup("audition_popup","audition_creation_disable_popup","audition_creation_disable_popup"),

    /**
     * AuditionSubmissionFailed shares type and name with InternetError and BuyingKeysError, so its
     * prefix is the only field that distinguishes it.
     */
    AuditionSubmissionFailed(false, "error_pop_up", "internet_error", "audition_submission_failed_popup"),

    /**
     * LanguageChangeConfirmationPopup repeats language_change_confirmation_popup as name and
     * prefix and is built not cancelable.
     */
    LanguageChangeConfirmationPopup(false,"language_selection" , "language_change_confirmation_popup", "language_change_confirmation_popup"),

    //Guest User
    GuestRegistrationSplash(true, "guest_signup", "guest_signup", "guest_registration_splash_popup"),
    /**
     * Every guest-registration entry has type and name guest_signup and is cancelable. The prefix
     * is the field that varies.
     */
    GuestRegistrationSettings(true, "guest_signup", "guest_signup", "guest_registration_settings_popup"),
    GuestRegistrationProfile(true, "guest_signup", "guest_signup", "guest_registration_profile_popup"),
    GuestRegistrationFriends(true, "guest_signup", "guest_signup", "guest_registration_friends_popup"),
    GuestRegistrationContacts(true, "guest_signup", "guest_signup", "guest_registration_contacts_popup"),
    GuestRegistrationGameshows(true, "guest_signup", "guest_signup", "guest_registration_gameshows_popup"),
    GuestRegistrationGameShowCreate(true, "guest_signup", "guest_signup", "guest_registration_gameshowcreate_popup"),
    GuestRegistrationPartyRoom(true, "guest_signup", "guest_signup", "guest_registration_partyroom_popup"),
    GuestRegistrationCreateAudition(true, "guest_signup", "guest_signup", "guest_registration_createaudition_popup"),
    GuestRegistrationCreateContest(true, "guest_signup", "guest_signup", "guest_registration_createcontest_popup"),
    GuestRegistrationLikeAudition(true, "guest_signup", "guest_signup", "guest_registration_likeaudition_popup"),
    GuestRegistrationVirality(true, "guest_signup", "guest_signup", "guest_registration_virality_popup"),
    GuestRegistrationMonetization(true, "guest_signup", "guest_signup", "guest_registration_monetization_popup"),
    GuestRegistrationLeaderboard(true, "guest_signup", "guest_signup", "guest_registration_leaderboard_popup"),
    GuestRegistrationWallet(true, "guest_signup", "guest_signup", "guest_registration_wallet_popup"),
    GuestRegistrationFue(true, "guest_signup", "guest_signup", "guest_registration_fue_popup"),
    /**
     * GuestRegistrationBattle and GuestRegistrationGarreVo carry the same prefix as
     * GuestRegistrationWallet, so a prefix lookup gives one value for all three. Compare the
     * constants to tell them apart.
     */
    GuestRegistrationBattle(true, "guest_signup", "guest_signup", "guest_registration_wallet_popup"),
    GuestRegistrationGarreVo(true, "guest_signup", "guest_signup", "guest_registration_wallet_popup"),

    //TIKTOK instructions
    TikTokInstructions(true, "tiktok_popup", "tiktok_instructions"),

    //Low Power Mode Deactivation:
    LowPowerModeDeactivationPopup(false, "low_power_mode", "low_power_mode", "low_power_mode_deactivation_pop_up"),

    //Daily Popups

    ShowsTabDailyPopup(true,"shows_tab","shows_tab_info_popup", "shows_tab_daily_popup"),
    /**
     * Each daily tab entry uses its tab as type, for example contests_tab, with a matching name
     * ending in _info_popup.
     */
    ContestsTabDailyPopup(true,"contests_tab","contests_tab_info_popup","contests_tab_daily_popup"),
    PlaygroundTabDailyPopup(true,"playground_tab","playground_tab_info_popup","playground_tab_daily_popup"),

    DepositShortagePopup(true, "deposit_shortage_popup", "deposit_shortage_popup", "deposit_shortage_popup"),

    //no slot available
    NoSlotAvailablePopup(true, "no_slot_availble_popup", "no_slot_availble_popup", "no_slot_availble_popup"),

    //resource deduction
    ResourceDeductionPopup(true, "contests_entry", "cash_deduction_popup", "resource_deduction_popup"),

    //battle mode
    BattleWalletDeductionPopup(false, "battle_mode", "battle_wallet_deduction_failed", "resource_deduction_popup"),
    /**
     * BattleExpirePopup and BattleWalletDeductionFailed, like BattleWalletDeductionPopup, reuse
     * ResourceDeductionPopup's resource_deduction_popup prefix. Those four constants share one
     * prefix and differ in type or name instead.
     */
    BattleExpirePopup(false, "battle_mode", "battle_expire_popup", "resource_deduction_popup"),
    BattleWalletDeductionFailed(false, "battle_wallet_failed", "battle_wallet_failed_popup","resource_deduction_popup"),

    //contest cost deduction
    ContestCostShortagePopup(true, "contest_mode","contest_cost_deduction_low_bal_popup","contest_cost_deduction_low_bal_popup"),
    ContestCostDeductionPopup(true, "contest_mode", "contest_cost_deduction_popup", "contest_cost_deduction_popup"),
    ContestInstructionsPopup(false, "contest_mode","instructions_popup","contest_instructions_popup"),
    /**
     * ContestExitPopup omits the boolean and so stays cancelable, while ContestInstructionsPopup
     * just above is built with false.
     */
    ContestExitPopup("contest_play", "exit_popup", "ContestExitPopup"),

    /**
     * Both score-too-high entries share type contest_popup and name contest_auto_block. The prefix
     * marks the retake variant.
     */
    ContestEntryFailedScoreTooHighRetake(true, "contest_popup", "contest_auto_block", "contest_entry_failed_score_too_high_retake"),
    ContestEntryFailedScoreTooHigh(true, "contest_popup", "contest_auto_block", "contest_entry_failed_score_too_high"),

    //Recharge Popups
    RechargeSuccessPopup(true,"deposit_wallet","Balance_add_success","recharge_success_popup"),
    RechargeFailurePop(true,"deposit_wallet","Balance_add_Failed","recharge_failure_popup"),

    BattleCostDeductionPopup(true,"battle_mode","battle_cost_deduction_popup","battle_cost_deduction_popup"),
    /**
     * BattleInsufficientPopup and BattleAbandonPopup reuse RechargeFailurePop's
     * recharge_failure_popup prefix. They differ from it in type and name.
     */
    BattleInsufficientPopup(true,"battle_mode","battle_cost_deduction_low_bal_popup","recharge_failure_popup"),
    BattleAbandonPopup(true,"battle_mode","battle_abandon_game","recharge_failure_popup"),

    /**
     * The two KYC result entries are built not cancelable, while the pending and rejected entries
     * below are built cancelable.
     */
    KycResultSuccessPopup(false, "settings", "update_kyc_successful" , "kyc_result_success_popup"),
    KycResultFailPopup(false, "settings", "update_kyc_failed" , "kyc_result_fail_popup"),
    KycVerificationPendingPopup(true, "kyc_verification_pending", "kyc_verification_pending" , "kyc_verification_pending_popup"),
    /**
     * KycRejectedPopup repeats kyc_rejected in all three string fields.
     */
    KycRejectedPopup(true, "kyc_rejected", "kyc_rejected" , "kyc_rejected"),
    /**
     * The auto-payout entries share type settings, pass no prefix, are built not cancelable and
     * differ only by name.
     */
    AutoPayoutResultSuccessPopup(false, "settings", "auto_payout_successful"),
    AutoPayoutResultErrorPopup(false, "settings", "auto_payout_error"),
    AutoPayoutResultLimitPopup(false, "settings", "auto_payout_limit" ),
    AutoPayoutResultBeneficiaryPhoneCheckFailed(false, "settings", "auto_payout_beneficiary_phone_check_failed"),
    AutoPayoutResultBeneficiaryPhoneAttachedToOtherUser(false, "settings", "auto_payout_beneficiary_phone_attached_to_other_user"),

    //KEY WALL TASKS
    TaskUpdateProfilePicPopup(true, "key_wall" , "update_profile_pic_popup" , "task_update_profile_pic_popup"),
    /**
     * TaskUpdateEmailPopup uses update_profile_pic_popup as its name, the same as
     * TaskUpdateProfilePicPopup, so only the prefix separates the two.
     */
    TaskUpdateEmailPopup(true, "key_wall" , "update_profile_pic_popup", "task_update_email_id_popup"),

    //SOCIAL ONBOARDING
    FriendOnBoarding(true, "social_onboarding" , "friending_onboarding_popup"),
    /**
     * Both social onboarding entries pass no prefix and stay cancelable.
     */
    SHAREOnBoarding(true, "social_onboarding" , "ShareOnBoarding"),

    ContestSoftBlock(true, "contest_popup", "contest_soft_block"),

    // PRIVATE GAME
    PrivateFriendInvite(true, "private_match", "invite_online_friends"),
    /**
     * SelectGarreVoPopup goes through the two-string constructor, so it is cancelable and has a
     * null prefix.
     */
    SelectGarreVoPopup("start_private_game","private_match_game_selection"),

    /**
     * This semicolon ends the constant list. New constants go before it, separated by commas,
     * ahead of the fields and constructors below.
     */
    ProfilePicturePopup("profile_edit","profile_picture_editor");


    /**
     * The initializer runs before any constructor body, so constructors without a boolean leave
     * this true and the others overwrite it. The field is public and non-final on a single shared
     * constant, so any write changes it for every user.
     */
    public boolean isCancelable = true;
    /**
     * This field is separate from Enum.name(). getName() returns the second constructor string,
     * for example internet_error for InternetError, while name() returns the identifier
     * InternetError.
     */
    public String name;
    /**
     * Holds the first String constructor argument. Many constants share the same value, such as
     * error_pop_up.
     */
    public String type;
    /**
     * Null for every constant built without a third string. Otherwise it is the most specific of
     * the three strings, though several constants share a value.
     */
    public String identifierPrefix;

    /**
     * Returns null for constants built without a prefix, such as Default or PreAsk.
     */
    public String getIdentifierPrefix() {
        return identifierPrefix;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    /**
     * Changes the flag on the shared constant, so the new value lasts for all later callers.
     * Nothing resets it to the constructor's value.
     */
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    /**
     * Overwrites the stored name for every user of this constant. Enum.name() is not affected.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overwrites the stored type for every user of this constant. The constructor's value is not
     * restored afterwards.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Used by constants that list two strings. isCancelable keeps its initializer value true and
     * identifierPrefix stays null.
     */
    PopupType(String type,String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Used by constants that list three strings without a boolean. Cancelable stays true and the
     * prefix is set.
     */
    PopupType(String type,String name,String identifierPrefix) {
        this.type = type;
        this.name = name;
        this.identifierPrefix = identifierPrefix;
    }

    /**
     * Used by constants that list a boolean and two strings. The flag comes from the argument and
     * the prefix stays null.
     */
    PopupType(boolean cancelable, String type,String name) {
        isCancelable = cancelable;
        this.type = type;
        this.name = name;
    }

    /**
     * Used by constants that list a boolean and three strings. This is the only constructor that
     * sets all four fields.
     */
    PopupType(boolean cancelable, String type,String name,String identifierPrefix) {
        isCancelable = cancelable;
        this.type = type;
        this.name = name;
        this.identifierPrefix = identifierPrefix;
    }
}
