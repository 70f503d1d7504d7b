/*
 * When invoked, this reports the broadcaster terms status as ACCEPTED through
 * JoyrideUtils.updateBroadcasterTnc2, with a TncStatusListener built from the same status string.
 */
package app.profile.audition

import androidx.appcompat.app.AppCompatActivity
import app.battle.analytics.JoyrideUtils
import app.broadcaster.compensation.popup.TncStatusListener
import java.lang.ref.WeakReference
import java.util.LinkedList

class CompensationFlowAction(private val fragment: ProfileTabFragment) : () -> Unit {

    override fun invoke() {
        val activity = fragment.activity as AppCompatActivity
        WeakReference(activity)
        LinkedList<TncStatusListener>()
        // Send the "ACCEPTED" terms status
        JoyrideUtils.updateBroadcasterTnc2("ACCEPTED", TncStatusListener("ACCEPTED"))
    }
}
