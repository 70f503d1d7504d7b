/*
 * Handles the share button. It plays the release animation on the button, then through the
 * fragment's debounce opens the invite flow with the GarreVoInvite trigger and room parameters
 * built by the view model.
 */
package app.solberio.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ViewIds;
import app.invite.InviteManager;

import com.draviria.joyride.R;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.localization.view.LocalizedTextView;

import kotlin.jvm.internal.Intrinsics;

public final class InviteClickListener implements View.OnClickListener {
    public final GarreVoCreateFragment host;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LocalizedTextView localizedTextView = (LocalizedTextView) this.host.getCachedView(ViewIds.share_button);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "share_button");
        final Animation loadAnimation = AnimationUtils.loadAnimation(localizedTextView.getContext(), R.anim.btn_released_anim);
        ((LocalizedTextView) this.host.getCachedView(ViewIds.share_button)).startAnimation(loadAnimation);
        GarreVoCreateFragment.getDebounce(this.host).post(new Runnable() {
            @Override
            public final void run() {
                // Room parameters are built when the posted action runs, not at click time, so
                // they reflect the view model's state at that moment.
                InviteManager.getInstance().inviteWithActivity(InviteTrigger.GarreVoInvite, null, GarreVoCreateFragment.getViewModelFor(InviteClickListener.this.host).buildRoomParams(), null);
            }
        });
    }

    public InviteClickListener(GarreVoCreateFragment garreVoCreateFragment) {
        this.host = garreVoCreateFragment;
    }
}
