package app.ui.room;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing around RecyclerView items. spanMode picks the rule; -1 picks one from the layout
 * manager on first use.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public int spanMode; // 0 -> horizontal, 1 -> vertical, 2 -> grid
    public int leftOffset;
    public int topOffset;

    public GridSpacingDecoration(int spacing, int spanMode, int leftOffset, int topOffset) {
        this.spacing = spacing;
        this.spanMode = spanMode;
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
    }

    public GridSpacingDecoration(int spacing, int spanMode) {
        this.spacing = spacing;
        this.spanMode = spanMode;
        this.leftOffset = -1;
        this.topOffset = -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getAdapterPosition can be NO_POSITION (-1) while an item is being removed. Such an item
        // is treated as neither first nor last.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (this.spanMode == -1) {
            // Resolved once and stored, so a later change of layout manager is not picked up.
            this.spanMode = layoutManager instanceof GridLayoutManager ? 2 : layoutManager.canScrollHorizontally() ? 0 : 1;
        }

        switch (spanMode) {
            case 0:
                // Mode 0: left gets the full spacing, top and bottom half each. For example,
                // spacing 10 gives left 10, top 5, bottom 5.
                outRect.bottom = outRect.top = (outRect.left = spacing) / 2;
                break;
            case 1:
                // Mode 1: the outer edges of the first and last items get the full spacing and
                // inner edges get half, so neighbours end up one spacing apart. For example,
                // spacing 10 gives the first item top 10 and bottom 5.
                outRect.top = (position == 0) ? spacing : spacing / 2;
                outRect.bottom = (position == itemCount - 1) ? spacing : spacing / 2;
                break;
            case 2:
                // Mode 2 needs a GridLayoutManager; otherwise outRect is left as is. First-column
                // items (position % spanCount == 0) get the full spacing on the left, the others
                // get leftOffset.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager layoutManagerGrid = (GridLayoutManager) layoutManager;
                    int spanCount = layoutManagerGrid.getSpanCount();
                    int rowCount = itemCount / spanCount;

                    // Check if it's in first col or not
                    outRect.left = (position % spanCount == 0) ? spacing : leftOffset;
                    outRect.top = topOffset;
                }
                break;
            case 3:
                // Mode 3: first-column items get leftOffset on the right and the others get it on
                // the left. With spanCount 3, positions 0, 3 and 6 are first-column.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager layoutManagerGrid = (GridLayoutManager) layoutManager;
                    int spanCount = layoutManagerGrid.getSpanCount();
                    int rowCount = itemCount / spanCount;

                    // Check if it's in first col or not
                    outRect.left = (position % spanCount == 0) ? 0 : leftOffset;
                    outRect.right = (position % spanCount == 0) ? leftOffset : 0;
                    outRect.top =  topOffset;
                }
                break;
            case 4:
                // Mode 4: half the spacing on both sides, so adjacent items are one spacing apart.
                outRect.left = outRect.right = spacing/2;
                break;
        }
    }

}
