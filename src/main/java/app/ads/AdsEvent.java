/*
 * Ad lifecycle states that the AppLovin handler reports to its IAdsEvent listener.
 */
package app.ads;

public enum AdsEvent {
    AdsLoaded,
    AdsClicked,
    AdsDisplayed,
    AdsHidden,
    AdsPlayBackStarted,
    AdsPlayBackEnded,
    AdsLoadFailed,
}
