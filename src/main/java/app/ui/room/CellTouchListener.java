/*
 * Touch listener that sets the cell's touched flag on any touch event.
 */
package app.ui.room;

import android.view.MotionEvent;
import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

public class CellTouchListener implements View.OnTouchListener {
    public final ParticipantCellView cellView;

    public CellTouchListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        cellView.touched = true;

        // Returning false leaves the event unconsumed, so the view's own click and touch handling
        // still runs.
        return false;
    }
}
