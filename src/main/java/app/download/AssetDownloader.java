/*
 * Downloads remote assets into local files with prioritized queuing and limited retries, starting
 * a queued task only while fewer than five are pending. Its bookkeeping is kept in four
 * structures, changed in the shown code on the single-thread executor: activeTasks keyed by remote
 * URI, pendingTasks being fetched, urlToRetries holding failure counts, and the leveled taskQueue.
 * A request flows from download through DownloadRunnable and enqueue2 into the queue. Queue passes
 * hand tasks to the background pool, which calls startDownload. The Retrofit callbacks then end in
 * cleanup, or in handleFailure, which may call retry.
 */
package app.download;

import android.net.Uri;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.downloads.IAssetDownloadEventListener;
import com.draviria.joyride.remote.AssetsApi;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alerts.FileUtils;
import app.concurrent.priority.Priority;
import app.util.leveled.LeveledList;
import app.util.Utils;

public class AssetDownloader {

    public Map<Uri, DownloadTask> activeTasks = new HashMap<>();

    /**
     * Single thread, so queue and map updates run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public List<DownloadTask> pendingTasks = new LinkedList<>();
    public LeveledList<DownloadTask> taskQueue;
    public Map<Uri, Integer> urlToRetries = new HashMap<>();

    public AssetDownloader() {
        taskQueue = new LeveledList<>();
    }

    /**
     * Ordinal 0 is Normal and 1 is High. High tasks go to the top level. Normal tasks go to the
     * current level, at index 0 when atFront is set and at the end otherwise. When promote returns
     * true, nothing is added. The size counter is kept in step by hand.
     */
    public static void enqueue2(AssetDownloader assetDownloader, DownloadTask downloadTask, boolean atFront) {
        assetDownloader.activeTasks.put(downloadTask.uri, downloadTask);
        int i = downloadTask.priority.ordinal();

        if (i != 0) {
            if (i == 1) {
                LeveledList<DownloadTask> leveledList = assetDownloader.taskQueue;
                if (!leveledList.promote(downloadTask)) {
                    leveledList.getOrCreateLevel(leveledList.maxLevel).add(downloadTask);
                    leveledList.size++;
                }
            }
        } else if (atFront) {
            LeveledList<DownloadTask> leveledList = assetDownloader.taskQueue;
            if (!leveledList.promote(downloadTask)) {
                leveledList.getCurrent().add(0, downloadTask);
                leveledList.size++;
            }
        } else {
            LeveledList<DownloadTask> leveledList = assetDownloader.taskQueue;
            if (!leveledList.promote(downloadTask)) {
                leveledList.getCurrent().add(downloadTask);
                leveledList.size++;
            }
        }
        // Each enqueue schedules a queue pass, which starts a task if fewer than five are pending.
        assetDownloader.processQueue();
    }

    public static void handleFailure(AssetDownloader assetDownloader, DownloadTask downloadTask, Throwable th) {
        assetDownloader.executor.execute(new DownloadFailureRunnable(assetDownloader, downloadTask, th));
    }

    public final void processQueue() {
        executor.execute(new DownloadQueueRunnable(this));
    }

    public final void retry(DownloadTask downloadTask, int retryCount) {
        // The partial file is deleted at once, before the re-queue runs on the executor.
        FileUtils.deleteFilePath(downloadTask.localUri.getPath());
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Stores the number of failures so far, e.g. retryCount 0 is stored as 1.
                urlToRetries.put(downloadTask.uri, Integer.valueOf(retryCount + 1));
                enqueue2(AssetDownloader.this, downloadTask, true);
            }
        });
    }

    public enum DownloadPriority {
        Normal,
        High
    }

    /**
     * Normal allows 1 retry, for 2 attempts in all; High allows 3, for 4 attempts.
     */
    public final int getMaxRetries(DownloadPriority downloadPriority) {
        int i = downloadPriority.ordinal();
        if (i == 0) {
            return 1;
        }
        if (i != 1) {
            return 0;
        }
        return 3;
    }

    /**
     * Normal maps to MEDIUM and High to IMMEDIATE on the background pool.
     */
    public final Priority toDownloadPriority(DownloadPriority downloadPriority) {
        int i = downloadPriority.ordinal();
        if (i == 0) {
            return Priority.MEDIUM;
        }
        if (i != 1) {
            return Priority.LOW;
        }
        return Priority.IMMEDIATE;
    }

    public void download(Uri uri, Uri uri2, IAssetDownloadEventListener iAssetDownloadEventListener, DownloadPriority downloadPriority) {
        Utils.newBuilderString("$$$$$$$:download ").append(uri.toString()).toString();
        // The work is deferred to the executor, so download returns before the task is queued.
        executor.execute(new DownloadRunnable(this, uri, uri2, iAssetDownloadEventListener, downloadPriority));
    }

    public final void startDownload(DownloadTask downloadTask) {
        // An asynchronous Retrofit request for the remote URI string; DownloadResponseCallback
        // receives its outcome.
        AppManager.getInstance().getCallbackHolder().retrofit.create(AssetsApi.class).getFile(downloadTask.uri.toString()).enqueue(new DownloadResponseCallback(this, downloadTask));
    }
}
