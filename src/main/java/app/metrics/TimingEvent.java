/*
 * Names each startup milestone with the label shown in the StartupTimer report, plus a flag that
 * chooses which events go into its time-sorted Data section.
 */
package app.metrics;

/**
 * Various timing events in app load, kept in this
 * enum to extend as needed.
 */
public enum TimingEvent {

    AppLoadStart("App Loading.."),
    AppLoadComplete("App Loaded"),

    AppManagerInitStart("AppMgr init start"),
    AppManagerInitEnd("AppMgr init ended"),

    AppManagerLoggedInStart("AppMgr loggedIn start"),
    AppManagerLoggedInEnd("AppMgr loggedIn ended"),

    DataGlobalDiffStart("GlobalDiff start", true),
    DataGlobalAppParamLoaded("App param loaded"),
    DataGlobalDiffEnd("GlobalDiff ended", true),

    DataUserDiffStart("UserDiff start", true),
    DataUserDiffEnd("UserDiff ended", true),

    DataLocalDiffStart("LocalDiff start", true),
    DataLocalGameDataLoaded("Game config data loaded"),
    DataLocalDiffEnd("LocalDiff ended", true),

    ActivitySplashOnCreate("Splash onCreate"),
    ActivitySplashOnStart("Splash onStart"),

    ActivityLaunchpadOnCreate("LP onCreate"),
    ActivityLaunchpadOnStart("LP onStart");

    public String description;
    /**
     * False under the one-argument constructor. Only the six diff start and end events set it, so
     * DataGlobalAppParamLoaded and DataLocalGameDataLoaded stay out of the Data section.
     */
    public boolean dataEvent;

    TimingEvent(String desc) {
        description = desc;
    }

    TimingEvent(String desc, boolean isData) {
        // Delegates to set the label, then sets the flag.
        this(desc);
        dataEvent = isData;
    }

    public String getDescription() { return description;}
    public boolean isDataEvent() {
        return dataEvent;
    }
}
