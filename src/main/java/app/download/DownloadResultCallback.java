package app.download;

import android.net.Uri;

import app.alerts.FileUtils;
import app.callback.ResultCallback;

public class DownloadResultCallback extends ResultCallback {

    public final AssetInfo asset;
    public final AssetDownloadManager manager;
    public final Uri uri;

    public DownloadResultCallback(AssetDownloadManager assetDownloadManager, AssetInfo assetInfo, Uri uri2) {
        this.manager = assetDownloadManager;
        this.asset = assetInfo;
        this.uri = uri2;
    }

    @Override
    public void onResult(boolean success, Throwable error) {
        // On success the state passes through Unzipped to Ready before the finished event. On
        // failure it resets to None and a failed event is posted. An asset-less download (keyed by
        // its URI) posts no event. The file at uri is deleted either way.
        if (success) {
            manager.setItemStatus(asset, uri, AssetInfo.AssetDownloadState.Unzipped);
            manager.setItemStatus(asset, uri, AssetInfo.AssetDownloadState.Ready);
            manager.postFinishedEvent(asset);
        } else {
            manager.setItemStatus(asset, uri, AssetInfo.AssetDownloadState.None);
            manager.postFailedEvent(asset);
        }
        FileUtils.deleteFilePath(uri.getPath());
    }
}
