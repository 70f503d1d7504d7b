/*
 * Builds the ordered list of settings-screen entries for the current user and app variant.
 * buildSettingsList empties the caller's list and appends SettingsEntry objects in display order.
 * For each optional screen it asks isItemVisible, then applies further remote-parameter,
 * preference and user-state checks. isItemVisible decides per NavigationScreen from the
 * app-variant flag, guest status and AppParamModel values, and returns true for any screen it does
 * not list. Building has side effects beyond the list: some entries are added but marked hidden,
 * and the public-profile path writes a preference and sets subtext on the shared enum constant.
 */
package app.settings;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.alerts.UserHelper;
import app.device.AppEnvironment;
import app.valnorix.FriendManager;
import app.language.LanguageGroupResolver;
import app.launchpad.LaunchPadModel;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.text.AppStrings;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SettingsItemBuilder {
    /**
     * Captured once when the builder is created. The Earning check reads this copy, while the
     * other checks fetch the user model from UserManager on each call, so a builder kept across a
     * user change can mix old and new user data.
     */
    public final UserModel userModel = UserManager.getInstance().getUserModel();

    public SettingsItemBuilder() {
        UserModel userModel = this.userModel;
        // Throws right away if UserManager holds no user model, so a user model must already be
        // loaded before construction.
        Intrinsics.checkExpressionValueIsNotNull(userModel, "userModel");
        userModel.getUserData();
    }

    public final boolean isItemVisible(NavigationScreen navigationScreen) {
        boolean visible;
        // Read once per call. Every screen grouped under this flag is shown for one app variant
        // and hidden for the other.
        boolean isJoyrideApp = AppEnvironment.instance.isJoyrideApp();
        switch (navigationScreen) {
            case ShippingAddress:
            case Sharereferral:
            case Publicprofile:
            case Region:
            case Vimoji:
            case Other:
                visible = isJoyrideApp;
                break;
            // ReachUs and LearnMore are the inverse of the variant group: they are shown only when
            // the flag is false.
            case ReachUs:
                visible = !isJoyrideApp;
                break;
            case LearnMore:
                visible = !isJoyrideApp;
                break;
            case Youtube:
            case Twitch:
            case OfficialMerch:
            case RemoveCreditCard:
            case Twitter:
                visible = isJoyrideApp;
                break;
            // Localization options follow the app parameter alone, regardless of variant or guest
            // status.
            case LanguageOptions: {
                AppParamModel appParamModel = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
                visible = appParamModel.isAppLocalizationEnabled();
                break;
            }
            // RemoveAccount and Login depend on guest status in opposite ways, so exactly one of
            // the two is visible.
            case RemoveAccount: {
                UserManager userManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager, "UserService.getInstance()");
                visible = !userManager.isGuest();
                break;
            }
            case Login: {
                UserManager userManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager, "UserService.getInstance()");
                visible = userManager.isGuest();
                break;
            }
            case RequestInfo: {
                UserManager userManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager, "UserService.getInstance()");
                visible = false;
                // Needs a non-guest user and a non-empty request_your_info_link parameter. Because
                // visible starts false, any failed check leaves the item hidden.
                if (!userManager.isGuest() && !TextUtils.isEmpty(AppParamModel.getInstance().getStringValue("request_your_info_link", (String) null))) {
                    // The region parameter falls back to a single group when unset. An empty value
                    // keeps the item hidden, and the literal All skips the group check entirely.
                    String allowedLangPlusGeoGroups = AppParamModel.getInstance().getStringValue("request_your_info_region", "English_Europe");
                    if (!TextUtils.isEmpty(allowedLangPlusGeoGroups)) {
                        if (!allowedLangPlusGeoGroups.equals("All")) {
                            AppManager appManager = AppManager.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
                            LanguageGroupResolver languageGroupResolver = appManager.getContextHelper();
                            Intrinsics.checkExpressionValueIsNotNull(languageGroupResolver, "AppManager.getInstance().languageManager");
                            String userLangPlusGeoGroup = languageGroupResolver.getLanguageGroup();
                            Intrinsics.checkExpressionValueIsNotNull((Object) allowedLangPlusGeoGroups, "allowedGroups");
                            // Splits on commas without trimming. For example,
                            // "English_Europe,French_Europe" shows the item to a user in
                            // French_Europe, but a space after the comma would give "
                            // French_Europe", which never matches.
                            List allowedGroups = StringsKt.split(allowedLangPlusGeoGroups, new String[]{","}, false, 0);
                            // only shown when the user's language group is one of the allowed groups
                            if (allowedGroups == null || !allowedGroups.contains(userLangPlusGeoGroup)) {
                                // Leaves the switch with visible still false.
                                break;
                            }
                        }
                        visible = true;
                    }
                }
                break;
            }
            case Shows:
            case keys:
            case FreeKeys:
            case Broadcasts:
            case Hostshow:
            case Broadcaster:
                visible = isJoyrideApp;
                break;
            // Any screen not listed, such as Wallet, Profile or Earning, is visible here and can
            // still be filtered by buildSettingsList.
            default:
                visible = true;
                break;
        }
        return visible;
    }

    /**
     * The order of the add calls is the order of the resulting list. Each visibility check reads
     * live singletons at build time.
     */
    public final void buildSettingsList(ArrayList<SettingsEntry> arrayList) {
        if (arrayList == null) {
            Intrinsics.checkParameterIsNotNull(null, "settingsItemDataModelList");
            throw null;
        }
        // Cleared first, so repeated calls rebuild the list instead of appending duplicates.
        arrayList.clear();
        if (isItemVisible(NavigationScreen.Wallet)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Wallet, false, null, false, false, 28));
        }
        // Deposit and Bonus also need their wallet flags, which default to true and false
        // respectively when the parameter is missing.
        if (isItemVisible(NavigationScreen.Deposit) && Utils.requiredBoolParam(true, AppParamModel.getInstance(), "show_deposit_wallet", "AppParamModel.getInstanc…how_deposit_wallet\",true)")) {
            arrayList.add(new SettingsEntry(NavigationScreen.Deposit, false, null, false, false, 28));
        }
        if (isItemVisible(NavigationScreen.Winning)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Winning, false, null, false, false, 28));
        }
        if (isItemVisible(NavigationScreen.Bonus) && Utils.requiredBoolParam(false, AppParamModel.getInstance(), "show_bonus_wallet", "AppParamModel.getInstanc…show_bonus_wallet\",false)")) {
            arrayList.add(new SettingsEntry(NavigationScreen.Bonus, false, null, false, false, 28));
        }

        // Each operand is a doubly negated flag, so TotalAmount is added when either the bonus or
        // the deposit flag is true. With the defaults (bonus false, deposit true) it is added.
        if (isItemVisible(NavigationScreen.TotalAmount) && ((!Utils.requiredBoolParam(false, AppParamModel.getInstance(), "show_bonus_wallet", "AppParamModel.getInstanc…show_bonus_wallet\",false)")) == false || (!Utils.requiredBoolParam(true, AppParamModel.getInstance(), "show_deposit_wallet", "AppParamModel.getInstanc…how_deposit_wallet\",true)")) == false)) {
            arrayList.add(new SettingsEntry(NavigationScreen.TotalAmount, false, null, false, false, 28));
        }

        arrayList.add(new SettingsEntry(NavigationScreen.Profile, false, null, false, false, 28));
        SettingsEntry settingsEntry = new SettingsEntry(NavigationScreen.Editprofile, false, null, false, false, 28);

        // Edit profile always stays in the list, keeping its position stable, but is marked hidden
        // while the user is in a group game or the global chat group.
        if (AppUtils.isInGroupGame() || PartyRoomManager.isInGlobalChatGroup()) {
            settingsEntry.hidden = true;
        }

        arrayList.add(settingsEntry);

        if (isItemVisible(NavigationScreen.Sharereferral)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Sharereferral, false, null, false, false, 28));
        }
        // Add-referral is offered only while the feature flag is on (default true) and the user
        // has no referral code yet.
        if (isItemVisible(NavigationScreen.Addreferral) && Utils.boolParam(true, AppParamModel.getInstance(), "REFERRAL_CODE_ENABLED") && TextUtils.isEmpty(UserManager.getInstance().getUserModel().getReferralCode())) {
            arrayList.add(new SettingsEntry(NavigationScreen.Addreferral, false, null, false, false, 28));
        }

        if (isItemVisible(NavigationScreen.keys)) {
           AppParamModel buyOptionParams = AppParamModel.getInstance();
            if(buyOptionParams.shouldShowBuyOptionInSetting()) {
                arrayList.add(new SettingsEntry(NavigationScreen.keys, false, null, false, false, 28));
            }
        }



        if ((isItemVisible(NavigationScreen.Publicprofile))) {
            AppParamModel publicModeParams = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(publicModeParams, "AppParamModel.getInstance()");
            // The public-profile entry is created only when public mode is enabled in the
            // parameters.
            if(publicModeParams.isPublicModeEnabled()==true) {
                boolean isHidden;
                // The toggle starts checked for any profile type other than private.
                SettingsEntry publicProfileEntry = new SettingsEntry(NavigationScreen.Publicprofile, true, null, (UserManager.getInstance().getUserModel().getProfileType() != ProfileTypeEnum.PRIVATE_PROFILE.getProfileId()), false, 20);
                NavigationScreen publicprofile = publicProfileEntry.action;
                String subtitle;
                if (UserManager.getInstance().getUserModel().getProfileType() != ProfileTypeEnum.PRIVATE_PROFILE.getProfileId()) {
                    AppParamModel subtitleParams = AppParamModel.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(subtitleParams, "AppParamModel.getInstance()");
                    subtitle = subtitleParams.getPublicModeSettingSubtitle();
                    Intrinsics.checkExpressionValueIsNotNull((Object) subtitle, "AppParamModel.getInstanc…publicModeSettingSubtitle");
                } else {
                    AppParamModel subtitleParams = AppParamModel.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(subtitleParams, "AppParamModel.getInstance()");
                    subtitle = subtitleParams.getPrivateModeSettingSubtitle();
                    Intrinsics.checkExpressionValueIsNotNull((Object) subtitle, "AppParamModel.getInstanc…rivateModeSettingSubtitle");
                }
                // setSubtext is applied to the enum constant, which every use of Publicprofile
                // shares, so the subtitle persists until a later build sets it again.
                publicprofile.setSubtext(subtitle);
                AppParamModel appParamModel = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
                // This soft friend limit is compared with the friend count below to decide whether
                // the entry is hidden.
                int friendCountSoftLimit = appParamModel.getFriendCountSoftLimitPublicMode();

                // set for hard-limited public profiles, or while the friend count stays under the soft limit
                if (!UserHelper.getInstance().isFriendLimitReached() || UserManager.getInstance().getUserModel().getProfileType() != ProfileTypeEnum.PUBLIC_PROFILE_HARD_LIMIT.getProfileId()) {
                    if (!PreferenceStore.getBoolean("profile_type_changed_to_public", false)) {
                        FriendManager friendManager = FriendManager.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(friendManager, "ValnoRixManager.getInstance()");
                        ValnoRixData valnoRixData = friendManager.getValnoRixData();
                        Intrinsics.checkExpressionValueIsNotNull(valnoRixData, "ValnoRixManager.get…tance().valnoRixData");
                        // Example: with a soft limit of 50, 30 friends gives hidden, while 60
                        // friends gives shown and records the preference, so later builds stay
                        // shown even if the count drops.
                        isHidden = ((long) valnoRixData.getFriendsCount()) < ((long) friendCountSoftLimit);
                        if (!isHidden) {
                            PreferenceStore.putBoolean("profile_type_changed_to_public", true);
                        }
                    } else {
                        // Once the preference is set, this path always shows the entry and
                        // rewrites the same flag.
                        PreferenceStore.putBoolean("profile_type_changed_to_public", true);
                        isHidden = false;
                    }
                } else {
                    isHidden = true;
                }
                publicProfileEntry.hidden = isHidden;
                arrayList.add(publicProfileEntry);
            }
        }

        if (isItemVisible(NavigationScreen.FreeKeys)) {
            // Free keys appear only after the collectables helper reports ready, so a build before
            // that leaves them out.
            if (AppManager.getInstance().getCollectablesHelper().isReady()) {
                arrayList.add(new SettingsEntry(NavigationScreen.FreeKeys, false, null, false, false, 28));
            }
        }

        if (isItemVisible(NavigationScreen.Region)) {
            boolean regionAllowed = true;
            AppParamModel geoParams = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(geoParams, "AppParamModel.getInstance()");
            // Region change is allowed for every country when the geo list holds All; otherwise it
            // is allowed only when the list contains the user's country ISO code.
            if (!(geoParams.getGeoListForLangChange().contains("All"))) {
                AppParamModel countryGeoParams = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(countryGeoParams, "AppParamModel.getInstance()");
                regionAllowed = countryGeoParams.getGeoListForLangChange().contains(UserManager.getInstance().getUserModel().countryIsoCode);
            }
            if (regionAllowed) {
                arrayList.add(new SettingsEntry(NavigationScreen.Region, false, null, false, false, 28));
            }
        }


        if (isItemVisible(NavigationScreen.Vimoji)) {
            // The toggle's checked state comes from a stored preference that defaults to enabled.
            boolean isChecked = PreferenceStore.getBoolean("isVimojiEnabled", true);
            arrayList.add(new SettingsEntry(NavigationScreen.Vimoji, true, null, isChecked, false, 20));
        }

        if (isItemVisible(NavigationScreen.LanguageOptions)) {
            arrayList.add(new SettingsEntry(NavigationScreen.LanguageOptions, false, null, false, false, 28));
        }
        if (isItemVisible(NavigationScreen.Broadcasts)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Broadcasts, false, null, false, false, 28));
        }
        if (isItemVisible(NavigationScreen.Hostshow)) {
            boolean canHostShow = false;
            LaunchPadModel friendManager = LaunchPadModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(friendManager, "LaunchpadViewModel.getInstance()");
            // Hosting is offered only when no game show is current, the settings flag is on and
            // the user passes the enable-user-list check.
            if (friendManager.getCurrentGameShow() == null) {
                AppParamModel createShowParams = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(createShowParams, "AppParamModel.getInstance()");
                if (createShowParams.getCreateShowEnabledInSettings()) {
                    AppParamModel userListParams = AppParamModel.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(userListParams, "AppParamModel.getInstance()");
                    canHostShow = AppUtils.isEnabledForUser(userListParams.getCreateShowEnableUserList());
                }
            }
            if (canHostShow) {
                arrayList.add(new SettingsEntry(NavigationScreen.Hostshow, false, null, false, false, 28));
            }
        }

        if (isItemVisible(NavigationScreen.Broadcaster)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Broadcaster, false, null, false, false, 28));
        }
        if (isItemVisible(NavigationScreen.Earning)) {
            boolean isTncAccepted = false;
            // areEqual is null-safe, so a missing status just leaves Earning out. Only the exact
            // string ACCEPTED adds the entry.
            if (Intrinsics.areEqual((Object) this.userModel.getUserBroadcasterDetail().getTncStatus(), (Object) "ACCEPTED")) {
                isTncAccepted = true;
            }
            if (isTncAccepted) {
                arrayList.add(new SettingsEntry(NavigationScreen.Earning, false, null, false, false, 28));
            }
        }
        arrayList.add(new SettingsEntry(NavigationScreen.Notifications, false, null, false, false, 28));
        if (isItemVisible(NavigationScreen.Shows)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Shows, false, null, false, false, 28));
        }
        arrayList.add(new SettingsEntry(NavigationScreen.Friends, false, null, false, false, 28));
        if (isItemVisible(NavigationScreen.Other)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Other, false, null, false, false, 28));
        }
        if (isItemVisible(NavigationScreen.ReachUs)) {
            arrayList.add(new SettingsEntry(NavigationScreen.ReachUs, false, null, false, false, 28));
        }


        AppEnvironment config = AppEnvironment.instance;
        Intrinsics.checkExpressionValueIsNotNull(config, "Config.config");
        String instagramUrl = "http://www.instagram.com/exampleshow";
        String facebookUrl = "http://www.facebook.com/ExampleShow/";
        String tiktokUrl = "http://vm.tiktok.com/exampleA";
        // The social link URLs are chosen by the app-variant flag, and the three entries that
        // follow are added unconditionally.
        if (!config.isJoyrideApp()) {
            instagramUrl = "https://www.instagram.com/examplegame";
            facebookUrl = "https://www.facebook.com/ExampleGame-000000000000000/";
            tiktokUrl = "http://vm.tiktok.com/exampleB/";
        }
        arrayList.add(new SettingsEntry(NavigationScreen.Instagram, false, instagramUrl, false, false, 24));
        arrayList.add(new SettingsEntry(NavigationScreen.Facebook, false, facebookUrl, false, false, 24));
        arrayList.add(new SettingsEntry(NavigationScreen.TikTok, false, tiktokUrl, false, false, 24));
        if (isItemVisible(NavigationScreen.Twitter)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Twitter, false, "https://twitter.com/exampleshow", false, false, 24));
        }
        if (isItemVisible(NavigationScreen.Youtube)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Youtube, false, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/featured", false, false, 24));
        }
        if (isItemVisible(NavigationScreen.Twitch)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Twitch, false, "https://www.twitch.tv/exampleshow", false, false, 24));
        }
        if (isItemVisible(NavigationScreen.OfficialMerch)) {
            NavigationScreen officialMerch = NavigationScreen.OfficialMerch;
            // The shop link comes from a remote parameter and is passed into the entry unchanged.
            String joyrideShopLink = AppParamModel.getInstance().getJoyrideShopLink();
            arrayList.add(new SettingsEntry(officialMerch, false, joyrideShopLink, false, false, 24));
        }
        // Help, like Profile, Notifications and Friends, is added without any visibility check.
        arrayList.add(new SettingsEntry(NavigationScreen.Help, false, null, false, false, 28));
        if (isItemVisible(NavigationScreen.LearnMore)) {
            arrayList.add(new SettingsEntry(NavigationScreen.LearnMore, false, null, false, false, 28));
        }
        // The guidelines, contest-rules and legal pages are built by appending fixed paths to the
        // static base URL.
        String staticUrl = AppStrings.staticUrl;
        Intrinsics.checkExpressionValueIsNotNull((Object) staticUrl, "STATIC_URL");
        arrayList.add(new SettingsEntry(NavigationScreen.CommunityGuidelines, false, Utils.concatPair(staticUrl, "/guidelines"), false, false, 24));
        arrayList.add(new SettingsEntry(NavigationScreen.ContestRules, false, Utils.concatPair(staticUrl, "/legal?sab=0#rules"), false, false, 24));
        arrayList.add(new SettingsEntry(NavigationScreen.Legal, false, Utils.concatPair(staticUrl, "/legal"), false, false, 24));
        isItemVisible(NavigationScreen.RemoveCreditCard);
        if (isItemVisible(NavigationScreen.RemoveAccount)) {
            arrayList.add(new SettingsEntry(NavigationScreen.RemoveAccount, false, null, false, false, 28));
        }
        if (isItemVisible(NavigationScreen.RequestInfo)) {
            SettingsEntry requestInfoEntry = new SettingsEntry(NavigationScreen.RequestInfo, false, null, false, false, 28);
            // The request-info entry carries the link parameter as its label. isItemVisible has
            // already required that link to be non-empty.
            requestInfoEntry.label = AppParamModel.getInstance().getStringValue("request_your_info_link", (String) null);
            arrayList.add(requestInfoEntry);
        }
        if (isItemVisible(NavigationScreen.Login)) {
            arrayList.add(new SettingsEntry(NavigationScreen.Login, false, null, false, false, 28));
        }
    }
}
