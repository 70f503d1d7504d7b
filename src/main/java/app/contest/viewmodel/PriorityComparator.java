/*
 * Orders ContestDetails by priority; elements of any other type fail with ClassCastException.
 */
package app.contest.viewmodel;

import com.draviria.joyride.contest.model.ContestDetails;

import java.util.Comparator;

import kotlin.collections.CollectionsKt;

public final class PriorityComparator<T> implements Comparator<T> {
    // Higher priority first
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        // The arguments are swapped so the order is descending: priorities 1, 5 and 3 sort to 5,
        // 3, 1.
        return kotlin.comparisons.ComparisonsKt.compareValues(((ContestDetails) t2).getPriority(), ((ContestDetails) t).getPriority());
    }
}
