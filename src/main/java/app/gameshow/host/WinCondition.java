/*
 * Enumerates the ways a show can be won, including none.
 */
package app.gameshow.host;

public enum WinCondition {
    None,
    KnockOut,
    CutOffScore
}
