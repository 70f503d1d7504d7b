/*
 * Ends a battle game on the fragment: it stamps the end time, stops the duration, timeout and
 * pause timers, may show a waiting-for-result overlay, then pauses the engine and asks it for the
 * score. isExiting is set before the score request, so a second run of this runnable skips that
 * request.
 */
package app.battle.result

import android.view.View
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.diff.local.enums.EngineType
import kotlinx.android.synthetic.main.fragment_game_play_layout.*

class GameEndRunnable(private val fragment: BattleGameFragment, private val skipPopup: Boolean) : Runnable {
        override fun run() {
            fragment.gameEndTime = System.currentTimeMillis()
            fragment.durationTimer?.cancel()
            fragment.timeoutTimer?.cancel()
            fragment.pauseTimer?.cancel()

            // No overlay when the caller skips it, when already exiting, when the game disables
            // it, or when lastMessage is OPPONENT_DC or lastStateEvent is PLAYER_GAME_END.
            if (!skipPopup && !fragment.isExiting && fragment.playgroundGame?.enableInGameResultPopup == true && fragment.lastMessage != "OPPONENT_DC" && fragment.lastStateEvent != "PLAYER_GAME_END") {
                fragment.view_result.visibility = View.VISIBLE
                fragment.progress_result.visibility = View.VISIBLE
                // Label id and text both switch on isDurationGame, so round games wait for the
                // opponent to finish while duration games confirm the opponent score.
                val id = if (!fragment.isDurationGame()) "PvpBattleWaitingResultView_Round_Label" else "PvpBattleWaitingResultView_Time_Label"
                fragment.tv_status_msg.lvIdentifier = id
                fragment.tv_status_msg.text = if (!fragment.isDurationGame()) "Waiting for your opponent to finish their game" else "Confirming your opponent score"
                fragment.tv_status_msg.background = fragment.getResultBannerBackground(false)

                // The width is the smaller screen side, so the banner fits either orientation:
                // 1080 by 2340 gives 1080.
                fragment.tv_status_msg.layoutParams.width = AppUtils.getScreenHeight(fragment.resources).let { height -> AppUtils.getScreenWidth(fragment.resources).let { if (height > it) it else height } }
                fragment.tv_status_msg.visibility = View.VISIBLE
            }
            fragment.updateOverlayVisibility()
            // Unity games go through the shared Unity message listener; every other engine type
            // uses the web view handler.
            if (fragment.playgroundGame?.engineData?.engineType == EngineType.UNITY) {
                AppManager.getInstance().unityManager.unityMessageListener.pauseGame()
                if (!fragment.isExiting) {
                    fragment.isExiting = true
                    if (fragment.isResumed) {
                        AppManager.getInstance().unityManager.unityMessageListener.evaluateScore()
                    } else {
                        fragment.onEvaluateScoreResult(fragment.currentScore.toInt())
                    }
                }
            } else {
                fragment.mGameWebViewHandler.pauseGame()
                if (!fragment.isExiting) {
                    fragment.isExiting = true
                    fragment.mGameWebViewHandler.evaluateScore()
                }
            }
        }
    }
