package app.ui.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

/**
 * GridDividerDecoration for any number of columns and any divider drawable: a line below each
 * child except those of the last row.
 */
public class SpanGridDividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public final int spanCount;

    public SpanGridDividerDecoration(Context context, int spanCount) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider_tournament_grid);
        this.spanCount = spanCount;
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - spanCount; i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }
}
