/*
 * Runnable that clears the controller's winner flow by passing a null WinnerFlowModel to
 * updateWinnerFlow.
 */
package app.gameshow.host;

import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;

public class ClearWinnerTask implements Runnable {
    public final GameShowGameViewModel controller;

    public ClearWinnerTask(GameShowGameViewModel gameShowGameViewModel) {
        this.controller = gameShowGameViewModel;
    }

    @Override
    public void run() {
        // The cast gives the null argument the WinnerFlowModel type.
        this.controller.updateWinnerFlow((WinnerFlowModel) null);
    }
}
