/*
 * Keeps an in-memory copy of audition events and wraps the audition endpoints of AuditionApi. Each
 * network method builds a Retrofit call for the signed-in user, wraps it as an ERROR_FREE_REQUEST
 * and hands it to RequestManager. Results come back through listeners that either refresh the
 * shared cache or post an ApiResponse to a LiveData returned to the caller. The list, the id map
 * and the LiveData are rebuilt together by updateEvents, and an event's status is recomputed from
 * server time when events are stored in bulk or read by id.
 */
package app.audition.faceswap;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.data.AuditionApi;
import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.audition.AuditionConfig;
import audition.cache.types.AuditionEntryAction;
import app.core.main.battle.analytics.AuditionFetcher;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.Logger;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;

public final class AuditionCache {

    /**
     * Observed list of events, set only by updateEvents, so it holds no value until that first
     * runs.
     */
    public final MutableLiveData<List<AuditionEvent>> eventsLiveData = new MutableLiveData<>();

    /**
     * Lookup from audition id to event, rebuilt by updateEvents and added to by fetchEvent; events
     * with a null audition id never enter it.
     */
    public ConcurrentHashMap<Long, AuditionEvent> eventsById = new ConcurrentHashMap<>();

    /**
     * On success the returned list replaces the whole cache through updateEvents; on failure the
     * cache is left as is and the exception is only logged. With no user model nothing is queued
     * and no callback runs.
     */
    public final void loadAuditions() {
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void success(Object object) {
                // The listener receives an untyped Object, so this cast relies on fetchAuditions
                // returning a list of AuditionEvent.
                List<AuditionEvent> auditions = (List<AuditionEvent>) object;
                updateEvents(auditions);
            }

            @Override
            public void failure(Throwable throwable, String s) {
                Logger.logException(throwable);
            }
        };

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            String userId = userModel.getUserIdAsString();

            Call<List<AuditionEvent>> auditionsCall = AppManager.getInstance()
                    .getCallbackHolder()
                    .apiFactory.create(
                            AuditionApi.class
                    ).fetchAuditions(userId);

            RequestWrapper request = new RequestWrapper(
                    auditionsCall,
                    null,
                    responseListener,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST
            );

