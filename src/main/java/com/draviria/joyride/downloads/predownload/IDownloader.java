/*
 * Downloads one DownloadableItem and is given the callback to which the outcome is reported.
 */
package com.draviria.joyride.downloads.predownload;

public interface IDownloader {
    public void download(DownloadableItem downloadableItem, IDownloadCompletion downloadCompletionListener);
}
