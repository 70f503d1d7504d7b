/*
 * Lists where a profile can be opened from. ProfilePopupHelper records the value in its event map
 * and checks for BROADCASTER_TOURNAMENT, and EnumSwitchMaps maps three of the values to case
 * numbers.
 */
package app.profilepopup;

public enum ProfileEntryPoint {
    LaunchPad,
    GAMESHOW,
    GardaLix,
    LP_SUGGESTED_FRIEND,
    LP_GLOBAL_SEARCH,
    LP_FOLLOWING,
    LP_FRIEND_CELL,
    FC_GLOBAL_SEARCH,
    FC_FOLLOWER,
    FC_FRIEND_REQUEST,
    FC_SUGGESTED_FRIEND,
    CHAT_ITEM,
    SOCIAL_MENU,
    VIDEO_CELL,
    USER_GIFT,
    BROADCASTER_TOURNAMENT,
    AUDITION_VIDEO_TOP_MENU,
    AUDITION_VIDEO_USERNAME,
    LP_PROFILE_TAB,
    PLAYGROUND_LEADERBOARD,
    LIVEGROUP_CHAT,
    SOCIAL_CHALLENGE,
    public_games_fue,
    GAMEON_RESULT
}
