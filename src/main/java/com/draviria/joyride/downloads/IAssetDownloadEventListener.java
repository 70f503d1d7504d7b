/*
 * Receives per-asset download events keyed by Uri: progress as a float, success with a retrofit
 * Response and an okhttp Request, or failure with its cause.
 */
package com.draviria.joyride.downloads;

import android.net.Uri;

import retrofit2.Response;
import okhttp3.Request;

public interface IAssetDownloadEventListener {
    public void onAssetDownloadSuccess(Uri url, Response assetDownloadInfo, Request assetDownloadResult);
    public void onAssetDownloadProgressUpdate(float progress, Uri url);
    public void onAssetDownloadFailure(Throwable cause, Uri url);
}
