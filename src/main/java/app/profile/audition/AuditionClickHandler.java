/*
 * Handles a tap on an audition entry in the profile tab grid. It takes the clicked position and
 * builds analytics click details from the owning fragment's profile user id and the entry at that
 * position. It then logs a "watch_audition" click and opens AuditionEntryFragment at the same
 * position. When the fragment has no audition event loaded, it only returns Unit. AuditionObserver
 * creates it and passes it to the browse view as its click callback.
 */
package app.profile.audition;

import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import app.audition.actions.AuditionEntryFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kotlin one-argument function; the constructor's super(1) records that arity.
 */
public final class AuditionClickHandler extends Lambda implements Function1 {
    public final ProfileTabFragment owner;

    @Override
    public final Object invoke(Object clickedPosition) {
        // The position arrives boxed as a Number and is used both to index the filtered entries
        // and to open the entry fragment.
        int intValue = ((Number) clickedPosition).intValue();
        AuditionEvent auditionEvent = this.owner.auditionEvent;
        if (auditionEvent != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            ProfilePopupDataModel profilePopupData = this.owner.profilePopupData;
            ProfilePopupUserDataModel userData;
            Long userId;
            long userIdValue;
            // If popup data, its user data or the id is missing, 0 is used, so
            // "clickDetailsTwenty" is always put, for example as "0" before the profile loads.
            if (profilePopupData != null && (userData = profilePopupData.getUserData()) != null && (userId = userData.getUserId()) != null) {
                userIdValue = userId;
            } else {
                userIdValue = 0L;
            }
            hashMap.put("clickDetailsTwenty", String.valueOf(userIdValue));
            hashMap.put("clickDetailsOne", "profile_tab");
            List<UserAuditionEntry> userAuditionEntries = auditionEvent.getFilteredAuditionEntries();
            // Stays -1 when the entry has no id.
            long entryId = -1;
            // With a null filtered list, "clickDetailsThree" is never put and "clickDetailsTwo"
            // goes out as "-1"; otherwise both the entry id and the audition id are read at the
            // clicked position.
            if (userAuditionEntries != null) {
                Long id = userAuditionEntries.get(intValue).getId();
                if (id != null) {
                    entryId = id;
                }
                Long auditionId = userAuditionEntries.get(intValue).getAuditionId();
                hashMap.put("clickDetailsThree", String.valueOf(auditionId != null ? auditionId.longValue() : 0L));
            }
            hashMap.put("clickDetailsTwo", String.valueOf(entryId));
            new AuditionAnalytics(null, null, 3).trackClick("watch_audition", "audition_play", ClickEventType.AuditionEntry, hashMap);
            // The child fragment manager ties the dialog to this profile tab fragment rather than
            // to the activity.
            AuditionEntryFragment.Companion.newInstance(intValue, auditionEvent, "profile_tab").show(this.owner.getChildFragmentManager(), "Audition_Entry_Fragment");
        }
        return Unit.INSTANCE;
    }

    public AuditionClickHandler(ProfileTabFragment profileTabFragment) {
        super(1);
        this.owner = profileTabFragment;
    }
}
