/*
 * Reacts to each audition-event API response for a profile screen. On success it stores the event
 * on the fragment and refills the fragment's entry list. It then puts a fresh pagination scroll
 * listener on the profile scroll view and binds the entries to the audition grid, with
 * AuditionClickHandler for taps. Last, it either asks the fragment for more data or marks
 * pagination finished, depending on the reported total.
 */
package app.profile.auditions;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import app.ViewIds;
import app.pagination.PaginatedScrollListener;

import com.draviria.joyride.audition.audition_view.AuditionEntriesBrowseView;
import com.draviria.joyride.audition.audition_view.AuditionGridLayoutManager;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.models.ApiResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionObserver<T> implements Observer {
    public final UserProfileFragment fragment;

    public AuditionObserver(UserProfileFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override
    public void onChanged(Object value) {
        ApiResponse apiResponse = (ApiResponse) value;
        // Intrinsics.areEqual treats a null success flag as not equal to true, so failed or
        // unknown responses leave the fragment untouched.
        if (Intrinsics.areEqual(apiResponse.isSuccessful(), true)) {
            AuditionEvent auditionEvent = (AuditionEvent) apiResponse.getResponseData();
            if (auditionEvent != null) {
                UserProfileFragment userProfileFragment = this.fragment;
                userProfileFragment.auditionEvent = auditionEvent;
                // Clearing first makes each emission replace the previously bound entries instead
                // of appending to them.
                userProfileFragment.entries.clear();
                List<UserAuditionEntry> filteredAuditionEntries = auditionEvent.getFilteredAuditionEntries();
                this.fragment.entries.addAll(filteredAuditionEntries);
                AuditionGridLayoutManager auditionGridLayoutManager = new AuditionGridLayoutManager(this.fragment.getContext(), 3);
                // A new listener is built per emission and stored on the fragment, so the
                // end-reached flag below and later paging act on the listener that is attached to
                // the scroll view.
                this.fragment.paginationState = new PaginatedScrollListener(auditionGridLayoutManager, this.fragment);
                ((NestedScrollView) this.fragment.getCachedView(ViewIds.nv_profile)).setOnScrollChangeListener(this.fragment.paginationState);
                ((AuditionEntriesBrowseView) this.fragment.getCachedView(ViewIds.auditions_entries)).bindEntries(this.fragment.entries, auditionGridLayoutManager, null, new AuditionClickHandler(this.fragment));
                AuditionEvent auditionEvent3 = this.fragment.auditionEvent;
                if (auditionEvent3 != null) {
                    Number totalEntry = auditionEvent3.getTotalEntry();
                    if (totalEntry != null) {
                        int intValue = totalEntry.intValue();
                        // More than five total entries triggers a load: a total of 6 calls
                        // loadMoreData, while 5 marks the end reached. A null total does neither.
                        if (intValue > 5) {
                            this.fragment.loadMoreData();
                        } else {
                            PaginatedScrollListener paginatedScrollListener = this.fragment.paginationState;
                            if (paginatedScrollListener != null) {
                                paginatedScrollListener.setEndReached(true);
                            }
                        }
                    }
                }
            }
        }
    }
}
