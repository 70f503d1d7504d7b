/*
 * Watches a RecyclerView's scrolling and asks the listener for the next page once a downward
 * scroll reaches the last item. The loading and endReached flags gate each request: while either
 * is true nothing is requested, and each request sets loading.
 */
package app.pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.pagination.PaginatedApiListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pagination Request listener class which asks for more data when needed based on pagination logic.
 */
public final class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;

    public final PaginatedApiListener loadMoreListener;

    public boolean loading = false;
    public boolean endReached = false;


    public EndlessScrollListener(LinearLayoutManager linearLayoutManager,
                                 PaginatedApiListener loadMoreListener) {
        // A null argument makes Intrinsics throw an exception naming the parameter.
        if (linearLayoutManager == null) {
            Intrinsics.checkParameterIsNotNull(null, "linearLayoutManager");
            throw null;
        } else if (loadMoreListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "loadMoreListener");
            throw null;
        } else {
            this.layoutManager = linearLayoutManager;
            this.loadMoreListener = loadMoreListener;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView,
                           int dx, int dy) {
        if (recyclerView == null) {
            Intrinsics.checkParameterIsNotNull(null, "recyclerView");
            throw null;
        }
        super.onScrolled(recyclerView, dx, dy);

        {
            int visibleItemCount = this.layoutManager.getChildCount();
            int totalItemCount = this.layoutManager.getItemCount();
            int firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();

            // Example: 5 visible items starting at position 15 of 20 gives 5 + 15 >= 20, so more
            // is requested. firstVisibleItem is -1 when nothing is laid out, and the last check
            // excludes that case.
            if (dy > 0 && !this.loading && !this.endReached && visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                this.loadMoreListener.loadMoreData();
                this.loading = true;
            }
        }
    }
}
