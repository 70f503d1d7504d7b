/*
 * Handles each result of an entry action for an AuditionVideoFragment. It clears the fragment's
 * likePending flag on every result. On success it also raises the fragment's cached entry view
 * count by one and passes the response's entry, with the fragment's selectedEntryIndex, to the
 * fragment's AuditionDetailViewModel as the selected entry.
 */
package app.audition.actions;

import androidx.lifecycle.Observer;

import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.models.ApiResponse;

import app.audition.viewmodel.AuditionDetailViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionViewCountObserver<T> implements Observer<ApiResponse<UserAuditionEntry>> {
    public final AuditionVideoFragment fragment;

    public AuditionViewCountObserver(AuditionVideoFragment auditionVideoFragment) {
        this.fragment = auditionVideoFragment;
    }

    @Override
    public void onChanged(ApiResponse<UserAuditionEntry> apiResponse) {
        Integer num = null;
        this.fragment.likePending = false;
        // Comparing with areEqual against true treats a null isSuccessful the same as a failure,
        // so in that case only the flag changes.
        if (Intrinsics.areEqual(apiResponse.isSuccessful(), (Object) true)) {
            AuditionVideoFragment auditionVideoFragment = this.fragment;
            UserAuditionEntry entry = auditionVideoFragment.userAuditionEntry;
            Integer viewCount = entry != null ? entry.getViewCount() : null;
            if (viewCount != null) {
                viewCount.intValue();
                // A null count stays null because num keeps its initial null and setViewCount
                // receives it; a count of 7 becomes 8.
                num = Integer.valueOf(viewCount.intValue() + 1);
            }
            UserAuditionEntry updatedEntry = auditionVideoFragment.userAuditionEntry;
            if (updatedEntry != null) {
                updatedEntry.setViewCount(num);
            }
            AuditionDetailViewModel auditionViewModel = this.fragment.auditionViewModel;
            if (auditionViewModel != null) {
                auditionViewModel.setSelectedEntry(this.fragment.selectedEntryIndex, apiResponse.getResponseData());
            }
        }
    }
}
