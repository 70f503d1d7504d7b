/*
 * Base RecyclerView adapter that marks a loading footer as a null entry at the end of the item
 * list. addLoadingFooter and removeLoadingFooter append or drop that null and notify the view.
 * getItemViewType maps the null to loadingViewType, which the grid span lookup uses to stretch the
 * footer across a full row. View creation and binding here produce only the progress-bar footer
 * holder.
 */
package app.pagination;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import java.util.List;

import app.ViewIds;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Super class containing boilerplate code for Paginated recycler view adapters.
 */
public abstract class PaginatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int dataViewType = 1;
    /**
     * Not final and 0 by default, which differs from dataViewType's 1.
     */
    public int loadingViewType;
    /**
     * The caller's own list is kept, and null entries in it are read as loading footers.
     */
    public final List<Object> items;
    public final LinearLayoutManager layoutManager;


    public PaginatedAdapter(List<Object> dataList,
                            LinearLayoutManager layoutManager) {
        super();

        if (dataList == null) {
            Intrinsics.checkParameterIsNotNull(null, "dataList");
            throw null;
        }

        if (layoutManager == null) {
            Intrinsics.checkParameterIsNotNull(null, "layoutManager");
            throw null;
        }

        this.items = dataList;
        this.layoutManager = layoutManager;

        // In a grid, the loading footer spans the whole row.
        if (this.layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager m = (GridLayoutManager)this.layoutManager;
            m.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans the footer takes 3 and every other item takes 1.
                    return PaginatedAdapter.this.getItemViewType(position) == PaginatedAdapter.this.loadingViewType ? m.getSpanCount() : 1;
                }
            });
        }
    }

    public final void addLoadingFooter() {
        // Adds only to a non-empty list whose entry at offset -1, as Utils.listGetOffset reads it,
        // is not null. So an empty list gets no footer, and a second call adds no second footer.
        if (items.size() > 0 && Utils.listGetOffset(items, -1) != null) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }
    }

    public final void removeLoadingFooter() {
        if (items.size() > 0 && Utils.listGetOffset(items, -1) == null) {
            items.remove(items.size() - 1);
            // After removal the size equals the removed index: a 5-item list with its footer at 4
            // shrinks to 4 and reports position 4.
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item within the list is the loading footer.
        if (items.size() > position && items.get(position) == null) {
            return loadingViewType;
        }
        return dataViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }

        // Every holder is cast to LoadingViewHolder, so a holder of another type throws
        // ClassCastException here.
        View loadingView = ((LoadingViewHolder) holder).itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) loadingView, "itemView");
        ProgressBar load = (ProgressBar) loadingView.findViewById(ViewIds.progressBar);
        Intrinsics.checkExpressionValueIsNotNull((Object) load, "itemView.progressBar");
        load.setIndeterminate(true);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }

        // viewType is ignored, and each created holder uses the progress layout.
        View view = Utils.inflateLayout(parent,
                R.layout.item_audition_browse_progress,
                parent, false);
        Intrinsics.checkExpressionValueIsNotNull((Object)view, "view");
        return new LoadingViewHolder(view);
    }

    public final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }

        }
    }
}
