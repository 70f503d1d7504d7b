/*
 * Steps handled by PlaygroundFlowController; switch case numbers come from
 * PlaygroundEventSwitchMap.
 */
package app.playground.flow;

public enum PlaygroundFlowEvent {
    DOWNLOAD_ASSETS,
    SHOW_TUTORIAL,
    PlaygroundGameCreate,
    PlaygroundGameResult,
    PlaygroundGamePlayAgain,
    PlaygroundGameEnd
}
