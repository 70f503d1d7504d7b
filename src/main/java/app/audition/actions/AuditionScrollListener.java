/*
 * Triggers paging in the audition browse grid as the user scrolls down. It reads the grid's child
 * count, item count and first visible position. When the last items are in view, nothing is
 * loading and fewer entries are loaded than the event's total, it adds a loading placeholder and
 * requests more auditions.
 */
package app.audition.actions;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.audition.audition_view.AuditionGridLayoutManager;
import com.draviria.joyride.audition.model.AuditionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount;
        if (recyclerView != null) {
            super.onScrolled(recyclerView, dx, dy);
            childCount = this.grid.getChildCount();
            int totalItemCount = this.grid.getItemCount();
            int findFirstVisibleItemPosition = this.grid.findFirstVisibleItemPosition();
            // Upward or sideways scrolls, and scrolls during a load, never start another request.
            if (dy > 0 && !this.owner.isLoading) {
                int loadedCount = this.owner.loadedEntryCount;
                AuditionEvent event = this.owner.auditionEvent;
                Integer totalEntry;
                if (event != null) {
                    totalEntry = event.getTotalEntry();
                } else {
                    totalEntry = null;
                }

                // A missing event or total entry count becomes 0, which blocks loading.
                Integer it = totalEntry;
                int visibleItemCount;
                if (it != null) {
                    visibleItemCount = it.intValue();
                } else {
                    visibleItemCount = 0;
                }

                // Example: 20 of 50 entries are loaded and 4 children are shown from position 16.
                // Then 4 + 16 reaches the 20 items, so loading starts. A first position of -1
                // means nothing is laid out yet.
                if (loadedCount < visibleItemCount && childCount + findFirstVisibleItemPosition >= totalItemCount && findFirstVisibleItemPosition >= 0) {
                    // The placeholder is added before the request starts, so it shows while the
                    // load runs.
                    this.owner.addLoadingPlaceholder();
                    this.owner.loadAuditions();
                }
            }

        } else {
            Intrinsics.checkParameterIsNotNull(null, "recyclerView");
            throw (RuntimeException) null;
        }
    }

    public AuditionScrollListener(AuditionBrowseFragment owner, AuditionGridLayoutManager grid) {
        this.owner = owner;
        this.grid = grid;
    }

    public final AuditionBrowseFragment owner;
    public final AuditionGridLayoutManager grid;
}
