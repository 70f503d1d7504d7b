/*
 * Enumerates the points from which an invite or share can start. Four constructors let a constant
 * carry an explicit BI value, a custom share fallback flag or a list of share platforms.
 * getBiValueForTrigger returns the explicit value if one is set, and otherwise derives a
 * snake_case value from the constant name through Guava CaseFormat. getTriggerName always uses the
 * derived form, even when an explicit BI value exists.
 */
package com.draviria.joyride.invite;

import java.util.Arrays;
import java.util.List;

import app.share.SharePlatform;
import app.util.Utils;

import static com.google.common.base.CaseFormat.LOWER_UNDERSCORE;
import static com.google.common.base.CaseFormat.UPPER_CAMEL;

public enum InviteTrigger {
    LaunchpadOpen,
    FilterApplied,

    /**
     * A constant with a string argument uses that string as its BI value. A bare constant has a
     * value derived from its name, so LaunchpadOpen gives "launchpad_open".
     */
    PromoBanner("launchpad_promo_banner"),

    SingleGameStart,

    PartyJoin,

    PartyExit,

    SelfieMenu("side_menu"),

    NoShow,

    InGame,

    GueVimoji,

    /**
     * Five constants share the BI value "bottom_menu_invite_play", so that value alone does not
     * tell which trigger fired.
     */
    SingleHeadshotStart("bottom_menu_invite_play"),

    SingleTriviaStart("bottom_menu_invite_play"),

    SinglePopTriviaStart("bottom_menu_invite_play"),

    SingleAudioTriviaStart("bottom_menu_invite_play"),

    SingleEvviRoStart("bottom_menu_invite_play"),

    LaunchpadDirect("launchpad_view"),

    LaunchpadDirectContactPicker("launchpad_view_contact_picker"),

    LaunchpadDirectFbApp,
    GardaLixFbApp,

    PartyRoomAlone("join_party_room_alone"),

    PartyRoomBlocked("got_blocked_in_party_room"),

    PartyRoomMinUsersNeeded,

    PartyRoomScheduled,
    BFF("motive_auto_popup"),

    FireStarter("twilio_fs_contact_picker"),
    FireStarterFCAction("twilio_fs_contact_picker_fc_invite"),

    NotificationFlowComplete,

    GardaLixPicker,

    AddFriend("top_menu_invitef"),

    GardaLixShare,

    TopMenuShare,

    /**
     * This is the only constant that sets the fallback flag to true. Its BI value
     * "ProfileViewShare" is used as written, not as the derived "profile_view_share".
     */
    ProfileViewShare("ProfileViewShare", true),

    SettingsShare,

    ProfileIconTapFCAction("profile_icon_tap_fc_invite"),

    PartyRoomAloneFCAction("join_party_room_alone_fc_invite"),

    LaunchpadDirectContactPickerFCAction("launchpad_view_contact_picker_fc_invite"),

    ProfileViewAddFriendFCAction("profile_view_add_friend_fc_invite"),

    ProfileIconTap,

    ProfileViewAddFriend,

    ScreenShotPopupShare,

    SelfieMenuVCShare("selfie_menu_vc_share"),

    GameShowInvite,
    GameShowSocialPlayInvite,
    FacebookLobbyShareInvite("facebook_lobby_share_invite"),
    TwitterLobbyShareInvite("twitter_lobby_share_invite"),
    GameShowShareWinnings,

    TournamentGameShowInvite,
    TournamentGameShowLPInvite("tournament_game_show_lp_invite"),
    TournamentGameShowPreStartInvite,

