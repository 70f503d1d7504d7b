/*
 * Click kinds for trackClick; three of them add type-specific fields.
 */
package app.audition;

public enum ClickEventType {
    SeeMoreLp,
    AuditionEntry,
    CreateAudition,
    AuditionPauseOrPlay,
    DefaultCreation,

}
