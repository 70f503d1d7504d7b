/*
 * Starts the next queued download while fewer than five are pending. It then schedules another
 * pass of itself, so the queue keeps draining until it is empty or the limit is reached.
 */
package app.download;

import app.concurrent.ThreadManager;
import app.util.leveled.LeveledList;

import java.util.List;

public class DownloadQueueRunnable implements Runnable {

    public final AssetDownloader downloader;

    public DownloadQueueRunnable(AssetDownloader assetDownloader) {
        this.downloader = assetDownloader;
    }

    public void run() {
        if (downloader.pendingTasks.size() < 5) {
            LeveledList<DownloadTask> leveledList = downloader.taskQueue;
            int level = leveledList.maxLevel;
            DownloadTask downloadTask = null;
            // Scans from the top level down to the current one and takes the last task of the
            // first non-empty list. Within a level, the most recently appended task therefore
            // starts first.
            while (level >= leveledList.currentLevel) {
                List<DownloadTask> list = leveledList.levels.get(level);
                if (list == null || list.size() <= 0) {
                    level--;
                } else {
                    downloadTask = list.remove(list.size() - 1);
                    leveledList.size--;
                    if (list.size() == 0) {
                        int maxLevel = leveledList.maxLevel;
                        if (level == maxLevel) {
                            // When the top level empties, the top drops by one but never below 1,
                            // e.g. 3 becomes 2 and 1 stays 1.
                            leveledList.maxLevel = Math.max(1, maxLevel - 1);
                        }
                    }
                    break;
                }
            }
            if (downloadTask != null) {
                // A task already pending is not started twice, yet the next pass is still
                // scheduled.
                if (!downloader.pendingTasks.contains(downloadTask)) {
                    ThreadManager.getInstance().backgroundPool.submit(new DownloadStartTask(this, downloader.toDownloadPriority(downloadTask.priority), downloadTask));
                    downloader.pendingTasks.add(downloadTask);
                }
                downloader.executor.execute(new DownloadQueueRunnable(downloader));
            }
        }
    }
}
