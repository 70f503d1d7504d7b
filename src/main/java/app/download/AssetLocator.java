/*
 * Finds where an asset can be read from and builds the URIs used to download it, for one game type
 * and server environment. resolveAssetUri searches bundled APK assets, raw resources, the cache
 * and downloaded files in that order; getCdnUri and getZipUri give the remote source and local
 * target of a zip; isCached decides whether a downloaded copy is current by comparing a version
 * saved in PreferenceStore, which AssetDownloadManager.fetch writes after each download.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.draviria.joyride.JoyrideApplication;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.alerts.FileUtils;
import app.battle.analytics.JoyrideUtils;
import app.domain.GameType;
import app.domain.ServerEnvironment;
import app.support.PreferenceStore;

public class AssetLocator {
	public GameType type;
	public ServerEnvironment config;

	public AssetLocator(GameType type, ServerEnvironment config) {
		this.type = type;
		this.config = config;
	}

	/**
	 * Prefers a thumbnail bundled in the APK's fixed thumbnails folder, e.g. cat looks for
	 * cat_thumbnail.png there; if it is absent or listing fails, returns the file URI for
	 * thumbnails/cat_thumbnail.png without checking that it exists.
	 */
	public Uri getThumbnailUri(String name) {
		Uri assetUri = null;
		if (name != null) {
			final String thumbnailName = name + "_thumbnail.png";
			final String assetPath = "file:///android_asset/" + ("thumbnails_1519054834" + File.separator + thumbnailName);

			try {
				final List<String> list = Arrays.asList(JoyrideApplication.appContext.getResources().getAssets().list("thumbnails_1519054834"));
				if (list.contains(thumbnailName)) {
					assetUri = Uri.parse(assetPath);
				}
			} catch (IOException e) {
				// falls back to the downloaded thumbnail below
			}
		}
		if (assetUri != null) {
			return assetUri;
		}

		String filter = "thumbnails";
		filter = filter + File.separator + name + "_thumbnail.png";
		return FileUtils.getFileUri(filter, type, config);
	}

	/**
	 * The second argument is a suffix, so name abc with .zip gives the backend base, then the type
	 * and environment relative path, then abc.zip.
	 */
	public Uri getCdnUri(String name, String fileName) {

		String path = ServerEnvironment.backend("https://cdn.example/content/");
		path = path + FileUtils.buildRelativePath(type, config) + name + fileName;

		return Uri.parse(path);
	}


	public Uri getZipUri(String name) {
		return FileUtils.getFileUri(name + ".zip", type, config);
	}

	/**
	 * A non-empty path must have a stored version (default 0) equal, ignoring case, to the asset's
	 * version, and the extracted folder must then exist on external storage; either check failing
	 * gives false.
	 */
	public boolean isCached(AssetInfo info) {
		boolean isCached = false;

		if (!TextUtils.isEmpty(info.path)) {
			String key = type + info.path;
			String version = PreferenceStore.getString(key, "0");

			if (!version.equalsIgnoreCase(info.getVersion())) return false;
		}
		String path = FileUtils.buildRelativePath(type, config) + info.path;
		if (!TextUtils.isEmpty(path)) {
			File folder = FileUtils.getExternalFile(path);
			isCached = folder.exists();
		}
		return isCached;
	}


	public String resolveAssetUri(String assetName, AssetInfo asset, String fileName) {
		Uri sourceUri = null;

		Context context = JoyrideApplication.appContext;
		try {
			List<String> assets = Arrays.asList(context.getResources().getAssets().list(""));
			// bundled images are looked up as .webp instead of .png
			String bundledName = assetName;
			if (assetName != null && assetName.endsWith(".png")) bundledName = assetName.replace(".png", ".webp");
			if (assets.contains(bundledName)) {
				return "assets://" + bundledName;
			} else {
				String bundledFileName = fileName;
				if (fileName != null && fileName.endsWith(".png")) bundledFileName = fileName.replace(".png", ".webp");
				if (assets.contains(bundledName + bundledFileName)) {
					return "assets://" + bundledName + bundledFileName;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		String bundleName = assetName;
		bundleName = JoyrideUtils.stripFileExtension(bundleName);

		// getIdentifier returns 0 when no raw resource has this name, e.g. logo when the asset
		// name is logo.png.
		int id = context.getResources().getIdentifier(bundleName, "raw", context.getPackageName());
		if (id != 0) {
			return "android.resource://" + context.getApplicationContext().getPackageName() + "/raw/" + bundleName;
		}


		String path = assetName + fileName;
		if (FileUtils.fileExists(path)) {
			return FileUtils.getCacheFileUri(path).toString();
		} else if (JoyrideUtils.getOrCreateGameInfo(type, config).isReady(asset.assetId)) {
			String assetPath = (asset.path + File.separator + path).toLowerCase();

			sourceUri = FileUtils.getFileUri(assetPath, type, config);
			return sourceUri.toString();
		}
		// Null makes AssetDownloadManager.resolveAssetUri queue an urgent download.
		return null;
	}

}
