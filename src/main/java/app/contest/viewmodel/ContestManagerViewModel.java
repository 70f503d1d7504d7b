/*
 * Gives a screen two switches over the busy field of the shared contest controller, which it
 * obtains lazily through ContestManagerProvider.
 */
package app.contest.viewmodel;

import androidx.lifecycle.ViewModel;

import app.contest.ContestFlowController;
import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class ContestManagerViewModel extends ViewModel {
    public static final KProperty[] PROPERTIES;
    public final Lazy managerLazy = LazyFactory.lazy(ContestManagerProvider.instance);

    // Property metadata for the lazily created contest manager
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContestManagerViewModel.class), "contestManager", "getContestManager()Lcom/draviria/joyride/contest/data/ContestManager;");
        Reflection.property1(property);
        properties[0] = property;
        PROPERTIES = properties;
    }

    /**
     * Writes false to the controller's busy field, and resumeContestUpdates writes true. Both
     * reach the controller through the lazy, so whichever is called first is the one that triggers
     * the provider.
     */
    public final void pauseContestUpdates() {
        ((ContestFlowController) this.managerLazy.getValue()).busy = false;
    }

    public final void resumeContestUpdates() {
        ((ContestFlowController) this.managerLazy.getValue()).busy = true;
    }
}
