/*
 * No-argument callback that holds a fragment and a tier-details object. When invoked, it asks the
 * fragment's lpBroadcasterEventsViewModel to show the broadcast program dialog for those details,
 * passing the host activity only when it is an AppCompatActivity.
 */
package app.profile.audition;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.milenor.manager.MileNorManager;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TierDetailsAction extends Lambda implements Function0 {
    public final UserBroadcasterTierDetails details;
    public final ProfileTabFragment owner;

    @Override
    public final Object invoke() {
        MileNorManager eventsViewModel = this.owner.lpBroadcasterEventsViewModel;
        FragmentActivity activity = this.owner.getActivity();
        // getActivity may return null once the fragment is detached; instanceof is false for null,
        // so the dialog call then receives a null activity.
        eventsViewModel.showBroadcastProgramDialog(activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null, this.details);
        return Unit.INSTANCE;
    }

    public TierDetailsAction(ProfileTabFragment profileTabFragment, UserBroadcasterTierDetails userBroadcasterTierDetails) {
        super(0);
        this.owner = profileTabFragment;
        this.details = userBroadcasterTierDetails;
    }
}
