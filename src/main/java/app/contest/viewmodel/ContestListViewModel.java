/*
 * Holds the contest list for a screen: it subscribes to the controller's contest LiveData, keeps a
 * priority-sorted copy in contests and a search-filtered view in filteredContests. Each new
 * emission re-sorts, marks the model loaded and re-applies the last query, so the filtered list
 * follows fresh data without the screen searching again. The controller comes from
 * ContestListManagerProvider through a lazy that the constructor resolves, and refreshContests
 * calls into that same controller.
 */
package app.contest.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.contest.ContestFlowController;
import app.engage.core.LazyFactory;

import com.draviria.joyride.contest.model.ContestDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class ContestListViewModel extends ViewModel {
    public static final KProperty[] PROPERTIES;
    /**
     * Resolved in the constructor, the first place getValue is called; the value is cast to
     * ContestFlowController wherever it is used.
     */
    public final Lazy contestManagerLazy = LazyFactory.lazy(ContestListManagerProvider.instance);
    /**
     * The full list, sorted by priority; fed by the controller's LiveData through the mediator
     * source added in the constructor.
     */
    public MediatorLiveData<List<ContestDetails>> contests = new MediatorLiveData<>();
    /**
     * What the screen shows: either the whole sorted list or only the contests matching query.
     */
    public MediatorLiveData<List<ContestDetails>> filteredContests = new MediatorLiveData<>();
    /**
     * Becomes true on the first emission from the controller; setLoaded can change it afterwards.
     */
    public boolean loaded;
    /**
     * The last non-empty search, or "" when no filter is applied; it is re-applied on every new
     * emission.
     */
    public String query = "";
    public final String TAG = "ContestListViewModel";

    // Property metadata for the lazily created contest manager
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContestListViewModel.class), "mContestManager", "getMContestManager()Lcom/draviria/joyride/contest/data/ContestManager;");
        Reflection.property1(property);
        properties[0] = property;
        PROPERTIES = properties;
    }

    public ContestListViewModel() {
        MediatorLiveData<List<ContestDetails>> listMediatorLiveData = this.contests;
        KProperty kProperty = PROPERTIES[0];
        // As with any MediatorLiveData source, emissions are only forwarded while contests has an
        // active observer.
        listMediatorLiveData.addSource(((ContestFlowController) this.contestManagerLazy.getValue()).dialogs.getContestsLiveData(), new Observer<List<ContestDetails>>() {
            @Override
            public void onChanged(List<ContestDetails> result) {
                ContestListViewModel viewModel = ContestListViewModel.this;
                viewModel.loaded = true;
                viewModel.contests.setValue(viewModel.sortByPriority(result));
                String tag = viewModel.TAG;
                // Re-filters with isSearching true; when query is "", this falls through to
                // publishing the whole list.
                viewModel.filterContests(viewModel.query, true);
            }
        });
    }

    public final void refreshContests() {
        ContestFlowController.dismissDialog$default((ContestFlowController) this.contestManagerLazy.getValue(), false, 1);
    }

    public final LiveData<List<ContestDetails>> getContests() {
        return this.contests;
    }

    public final LiveData<List<ContestDetails>> getFilteredContests() {
        return this.filteredContests;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Publishes to filteredContests. With isSearching true and a non-empty query, it stores the
     * query and keeps the matching contests; otherwise it clears the query and shows every
     * contest. In both cases a list that is not loaded yet gives an empty list, not null.
     */
    public final void filterContests(String queryString, boolean isSearching) {
        if (queryString == null) {
            // A null query fails Kotlin's parameter check, which throws; the throw null after it
            // is never reached.
            Intrinsics.checkParameterIsNotNull(null, "queryString");
            throw null;
        } else if (isSearching && queryString.length() > 0) {
            this.query = queryString;
            MutableLiveData mutableLiveData = this.filteredContests;
            Iterable<ContestDetails> value = this.contests.getValue();
            Collection arrayList = null;
            if (value != null) {
                arrayList = new ArrayList();
                // Keep contests whose lowercased display name contains the query
                for (ContestDetails contestDetails : value) {
                    boolean matches = false;
                    String display_name = contestDetails.getContest().getDisplayName();
                    // Contests without a display name never match.
                    if (display_name != null) {
                        String lowerCase = display_name.toLowerCase();
                        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase, "(this as java.lang.String).toLowerCase()");
                        // Only the display name is lowercased and the query is used as given, so
                        // the query "run" matches "Fun Run" (lowercased to "fun run"), while a
                        // query with an upper-case letter matches nothing.
                        if (StringsKt.contains((CharSequence) lowerCase, (CharSequence) queryString, false)) {
                            matches = true;
                        }
                    }
                    if (matches) {
                        arrayList.add(contestDetails);
                    }
                }
            }
            if (arrayList == null) {
                arrayList = EmptyList.INSTANCE;
            }
            mutableLiveData.setValue(arrayList);
        } else {
            this.query = "";
            MutableLiveData mutableLiveData2 = this.filteredContests;
            List value2 = this.contests.getValue();
            if (value2 == null) {
                value2 = EmptyList.INSTANCE;
            }
            mutableLiveData2.setValue(value2);
        }
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns a new list sorted by PriorityComparator, highest priority first, and leaves the
     * input untouched; sortedWith is stable, so equal priorities keep their incoming order. A null
     * input fails the Kotlin parameter check.
     */
    public final List<ContestDetails> sortByPriority(List<ContestDetails> contestDetailsList) {
        if (contestDetailsList != null) {
            return CollectionsKt.sortedWith((Iterable) contestDetailsList, (Comparator) new PriorityComparator());
        }
        Intrinsics.checkParameterIsNotNull(null, "contestDetailsList");
        throw null;
    }
}
