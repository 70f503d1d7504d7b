package app.audition

import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import y0.n.b.o

class AddUserEntryFunction(
    private val event: AuditionEvent,
    private val entryRef: o,
    private val listener: AuditionDeeplinkHelper
) : ((UserAuditionEntry) ->Unit) {
    override fun invoke(auditionUserEntry: UserAuditionEntry) {
        // Builds a new list with the added entry and assigns it, leaving the previous list object
        // unchanged.
        val newEntries = ArrayList<UserAuditionEntry>().apply {
            addAll(event.userAuditionEntries as MutableList<UserAuditionEntry>)
            add(auditionUserEntry)
        }
        event.userAuditionEntries = newEntries
        listener.showAuditionEntryFragment(entryRef.a, event)
    }
}
