/*
 * Receives the outcome of writing a downloaded body to disk. On success, it notifies the listener
 * and frees the queue slot. On failure, it passes the task to the downloader's retry handling. The
 * response body is closed either way.
 */
package app.download;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.analytics2.BiEventManager;
import app.callback.ResultCallback;

import retrofit2.Call;

public class DownloadWriteCallback extends ResultCallback {

    public final Call call;
    public final DownloadResponseCallback responseCallback;
    public final Response response;

    public DownloadWriteCallback(DownloadResponseCallback downloadResponseCallback, Call call, Response response) {
        this.responseCallback = downloadResponseCallback;
        this.call = call;
        this.response = response;
    }

    @Override
    public void onResult(boolean success, Throwable error) {
        if (success) {
            AssetDownloader downloader = this.responseCallback.downloader;
            DownloadTask task = this.responseCallback.task;
            okhttp3.Request request = this.call.request();
            // Cleanup is queued before the restart, and the single-thread executor runs them in
            // order. The next queue pass therefore already sees the freed pending slot.
            downloader.executor.execute(new DownloadCleanupRunnable(downloader, task));
            // The listener gets the local file together with the HTTP response and the request
            // that produced it.
            task.getListener().onAssetDownloadSuccess(task.localUri, this.response, request);
            BiEventManager.getDefaultInstance().logCdnAssets(task.uri.toString(), false);
            downloader.executor.execute(new DownloadRestartRunnable(downloader));
        } else {
            AssetDownloader.handleFailure(this.responseCallback.downloader, this.responseCallback.task, new Exception("Writing to file failed"));
        }
        // Closed on both paths, after the listener has run on success.
        Object body = this.response.body();
        if (body != null) {
            try {
                ((ResponseBody) body).close();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
