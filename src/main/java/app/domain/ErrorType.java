/*
 * Error categories callers switch on; None is declared first, ordinal zero.
 */
package app.domain;

public enum ErrorType {
    None,
    Internet,
    ServerTimeout,
    Server,
    DigitInternet,
    DigitServer,
    GaltavikConnectivity,
    ProfileDataValidation,
    VideoChat,
    VideoChatSelf,
    Auth,
    Unavailable,
    Forbidden,
    NotAccepted
}
