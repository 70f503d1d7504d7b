/*
 * Ends the current contest through the match data controller when run.
 */
package app.contest.ui

import com.draviria.joyride.AppManager

object PlaygroundStopRunnable : Runnable {
    override fun run() {
        AppManager.getInstance().matchDataHelper.controller.finishContest()
    }
}
