package app.overflow;

import com.draviria.joyride.R;

/**
 * Actions of the overflow menus. Identifier is the localization key of the title, text its
 * default title; drawable and lottie are the icon, either may be null.
 */
public enum ProfileActionType {
    FlipCamera("flip_camera", "Flip Camera", null, null),
    UnFlipCamera("unflip_camera", "Unflip Camera", null, null),
    MuteMyMic("mute_my_mic", "Mute My Mic", R.drawable.ic_mic_unmute, null),
    MicMuted("mic_muted", "Mic Muted", R.drawable.ic_mic_mute, null),
    RoomPublic("room_public", "Room Public", R.mipmap.icon_locked_room, null),
    RoomPrivate("room_private", "Room Private", R.mipmap.icon_locked_room, null),
    ReportAbuse("report_abuse", "Report Abuse", null, null),
    ResurrectAll("resurrect_all", "Resurrect All", null, null),
    ReportProfileOther("report_profile", "Report Profile", null, null),
    ReportProfileBroadscaster("report_broadcaster", "Report Broadcaster", null, null),
    ReportUserAudition("report_audition", "Report Audition", null, null);

    private final String identifier;
    private final String text;
    private final Integer drawable;
    private final String lottie;

    ProfileActionType(String identifier, String text, Integer drawable, String lottie) {
        this.identifier = identifier;
        this.text = text;
        this.drawable = drawable;
        this.lottie = lottie;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getText() {
        return text;
    }

    public Integer getDrawable() {
        return drawable;
    }

    public String getLottie() {
        return lottie;
    }
}
