/*
 * Click handler that runs the cell's block action through ParticipantCellView.onBlockClickedFor,
 * then logs a Block click under video_view.
 */
package app.ui.room;

import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

public class BlockVideoClickListener implements View.OnClickListener {
    public final ParticipantCellView cellView;

    public BlockVideoClickListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public void onClick(View view) {
        ParticipantCellView.onBlockClickedFor(cellView);
        cellView.logClick("video_view", "Block");
    }
}
