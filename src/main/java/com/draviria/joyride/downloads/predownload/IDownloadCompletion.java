/*
 * Receives the outcome of a pre-download as a single success flag.
 */
package com.draviria.joyride.downloads.predownload;

public interface IDownloadCompletion {
    public void onDownloadCompleted(boolean isSuccess);
}
