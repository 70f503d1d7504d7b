/*
 * Forgets a finished download on the downloader's executor. Dropping its retry count, active entry
 * and pending slot frees room for the queue to start another.
 */
package app.download;

public class DownloadCleanupRunnable implements Runnable {

    public final AssetDownloader downloader;
    public final DownloadTask task;

    public DownloadCleanupRunnable(AssetDownloader assetDownloader, DownloadTask downloadTask) {
        this.downloader = assetDownloader;
        this.task = downloadTask;
    }

    public void run() {
        downloader.urlToRetries.remove(task.uri);
        downloader.activeTasks.remove(task.uri);
        downloader.pendingTasks.remove(task);
    }
}
