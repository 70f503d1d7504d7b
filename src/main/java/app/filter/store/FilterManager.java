/*
 * Keeps the filter catalogue in a lazily created singleton and switches the active camera filter.
 * Each switch records the filter id on the current user and submits the filter's augmentor,
 * timestamped by ElapsedTimeClock, to PixelFilterManager. Filter definitions are loaded as JSON
 * maps from app assets or from files.
 */
package app.filter.store;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.models.AppParamModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import app.alerts.FileUtils;
import app.alerts.UserHelper;
import app.device.AppEnvironment;
import app.game.base.GameManager;
import app.pixel.PixelFilterManager;
import app.support.ElapsedTimeClock;
import app.tooltip.TooltipManager;
import app.util.Utils;

public class FilterManager {
	public static volatile FilterManager instance;

	public UserFilterStore userFilters = new UserFilterStore();
	public FilterStore filterStore = new FilterStore();

	public static FilterManager getInstance() {
		// Double-checked locking: the volatile field lets the unlocked read see a fully built
		// instance, and the locked check stops two threads from each creating one.
		if (instance != null) return instance;

		synchronized (FilterManager.class) {
			if (instance == null) {
				instance = new FilterManager();
			}
		}
		return instance;
	}

	public void clearActiveFilter() {
		long syncedTime = ElapsedTimeClock.getInstance().getRealtimeMillis();
		// This acts only when a pixel result is present: the user's filter id is cleared and a
		// null augmentor is submitted.
		if (PixelFilterManager.getInstance().getLatestResult() != null) {
			syncedTime = ElapsedTimeClock.getInstance().getRealtimeMillis();

			setActiveFilter(null);
			PixelFilterManager.getInstance().submitResult(null, syncedTime);
		}

	}

	public final boolean applyVimojiFilter() {
		long now = ElapsedTimeClock.getInstance().getRealtimeMillis();
		// The vimoji filter's id comes from the app parameters and is looked up in the store. The
		// filter's augmentor is refreshed before it is submitted.
		String vimojiId = AppParamModel.getInstance().getFilterIdForVimoji();

		Filter filter = getFilterById(vimojiId);
		setActiveFilter(filter);
		filter.updateAugmentor();
		PixelFilterManager.getInstance().submitResult(filter.getAugmentor(), now);

		return true;
	}

	/**
	 * Checks whether the vimoji filter is the active pixel filter and applies it when
	 * applyDefault is set or no filter is active yet.
	 */
	public boolean ensureVimojiFilter(boolean applyDefault){

		// Forcing or an empty pixel state applies the filter and returns true. If another filter
		// is active, it returns false and leaves that filter alone.
		if (applyDefault)
			return applyVimojiFilter();

		String vimojiFilterId = AppParamModel.getInstance().getFilterIdForVimoji();
		if(PixelFilterManager.getInstance().getLatestResult() == null)
			return applyVimojiFilter();

		// Example: with the vimoji id "Vimoji" and an active result named "vimoji", this returns
		// true without applying the filter again.
		if(PixelFilterManager.getInstance().getLatestResult().gameName.equalsIgnoreCase(vimojiFilterId))
			return true;

		return false;
	}

	public void applyCurrentFilter() {

		// The filter comes from TooltipManager, not from the id stored on the user.
		Filter userActiveFilter = TooltipManager.getInstance().getActiveFilter();

		long syncedTime = ElapsedTimeClock.getInstance().getRealtimeMillis();
		PixelFilterManager.getInstance().submitResult(userActiveFilter.getAugmentor(), syncedTime);
	}

	public Filter getFilterById(String filterId) {
		return filterStore.filtersById.get(filterId);
	}

	/**
	 * Rebuilds the filter list from the id map, which the game contents and overlays fill.
	 */
	public void refresh() {
		// The list order follows HashMap iteration, so it is unspecified; filterCount always
		// equals the list's size after this call.
		filterStore.filters = new ArrayList<>(filterStore.filtersById.values());
		filterStore.filterCount = filterStore.filters.size();
	}

	public void setActiveFilter(Filter filter) {
		if (null == filter) {
			// Clearing is stored as an empty filter id rather than null.
			UserHelper.getInstance().getCurrentUser().setFilterOwned("");
		}
		else {
			UserHelper.getInstance().getCurrentUser().setFilterOwned(filter.getFilterId());
		}
	}

	public void setEnabled(boolean enabled) {
	}

	public boolean isEnabled() {
		return false;
	}

	public final String readAssetFile(String filename) {
		try {
			AssetManager assetManager = JoyrideApplication.instance.getAssets();

			InputStream is = assetManager.open(filename);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// The bytes are decoded as UTF-8. Any IOException makes the method return null.
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}


	/*
	* fromAssets reads the filter from the app's assets instead of the given directory.
	* The .efc file is tried first, then the .txt file.
	* */
	public Map loadFilterMap(String filterPath, String filename, boolean fromAssets) {
		Map filterMap = null;
		String jsonString = null;
		String filepathE = null;
		String filepathT = null;

		String txtExt = ".txt";
		String efcExt = ".efc";

		filepathT = Utils.concatPair(filename, txtExt);
		filepathE = Utils.concatPair(filename, efcExt);


		// The fallback differs by source: for assets the .txt file is tried when the .efc read is
		// null or empty, but for files only when it is null.
		if (fromAssets) {
			jsonString = readAssetFile(filepathE);
			if (TextUtils.isEmpty(jsonString))
				jsonString = readAssetFile(filepathT);
		} else {
			jsonString = FileUtils.readUriContent(FileUtils.getFileUri(Utils.concatThreeDup(filterPath, "/", filepathE),
					GameManager.getInstance().getDisplayedGameType(), AppEnvironment.instance.envType));

			if (jsonString == null) {
				jsonString = FileUtils.readUriContent(FileUtils.getFileUri(Utils.concatThreeDup(filterPath, "/", filepathT),
						GameManager.getInstance().getDisplayedGameType(), AppEnvironment.instance.envType));
			}
		}

		// Gson parses into an untyped Map, so JSON numbers come back as Double. Null is returned
		// when nothing was read.
		if (!TextUtils.isEmpty(jsonString))
			filterMap = GsonParser.getSharedInstance().gson.fromJson(jsonString, Map.class);

		return filterMap;
	}
}
