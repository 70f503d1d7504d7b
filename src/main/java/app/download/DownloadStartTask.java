/*
 * A prioritized task, run on the background pool, that sends the HTTP request for one dequeued
 * download through the downloader's startDownload. Its priority comes from the download's
 * priority.
 */
package app.download;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public class DownloadStartTask extends PriorityTask {

    public final DownloadQueueRunnable queueRunnable;
    public final DownloadTask task;

    public DownloadStartTask(DownloadQueueRunnable downloadQueueRunnable, Priority priority, DownloadTask downloadTask) {
        super(priority);
        this.queueRunnable = downloadQueueRunnable;
        this.task = downloadTask;
    }

    public void run() {
        queueRunnable.downloader.startDownload(task);
    }
}
