package app.settings;

import com.draviria.joyride.R;

/**
 * A row of the settings screen: its localization identifier, default text, subtext and icon
 * (-1 for none). "{PrizeAmount}" in a subtext is replaced with the wallet amount.
 */
public enum NavigationScreen {
    Wallet("SettingsScreen_ProfileWallet_Label", "Wallet", "", -1),
    Deposit("SettingsScreen_ProfileDeposit_Label", "Deposit", "{PrizeAmount}", -1),
    Winning("SettingsScreen_ProfileWinning_Label", "Winnings", "{PrizeAmount}", -1),
    Bonus("SettingsScreen_ProfileBonus_Label", "Bonus", "{PrizeAmount}", -1),
    TotalAmount("SettingsScreen_ProfileTotalAmount_Label", "Total {cash}", "", -1),
    Profile("SettingsScreen_Profile_Label", "Profile", "", -1),
    Editprofile("SettingsScreen_ProfileEditProfile_Label", "Edit Profile", "", -1),
    Publicprofile("SettingsScreen_ProfilePublicProfile_Label", "Public Profile", "Let everyone see your profile", -1),
    Sharereferral("SettingsScreen_ProfileShareReferral_Label", "Share Referral Code", "", -1),
    Addreferral("SettingsScreen_ProfileAddReferralCode_Label", "Add Referral Code", "", -1),
    keys("SettingsScreen_ProfileYourKeys_Label", "Your Keys", "", -1),
    FreeKeys("SettingsScreen_ProfileFreeKeys_Label", "Get Free Keys", "", -1),
    Earning("SettingsScreen_ProfileEarnings_Label", "Earnings", "", -1),
    Broadcaster("SettingsScreen_Broadcaster_Label", "Broadcaster", "", -1),
    Hostshow("SettingsScreen_HostShow_Label", "Host a Show", "", -1),
    Shows("SettingsScreen_NotificationsShows_Label", "Shows", "", -1),
    Broadcasts("SettingsScreen_NotificationsBroadcasts_Label", "Broadcasts", "", -1),
    Friends("SettingsScreen_NotificationsFriends_Label", "Friends", "", -1),
    Notifications("SettingsScreen_Notifications_Label", "Notifications", "", -1),
    Vimoji("SettingsScreen_ProfileVimoji_Label", "Vimoji", "", -1),
    Region("SettingsScreen_ProfileRegion_Label", "Region", "", -1),
    LanguageOptions("SettingsScreen_ProfileLanguage_Label", "Language", "", -1),
    ShippingAddress("SettingsScreen_ProfileShippingAddress_Label", "Shipping Address", "", -1),
    RemoveCreditCard("SettingsScreen_RemoveCreditCard_Label", "Remove Credit Card", "", -1),
    Help("SettingsScreen_Help_Label", "Help & FAQ", "", -1),
    ReachUs("SettingsScreen_ReachUs_Label", "Reach Us", "", -1),
    LearnMore("SettingsScreen_LearnMore_Label", "Learn More", "", -1),
    ContestRules("SettingsScreen_ContestRules_Label", "Contest Rules", "", -1),
    CommunityGuidelines("SettingsScreen_CommunityGuidelines_Label", "Community Guidelines", "", -1),
    Legal("SettingsScreen_Legal_Label", "Legal", "", -1),
    RequestInfo("SettingsScreen_RequestInfo_Label", "Request Your Info", "", -1),
    OfficialMerch("SettingsScreen_OfficialMerch_Label", "Official Merch", "", -1),
    Facebook("SettingsScreen_Facebook_Label", "Facebook", "", R.drawable.icon_facebook),
    Instagram("SettingsScreen_Instagram_Label", "Instagram", "", R.drawable.icon_instagram),
    Twitter("SettingsScreen_Twitter_Label", "Twitter", "", R.drawable.icon_twitter),
    Youtube("SettingsScreen_Youtube_Label", "YouTube", "", -1),
    Twitch("SettingsScreen_Twitch_Label", "Twitch", "", -1),
    TikTok("SettingsScreen_TikTok_Label", "TikTok", "", R.drawable.ic_tiktok),
    Other("SettingsScreen_Other_Label", "Other", "", -1),
    RemoveAccount("SettingsScreen_RemoveAccount_Label", "Delete Account", "", -1),
    Login("SettingsScreen_Login_Label", "Log In", "", -1);

    private final String identifier;
    private final String text;
    private String subtext;
    private final int drawable;

    NavigationScreen(String identifier, String text, String subtext, int drawable) {
        this.identifier = identifier;
        this.text = text;
        this.subtext = subtext;
        this.drawable = drawable;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    public int getDrawable() {
        return drawable;
    }

    // Set on the constant itself, so every entry of this screen shows it.
    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public SettingsViewType getSettingsViewType() {
        switch (this) {
            case Wallet:
            case Profile:
            case Notifications:
            case Other:
                return SettingsViewType.SETTINGS_TITLE_VIEW;
            case Deposit:
            case Winning:
            case Bonus:
                return SettingsViewType.SETTINGS_WALLET_VIEW;
            case ReachUs:
            case Instagram:
            case Facebook:
            case TikTok:
            case Twitter:
            case Youtube:
            case Twitch:
            case OfficialMerch:
            case Help:
            case LearnMore:
            case CommunityGuidelines:
            case ContestRules:
            case Legal:
            case RequestInfo:
            case RemoveCreditCard:
            case RemoveAccount:
            case Login:
                return SettingsViewType.SETTINGS_OTHER_VIEW;
            default:
                return SettingsViewType.SETTINGS_ITEM_VIEW;
        }
    }
}
