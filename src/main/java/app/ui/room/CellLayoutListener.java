/*
 * One-shot layout listener that passes the cell root's measured width and height to resizeForCell
 * once the first layout pass completes.
 */
package app.ui.room;

import android.view.ViewTreeObserver;

import com.draviria.joyride.views.ParticipantCellView;

public class CellLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ParticipantCellView cellView;

    public CellLayoutListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that it runs only once, on the first layout pass.
        this.cellView.cellRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.cellView.resizeForCell(this.cellView.cellRoot.getWidth(), this.cellView.cellRoot.getHeight());
    }
}
