/*
 * Fixed set of ten audition kinds; declaration order sets each constant's ordinal, so reordering
 * them changes ordinal values.
 */
package audition.model;

public enum AuditionType {
    AuditionTypePollQuestion,
    AuditionTypeVoiceTriviaBlitz,
    AuditionTypeVoiceNameIt,
    AuditionTypeGameOn,
    AuditionTypeFaceSwap,
    AuditionTypeFaceTimeGameOn,
    AuditionTypeAltFullScreen,
    AuditionTypeVoiceFilmFrenzy,
    AuditionTypeVideoBot,
    AuditionTypeNotAvailable
}
