/*
 * Eight state constants, used as the value type of PlaygroundViewModel's LiveData.
 */
package app.playground.state;

public enum PlaygroundState {
    DOWNLOAD_ASSETS, DOWNLOAD_ASSETS_COMPLETED, SHOW_TUTORIAL,
    GAME_ON_MATCH_MAKING, GAME_ON_PLAY, GAME_ON_RESULT,
    GAME_ON_ENDS, GAME_ON_DATA_UPDATE
}
