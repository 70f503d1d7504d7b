/*
 * Layout types for audition capture, each of which AuditionFragmentLauncher maps to a capture
 * fragment.
 */
package app.audition.creation.layout;

public enum AuditionLayoutType {
    HalfHalfHorizontal,
    HalfHalfVertical,
    HalfHalfDiagonal,
    FaceTimeVideo,
    AltFullScreen,
    CardLayout,
    FaceSwapVideo,
    FaceTimeVideoGameOn
}
