/*
 * Queues a download request on the downloader's executor, reusing the existing task when its URI
 * is already known.
 */
package app.download;

import android.net.Uri;

import com.draviria.joyride.downloads.IAssetDownloadEventListener;

public class DownloadRunnable implements Runnable {

    public final AssetDownloader downloader;
    public final Uri localUri;
    public final IAssetDownloadEventListener listener;
    public final AssetDownloader.DownloadPriority priority;
    public final Uri uri;

    public DownloadRunnable(AssetDownloader assetDownloader, Uri uri, Uri uri2, IAssetDownloadEventListener iAssetDownloadEventListener, AssetDownloader.DownloadPriority priority2) {
        downloader = assetDownloader;
        this.uri = uri;
        this.localUri = uri2;
        this.listener = iAssetDownloadEventListener;
        this.priority = priority2;
    }

    public void run() {
        DownloadTask downloadTask = downloader.activeTasks.get(uri);
        if (downloadTask != null) {
            // A known task that is pending or awaiting a retry is left alone; otherwise it is
            // queued again. The existing task keeps its own local URI, listener and priority, and
            // the ones passed in are dropped.
            if (downloader.pendingTasks.contains(downloadTask) || downloader.urlToRetries.containsKey(downloadTask.uri)) {
                return;
            }
            AssetDownloader.enqueue2(downloader, downloadTask, false);
            return;
        }
        // New tasks go to the back of their level.
        AssetDownloader.enqueue2(downloader, new DownloadTask(uri, localUri, listener, priority), false);
    }
}
