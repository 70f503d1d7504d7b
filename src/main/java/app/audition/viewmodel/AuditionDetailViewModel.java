/*
 * ViewModel for an audition's detail screen. It keeps three MutableLiveData values, the selected
 * entry with its index, the Audition and the list of user entries, and exposes them through
 * getters typed as read-only LiveData. Fetching and entry actions go to the AuditionManager taken
 * from Utils.getAppComponent, and its LiveData is returned unchanged. The track methods build
 * string maps and send them through AuditionAnalytics. The setters for the entry list and the
 * selection use setValue, so they must run on the main thread; setAudition uses postValue and may
 * be called from any thread.
 */
package app.audition.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.models.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import app.audition.faceswap.AuditionManager;
import audition.cache.types.AuditionEntryAction;
import app.util.Utils;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AuditionDetailViewModel extends ViewModel {
    public final AuditionManager auditionManager = Utils.getAppComponent("AppManager.getInstance()");
    /**
     * Holds Pair(entryIndex, entry), so observers get both values in one update; the entry part is
     * not checked for null.
     */
    public MutableLiveData<Pair<Integer, UserAuditionEntry>> selectedEntry = new MutableLiveData();
    public MutableLiveData<Audition> audition = new MutableLiveData();
    public MutableLiveData<List<UserAuditionEntry>> userAuditionEntries = new MutableLiveData();

    public final String getBrowseSourceName(AuditionEvent auditionEvent) {
        // A featured event wins over a friends event: featured gives "audition_browse_featured", a
        // friends-only event gives "audition_browse_friends", and a null or plain event gives
        // "audition_browse".
        return (auditionEvent == null || !auditionEvent.isFeatured()) ? (auditionEvent == null || !auditionEvent.isFriendsAudition()) ? "audition_browse" : "audition_browse_friends" : "audition_browse_featured";
    }

    public final LiveData<Pair<Integer, UserAuditionEntry>> getSelectedEntry() {
        return this.selectedEntry;
    }

    public final LiveData<List<UserAuditionEntry>> getUserAuditionEntries() {
        return this.userAuditionEntries;
    }

    public final void setUserAuditionEntries(List<UserAuditionEntry> list) {
        Intrinsics.checkParameterIsNotNull(list, "userAuditionEntryList");
        this.userAuditionEntries.setValue(list);
    }

    public final void setSelectedEntry(int index, UserAuditionEntry userAuditionEntry) {
        this.selectedEntry.setValue(new Pair(Integer.valueOf(index), userAuditionEntry));
    }

    public final void setAudition(Audition audition) {
        Intrinsics.checkParameterIsNotNull(audition, "auditionEvent");
        // postValue delivers the value on the main thread later; if several posts arrive before
        // that, observers see only the last one.
        this.audition.postValue(audition);
    }

    public final LiveData<Audition> getAudition() {
        return this.audition;
    }

    public final LiveData<ApiResponse<Audition>> fetchAudition(long auditionId, int durationInSec) {
        // Returns the cache's LiveData as is, and auditionId and durationInSec are passed through
        // unchecked.
        return this.auditionManager.auditionCache.fetchAudition(auditionId, durationInSec);
    }

    public final void trackWatchClick(AuditionEvent auditionEvent, int entryIndex) {
        Long id;
        Intrinsics.checkParameterIsNotNull(auditionEvent, "auditionEvent");
        HashMap newHashMapTwo = Utils.newHashMapTwo("clickDetailsOne", getBrowseSourceName(auditionEvent));
        List userAuditionEntries = auditionEvent.getFilteredAuditionEntries();
        // The entry id falls back to -1 when the id is null, the audition id to 0.
        long entryId = -1;
        // When getFilteredAuditionEntries returns null, the map gets clickDetailsTwo "-1" and no
        // clickDetailsThree key; an entry with id 42 and a null audition id gives "42" and "0".
        if (userAuditionEntries != null) {
            // entryIndex must be a valid index into the event's filtered entries, otherwise get
            // throws.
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

    public final LiveData<ApiResponse<UserAuditionEntry>> submitEntryAction(AuditionEntryAction auditionEntryAction, long auditionId, long entryResponseId) {
        Intrinsics.checkParameterIsNotNull(auditionEntryAction, "auditionEntryActionEnum");
        return this.auditionManager.performEntryAction(auditionEntryAction, auditionId, entryResponseId);
    }

    public final LiveData<ApiResponse<UserAuditionEntry>> submitEntryActionAsync(AuditionEntryAction auditionEntryAction, long auditionId, long entryResponseId) {
        Intrinsics.checkParameterIsNotNull(auditionEntryAction, "auditionEntryActionEnum");
        // Makes the same performEntryAction call, with the same arguments, as submitEntryAction.
        return this.auditionManager.performEntryAction(auditionEntryAction, auditionId, entryResponseId);
    }

    public final void trackClipEnd(AuditionEvent auditionEvent, UserAuditionEntry userAuditionEntry, long timeSpent, String trigger, String viewTrigger) {
        Intrinsics.checkParameterIsNotNull(auditionEvent, "auditionEvent");
        Intrinsics.checkParameterIsNotNull(userAuditionEntry, "auditionUserEntry");
        Intrinsics.checkParameterIsNotNull(trigger, "trigger");
        Intrinsics.checkParameterIsNotNull(viewTrigger, "viewTrigger");
        Map hashMap = new HashMap();
        // time_spent is timeSpent exactly as given; nothing here converts its unit.
        hashMap.put("time_spent", String.valueOf(timeSpent));
        hashMap.put("trigger", trigger);
        // The "clip_end" event carries time_spent and trigger, and its AuditionAnalytics is built
        // from both the event and the entry.
        new AuditionAnalytics(auditionEvent, userAuditionEntry).trackEvent("clip_end", hashMap);
    }
}
