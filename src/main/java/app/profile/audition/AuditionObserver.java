/*
 * Reacts to each audition-event API response for the profile tab. On success with data, it shows
 * the auditions grid and shows the contests header when there are filtered entries. It also stores
 * the event on the fragment and refills the fragment's auditionEntries with the filtered entries.
 * On the first such response, when the grid has no adapter yet, it builds a three-column layout
 * manager, a PaginatedScrollListener on the scroll container, and binds the entries with an
 * AuditionClickHandler. Later responses only refresh the adapter. In both paths, a total entry
 * count above 5 calls loadMoreData; otherwise pagination is marked as ended. A failed response
 * hides the header and the grid.
 */
package app.profile.audition;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.pagination.PaginatedScrollListener;

import com.draviria.joyride.audition.audition_view.AuditionEntriesBrowseView;
import com.draviria.joyride.audition.audition_view.AuditionGridLayoutManager;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.models.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionObserver<T> implements Observer<ApiResponse<AuditionEvent>> {
    public final ProfileTabFragment owner;

    @Override
    public final void onChanged(ApiResponse<AuditionEvent> apiResponse) {
        Number totalEntry;
        // areEqual against true sends a null success flag down the failure branch, the same as
        // false.
        if (Intrinsics.areEqual((Object) apiResponse.isSuccessful(), (Object) true)) {
            AuditionEvent auditionEvent = apiResponse.getResponseData();
            // A successful response without data leaves every view and field as it was.
            if (auditionEvent != null) {
                ((AuditionEntriesBrowseView) this.owner.findCachedView(ViewIds.rv_auditions)).setVisibility(View.VISIBLE);
                // The header is only touched when there are entries, so an empty list keeps
                // whatever visibility and text it had; a null display name shows "contests".
                if (auditionEvent.getFilteredAuditionEntries().size() != 0) {
                    TextView header = (TextView) this.owner.findCachedView(ViewIds.tv_contests);
                    header.setVisibility(View.VISIBLE);
                    TextView headerText = (TextView) this.owner.findCachedView(ViewIds.tv_contests);
                    String displayName = auditionEvent.getDisplayName();
                    headerText.setText(displayName == null ? "contests" : displayName);
                }
                ProfileTabFragment profileTabFragment = this.owner;
                profileTabFragment.auditionEvent = auditionEvent;
                // The list is refilled in place rather than replaced, so the object handed to
                // bindEntries on the first response is the one updated here.
                profileTabFragment.auditionEntries.clear();
                this.owner.auditionEntries.addAll(auditionEvent.getFilteredAuditionEntries());
                PaginatedScrollListener paginationState = this.owner.paginationState;
                if (paginationState != null) {
                    // Reopens pagination for the new data; on the first response paginationState
                    // is still null, so this is skipped and the listener is created below.
                    paginationState.setEndReached(false);
                }
                // An existing adapter means bindEntries already ran, so this branch only
                // refreshes; the else branch does the one-time setup.
                if (((AuditionEntriesBrowseView) this.owner.findCachedView(ViewIds.rv_auditions)).getAdapter() != null) {
                    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((AuditionEntriesBrowseView) this.owner.findCachedView(ViewIds.rv_auditions)).getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // For example, totalEntry 12 calls loadMoreData, 5 marks the end, and null
                    // does neither, leaving the flag false from the reset above.
                    if (auditionEvent != null && (totalEntry = auditionEvent.getTotalEntry()) != null) {
                        if (totalEntry.intValue() > 5) {
                            this.owner.loadMoreData();
                        } else {
                            PaginatedScrollListener paginationState2 = this.owner.paginationState;
                            if (paginationState2 != null) {
                                paginationState2.setEndReached(true);
                            }
                        }
                    }
                } else {
                    ProfileTabFragment profileTabFragment2 = this.owner;
                    // The same layout manager goes to the scroll listener and to bindEntries, so
                    // pagination follows the grid that shows the entries.
                    AuditionGridLayoutManager auditionGridLayoutManager = new AuditionGridLayoutManager(profileTabFragment2.getContext(), 3);
                    profileTabFragment2.paginationState = new PaginatedScrollListener(auditionGridLayoutManager, profileTabFragment2);
                    ((NestedScrollView) profileTabFragment2.findCachedView(ViewIds.container_broadcaster)).setOnScrollChangeListener(profileTabFragment2.paginationState);
                    ((AuditionEntriesBrowseView) profileTabFragment2.findCachedView(ViewIds.rv_auditions)).bindEntries(profileTabFragment2.auditionEntries, auditionGridLayoutManager, null, new AuditionClickHandler(profileTabFragment2));
                    AuditionEvent auditionEvent2 = profileTabFragment2.auditionEvent;
                    // Same threshold as the refresh path, read from the event just stored on the
                    // fragment.
                    if (!(auditionEvent2 == null || (totalEntry = auditionEvent2.getTotalEntry()) == null)) {
                        if (totalEntry.intValue() > 5) {
                            profileTabFragment2.loadMoreData();
                        } else {
                            PaginatedScrollListener paginationState3 = profileTabFragment2.paginationState;
                            if (paginationState3 != null) {
                                paginationState3.setEndReached(true);
                            }
                        }
                    }
                }
            }
        } else {
            // On failure, both the header and the grid are hidden.
            TextView header = (TextView) this.owner.findCachedView(ViewIds.tv_contests);
            header.setVisibility(View.GONE);
            AuditionEntriesBrowseView auditionEntriesBrowseView = (AuditionEntriesBrowseView) this.owner.findCachedView(ViewIds.rv_auditions);
            auditionEntriesBrowseView.setVisibility(View.GONE);
        }
    }

    public AuditionObserver(ProfileTabFragment profileTabFragment) {
        this.owner = profileTabFragment;
    }
}
