package app.battle.result

import app.battle.analytics.BattleConfig

/**
 * Reads the battle config on each call; the result may be null.
 */
object AppConfigSupplier : () -> BattleConfig.BattleParams? {
        override fun invoke() = BattleConfig.accessor
    }
