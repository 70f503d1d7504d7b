/*
 * Runs when the init-failed popup gives up: it cancels the view model's session, if there is one,
 * and then cleans up the fragment reached through the loading runnable, reporting
 * URL_LOADING_FAILED.
 */
package app.battle.result

import com.draviria.joyride.playground.models.PlaygroundGame
import app.battle.analytics.BattleFailureReason
import app.playground.popup.GameInitFailedPopup

class UrlLoadFailureRunnable(val game: PlaygroundGame, val loadingRunnable: LoadingDialogRunnable, val popup: GameInitFailedPopup) : Runnable {
        override fun run() {
            loadingRunnable.fragment.viewModel?.cancelSession()
            loadingRunnable.fragment.cleanup(BattleFailureReason.URL_LOADING_FAILED.name)
        }
    }
