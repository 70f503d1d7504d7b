/*
 * Where an asset is shown: always, only in the selfie view, or only in the chat view.
 */
package app.overlay.asset;

public enum  DisplayMode {
    Always,
    SelfieView,
    ChatView,
}
