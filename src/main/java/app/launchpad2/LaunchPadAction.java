/*
 * Enumerates launch pad buttons, pairing each with label text, an emoji, a drawable resource, a
 * delay flag and an identifier string; getButtonNameForAction and getText return the same text
 * field.
 */
package app.launchpad2;

import com.draviria.joyride.R;

public enum LaunchPadAction {
    Join("Join", "\uD83C\uDF89", R.drawable.btn_style_launchpad_green, true, "LaunchPadAction_Join_Button"),
    Leave("Leave", "✌️", R.drawable.btn_style_launchpad_red, true, "LaunchPadAction_Leave_Button"),
    SayHi("Say Hi", "👋", R.drawable.rounded_button_purple, true, "LaunchPadAction_SayHi_Button"),
    Invite("Invite", "🎁", R.drawable.btn_style_launchpad_light_blue, true, "LaunchPadAction_Invite_Button"),
    GameShowInvite("Invite", "❤️",R.drawable.rounded_button_purple, true, "LaunchPadAction_GameShowInvite_Button"),
    Add("Add", "", R.drawable.btn_style_launchpad_green, true, "LaunchPadAction_Add_Button"),
    AddCommunityUser("Add", "", R.drawable.btn_style_launchpad_green, true, "LaunchPadAction_AddCommunityUser_Button"),
    /**
     * Built with the three-argument constructor, so drawable stays 0 and identifier stays null;
     * the same holds for AddRemove, EnablePermission, GuestDetail and InfluencerDetail.
     */
    InviteRemove("", "", true),
    AddRemove("", "", true),
    Share("Share ", "❤️", R.drawable.rounded_button_purple, true, "LaunchPadAction_Share_Button"),
    Share_Show("Share Show ", "❤️", R.drawable.rounded_button_purple, true, "LaunchPadAction_ShareShow_Button"),
    Verify("Verify", "", R.drawable.btn_style_launchpad_fb, true, "LaunchPadAction_Verify_Button"),
    Subscribe("Subscribe", "❤️", R.drawable.rounded_button_purple, true, "LaunchPadAction_Subscribe_Button"),
    /**
     * Inactive and FullRoom have empty text and emoji and a null identifier, but still carry a
     * drawable.
     */
    Inactive("", "", R.drawable.rounded_button_purple, true, null),
    FullRoom("", "", R.drawable.rounded_button_purple, true, null),
    EnablePermission("Enable", "", true),
    Buy("Get ", "🔑", R.drawable.btn_style_launchpad_red, true, "LaunchPadAction_Buy_Button"),
    /**
     * The literal <num> token in this text, and in SpinWith and EarnTokens, is not filled in
     * anywhere in this enum; these three also have a null identifier.
     */
    Reserve("Reserve for <num>", "🔑", R.drawable.btn_style_launchpad_red, true, null),
    Reserved("Reserved", "✅", R.drawable.btn_style_launchpad_red, true, "LaunchPadAction_Reserved_Button"),

    JoinForFree("Join for Free", "\uD83C\uDF89", R.drawable.btn_style_launchpad_green, true, "LaunchPadAction_JoinForFree_Button"),
    ShareFreeShow("Share Free Show", "❤️", R.drawable.rounded_button_purple, true, "LaunchPadAction_ShareFreeShow_Button"),
    SpinWith("Spin with <num>", "🔑", R.drawable.btn_style_launchpad_red, true, null),
    EarnTokens("Earn Tokens with <num>", "🔑", R.drawable.btn_style_launchpad_red, true, null),
    /**
     * GuestDetail and InfluencerDetail are the only constants with shouldAddDelay false.
     */
    GuestDetail("GuestDetail", "", false),
    InfluencerDetail("InfluencerDetail", "", false),
    Unfollow("Unfollow", "", R.drawable.background_rounded_corner_circular, true, "LaunchPadAction_Unfollow_Button"),
    Follow("Follow", "", R.drawable.btn_style_launchpad_red, true, "LaunchPadAction_Follow_Button"),
    Play("+ Play", "", R.drawable.btn_style_launchpad_red, true, "LaunchPadAction_Play_Button");

    /**
     * These fields are public and non-final, so an assignment changes the value for every user of
     * that constant.
     */
    public boolean shouldAddDelay;
    public int drawable;
    public String text;
    public String emoji;
    public String identifier;
    /**
     * Delegates to the three-argument constructor for text, emoji and the delay flag, then adds
     * drawable and identifier; shouldAddDelay is assigned again with the same value.
     */
    LaunchPadAction(String text, String emoji, int drawable, boolean shouldAddDelay, String identifier) {
        this(text, emoji, shouldAddDelay);
        this.drawable = drawable;
        this.shouldAddDelay = shouldAddDelay;
        this.identifier = identifier;
    }
    LaunchPadAction(String text, String emoji, boolean shouldAddDelay){
        this.text = text;
        this.emoji = emoji;
        this.shouldAddDelay = shouldAddDelay;
    }

    public String getButtonNameForAction() {
        return text;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getEmoji() {
        return emoji;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getText() {
        return text;
    }

    public boolean shouldAddDelay() {
        return shouldAddDelay;
    }
}
