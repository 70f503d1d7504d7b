/*
 * Posted by ShowOverlayTask; asks the fragment's bonus overlay to resetIfNoKeyView.
 */
package app.gameshow.launchpad

class ControllerStopTask(private val parent: ShowOverlayTask) : Runnable {

    override fun run() {
        parent.gameShowFragment.bonusOverlay.resetIfNoKeyView()
    }

}
