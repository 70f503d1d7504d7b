/*
 * Listens to the overlay animation started by ShowOverlayTask and reads the answer values from
 * that task. When the animation ends, it hides the animation view, has bonusOverlay show the
 * answer result and empties rootLayout2. When the animation is cancelled, it only hides the view,
 * so no result is shown and the layout is not cleared.
 */
package app.gameshow.launchpad

import android.animation.Animator
import android.view.View

class OverlayAnimationListener(private val parent: ShowOverlayTask) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        parent.gameShowFragment.animationView.clearAnimation()
        parent.gameShowFragment.animationView.visibility = View.GONE

        val controller = parent.gameShowFragment.bonusOverlay
        // If bonusOverlay is null, no result is shown, but rootLayout2 is still cleared.
        controller?.showAnswerResult(
            parent.points,
            parent.bonusCoins,
            parent.pos,
            parent.bonusOnly,
            parent.pointsRank,
            parent.requiresDelay
        )
        parent.gameShowFragment.rootLayout2.removeAllViews()
    }

    override fun onAnimationCancel(animation: Animator?) {
        parent.gameShowFragment.animationView.clearAnimation()
        parent.gameShowFragment.animationView.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator?) {

    }

}
