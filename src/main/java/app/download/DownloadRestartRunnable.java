/*
 * Calls processQueue from the downloader's executor, so the new queue pass is scheduled after the
 * work already queued there.
 */
package app.download;

public class DownloadRestartRunnable implements Runnable {

    public final AssetDownloader downloader;

    public DownloadRestartRunnable(AssetDownloader assetDownloader) {
        this.downloader = assetDownloader;
    }

    public void run() {
        downloader.processQueue();
    }
}
