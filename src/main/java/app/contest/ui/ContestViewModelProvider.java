/*
 * Zero-argument function whose every invoke builds a new ContestListFragment; LpAuditionFragment
 * passes INSTANCE to LazyFactory.lazy for its contest list.
 */
package app.contest.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ContestViewModelProvider extends Lambda implements Function0 {
    public static final ContestViewModelProvider INSTANCE = new ContestViewModelProvider();

    @Override
    public Object invoke() {
        return new ContestListFragment();
    }

    public ContestViewModelProvider() {
        super(0);
    }
}
