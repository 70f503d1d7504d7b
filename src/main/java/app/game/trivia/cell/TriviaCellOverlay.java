/*
 * Updates a trivia participant cell on each game state change. It refits the cell to the view
 * model's screen bounds, then shows the crown, score, name or winner depending on which group the
 * state code falls in, and logs for participants who are not eliminated.
 */
package app.game.trivia.cell;

import android.util.Log;
import android.content.Context;

import app.support.Logger;
import app.opentok.OpenTokParticipant;
import app.trivia.ui.cell.TriviaCellView;
import app.util.Utils;

public class TriviaCellOverlay extends TriviaCellView {

    public TriviaCellOverlay(Context context, OpenTokParticipant openTokParticipant, int layoutId) {
        super(context, openTokParticipant, layoutId);

    }

    @Override
    public void onGameStateChanged(int oldState, String callerName, boolean specialMode, String roundId, int roundIndex,
                                   boolean isEliminated) {
        // Bounds are refit only when a view model is attached.
        if (gameViewModel != null) {
            onVisibleRect(gameViewModel.getScreenBounds());
        }

        // The first group always shows the crown and hides the score; the other groups act only
        // while the cell is not inactive.
        switch (oldState) {
            case 1:
            case 2:
            case 3:
            case 4:
                showCrown();
                hideScoreView();
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
                if (!isInactive()) {
                    showScoreAndName();
                    updateCrown();
                }
                break;
            case 17:
            case 22:
                if (!isInactive()) {
                    showScoreAndName();
                    showWinnerIfDeclared();
                    updateCrown();
                    // The break sits inside the check, so an inactive cell falls into the 16 case,
                    // whose own inactive check then skips it and nothing is shown.
                    break;
                }
                // falls through when the overlay is hidden
            case 16:
                if (!isInactive()) {
                    showScoreAndName();
                    updateCrown();
                }
                break;
            default:
                break;
        }

        // Logs only for participants who are not eliminated.
        if (!isEliminated)
            Logger.log(Log.INFO, "TriviaCellView", Utils.newBuilderString(" Debug Adding overlay for user")
                    .append(getParticipant().userId).toString());
    }

}
