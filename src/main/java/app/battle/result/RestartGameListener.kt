/*
 * On success, tells the Unity message listener to restart with the stored summary, which may be
 * null.
 */
package app.battle.result

import com.draviria.joyride.AppManager
import com.draviria.joyride.battle.model.GameSummary
import com.draviria.joyride.network.interfaces.IResponseListener

class RestartGameListener(private val gameSummary: GameSummary?) : IResponseListener<Void> {
        override fun success(result: Void?) {
            AppManager.getInstance().unityManager.unityMessageListener.restartGame(gameSummary)
        }

        /**
         * Left empty, so a failure triggers no restart.
         */
        override fun failure(e: Throwable?, message: String?) {

        }
    }
