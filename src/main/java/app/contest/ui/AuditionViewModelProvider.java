/*
 * Zero-argument function whose every invoke builds a new AuditionListFragment; LpAuditionFragment
 * passes the shared INSTANCE to LazyFactory.lazy and reads the audition list through it.
 */
package app.contest.ui;

import app.audition.list.AuditionListFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AuditionViewModelProvider extends Lambda implements Function0 {
    public static final AuditionViewModelProvider INSTANCE = new AuditionViewModelProvider();

    @Override
    public Object invoke() {
        return new AuditionListFragment();
    }

    public AuditionViewModelProvider() {
        super(0);
    }
}
