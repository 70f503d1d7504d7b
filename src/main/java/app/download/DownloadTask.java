/*
 * One requested download: its remote URI, local file URI, priority and the listener told of the
 * outcome.
 */
package app.download;

import android.net.Uri;

import com.draviria.joyride.downloads.IAssetDownloadEventListener;

public class DownloadTask {
    public Uri uri;
    public Uri localUri;
    public AssetDownloader.DownloadPriority priority;
    public IAssetDownloadEventListener listener;

    public DownloadTask(Uri uri2, Uri uri3, IAssetDownloadEventListener iAssetDownloadEventListener, AssetDownloader.DownloadPriority priority2) {
        this.uri = uri2;
        this.localUri = uri3;
        this.listener = iAssetDownloadEventListener;
        this.priority = priority2;
    }

    public IAssetDownloadEventListener getListener() {
        return this.listener;
    }

    /**
     * Two tasks are equal when their remote URI strings match ignoring case. This is how
     * pendingTasks.contains and remove find a task by its URI.
     */
    public boolean equals(Object obj) {
        if (obj instanceof DownloadTask) {
            return uri.toString().equalsIgnoreCase(((DownloadTask) obj).uri.toString());
        }
        return false;
    }

    public int hashCode() {
        return uri.toString().hashCode();
    }

    /**
     * Prints the class name, URI and priority, e.g. "app.download.DownloadTask=> [<uri>] [High]".
     */
    public String toString() {
        return DownloadTask.class.getName() + "=> [" + uri + "] [" + priority + "]";
    }
}
