/*
 * Receives a downloader's result for one item and moves the bookkeeping off the calling thread by
 * queueing a medium-priority CompletionTask on the background pool. On the WebView path the
 * calling thread is the main thread. The task reads the manager, item and downloader held here.
 */
package app.predownload;

import com.draviria.joyride.downloads.predownload.DownloadableItem;
import com.draviria.joyride.downloads.predownload.IDownloadCompletion;
import com.draviria.joyride.downloads.predownload.IDownloader;

import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;

public class DownloadCompletionCallback implements IDownloadCompletion {

  public final PreDownloadManager manager;
  public final DownloadableItem item;
  public final IDownloader downloader;

  public DownloadCompletionCallback(PreDownloadManager manager, DownloadableItem item, IDownloader downloader) {
    this.manager = manager;
    this.item = item;
    this.downloader = downloader;
  }

  @Override
  public void onDownloadCompleted(boolean success) {
    String msg = "downloadComplete for: " + item.url + " with success:" + success;
    ThreadManager.getInstance().backgroundPool.execute(new CompletionTask(this, Priority.MEDIUM, success));
  }
}
