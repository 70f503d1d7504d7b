package app.battle.result

import com.draviria.joyride.AppManager

/**
 * Reads the logger's config on each call; the result may be null.
 */
object AppConfigSupplier : () -> AppConfig? {
        override fun invoke() = AppManager.getInstance().logger.config
    }
