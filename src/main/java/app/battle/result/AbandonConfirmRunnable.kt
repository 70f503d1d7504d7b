/*
 * Handles the answer to the abandon-battle confirmation: when listener is true it logs an Okay
 * click and, if the fragment is visible and not already exiting, sets metaDataFlag and defers game
 * cleanup with the screen-cancel reason; when false it only logs a Cancel click.
 */
package app.battle.result

import app.battle.analytics.BattleFailureReason
import app.battle.analytics.DialogButton

class AbandonConfirmRunnable(private val fragment: BattleGameFragment, val listener: Boolean) : Runnable {
        override fun run() {
            if (listener) {
                fragment.mBattleBiHandler?.trackButtonClick("Okay", fragment.getScreenName(), DialogButton.ABANDON_BATTLE_CONFIRMATION, fragment.matchType.toLong(), fragment.highestScore, fragment.lastSyncedScore)
                if (fragment.isVisible && !fragment.isExiting) {
                    fragment.metaDataFlag = true
                    // Comparing with false sends a null viewModel down the two-argument branch,
                    // the same as an in-house game.
                    if (fragment.viewModel?.isInHouseGame() == false) {
                        fragment.cleanUpGameDeferred(BattleFailureReason.GAME_SCREEN_CANCEL.name, true, true)
                    } else {
                        fragment.cleanUpGameDeferred(BattleFailureReason.GAME_SCREEN_CANCEL.name, true)
                    }
                }
            } else {
                fragment.mBattleBiHandler?.trackButtonClick("Cancel", fragment.getScreenName(), DialogButton.ABANDON_BATTLE_CONFIRMATION, fragment.matchType.toLong(), fragment.highestScore, fragment.lastSyncedScore)
            }
        }
    }