    QuizzoGameShowInvite("quizzo_game_show_invite"),
    MusicManiaGameShowInvite("music_mania_game_show_invite"),
    TriviaCrushGameShowInvite("trivia_crush_game_show_invite"),
    SoldGameShowInvite("sold_game_show_invite"),
    FilmFrenzyGameShowInvite("film_frenzy_game_show_invite"),
    TopPopGameShowInvite("top_pop_game_show_invite"),
    CrushGameShowInvite("crush_game_show_invite"),
    SwipeGameShowInvite("swipe_game_show_invite"),
    CommunityGameShowInvite("community_game_show_invite"),
    RecruitGameShowInvite("recruit_game_show_invite"),
    ChallengerInfluencerShow("challenger_influencer_show"),
    AuditionInvite("audition_invite"),
    AuditionUserEntryInvite("audition_user_entry_invite"),
    PostCreationAuditionInvite("post_creation_audition_invite"),
    AuditionUserEntryLikeInvite("audition_UserEntry_like_invite"),
    AuditionPollVotedInvite("audition_poll_voted_invite"),
    PlaygroundInvite("playground_invite"),
    ContestInvite("contest_invite"),
    KeyWallInvite("key_wall_invite"),
    FriendsOnBoardingInvite("friends_onboarding_invite"),
    GarreVoInvite("private_game_invite"),
    GarreVoFriendInvite("private_game_friend_invite"),

    /**
     * This is the only constant with a platform list. Callers get this fixed order of eight
     * platforms from platformShareList.
     */
    SocialUiInvite("social_ui_invite", Arrays.asList(SharePlatform.Whatsapp, SharePlatform.Telegram, SharePlatform.Facebook, SharePlatform.Messenger, SharePlatform.Instagram, SharePlatform.SMS, SharePlatform.Copy, SharePlatform.Mail));

    public String triggerName;
    public String biValueForTrigger;
    public List<SharePlatform> platformOptionIndexList;
    /**
     * Stays false unless the two-argument constructor with a boolean sets it.
     */
    public boolean shouldFallbackToCustomShareRoll = false;

    /**
     * Leaves biValueForTrigger null, so getBiValueForTrigger falls back to the snake_case name.
     */
    InviteTrigger() {

    }

    InviteTrigger(String name) {
        this.biValueForTrigger = name;
    }

    InviteTrigger(String name, boolean shouldFallbackToCustomShareRoll) {
        this.biValueForTrigger = name;
        this.shouldFallbackToCustomShareRoll = shouldFallbackToCustomShareRoll;
    }

    InviteTrigger(String name, List<SharePlatform> platformOptionIndexList) {
        this.biValueForTrigger = name;
        this.platformOptionIndexList = platformOptionIndexList;
    }

    /**
     * Guava splits the constant name at each uppercase letter, so SingleGameStart becomes
     * "single_game_start".
     */
    private String getSnakeCaseName() {
        return UPPER_CAMEL.to(LOWER_UNDERSCORE, name());
    }

    /**
     * An explicit value wins over the derived one. SelfieMenu gives "side_menu", while PartyJoin
     * gives "party_join".
     */
    public String getBiValueForTrigger() {
        if (this.biValueForTrigger != null)
            return this.biValueForTrigger;

        return getSnakeCaseName();
    }

    /**
     * Joins the enum's simple class name with the constant name and no separator, so PartyJoin
     * gives "InviteTriggerPartyJoin".
     */
    public String getInviteTriggerAsString() {
        return InviteTrigger.class.getSimpleName() + this.name();
    }

    /**
     * Appends the snake_case name to the builder that Utils.newBuilderString makes from "_". This
     * ignores any explicit BI value, so SelfieMenu yields its derived name and not "side_menu".
     */
    public String getTriggerName() {
        StringBuilder stringBuilder = Utils.newBuilderString("_");
        stringBuilder.append(getSnakeCaseName());
        return stringBuilder.toString();
    }

    /**
     * Returns null, never an empty list, when no platforms are set, so callers must check for
     * null.
     */
    public List<SharePlatform> platformShareList() {
        if (this.platformOptionIndexList != null && !this.platformOptionIndexList.isEmpty()) {
            return this.platformOptionIndexList;
        }
        return null;
    }

    public boolean shouldFallbackToCustomShareRoll() {
        return this.shouldFallbackToCustomShareRoll;
    }
}
