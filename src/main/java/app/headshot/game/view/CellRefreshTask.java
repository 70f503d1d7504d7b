/*
 * A Runnable that asks a cell to reveal its status view within the model's screen bounds. Cells
 * without a view model are skipped.
 */
package app.headshot.game.view;

import app.chat.viewmodel.GameBaseModel;

public class CellRefreshTask implements Runnable {

    public final HeadshotParticipantCellView cell;

    public CellRefreshTask(HeadshotParticipantCellView cell) {
        this.cell = cell;
    }

    @Override
    public void run() {

        GameBaseModel model = cell.viewModel;
        if (model != null) {
            cell.revealIfVisible(model.getScreenBounds());
        }

    }
}
