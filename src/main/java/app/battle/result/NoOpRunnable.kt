/*
 * Runnable whose run does nothing, for callbacks that need no action.
 */
package app.battle.result

internal object NoOpRunnable : Runnable {
    override fun run() {
    }
}
