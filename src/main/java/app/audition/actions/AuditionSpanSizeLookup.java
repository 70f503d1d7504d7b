/*
 * Sets how many grid columns each item in the audition list spans. It looks up the adapter's view
 * type for the position.
 */
package app.audition.actions;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;

import com.draviria.joyride.audition.audition_view.AuditionGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {


    public AuditionSpanSizeLookup(AuditionBrowseFragment owner, AuditionGridLayoutManager grid) {
        this.owner = owner;
        this.grid = grid;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView recyclerView = (RecyclerView) owner.findChildView(ViewIds.rv_auditions);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_auditions");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Integer itemType = adapter != null ? adapter.getItemViewType(position) : null;
        // An item whose view type equals owner.pendingCount fills the whole row, for example 3 of
        // 3 spans. Every other type, or a missing adapter, takes 1 span.
        return itemType == null || itemType != owner.pendingCount ? 1 : grid.getSpanCount();
    }


    public final AuditionBrowseFragment owner;
    public final AuditionGridLayoutManager grid;
}
