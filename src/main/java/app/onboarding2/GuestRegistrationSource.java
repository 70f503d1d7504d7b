/*
 * Lists the places where a guest can be asked to sign up; each carries the name sent in click and
 * popup events and the popup type used for the signup dialog.
 */
package app.onboarding2;

import app.domain.PopupType;

public enum GuestRegistrationSource {

    Splash("splash", PopupType.GuestRegistrationSplash),//0
    Setting("settings", PopupType.GuestRegistrationSettings),
    Profile("profile", PopupType.GuestRegistrationProfile),
    Friends("friends", PopupType.GuestRegistrationFriends),
    Contact("contacts", PopupType.GuestRegistrationContacts),
    Gameshow("gameshows", PopupType.GuestRegistrationGameshows),
    GameshowCreate("gameshowCreate", PopupType.GuestRegistrationGameShowCreate),//6
    PartyRoom("partyRoom", PopupType.GuestRegistrationPartyRoom),//7
    CreateAudition("createAudition", PopupType.GuestRegistrationCreateAudition),
    CreateContest("createContest", PopupType.GuestRegistrationCreateContest),
    LikeAudition("likeAudition", PopupType.GuestRegistrationLikeAudition),//10
    Virality("virality", PopupType.GuestRegistrationVirality),
    Monetization("monetization", PopupType.GuestRegistrationMonetization),
    Leaderboard("leaderboard", PopupType.GuestRegistrationLeaderboard),
    Wallet("topmenuwallet", PopupType.GuestRegistrationWallet),//14
    BATTLE("lpBattleCard", PopupType.GuestRegistrationBattle),//15
    /**
     * FuePracticeWin reuses the Wallet popup type, so both sources show the same dialog type while
     * reporting different names.
     */
    FuePracticeWin("fueWin",PopupType.GuestRegistrationWallet),//16
    GarreVo("garreVo", PopupType.GuestRegistrationGarreVo),//17
    /**
     * Unknown has an empty name and the default popup type; showSignupPopup returns false for it.
     */
    Unknown("", PopupType.Default);


    public String name;
    public PopupType dialogType;

    GuestRegistrationSource(String name, PopupType dialogType) {
        this.name = name;
        this.dialogType = dialogType;
    }

    public PopupType getDialogType() {
        return dialogType;
    }

    public String getName() {
        return name;
    }

}
