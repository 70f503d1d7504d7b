package app.audition.jumpcut;

import com.draviria.joyride.audition.model.AuditionEvent;

import java.util.Comparator;

import app.util.Utils;

/**
 * Both arguments are dereferenced, so sorted lists must not hold null.
 */
public final class AuditionEndTimeComparator<T> implements Comparator<AuditionEvent> {
    public static final AuditionEndTimeComparator INSTANCE = new AuditionEndTimeComparator();

    @Override // java.util.Comparator
    public final int compare(AuditionEvent first, AuditionEvent second) {
        boolean firstEndsLater = true;
        // concludedOrder is 0 when both events share concluded state, -8 when only the first is concluded and 8
        // when only the second is.
        int concludedOrder = (-8) * ((first.isConcluded() ? 1 : 0) - (second.isConcluded() ? 1 : 0));
        // firstEndsEarlier and firstEndsLater never both hold; equal end times leave both false.
        boolean firstEndsEarlier = first.getEndTime() < second.getEndTime();
        if (second.getEndTime() >= first.getEndTime()) {
            firstEndsLater = false;
        }
        return -Utils.scaleDiff(firstEndsEarlier ? 1 : 0, firstEndsLater ? 1 : 0, -4, concludedOrder);
    }
}
