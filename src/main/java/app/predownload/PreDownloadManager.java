/*
 * Pre-downloads a configured list of URLs in the background and keeps the finished ones in a
 * stored string set. The constructor fills pendingItems from an app parameter and reads
 * maxParallel. start then prunes the stored set and opens up to maxParallel download chains. Each
 * chain polls one item and hands it to a downloader, and when that finishes, CompletionTask
 * records the URL and polls the next item. The queues are concurrent because completions run on
 * background pool threads.
 */
package app.predownload;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.downloads.predownload.DownloadableItem;
import com.draviria.joyride.downloads.predownload.IDownloader;
import com.draviria.joyride.models.AppParamModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.support.PreferenceStore;
import app.util.Utils;

public class PreDownloadManager {

  public boolean started = false;
  public Queue<DownloadableItem> pendingItems = new ConcurrentLinkedQueue<>();
  public Queue<IDownloader> activeDownloaders = new ConcurrentLinkedQueue<>();
  public int maxParallel;

  public void start() {
    synchronized (this) {
      // The flag is checked and set under the lock, so only the first call schedules work.
      if (started) return;
      started = true;
    }
    ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.MEDIUM) {
      @Override
      public void run() {
        // Pruning must run before any item is polled, because it keeps only stored URLs that are
        // still in pendingItems. For example, stored {a,b} with pending [b,c] leaves {b}; b is
        // then skipped and c is downloaded.
        prunePreDownloadedUrls();
        for (int i = 0; i < maxParallel; i++) {
          startDownload(pendingItems.poll());
        }
      }
    });
  }

  public final void startDownload(DownloadableItem item) {
    // A null item, which poll returns on an empty queue, ends this chain.
    if (item == null) return;
    Set<String> downloaded = loadDownloadedUrls();
    if (downloaded != null && downloaded.contains(item.url)) {
      // Already stored: the slot moves on to the next pending item.
      startDownload(pendingItems.poll());
      return;
    }

    IDownloader downloader;
    if (item.engineType.ordinal() != 1) {
      downloader = null;
    } else {
      downloader = new WebViewDownloader();
    }
    if (downloader == null) return; // no downloader for this engine type
    activeDownloaders.add(downloader);
    String msg = "downloading url: " + item.url;
    downloader.download(item, new DownloadCompletionCallback(this, item, downloader));
  }

  public final void markDownloaded(String url) {
    synchronized (this) {
      // The stored set is read, changed and written back under the lock, so concurrent completions
      // cannot overwrite each other's additions.
      Set<String> downloaded = loadDownloadedUrls();
      if (downloaded == null) {
        downloaded = new HashSet<>();
      }
      downloaded.add(url);
      PreferenceStore.putStringSet("pre_downloaded_urls", downloaded);
    }
  }

  public final void prunePreDownloadedUrls() {
    synchronized (this) {
      Set<String> downloaded = loadDownloadedUrls();
      if (downloaded == null) return;
      List<String> toRemove = new ArrayList<>(downloaded.size());
      for (String downloadedUrl : downloaded) {
        boolean found = false;
        for (DownloadableItem item : pendingItems) {
          if (item.url.equals(downloadedUrl)) {
            found = true;
            break;
          }
        }
        if (!found) toRemove.add(downloadedUrl);
      }
      downloaded.removeAll(toRemove);
      PreferenceStore.putStringSet("pre_downloaded_urls", downloaded);
    }
  }

  public final Set<String> loadDownloadedUrls() {
    return PreferenceStore.getStringSet("pre_downloaded_urls", (Set) null);
  }

  public PreDownloadManager() {
    // A missing parameter falls back to an empty JSON array, which gives no pending items.
    String json = AppParamModel.getInstance().getStringValue("pre_download_items", "[]");
    DownloadableItem[] dItems = GsonParser.getSharedInstance().gson.fromJson(json, DownloadableItem[].class);
    pendingItems.addAll(Arrays.asList(dItems));
    maxParallel = Utils.intParam(2, AppParamModel.getInstance(), "max_parallel_pre_download");
  }
}
