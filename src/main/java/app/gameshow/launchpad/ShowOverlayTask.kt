/*
 * Holds one answer result and starts the overlay animation. OverlayAnimationListener then passes
 * that result to the bonus overlay once the animation ends.
 */
package app.gameshow.launchpad

import android.view.View
import app.concurrent.ThreadManager

class ShowOverlayTask(
    val gameShowFragment: GameShowFragment,
    val points: Float,
    val bonusCoins: Float,
    val pos: Int,
    val bonusOnly: Boolean,
    val pointsRank: Int,
    val requiresDelay: Boolean
) : Runnable {

    override fun run() {

        //Start overlay animation here and wait for it to end.

        gameShowFragment.animationView.visibility = View.VISIBLE

        // Posted rather than called directly, so the overlay reset runs on the main thread after
        // this method returns.
        ThreadManager.getInstance().mainExecutor.handler.post(ControllerStopTask(this))
        gameShowFragment.animationView.playAnimation()
        // Clearing first leaves only this task's listener attached, so an earlier task's listener
        // cannot also report a result.
        gameShowFragment.animationView.removeAllAnimatorListeners()
        gameShowFragment.animationView.addAnimatorListener(OverlayAnimationListener(this))
    }

}
