/*
 * Names three section values, LpShows, LpFriends and LpAll, with no extra state.
 */
package app.launchpad2;

public enum LaunchPadSection {
    LpShows, LpFriends, LpAll;
}
