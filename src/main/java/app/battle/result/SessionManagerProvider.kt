/*
 * Supplies battle analytics to lazy delegates, taken from the cache of the app manager's logger.
 */
package app.battle.result

import app.battle.analytics.BattleAnalytics
import com.draviria.joyride.AppManager

internal object SessionManagerProvider : () -> BattleAnalytics? {
    override fun invoke(): BattleAnalytics? {
        return AppManager.getInstance().getLogger().getCache()

    }
}
