/*
 * Observes the response to an entry action in the video fragment. It clears the pending flag and,
 * on success, stores the returned entry as the selected entry in the view model.
 */
package app.audition.actions;

import androidx.lifecycle.Observer;

import app.audition.viewmodel.AuditionDetailViewModel;

import audition.cache.types.AuditionEntryAction;

import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.models.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionResponseObserver<T> implements Observer {
    
    @Override
    public void onChanged(Object o) {
        ApiResponse response = (ApiResponse) o;
        // Cleared before the result is checked, so a failed response also ends the pending state.
        owner.likePending = false;
        // areEqual treats a null isSuccessful as failure.
        if (Intrinsics.areEqual(response.isSuccessful(), Boolean.valueOf(true))) {
            AuditionDetailViewModel viewModel = owner.auditionViewModel;
            if (viewModel != null) {
                viewModel.setSelectedEntry(owner.selectedEntryIndex, (UserAuditionEntry)response.getResponseData());
            }
        }
        
    }
    
    public AuditionResponseObserver(AuditionVideoFragment owner, AuditionEntryAction action) {
        this.owner = owner;
    }
    
    public final AuditionVideoFragment owner;
}
