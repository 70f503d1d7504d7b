package app.battle.result

import app.battle.analytics.BattleFailureReason
import app.battle.analytics.DialogButton

/**
 * listener true means the player tapped Okay; false means Cancel, which is only tracked.
 */
class AbandonConfirmRunnable(private val fragment: BattleGameFragment, val listener: Boolean) : Runnable {
        override fun run() {
            if (listener) {
                BattleGameFragment.getBattleBiHandlerFrom(fragment)?.trackButtonClick("Okay", fragment.screenName, DialogButton.ABANDON_BATTLE_CONFIRMATION, fragment.matchType, fragment.highestScore, fragment.userScore)
                // Skipped if already exiting, so the game is never ended twice.
                if (fragment.isVisible && !fragment.isExiting) {
                    fragment.isPrivate = true
                    // A null viewModel takes the two-argument endGame branch.
                    if (fragment.viewModel?.isInHouseGame() == false) {
                        fragment.endGame(BattleFailureReason.GAME_SCREEN_CANCEL.name, true, true)
                    } else {
                        fragment.endGame(BattleFailureReason.GAME_SCREEN_CANCEL.name, true)
                    }
                }
            } else {
                BattleGameFragment.getBattleBiHandlerFrom(fragment)?.trackButtonClick("Cancel", fragment.screenName, DialogButton.ABANDON_BATTLE_CONFIRMATION, fragment.matchType, fragment.highestScore, fragment.userScore)
            }
        }
    }
