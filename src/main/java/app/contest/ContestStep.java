/*
 * Enumerates the contest flow steps; declaration order fixes each constant's ordinal.
 */
package app.contest;

public enum ContestStep {
    CONTEST_WALLET,
    DOWNLOAD_ASSETS,
    SHOW_TUTORIAL,
    ContestInit,
    ContestCreate,
    ContestResult,
    ContestRetake,
    ContestEnd,
}
