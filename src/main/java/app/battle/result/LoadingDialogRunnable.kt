/*
 * Shows a game-init-failed popup whose failure action is UrlLoadFailureRunnable; nothing shows if
 * the game or activity is null.
 */
package app.battle.result

import app.playground.popup.GameInitFailedPopup

class LoadingDialogRunnable(val fragment: BattleGameFragment) : Runnable {
        override fun run() {
            val popup = GameInitFailedPopup()
            fragment.playgroundGame?.let {
                fragment.activity?.let { a ->
                    popup.show(a, it, UrlLoadFailureRunnable(it, this, popup), "loading", false)
                }
            }
        }
    }
