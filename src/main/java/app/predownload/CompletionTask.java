/*
 * A queued task that carries the outcome of one download back to the PreDownloadManager state
 * reached through its callback.
 */
package app.predownload;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public class CompletionTask extends PriorityTask {

  public final DownloadCompletionCallback downloadCompletionCallback;
  public final boolean success;

  public CompletionTask(DownloadCompletionCallback downloadCompletionCallback, Priority priority, boolean success) {
    super(priority);
    this.downloadCompletionCallback = downloadCompletionCallback;
    this.success = success;
  }

  // Records a successful download, releases the downloader and starts the next pending item.
  @Override
  public void run() {
    if (success) {
      // Failed downloads are not recorded, so their URLs are not treated as already stored on a
      // later start.
      downloadCompletionCallback.manager.markDownloaded(downloadCompletionCallback.item.url);
    }
    downloadCompletionCallback.manager.activeDownloaders.remove(downloadCompletionCallback.downloader);
    // When pendingItems is empty, poll returns null and startDownload returns at once, which ends
    // this chain.
    downloadCompletionCallback.manager.startDownload(downloadCompletionCallback.manager.pendingItems.poll());
  }
}
