/*
 * Tracks the download state of game assets for one game type and server environment, and drives
 * each asset from request to ready. Callers ask for assets through resolveAssetUri, preloadAssets,
 * downloadPending or the enqueue methods; these feed startDownload, which queues a CDN zip on the
 * AssetDownloader only when the asset is neither in progress nor cached. Completion comes back
 * through DownloadListenerProxy or this listener into fetch, which records the version, clears old
 * files, unzips zips in the background and posts EventBus notifications. All state lives in
 * statusByKey, keyed by toKey of the asset's local file URI, so every getter and setter must
 * derive keys the same way.
 */
package app.download;

import android.net.Uri;
import android.text.TextUtils;

import app.adjust.request.Notification;
import app.alerts.FileUtils;
import app.domain.GameType;
import app.domain.ServerEnvironment;
import app.download.AssetInfo.AssetDownloadState;
import app.filter.store.FilterManager;
import app.headshot.game.HeadshotContentRepository;
import app.support.PreferenceStore;
import app.util.Utils;

import com.draviria.joyride.downloads.IAssetDownloadEventListener;
import com.draviria.joyride.downloads.IAssetDownloadProgressListener;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.game.model.AudioTriviaQuiz;
import com.draviria.joyride.game.model.AudioTriviaQuizBook;
import com.draviria.joyride.game.model.MatchGameContent;
import com.draviria.joyride.game.model.TriviaQuiz;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AssetDownloadManager implements IAssetDownloadEventListener {

	/**
	 * Download state per asset, keyed by toKey of the asset's local file URI; a missing key reads
	 * as None in every getter.
	 */
	public Map<String, AssetDownloadState> statusByKey;
	public GameType type;

	/**
	 * Looked up by the bare item name derived in onAssetDownloadProgressUpdate, e.g. abc for a URL
	 * ending in abc.zip.
	 */
	public Map<String, IAssetDownloadProgressListener> progressListeners;

	public AssetDownloader downloadQueue;
	public AssetLocator locator;
	/**
	 * Only read in fetch, where it is saved as the thumbnails preference once thumbnails.zip has
	 * been downloaded.
	 */
	public String baseDir;
	public ServerEnvironment config;

	/**
	 * Leaves every field null; the maps, queue and locator are only created by the two-argument
	 * constructor, so a manager built this way needs them assigned before any other call.
	 */
	public AssetDownloadManager() {
	}

	/**
	 * True only for Ready; an asset that is Downloaded, Unzipping or Unzipped still reports false.
	 */
	public boolean isReady(final String assetId) {
		Uri fileUri = FileUtils.getFileUri(assetId, type, config);
		return getStatusForUri(fileUri) == AssetDownloadState.Ready;
	}


	public AssetDownloadManager(GameType type, ServerEnvironment config) {
		this.config = config;
		this.type = type;
		progressListeners = new HashMap<>();
		downloadQueue = new AssetDownloader();
		locator = new AssetLocator(type, config);
		statusByKey = new HashMap<>();
	}

	/**
	 * Returns a URI if the locator finds the asset bundled, in raw resources, in the cache or
	 * already downloaded; otherwise it queues a high-priority download and returns null, so
	 * callers must ask again later.
	 */
	public Uri resolveAssetUri(String assetName, AssetInfo asset, String fileName) {

		String sourcePath = locator.resolveAssetUri(assetName, asset, fileName);

		if (TextUtils.isEmpty(sourcePath)) {
			enqueueUrgentDownload(asset.assetId, asset.path);
			return null;
		}
		return Uri.parse(sourcePath);
	}

	/**
	 * Both enqueue methods build a Downloadable AssetInfo from the name and file name and differ
	 * only in queue priority.
	 */
	public void enqueueUrgentDownload(String name, String fileName) {
		startDownload(name, new AssetInfo(name, fileName, AssetInfo.AssetPackingType.Downloadable, type), AssetDownloader.DownloadPriority.High);
	}

	public void enqueueDownload(String name, String fileName) {
		startDownload(name, new AssetInfo(name, fileName, AssetInfo.AssetPackingType.Downloadable, type), AssetDownloader.DownloadPriority.Normal);
	}

	/**
	 * Enqueues the assets of the given ids that still need downloading, walking the list from last
	 * to first; the cast holds because collectAssets always returns a LinkedList.
	 */
	public void preloadAssets(List<String> filterIds) {
		List<AssetInfo> requiredAssets = collectAssets(filterIds, false);

		Iterator<AssetInfo> descendingIterator = ((LinkedList) requiredAssets).descendingIterator();

		while (descendingIterator.hasNext()) {
			AssetInfo asset = descendingIterator.next();
			startDownload(asset.assetId, asset, AssetDownloader.DownloadPriority.High);
		}
	}

	/**
	 * Queues every JoyRide filter or audio trivia clip that is not packed, not cached and not
	 * NotRequired; for Headshot collectAssets builds nothing in this mode, so nothing is queued.
	 */
	public void downloadPending() {
		List<AssetInfo> required = collectAssets(null, true);

		if (required != null) {
			for (AssetInfo asset : required) {
				startDownload(asset.assetId, asset, AssetDownloader.DownloadPriority.High);
			}
		}
	}


	/**
	 * Builds AssetInfo entries either for the given ids (onlyFilterableFeature false) or for every
	 * known item (true), then sorts them: NotRequired is dropped, Packed or cached is marked Ready
	 * here as a side effect, and the rest are returned as a new LinkedList of download candidates,
	 * possibly empty but never null.
	 */
	public final List<AssetInfo> collectAssets(List<String> filterIds, boolean onlyFilterableFeature) {
		List<AssetInfo> filters = null;

		List<AssetInfo> candidates = new LinkedList<>();

		if (onlyFilterableFeature == false) {
			if (type == GameType.JoyRide) {
				filters = new LinkedList<>();
				List<Filter> allItems = FilterManager.getInstance().filterStore.filters;

				if (filterIds != null) {
					for (Filter filter : allItems) {
						if (filterIds.contains(filter.getFilterId())) {
							// The filter's asset status is used as an ordinal index into
							// AssetPackingType, so it must lie between 0 and the enum's size minus
							// one.
							filters.add(new AssetInfo(filter.getAssetId(), filter.getFilterId(), AssetInfo.AssetPackingType.values()[filter.getAssetStatus()], GameType.JoyRide));
						}
					}
				}
			} else if (type == GameType.HEADSHOT) {
				filters = new LinkedList<>();

				List<String> targetWordIds = filterIds;
				for (String targetWordId : targetWordIds) {
					MatchGameContent content = HeadshotContentRepository.getInstance().getContent(targetWordId);
					if (content != null) {
						AssetInfo.AssetPackingType assetPackingType = AssetInfo.packingFromValue(content.getAssetStatus());
						if (assetPackingType != AssetInfo.AssetPackingType.NotRequired) {
							AssetInfo assetInfo = new AssetInfo(content.getAssetId(), content.getTargetWordId(), assetPackingType, GameType.HEADSHOT);
							filters.add(assetInfo);
						}
					}
				}
			} else if (type == GameType.AudioTrivia) {
				filters = new ArrayList<>();
				final List<TriviaQuiz> allQuestions = AudioTriviaQuizBook.getInstance().getAllQuizzes();
				// Each clip id takes the first matching audio quiz; a clip id listed twice yields
				// two entries, and startDownload later skips the second because the first is
				// already Downloading.
				for (String clipId : filterIds) {
					for (TriviaQuiz aQuestion : allQuestions) {
						if (aQuestion instanceof AudioTriviaQuiz) {
							final AudioTriviaQuiz triviaQuestion = (AudioTriviaQuiz) aQuestion;
							if ((triviaQuestion).getClipId().equals(clipId)) {
								filters.add(new AssetInfo(triviaQuestion.getAssetId(), triviaQuestion.getClipId(), AssetInfo.AssetPackingType.Downloadable, GameType.AudioTrivia));
								break;
							}
						}
					}
				}
			}

		} else {
			if (type == GameType.JoyRide) {
				filters = new LinkedList<>();
				for (Filter filter : FilterManager.getInstance().filterStore.filters) {
					filters.add(new AssetInfo(filter.getAssetId(), filter.getFilterId(), AssetInfo.AssetPackingType.values()[filter.getAssetStatus()], GameType.JoyRide));
				}
			} else if (type == GameType.AudioTrivia) {
				filters = new LinkedList<>();
				final List<TriviaQuiz> allQuestions = AudioTriviaQuizBook.getInstance().getAllQuizzes();
				// In the full-list case every clip shares the packing type mapped from value 0,
				// unlike the per-id branch, which always uses Downloadable.
				AssetInfo.AssetPackingType packing = AssetInfo.packingFromValue(0);
				for (TriviaQuiz aQuestion : allQuestions) {
					if (aQuestion instanceof AudioTriviaQuiz) {
						final AudioTriviaQuiz triviaQuestion = (AudioTriviaQuiz) aQuestion;
						filters.add(new AssetInfo(triviaQuestion.getAssetId(), triviaQuestion.getClipId(), packing, GameType.AudioTrivia));
					}
				}
			}
		}
		if (filters != null) {
			for (AssetInfo asset : filters) {

				// NotRequired assets get neither a status nor a download.
				if (asset.packing == AssetInfo.AssetPackingType.NotRequired) {

				} else if (asset.packing == AssetInfo.AssetPackingType.Packed || locator.isCached(asset)) {
					setStatusForKey(asset.assetId, AssetDownloadState.Ready);
				} else {
					candidates.add(asset);
				}
			}
		}
		return candidates;
	}

	/**
	 * Acts only when the status is None or DownloadFailed, so repeat calls while Downloading,
	 * Downloaded, Unzipping, Unzipped or Ready are ignored and a failed download can be retried. A
	 * cached asset is marked Ready without network work; otherwise it is marked Downloading before
	 * being queued, which is what blocks duplicate requests.
	 */
	public final void startDownload(String name, AssetInfo asset, AssetDownloader.DownloadPriority priority) {

		Uri fileUri = FileUtils.getFileUri(name, type, config);

		AssetDownloadState status = statusByKey.get(toKey(fileUri));

		if (status == null) status = AssetDownloadState.None;

		if (status == AssetDownloadState.None || status == AssetDownloadState.DownloadFailed) {
			if (locator.isCached(asset)) {
				setStatusForUri(FileUtils.getFileUri(name, type, config), AssetDownloadState.Ready);
			} else {
				// The zip comes from the CDN as name plus .zip and is written to the local name
				// plus .zip URI; toKey strips that suffix so a status reported against the zip URI
				// can land on the folder's key.
				Uri fileUri1 = locator.getZipUri(name);

				Uri assetUri = locator.getCdnUri(name, ".zip");
				setStatusForUri(FileUtils.getFileUri(name, type, config), AssetDownloadState.Downloading);

				DownloadListenerProxy proxy = new DownloadListenerProxy(this, asset);

				String relativePath = FileUtils.buildRelativePath(locator.type, locator.config) + asset.path;

				this.downloadQueue.download(assetUri, fileUri1, proxy,priority);
			}
		}
	}

	public AssetDownloadState getStatus(String name) {
		Uri fileUri = FileUtils.getFileUri(name, type, config);
		AssetDownloadState status = statusByKey.get(toKey(fileUri));
		if (status == null) status = AssetDownloadState.None;
		return status;
	}


	public final AssetDownloadState getStatusForUri(Uri uri) {
		AssetDownloadState status = statusByKey.get(toKey(uri));
		if (status != null) return status;
		return AssetDownloadState.None;
	}

	public final String toKey(Uri assetUri) {
		String fileName = assetUri.toString();
		if (fileName.endsWith(".zip")) {
			fileName = fileName.replaceAll("\\.zip", "");
		} else if (fileName.endsWith("/")) {
			fileName = fileName.substring(0, fileName.length() - 1);
		}
		return fileName;
	}

	/**
	 * Turns an asset id into the same local file URI used by getStatus and isReady, so ids and
	 * URIs share one key space.
	 */
	public final void setStatusForKey(String id, AssetDownloadState status) {
		setStatusForUri(FileUtils.getFileUri(id, type, config), status);
	}

	public final void setStatusForUri(Uri fileUri1, AssetDownloadState status) {
		String key = toKey(fileUri1);
		statusByKey.put(key, status);
	}

	/**
	 * Keys by asset id when the asset is known, otherwise by the raw URI passed to fetch.
	 */
	public final void setItemStatus(AssetInfo info, Uri assetUri, AssetDownloadState status) {
		if (info != null) {
			setStatusForKey(info.assetId, status);
		} else {
			setStatusForUri(assetUri, status);
		}
	}

	/** An asset-less download (keyed by its URI) has no id, so no event is posted for it. */
	public final void postFinishedEvent(AssetInfo asset) {
		if (asset == null) {
			return;
		}
		Map<String, Object> data = Utils.newHashMapTwo("assetId", asset.assetId);
		org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.AssetDownloadSucceeded(data));
	}

	/**
	 * Posts AssetDownloadFailed with the asset id on the default EventBus; a null asset posts
	 * nothing.
	 */
	public final void postFailedEvent(AssetInfo asset) {
		if (asset == null) {
			return;
		}
		Map<String, Object> data = Utils.newHashMapTwo("assetId", asset.assetId);
		org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.AssetDownloadFailed(data));
	}

	/**
	 * If the item is already Unzipping, Unzipped or Ready this only reposts success. Otherwise it
	 * marks it Downloaded and saves the asset's version under type plus path, which isCached later
	 * compares. A zip then has its old extracted folder deleted, is marked Unzipping and is
	 * extracted in the background into the external directory with DownloadResultCallback; any
	 * other file becomes Ready at once and success is posted.
	 */
	public void fetch(Uri assetUri, AssetInfo asset) {
		AssetDownloadState status;

		if (asset != null) {
			status = getStatus(asset.assetId);
		} else {
			status = getStatusForUri(assetUri);
		}

		if (status == AssetDownloadState.Unzipping
				|| status == AssetDownloadState.Unzipped
				|| status == AssetDownloadState.Ready) {
			postFinishedEvent(asset);
			return;
		}

		setItemStatus(asset, assetUri, AssetDownloadState.Downloaded);

		if (asset != null && !TextUtils.isEmpty(asset.path)) {

			PreferenceStore.putStringWithExpiry(type + asset.path, asset.getVersion(), -1L);
		}

		if (assetUri.toString().endsWith(".zip")) {
			if (asset != null && !TextUtils.isEmpty(asset.path) && !TextUtils.isEmpty(asset.assetId)) {
				final StringBuilder sb = Utils.newBuilderString(FileUtils.getExternalPath(type, config));
				sb.append(asset.path);
				// Removes the previously extracted copy so files from an older version do not
				// remain beside the new extraction.
				FileUtils.deleteFilePath(sb.toString());
			}

			setItemStatus(asset, assetUri, AssetDownloadState.Unzipping);

			// matches requires the whole last path segment to equal thumbnails.zip.
			if (assetUri.getLastPathSegment().matches("thumbnails\\.zip")) {
				PreferenceStore.putStringWithExpiry(type.getName() + "thumbnails", baseDir, -1L);
			}
			String fileNamePath = assetUri.getPath();
			String extractPath = FileUtils.getExternalPath(type, config);
			File fileToExtract = new File(fileNamePath);

			FileUtils.unzipInBackground(fileToExtract, new File(extractPath), new DownloadResultCallback(this, asset, assetUri));
		} else {
			setItemStatus(asset, assetUri, AssetDownloadState.Ready);
			postFinishedEvent(asset);
		}
	}

	@Override
	public void onAssetDownloadFailure(Throwable throwable, Uri assetUrl) {
		AssetDownloadState status = AssetDownloadState.DownloadFailed;

		String key = toKey(assetUrl);
		statusByKey.put(key, status);

	}

	@Override
	public void onAssetDownloadProgressUpdate(float progress, Uri progressUrl) {
		String progressKey = progressUrl.toString();
		List<String> urlParts = Arrays.asList(TextUtils.split(progressKey, "/"));
		String itemKey = "";
		if (urlParts != null) {
			itemKey = urlParts.get(urlParts.size() - 1);
		}
		if (itemKey.contains(".zip")) {
			itemKey = TextUtils.split(itemKey, "\\.")[0];
		}

		IAssetDownloadProgressListener listener = progressListeners.get(itemKey);
	}

	@Override
	public void onAssetDownloadSuccess(Uri item, Response dataSourceType, okhttp3.Request dataSource) {
		fetch(item, null);
	}

}
