/*
 * Re-runs a cell's one-time overlay layout against the view model's screen bounds, skipping any
 * cell that has no view model yet.
 */
package app.trivia.ui.cell;

public class CellUpdateTask implements Runnable {
    public final TriviaCellView cell;

    public CellUpdateTask(TriviaCellView cell) {
        this.cell = cell;
    }

    @Override
    public void run() {
        if (cell.gameViewModel != null) {
            cell.onVisibleRect(cell.gameViewModel.getScreenBounds());
        }
    }
}
