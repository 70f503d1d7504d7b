package com.draviria.joyride.cells;

import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

/**
 * Cancel of the host's Block/Ban popup on a participant cell: logs the cancel and clears the
 * cell's blocked state, as the single Block popup's cancel does.
 */
public class BlockCancelClickListener implements View.OnClickListener {
    public final ParticipantCellView cellView;

    public BlockCancelClickListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public void onClick(View view) {
        ParticipantCellView.logClickFor(cellView, "Block_ban_popup", "Cancel");
        cellView.blockedByMe = false;
    }
}
