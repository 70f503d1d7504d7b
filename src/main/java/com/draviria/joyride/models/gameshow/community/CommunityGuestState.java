/*
 * Lists the stages a community guest flow can move through.
 */
package com.draviria.joyride.models.gameshow.community;

public enum CommunityGuestState {
    Unknown,
    Accepting,
    TimesUp,
    Confirmed,
    Left,
    Removed
}
