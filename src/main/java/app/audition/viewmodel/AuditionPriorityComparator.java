/*
 * Stateless Comparator, shared through INSTANCE, that AuditionListViewModel.sortEvents uses to
 * order the visible events.
 */
package app.audition.viewmodel;

import com.draviria.joyride.audition.model.AuditionEvent;

import java.util.Comparator;

import app.util.Utils;

public final class AuditionPriorityComparator<T> implements Comparator<AuditionEvent> {
    public static final AuditionPriorityComparator INSTANCE = new AuditionPriorityComparator<>();

    // Compares by audition id, then by priority; missing values count as 0.
    @Override
    public final int compare(AuditionEvent auditionEvent, AuditionEvent auditionEvent2) {
        // Ids are compared as long values and priorities as int values, so nothing is subtracted
        // that could overflow.
        int idLower = (auditionEvent.getAuditionId() != null ? auditionEvent.getAuditionId().longValue() : 0) < (auditionEvent2.getAuditionId() != null ? auditionEvent2.getAuditionId().longValue() : 0) ? 1 : 0;
        int idHigher = (auditionEvent2.getAuditionId() != null ? auditionEvent2.getAuditionId().longValue() : 0) < (auditionEvent.getAuditionId() != null ? auditionEvent.getAuditionId().longValue() : 0) ? 1 : 0;
        int priorityLower = (auditionEvent.getPriority() != null ? auditionEvent.getPriority().intValue() : 0) < (auditionEvent2.getPriority() != null ? auditionEvent2.getPriority().intValue() : 0) ? 1 : 0;
        int priorityHigher = (auditionEvent2.getPriority() != null ? auditionEvent2.getPriority().intValue() : 0) < (auditionEvent.getPriority() != null ? auditionEvent.getPriority().intValue() : 0) ? 1 : 0;
        // Each id flag is 1 or 0 and the priority term is -4, 0 or 4, and scaleDiff combines them;
        // for example, ids 5 and 9 with priorities 2 and 1 give idLower 1, idHigher 0 and (0 - 1)
        // * 4 = -4.
        return Utils.scaleDiff(idLower, idHigher, 2, (priorityLower - priorityHigher) * 4);
    }
}
