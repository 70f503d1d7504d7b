package com.draviria.joyride.downloads;

import android.net.Uri;

import transfer.AssetDownloadInfo;
import outcome.AssetDownloadResult;

/**
 * Callbacks for one asset download, keyed by the asset's Uri.
 */
public interface IAssetDownloadEventListener {
    public void onAssetDownloadSuccess(Uri url, AssetDownloadInfo assetDownloadInfo, AssetDownloadResult assetDownloadResult);
    public void onAssetDownloadProgressUpdate(float progress, Uri url);
    public void onAssetDownloadFailure(Throwable cause, Uri url);
}
