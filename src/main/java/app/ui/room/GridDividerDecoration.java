/*
 * Draws a divider drawable over a RecyclerView's content, across its padded width, under each
 * attached child except the last two.
 */
package app.ui.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;

    public GridDividerDecoration(Context context) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider_tournament_grid);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Left and right stay inside the list's padding, so each divider spans only the content
        // width.
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // With five children, dividers go under indices 0, 1 and 2. With two or fewer children,
        // nothing is drawn.
        int i = 0;
        // no divider is drawn below the last two children
        while (i < childCount - 2) {
            View child = parent.getChildAt(i);
            // Children must carry ConstraintLayout params, or this cast throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
            i++;
        }
    }
}
