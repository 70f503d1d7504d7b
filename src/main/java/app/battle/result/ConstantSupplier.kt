/*
 * Returns whatever Utils.getManager yields for a fixed string, on each call.
 */
package app.battle.result

import app.util.Utils

object ConstantSupplier : () -> Any? {
        override fun invoke() = Utils.getManager("AppManager.getInstance()")
    }
