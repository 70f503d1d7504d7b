package lib.app.core.banner;

/**
 * Launchpad tabs on which a release banner can be shown; trigger is the value of the
 * release_banner_trigger app param that names the tab.
 */
public enum ReleaseBannerTab {
    SHOWS("shows"),
    PLAYGROUND("playground"),
    CONTESTS("contests");

    public final String trigger;

    ReleaseBannerTab(String trigger) {
        this.trigger = trigger;
    }
}
