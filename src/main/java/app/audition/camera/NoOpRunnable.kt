/*
 * Runnable whose run does nothing, for callers that require an action.
 */
package app.audition.camera

object NoOpRunnable : Runnable {
    override fun run() {}
}
