/*
 * Handles a failed download in two stages. On the downloader's executor, it frees the task's
 * pending slot and reads its retry count. On the background pool, it then either re-queues the
 * task or gives up. Giving up clears the task's bookkeeping on the executor, deletes the partial
 * file, tells the listener, logs a failed CDN event and schedules a new queue pass.
 */
package app.download;

import app.alerts.FileUtils;
import app.analytics2.BiEventManager;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.support.Logger;
import app.util.Utils;

public class DownloadFailureRunnable implements Runnable {

    public final AssetDownloader downloader;
    public final Throwable error;
    public final DownloadTask task;

    public DownloadFailureRunnable(AssetDownloader assetDownloader, DownloadTask downloadTask, Throwable th) {
        this.downloader = assetDownloader;
        this.task = downloadTask;
        this.error = th;
    }

    public void run() {
        // Removed first so the failed task stops counting toward the five pending downloads.
        downloader.pendingTasks.remove(task);
        Integer num = downloader.urlToRetries.get(task.uri);
        // No entry means no retry has happened yet, so the count starts at 0.
        int intValue = num != null ? num.intValue() : 0;
        ThreadManager.getInstance().backgroundPool.submit(new PriorityTask(downloader.toDownloadPriority(task.priority)) {

            public void run() {
                int attempt = intValue;
                DownloadFailureRunnable failure = DownloadFailureRunnable.this;
                // A Normal task failing with count 0 passes this check (0 < 1) and is retried with
                // its count stored as 1. Its next failure reads 1, which is not below 1, so it
                // gives up.
                if (attempt < failure.downloader.getMaxRetries(failure.task.priority)) {
                    DownloadFailureRunnable failure2 = DownloadFailureRunnable.this;
                    failure2.downloader.retry(failure2.task, attempt);
                    return;
                }
                Logger.log(4, "AssetDownloader", Utils.newBuilderString("$$$$$$$$$$$$ FAILED FAILED retry max count reached for task ").append(DownloadFailureRunnable.this.task).toString());
                // The map removals run on the executor, the same thread as the other queue
                // bookkeeping.
                DownloadFailureRunnable.this.downloader.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        DownloadFailureRunnable cleanup = DownloadFailureRunnable.this;
                        cleanup.downloader.urlToRetries.remove(cleanup.task.uri);
                        cleanup.downloader.activeTasks.remove(cleanup.task.uri);
                    }
                });
                FileUtils.deleteFilePath(DownloadFailureRunnable.this.task.localUri.getPath());
                DownloadFailureRunnable failure3 = DownloadFailureRunnable.this;
                failure3.task.listener.onAssetDownloadFailure(failure3.error, failure3.task.localUri);
                BiEventManager.getDefaultInstance().logCdnAssets(DownloadFailureRunnable.this.task.uri.toString(), true);
                // Queued after the cleanup above, so the next pass runs with this task already
                // dropped.
                DownloadFailureRunnable.this.downloader.executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        DownloadFailureRunnable.this.downloader.processQueue();
                    }
                });
            }
        });
    }
}
