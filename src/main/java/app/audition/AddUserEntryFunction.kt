/*
 * Wraps a callback that receives one new audition entry, swaps the event's entry list for a fresh
 * copy with that entry appended, and then asks the helper to show the entry screen.
 */
package app.audition

import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import kotlin.jvm.internal.Ref.IntRef

class AddUserEntryFunction(
    private val event: AuditionEvent,
    private val entryRef: IntRef,
    private val listener: AuditionDeeplinkHelper
) : ((UserAuditionEntry) ->Unit) {
    override fun invoke(auditionUserEntry: UserAuditionEntry) {
        val newEntries = ArrayList<UserAuditionEntry>().apply {
            addAll(event.userAuditionEntries as MutableList<UserAuditionEntry>)
            add(auditionUserEntry)
        }
        event.userAuditionEntries = newEntries
        // The index is read from the shared IntRef at call time, so changes made to it after
        // construction are used here.
        listener.showAuditionEntryFragment(entryRef.element, event)
    }
}