            RequestManager.getInstance().enqueue(request);
        }
    }

    /**
     * Returns null when nothing is cached under the id; a found event has its status rewritten in
     * place, so anyone holding the same object sees the new status too.
     */
    public final AuditionEvent getEvent(long eventId) {
        AuditionEvent event = eventsById.get(eventId);

        if (event != null) {
            event.setStatus(computeStatus(event));
        }

        return event;
    }

    /**
     * No listener is attached, so the result is ignored; with no user model the call is dropped.
     */
    public final void pollSelection(long eventId, int selection) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            String userId = userModel.getUserIdAsString();
            Call<Void> call = AppManager.getInstance()
                    .getCallbackHolder()
                    .apiFactory.create(
                            AuditionApi.class)
                    .pollAuditionSelect(userId, eventId, selection);

            RequestWrapper request = new RequestWrapper(
                    call,
                    null,
                    null,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST
            );

            RequestManager.getInstance().enqueue(request);
        }
    }

    /**
     * A copy-on-write list, so iterating it never throws while another thread replaces its
     * contents.
     */
    public CopyOnWriteArrayList<AuditionEvent> events = new CopyOnWriteArrayList<>();

    /**
     * A null argument empties the list and map and posts an empty list. Entries with a null
     * audition id stay in the list with their old status but cannot be found by id. If two events
     * share an id, the later one in the list wins the map slot.
     */
    public final void updateEvents(List<AuditionEvent> auditions) {
        events.clear();

        if (auditions != null) {
            events.addAll(auditions);
        }

        for (AuditionEvent auditionEvent : events) {
            if (auditionEvent.getAuditionId() != null) {
                auditionEvent.setStatus(computeStatus(auditionEvent));
            }
        }

        // Cleared only after the list is refilled, so ids the server no longer returns drop out of
        // lookups.
        eventsById.clear();

        for (AuditionEvent event : events) {
            if (event.getAuditionId() != null) {
                eventsById.put(event.getAuditionId().longValue(), event);
            }
        }
        // A copy of the list is posted, not the live CopyOnWriteArrayList. postValue may be called off
        // the main thread, but only the last value posted before delivery reaches observers.
        eventsLiveData.postValue(new CopyOnWriteArrayList<>(events));
    }

    /**
     * The first matching check wins. Example: startTime 10,000 and extraTimeBeforeStart 3,000; at
     * server time 6,000 the event is notStartedInVisible (7,000 > 6,000), at 8,000
     * notStartedVisible, and from 10,000 on the hidden, concluded and started checks apply. Server
     * time is read afresh for each comparison.
     */
    public final EventStatus computeStatus(AuditionEvent auditionEvent) {
        if (auditionEvent.getStartTime() - auditionEvent.getExtraTimeBeforeStart()
                > AppUtils.getServerTimeMillis()) {
            return EventStatus.notStartedInVisible;
        } else if (auditionEvent.getStartTime() > AppUtils.getServerTimeMillis()) {
            return EventStatus.notStartedVisible;
        } else if (auditionEvent.endedToBeHidded()) {
            return EventStatus.endedToBeHidden;
        } else if (auditionEvent.isConcluded()) {
            // A null rewards flag counts as not calculated rather than failing on unboxing.
            if (Boolean.TRUE.equals(auditionEvent.isRewardsCalculated())) {
                return EventStatus.concludedWithRewards;
            }
            return EventStatus.concluded;
        } else if (auditionEvent.getStartTime() <= AppUtils.getServerTimeMillis()) {
            return EventStatus.started;
        }
        return EventStatus.notExist;
    }


    /**
     * The consumer is called synchronously: with the event cached under id -1 (possibly null) when
     * the feature is on, otherwise with null.
     */
    public final void consumeCurrentEvent(Consumer<AuditionEvent> consumer) {
        if (AuditionConfig.instance.shouldEnableAuditionFeature()) {
            consumer.accept(getEvent(-1L));
            return;
        } else {
            consumer.accept((AuditionEvent) null);
            return;
        }
    }

    /**
     * The cached event, if any, supplies the recommendation type, else null is passed.
     * AuditionFetchListener posts the outcome to the returned LiveData.
     */
    public final LiveData<ApiResponse<Audition>> fetchAudition(long auditionId, int durationInSec) {
        final MutableLiveData<ApiResponse<Audition>> liveData = new MutableLiveData<>();
        long userId;

        // ids of -20 and below carry a user id as -(id + 20)
        if (auditionId <= -20L) {
            // Example: auditionId -25 gives -(-25 + 20) = 5; -20 gives 0.
            userId = -(auditionId - -20L);
        } else {
            userId = Utils.currentUserId();
        }

        // videoId stays -2 unless the resolved user is the current one; then the audition id
        // itself is sent, e.g. id 42 for the current user gives videoId 42.
        long videoId = -2L;
        if (userId == Utils.currentUserIdChecked(
                "UserService.getInstance().retrieveUser()")) {
            videoId = auditionId;
        }

        AuditionEvent event = getEvent(auditionId);
        IResponseListener responseListener = new AuditionFetchListener(liveData);
        AuditionFetcher.fetchAuditionById(videoId, userId, durationInSec, event != null ? event.getRecommendationType() : null, responseListener);

        return liveData;
    }

    /**
     * EntryResponseListener fills the returned LiveData with the server's entry or a failure
     * response. With no user model nothing is queued and the LiveData never gets a value.
     */
    public final LiveData<ApiResponse<UserAuditionEntry>> performEntryAction(
            AuditionEntryAction auditionEntryActionEnum,
            long auditionId,
            long userId) {

        final MutableLiveData<ApiResponse<UserAuditionEntry>> liveData = new MutableLiveData<>();
        final String actionEnum = auditionEntryActionEnum.name();
        IResponseListener responseListener = new EntryResponseListener(liveData);

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            String clientUserId = userModel.getUserIdAsString();
            Call<UserAuditionEntry> call;
            // The default branch sends a like for any name not matched above.
            switch (actionEnum) {
                case "unlike":
                    call = AppManager.getInstance()
                            .getCallbackHolder()
                            .apiFactory.create(AuditionApi.class)
                            .auditionUnLike(clientUserId, auditionId, userId);
                    break;
                case "like":
                    call = AppManager.getInstance()
                            .getCallbackHolder()
                            .apiFactory.create(AuditionApi.class)
                            .auditionLike(clientUserId, auditionId, userId);
                    break;
                case "view":
                    call = AppManager.getInstance()
                            .getCallbackHolder()
                            .apiFactory.create(AuditionApi.class)
                            .auditionUpdateViewCount(clientUserId, auditionId, userId);
                    break;
                default:
                    call = AppManager.getInstance()
                            .getCallbackHolder()
                            .apiFactory.create(AuditionApi.class)
                            .auditionLike(clientUserId, auditionId, userId);
            }

            RequestWrapper request = new RequestWrapper(
                    call,
                    null,
                    responseListener,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST
            );

            RequestManager.getInstance().enqueue(request);
        }

        return liveData;
    }

    /**
     * Through EntrySubmitListener, function1 gets the saved entry on success or null on failure;
     * it is never called when no user model exists.
     */
    public final void submitEntry(long auditionId,
                                  UserAuditionEntry userAuditionEntry,
                                  Function1<? super UserAuditionEntry, Unit> function1) {

        IResponseListener responseListener = new EntrySubmitListener(function1);

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            String userId = userModel.getUserIdAsString();
            Call<UserAuditionEntry> call = AppManager.getInstance()
                    .getCallbackHolder()
                    .apiFactory.create(AuditionApi.class)
                    .submitEntryForAudition(userId, auditionId, userAuditionEntry);
            final RequestWrapper request = new RequestWrapper(
                    call,
                    null,
                    responseListener,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST
            );

            RequestManager.getInstance().enqueue(request);
        }
    }

    /**
     * The signed-in user's id and the requested userId are sent separately, the latter as a string
     * in a parameter map.
     */
    public final LiveData<ApiResponse<AuditionEvent>> fetchEvent(long userId) {
        final MutableLiveData<ApiResponse<AuditionEvent>> liveData = new MutableLiveData<>();
        IResponseListener responseListener = new IResponseListener() {
            public void success(Object response) {
                AuditionEvent event = (AuditionEvent) response;

                // Cache the retrieved event by its audition id
                if (event != null && event.getAuditionId() != null) {
                    // Stored without computing its status; getEvent fills that in on the next
                    // read.
                    eventsById.put(event.getAuditionId().longValue(), event);
                }

                liveData.postValue(new ApiResponse<>(true, event));
            }

            public void failure(Throwable throwable, String errorMessage) {
                // Failure still posts a response, so observers are notified either way.
                liveData.postValue(new ApiResponse<>(false, null, 2, null));
                Logger.logException(throwable);
            }
        };

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            String userIdStr = userModel.getUserIdAsString();

            HashMap params = Utils.newHashMapTwo(
                    "userIdForUserVideosAudition",
                    Long.valueOf(userId).toString());
            Call<AuditionEvent> call = AppManager.getInstance()
                    .getCallbackHolder()
                    .apiFactory.create(AuditionApi.class)
                    .fetchUserVideosAudition(userIdStr, params);

            RequestWrapper request = new RequestWrapper(
                    call,
                    null,
                    responseListener,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST
            );

            RequestManager.getInstance().enqueue(request);
        }

        return liveData;
    }

    public AuditionCache() {

    }
}
