/*
 * Receives the HTTP outcome of one asset request. Network failures and non-success statuses go to
 * the downloader's failure handling. A successful body is streamed into the task's local file, and
 * DownloadWriteCallback is told how the copy went.
 */
package app.download;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.util.Utils;

import java.io.File;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;

public class DownloadResponseCallback implements Callback<ResponseBody> {

    public final AssetDownloader downloader;
    public final DownloadTask task;

    public DownloadResponseCallback(AssetDownloader assetDownloader, DownloadTask downloadTask) {
        this.downloader = assetDownloader;
        this.task = downloadTask;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        AssetDownloader.handleFailure(downloader, task, th);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            StringBuilder append = Utils.newBuilderString("Unsuccessful response :");
            // The status code goes into the message, e.g. "Unsuccessful response :404".
            AssetDownloader.handleFailure(downloader, task, new Exception(append.append(response.code()).toString()));
            Object body = response.body();
            // Closing releases the response; a runtime error while closing is only printed.
            if (body != null) {
                try {
                    ((ResponseBody) body).close();
                    return;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                return;
            }
        } else {
            // The body is not closed here; DownloadWriteCallback closes it once the copy reports
            // back.
            new StreamCopyTask(new File(task.localUri.getPath()), new DownloadWriteCallback(this, call, response)).execute(new InputStream[]{response.body().byteStream()});
        }
    }
}
