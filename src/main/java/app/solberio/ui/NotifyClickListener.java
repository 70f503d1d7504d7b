/*
 * Handles the notify button. It animates the button, then through the fragment's debounce releases
 * the fragment's sound player, if there is one, and shows the friend invite popup.
 */
package app.solberio.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.ViewIds;
import app.gameshow.host.GameSoundPlayer;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import kotlin.jvm.internal.Intrinsics;

public final class NotifyClickListener implements View.OnClickListener {
    public final GarreVoCreateFragment host;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LocalizedTextView localizedTextView = (LocalizedTextView) this.host.getCachedView(ViewIds.share_button);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "share_button");
        final Animation loadAnimation = AnimationUtils.loadAnimation(localizedTextView.getContext(), R.anim.btn_released_anim);
        ((LinearLayout) this.host.getCachedView(ViewIds.notify_button)).startAnimation(loadAnimation);
        GarreVoCreateFragment.getDebounce(this.host).post(new Runnable() {
            @Override
            public final void run() {
                GameSoundPlayer gameSoundPlayer = NotifyClickListener.this.host.gameLoader;
                if (gameSoundPlayer != null) {
                    // The loader's current player is released before the popup is shown. A null
                    // gameLoader skips this step.
                    gameSoundPlayer.releasePlayer(gameSoundPlayer.player);
                }
                // Passes false here, whereas the create-response path in SolbeRioObserver passes
                // true.
                NotifyClickListener.this.host.showFriendInvitePopup(false);
            }
        });
    }

    public NotifyClickListener(GarreVoCreateFragment garreVoCreateFragment) {
        this.host = garreVoCreateFragment;
    }
}
