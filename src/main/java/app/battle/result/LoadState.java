/*
 * Load progress of a fragment's game; CommStateObserver starts loading only from NOT_LOADED.
 */
package app.battle.result;

public enum LoadState {
    NOT_LOADED,
    LOADING,
    LOADED
}
