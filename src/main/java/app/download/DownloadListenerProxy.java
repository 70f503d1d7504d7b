/*
 * Ties one AssetInfo to a download's callbacks so that success reaches AssetDownloadManager.fetch
 * with the asset, keying its status by asset id and posting events; failure and progress pass
 * through unchanged and stay keyed by URL.
 */
package app.download;

import android.net.Uri;

import com.draviria.joyride.downloads.IAssetDownloadEventListener;

import retrofit2.Response;

public class DownloadListenerProxy implements IAssetDownloadEventListener {

	public AssetDownloadManager downloader;
	public AssetInfo asset;

	public DownloadListenerProxy(AssetDownloadManager downloader, AssetInfo asset) {
		this.downloader = downloader;
		this.asset = asset;
	}

	@Override
	public void onAssetDownloadFailure(Throwable throwable, Uri assetUrl) {
		downloader.onAssetDownloadFailure(throwable, assetUrl);
	}

	@Override
	public void onAssetDownloadProgressUpdate(float progress, Uri progressUrl) {
		downloader.onAssetDownloadProgressUpdate(progress, progressUrl);
	}

	@Override
	public void onAssetDownloadSuccess(Uri item, Response dataSourceType, okhttp3.Request dataSource) {
		downloader.fetch(item, asset);
	}
}
