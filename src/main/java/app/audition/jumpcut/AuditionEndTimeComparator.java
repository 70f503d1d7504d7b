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
    public final int compare(AuditionEvent auditionEvent, AuditionEvent auditionEvent2) {
        AuditionEvent auditionEvent3 = auditionEvent;
        AuditionEvent auditionEvent4 = auditionEvent2;
        boolean z = true;
        // i is 0 when both events share concluded state, -8 when only the first is concluded and 8
        // when only the second is.
        int i = (-8) * ((auditionEvent3.isConcluded() ? 1 : 0) - (auditionEvent4.isConcluded() ? 1 : 0));
        // z2 and z never both hold; equal end times leave both false.
        boolean z2 = auditionEvent.getEndTime() < auditionEvent2.getEndTime();
        if (auditionEvent2.getEndTime() >= auditionEvent.getEndTime()) {
            z = false;
        }
        return -Utils.scaleDiff(z2 ? 1 : 0, z ? 1 : 0, -4, i);
    }
}
