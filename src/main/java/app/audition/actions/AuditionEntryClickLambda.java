/*
 * Handles a tap on an audition entry at a given position. It first drops a null element at the end
 * of the owner fragment's entry list. It then records the tap through the view model and shows an
 * entry dialog for that position. When no audition event is loaded, nothing happens after the
 * trim.
 */
package app.audition.actions;

import com.draviria.joyride.audition.model.AuditionEvent;

import app.audition.viewmodel.AuditionDetailViewModel;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionEntryClickLambda extends kotlin.jvm.internal.Lambda implements Function1 {


    public Object invoke(Object o) {
        int position = ((Number)o).intValue();
        // Expects a non-empty list, because get(size - 1) on an empty list throws. Only one
        // trailing null is removed per tap.
        if (owner.auditionEntries.get(owner.auditionEntries.size() - 1) == null) {
            owner.auditionEntries.remove(owner.auditionEntries.size() - 1);
        }

        AuditionEvent audition = owner.auditionEvent;
        if (audition != null) {
            AuditionDetailViewModel viewModel = owner.auditionBrowseViewModel;
            if (viewModel != null) {
                viewModel.trackWatchClick(audition, position);
                AuditionEntryFragment.Companion companion = AuditionEntryFragment.Companion;
                AuditionDetailViewModel auditionDetailViewModel = owner.auditionBrowseViewModel;
                if (auditionDetailViewModel != null) {
                    // The dialog receives the position, the event and the browse source name that
                    // the view model derives for this event. It is shown under a fixed tag on the
                    // child fragment manager.
                    AuditionEntryFragment entryFragment = companion.newInstance(position, audition, auditionDetailViewModel.getBrowseSourceName(audition));
                    entryFragment.show(owner.getChildFragmentManager(), "Audition_Entry_Fragment");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("auditionBrowseViewModel");
                    throw (RuntimeException)null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("auditionBrowseViewModel");
                throw (RuntimeException)null;
            }
        }

        return kotlin.Unit.INSTANCE;
    }

    public AuditionEntryClickLambda(AuditionBrowseFragment owner) {
        super(1);
        this.owner = owner;
    }

    public final AuditionBrowseFragment owner;
}
