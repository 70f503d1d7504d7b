/*
 * Feeds the audition list screen from the shared audition cache. A MediatorLiveData source on the
 * cache's events list filters each update to visible events and sorts them with
 * AuditionPriorityComparator. It then publishes them as events, recomputes the countdown to the
 * next status boundary and reapplies the stored query, so searchResults follows events.
 * refreshEvents asks the cache to reload, and the result flows back through that source. The other
 * methods build analytics payloads from an event's featured or friends flags.
 */
package app.audition.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.milenor.model.enums.EventStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audition.AuditionAnalytics;
import app.audition.AuditionConfig;
import app.audition.ClickEventType;
import app.audition.faceswap.AuditionManager;
import app.analytics2.BiEventManager;
import app.support.AppUtils;
import app.util.Utils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class AuditionListViewModel extends ViewModel {
    public final AuditionManager auditionManager = Utils.getAppComponent("AppManager.getInstance()");
    public MediatorLiveData<List<AuditionEvent>> events = new MediatorLiveData();
    /**
     * Time left until the earliest upcoming start, end or reward boundary among all cache events,
     * as set by updateCountdown.
     */
    public MutableLiveData<Long> countdown = new MutableLiveData();
    public MediatorLiveData<List<AuditionEvent>> searchResults = new MediatorLiveData();
    /**
     * Last applied search text, where "" means no filter; each cache update reapplies it.
     */
    public String query = "";

    public final List<AuditionEvent> sortEvents(List<AuditionEvent> list) {
        // sortedWith returns a new list and leaves its input unchanged, and its sort is stable, so
        // events the comparator ranks as equal keep their filtered order.
        return CollectionsKt.sortedWith((Iterable) list, (Comparator) AuditionPriorityComparator.INSTANCE);
    }

    public AuditionListViewModel() {
        // MediatorLiveData observes its sources only while it has active observers, so this
        // filtering runs only while something observes events.
        this.events.addSource(this.auditionManager.auditionCache.eventsLiveData, new Observer() {
            @Override
            public void onChanged(Object o) {
                List list = (List) o;
                AuditionListViewModel.this.trackListingCount(list.size());
                Intrinsics.checkExpressionValueIsNotNull(list, "result");
                ArrayList visibleEvents = new ArrayList();
                for (Object item : list) {
                    AuditionEvent event = (AuditionEvent) item;
                    EventStatus status = event.getStatus();
                    if (status == null) {
                        status = EventStatus.notExist;
                    }
                    // Friends and featured auditions stay listed whatever their status.
                    boolean visible = (status.compareTo(EventStatus.notStartedVisible) >= 0
                            && status.compareTo(EventStatus.endedToBeHidden) < 0)
                            || event.isFriendsAudition() || event.isFeatured();
                    if (visible) {
                        visibleEvents.add(item);
                    }
                }
                List<AuditionEvent> sortedEvents = AuditionListViewModel.this.sortEvents(visibleEvents);
                // The countdown is computed from the unfiltered list, so hidden events still bound
                // it.
                AuditionListViewModel.this.updateCountdown(list);
                AuditionListViewModel.this.events.setValue(sortedEvents);
                // Reapplying the stored query keeps searchResults in step with the new events;
                // with query "" it just copies events.
                AuditionListViewModel.this.search(AuditionListViewModel.this.query, true);
            }
        });
    }

    public final LiveData<List<AuditionEvent>> getEvents() {
        return this.events;
    }

    public final LiveData<List<AuditionEvent>> getSearchResults() {
        return this.searchResults;
    }

    public final LiveData<Long> getCountdown() {
        return this.countdown;
    }

    public final void refreshEvents() {
        if (AppUtils.isAppActive()) {
            this.auditionManager.auditionCache.loadAuditions();
        }
    }

    /**
     * Finds the earliest future boundary over all events and sets how far away it is. For events
     * at or past startedButNoData the boundary is the end time plus the reward-fetch delay, or,
     * once that has passed, the end time plus getExtraTimeAfterEnd. For earlier statuses it is the
     * start minus getExtraTimeBeforeStart, or, once that has passed, the start itself. Boundaries
     * already behind server time are skipped.
     */
    public final void updateCountdown(List<AuditionEvent> list) {
        long serverTimeMillis = AppUtils.getServerTimeMillis();
        long j = Long.MAX_VALUE;
        for (AuditionEvent auditionEvent : list) {
            EventStatus status = auditionEvent.getStatus();
            if (status == null) {
                status = EventStatus.notExist;
            }
            long serverTimeSeconds;
            long endTime;
            if (status.compareTo(EventStatus.startedButNoData) >= 0) {
                // serverTimeSeconds holds the reward-fetch delay converted from seconds to
                // milliseconds, not a server time.
                serverTimeSeconds = AuditionConfig.instance.getDelaySecsToFetchAuditionReward() * 1000;
                endTime = auditionEvent.getEndTime();
                // For example, with now 1,000,000, end 990,000 and a delay of 30 s, 990,000 +
                // 30,000 = 1,020,000 is not behind now, so this event offers 1,020,000, which
                // gives a countdown of 20,000 if it is the earliest.
                if (endTime + serverTimeSeconds >= serverTimeMillis) {
                    j = Math.min(j, auditionEvent.getEndTime() + serverTimeSeconds);
                } else if (auditionEvent.getExtraTimeAfterEnd() + auditionEvent.getEndTime() > serverTimeMillis) {
                    endTime = auditionEvent.getEndTime();
                    j = Math.min(j, endTime + auditionEvent.getExtraTimeAfterEnd());
                }
            } else {
                // For example, with start 2,000,000, extra-before 300,000 and now 1,800,000,
                // 1,700,000 is not ahead, so the start 2,000,000 is used and the countdown is
                // 200,000.
                endTime = auditionEvent.getStartTime() - auditionEvent.getExtraTimeBeforeStart();
                if (endTime > serverTimeMillis) {
                    j = Math.min(j, endTime);
                } else if (auditionEvent.getStartTime() > serverTimeMillis) {
                    j = Math.min(j, auditionEvent.getStartTime());
                }
            }
        }
        // If no boundary is found, including for an empty list, j stays Long.MAX_VALUE and the
        // value set is Long.MAX_VALUE minus server time. A result at or below zero is not set, and
        // the previous countdown stays.
        j -= serverTimeMillis;
        if (j > 0) {
            this.countdown.setValue(Long.valueOf(j));
        }
    }

    public final String getListSource(AuditionEvent auditionEvent) {
        Intrinsics.checkParameterIsNotNull(auditionEvent, "auditionEvent");
        // Featured is checked first and gives "lp_audition_featured"; otherwise a friends event
        // gives "lp_audition_friends" and any other event gives "lp_audition".
        return auditionEvent.isFeatured() ? "lp_audition_featured" : auditionEvent.isFriendsAudition() ? "lp_audition_friends" : "lp_audition";
    }

    /**
     * Logs a view open of "lp_audition" through BiEventManager's default instance, with the count
     * under view_details5; the constructor's observer passes the cache list size before filtering.
     */
    public final void trackListingCount(int count) {
        Map hashMap = new HashMap();
        hashMap.put("view_details5", String.valueOf(count));
        new AuditionAnalytics(null, null, 3);
        String viewName = "lp_audition";
        HashMap viewParams = new HashMap();
        if (viewName.hashCode() == -265305432) {
            viewName.equals("lp_audition");
        }
        viewParams.putAll(hashMap);
        BiEventManager.getDefaultInstance().logViewOpen(viewName, viewParams, null);
    }

    public final void trackWatchClick(AuditionEvent auditionEvent, int entryIndex) {
        Long id;
        Intrinsics.checkParameterIsNotNull(auditionEvent, "auditionEvent");
        // Same payload as AuditionDetailViewModel.trackWatchClick, except that clickDetailsOne
        // comes from getListSource; entryIndex must be a valid index into the filtered entries.
        HashMap newHashMapTwo = Utils.newHashMapTwo("clickDetailsOne", getListSource(auditionEvent));
        List userAuditionEntries = auditionEvent.getFilteredAuditionEntries();
        long entryId = -1;
        if (userAuditionEntries != null) {
            id = ((UserAuditionEntry) userAuditionEntries.get(entryIndex)).getId();
            if (id != null) {
                entryId = id.longValue();
            }
            id = ((UserAuditionEntry) userAuditionEntries.get(entryIndex)).getAuditionId();
            newHashMapTwo.put("clickDetailsThree", String.valueOf(id != null ? id.longValue() : 0L));
        }
        newHashMapTwo.put("clickDetailsTwo", String.valueOf(entryId));
        new AuditionAnalytics(auditionEvent, null, 2).trackClick("watch_audition", "audition_play", ClickEventType.AuditionEntry, newHashMapTwo);
    }

    public final void onBrowseShown(AuditionEvent auditionEvent) {
        Intrinsics.checkParameterIsNotNull(auditionEvent, "auditionEvent");
        new AuditionAnalytics(auditionEvent, null, 2).trackEvent("browse_audition", null);
    }

    public final void onEventSelected(AuditionEvent auditionEvent) {
        Intrinsics.checkParameterIsNotNull(auditionEvent, "auditionEvent");
        String listSource = getListSource(auditionEvent);
        // Reports the "browse_auditions" click with the list source and ClickEventType.SeeMoreLp,
        // and sends no extra parameters.
        new AuditionAnalytics(auditionEvent, null, 2).trackClick("browse_auditions", listSource, ClickEventType.SeeMoreLp, null);
    }

    /**
     * applyQuery true with a non-empty query filters the current events by display name. Any other call
     * clears the query and shows all events.
     */
    public final void search(String queryString, boolean applyQuery) {
        Collection collection = null;
        Intrinsics.checkParameterIsNotNull(queryString, "queryString");
        MutableLiveData mutableLiveData;
        List list;
        List shownEvents;
        if (applyQuery && queryString.length() > 0) {
            // The query is stored before filtering so the next cache update reapplies it.
            this.query = queryString;
            List currentEvents = (List) this.events.getValue();
            if (currentEvents != null) {
                ArrayList arrayList = new ArrayList();
                for (Object next : currentEvents) {
                    AuditionEvent auditionEvent = (AuditionEvent) next;
                    String displayName = auditionEvent.getDisplayName();
                    // Events without a display name never match. The name is lowercased before it
                    // is passed to StringsKt.contains with the query.
                    if (displayName != null) {
                        // Only the name is lowercased and the match is case-sensitive, so query
                        // "pop" finds "Pop Stars" while "Pop" finds nothing; toLowerCase uses the
                        // default locale.
                        String toLowerCase = displayName.toLowerCase();
                        Intrinsics.checkExpressionValueIsNotNull(toLowerCase, "(this as java.lang.String).toLowerCase()");
                        if (kotlin.text.StringsKt.contains((CharSequence) toLowerCase, (CharSequence) queryString, false)) {
                            arrayList.add(next);
                        }
                    }
                }
                collection = arrayList;
            }
            mutableLiveData = this.searchResults;
            if (collection == null) {
                collection = EmptyList.INSTANCE;
            }
            mutableLiveData.setValue(collection);
            return;
        }
        // Clearing publishes all current events, and both branches use an empty list when events
        // has no value yet, so searchResults never gets null here.
        this.query = "";
        mutableLiveData = this.searchResults;
        list = (List) this.events.getValue();
        if (list == null) {
            shownEvents = EmptyList.INSTANCE;
        } else {
            shownEvents = list;
        }
        mutableLiveData.setValue(shownEvents);
    }
}
