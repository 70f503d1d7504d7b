/*
 * Handles a tap on an audition entry in a profile's audition grid. The tapped position arrives as
 * the argument of a Kotlin one-argument lambda. The handler records a click analytics event built
 * from the profile's user id and the entry at that position, then opens an entry viewer for that
 * position as a child fragment. The position indexes the event's filtered entry list, which
 * AuditionObserver copies in the same order into the list the grid is bound to. Nothing happens
 * until the fragment holds an audition event.
 */
package app.profile.auditions;

import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import app.audition.actions.AuditionEntryFragment;

import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuditionClickHandler extends Lambda implements Function1 {
    public final UserProfileFragment fragment;

    public AuditionClickHandler(UserProfileFragment userProfileFragment) {
        super(1);
        this.fragment = userProfileFragment;
    }

    @Override
    public Object invoke(Object position) {
        // The boxed position must be a valid index into the filtered entries, since both lookups
        // below call List.get with it.
        int index = ((Number) position).intValue();
        AuditionEvent auditionEvent = this.fragment.auditionEvent;
        // With no event loaded the tap is ignored, and Unit is still returned because a Kotlin
        // Function1 must return a value.
        if (auditionEvent != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            ProfilePopupUserDataModel userData;
            ProfilePopupDataModel profileData = this.fragment.profileData;
            // Fallbacks in the tracked details are user id 0, entry id -1 and audition id 0.
            long userIdValue = 0;
            if (profileData != null) {
                userData = profileData.getUserData();
                if (userData != null) {
                    Long userId = userData.getUserId();
                    if (userId != null) {
                        userIdValue = userId.longValue();
                    }
                }
            }
            hashMap.put("clickDetailsTwenty", String.valueOf(userIdValue));
            hashMap.put("clickDetailsOne", "audition_user_profile");
            // When this list is null the clickDetailsThree key is never added, so the event
            // carries three details instead of four.
            List<UserAuditionEntry> userAuditionEntries = auditionEvent.getFilteredAuditionEntries();
            long entryId = -1;
            if (userAuditionEntries != null) {
                Long id = userAuditionEntries.get(index).getId();
                if (id != null) {
                    entryId = id.longValue();
                }
                Long auditionId = userAuditionEntries.get(index).getAuditionId();
                hashMap.put("clickDetailsThree", String.valueOf(auditionId != null ? auditionId.longValue() : 0L));
            }
            hashMap.put("clickDetailsTwo", String.valueOf(entryId));
            new AuditionAnalytics(null, null, 3).trackClick("watch_audition", "audition_play", ClickEventType.AuditionEntry, hashMap);
            AuditionEntryFragment.Companion.newInstance(index, auditionEvent, "audition_user_profile")
                    .show(this.fragment.getChildFragmentManager(), "Audition_Entry_Fragment");
        }
        return Unit.INSTANCE;
    }
}
