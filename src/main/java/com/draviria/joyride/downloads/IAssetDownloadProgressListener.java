/*
 * Receives progress updates for a download task as a float paired with a title string.
 */
package com.draviria.joyride.downloads;

public interface IAssetDownloadProgressListener {
    public void taskProgress(float progress, String title);
}
