/*
 * Applies one remote overlay event on the overlay executor: it takes a copy of the stored filter,
 * prepares it for a single asset and registers it under remote_ plus the filter id. It shares
 * lastOverlayTimestamp with OverlayManager and reads the name and time bounds from
 * PixelFilterManager. An overlay with an earlier trigger time can replace the registered copy even
 * after a later one has arrived.
 */
package app.overlay;

import android.util.Log;
import com.draviria.joyride.filter.Filter;

import app.battle.analytics.JoyrideUtils;
import app.filter.store.FilterManager;
import app.pixel.PixelFilterManager;
import app.support.Logger;
import app.util.Utils;

public final class RemoteOverlayTask implements Runnable {
    public final String filterId;
    public final String assetId;
    public final long timestamp;

    public RemoteOverlayTask(String filterId, String assetId, long timestamp) {
        this.filterId = filterId;
        this.assetId = assetId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        Filter filter = FilterManager.getInstance()
                .getFilterById(this.filterId);
        // An unknown filter id ends the task with no state changed.
        if(filter == null) {
            return;
        }
        
        // Preparation runs on the object returned by copy(), and that object is what gets
        // registered.
        filter = filter.copy();
        filter.prepareWithUniqueAsset(this.assetId);
        filter.getAugmentor()
                .prepared = true;
        // Register the copy under a "remote_" key when none exists yet or this overlay is older than the last one
        if (FilterManager.getInstance()
                .getFilterById(Utils.newBuilderString("remote_")
                        .append(filter.getFilterId()).toString()) == null || this.timestamp < OverlayManager.lastOverlayTimestamp) {
            Logger.log(Log.INFO, "AssetUtility",
                    Utils.newBuilderString("[Overlay][Assetutility] name of new overlay is ")
                            .append(this.assetId).
                            append(" and time is ")
                            .append(this.timestamp).toString());
            // Slot 0 holds the overlay name, slot 1 its trigger time
            String[] bounds = PixelFilterManager.getInstance().getBounds();
            // Only the first overlay for this filter, and only when it is earlier than the
            // recorded bound time, moves the bounds and lastOverlayTimestamp; Long.parseLong
            // throws if slot 1 is not numeric. Example: with bound time 900, a first overlay at
            // 500 records 500. A later one at 700 fails the outer check, while one at 300 passes
            // it but only replaces the registered copy.
            if (FilterManager.getInstance()
                    .getFilterById(Utils.newBuilderString("remote_").append(filter.getFilterId())
                            .toString()) == null &&
                    this.timestamp < Long.parseLong(bounds[1])) {
                bounds[0] = JoyrideUtils.stripFileExtension(this.assetId);
                bounds[1] = Long.toString(this.timestamp);
                OverlayManager.lastOverlayTimestamp = this.timestamp;
                PixelFilterManager.getInstance().removeRemote(filter.getFilterId());
            }
            // Any existing remote_ entry for this filter is overwritten by the new copy.
            FilterManager.getInstance()
                    .filterStore
                    .filtersById
                    .put(
                            Utils.newBuilderString("remote_").append(
                                    filter.getFilterId())
                                    .toString(), filter);
        }
    }
}
