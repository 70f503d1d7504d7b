/*
 * Supplies the battle flow handler to lazy delegates by reading the session from the app manager's
 * logger.
 */
package app.battle.result

import app.battle.analytics.BattleFlowHandler
import com.draviria.joyride.AppManager

internal object FlowHandlerProvider : () -> BattleFlowHandler? {
    override fun invoke(): BattleFlowHandler? {
        return AppManager.getInstance().logger.session

    }
}
