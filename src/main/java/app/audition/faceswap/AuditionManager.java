/*
 * Groups the audition feature's parts behind one object: a recording Settings holder, a creation
 * controller, the event cache and a deeplink helper, all built in the constructor. Its methods
 * forward straight to AuditionCache without added logic, so threading and the no-user behaviour
 * are the cache's.
 */
package app.audition.faceswap;

import androidx.lifecycle.LiveData;

import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.models.ApiResponse;

import app.audition.AuditionDeeplinkHelper;
import app.audition.creation.CreateAuditionController;
import audition.cache.types.AuditionEntryAction;

public final class AuditionManager {

    // Recording switches: enabled while a recording runs, audioOnly when it takes no video.
    public static final class Settings {
        public boolean enabled;
        public boolean audioOnly;
    }

    public final Settings settings = new Settings();
    public final CreateAuditionController createAuditionController;
    public final AuditionCache auditionCache;
    public final AuditionDeeplinkHelper eventTracker;

    /**
     * The reloaded list arrives later through auditionCache.eventsLiveData, not as a return value.
     */
    public final void refresh() {
        auditionCache.loadAuditions();
    }

    public final AuditionEvent getEvent(long eventId) {
        return auditionCache.getEvent(eventId);
    }

    public final LiveData<ApiResponse<Audition>> fetchAudition(long auditionId, int type) {
        return auditionCache.fetchAudition(auditionId, type);
    }

    /**
     * entryResponseId is passed on as the cache's userId argument.
     */
    public final LiveData<ApiResponse<UserAuditionEntry>> performEntryAction(
            AuditionEntryAction auditionEntryActionEnum, long auditionId, long entryResponseId) {

        return auditionCache.performEntryAction(auditionEntryActionEnum, auditionId, entryResponseId);
    }

    public final LiveData<ApiResponse<AuditionEvent>> fetchEvent(long userId) {
        return auditionCache.fetchEvent(userId);
    }

    public AuditionManager() {

        this.createAuditionController = new CreateAuditionController();
        this.auditionCache = new AuditionCache();
        this.eventTracker = new AuditionDeeplinkHelper();
    }
}
