/*
 * Shows the welcome tip for public games once, on a global layout pass in which the fragment has
 * at least one public game. It points the PublicGameTip handler at the adapter's first card,
 * starts that step and gives it the view model's instruction model.
 */
package app.playground.challenge

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.fue.FueManager
import app.fue.FueStep
import app.fue.steps.PublicGameTip
import app.playground.leaderboard.PlaygroundPublicGamesAdapter
import kotlin.jvm.internal.Ref

class WelcomeFueListener(private val fragment: LpPlaygroundFragment,
                         private val fuePlayShowed: Ref.BooleanRef,
                         private val fueHandler: FueManager) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        fragment.publicGames.firstOrNull()?.let {
            if (!fuePlayShowed.element) {
                val stepHandler = fueHandler.getHandler(FueStep.WelcomePublicGame) as PublicGameTip
                stepHandler.registerView(
                        "fue_first_card",
                        (fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_public_games)
                                .adapter as PlaygroundPublicGamesAdapter)
                                .firstItemView)
                this.fueHandler.startStep(FueStep.WelcomePublicGame)
                stepHandler.instructionModel = fragment.mLpPlaygroundViewModel.getInstructionModel()
            }
        }
        // Set after every pass, even with no public games, so only the first layout pass can start
        // the tip.
        fuePlayShowed.element = true
    }

}
