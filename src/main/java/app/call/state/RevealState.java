/*
 * The display phases a call view can be in.
 */
package app.call.state;

public enum  RevealState {
    ShowLoader,
    ShowWithoutLoader,
    DoReveal,
    ShowingVideo,
    Default
}
