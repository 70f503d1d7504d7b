/*
 * Click handler that reloads the participant cell it was created with.
 */
package app.ui.room;

import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

public class CellRefreshClickListener implements View.OnClickListener {
    public final ParticipantCellView cellView;

    public CellRefreshClickListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public void onClick(View view) {
        cellView.reload();
    }
}
