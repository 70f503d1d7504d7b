/*
 * Handles the create-game button. When an analytics handler exists, it first logs the click. It
 * then plays the release animation on the button. Finally, through the fragment's debounce, it
 * switches the lobby to CREATING and asks the view model to send a create request.
 */
package app.solberio.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ViewIds;
import app.battle.analytics.BattleAnalytics;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.jvm.internal.Intrinsics;

public final class CreateGameClickListener implements View.OnClickListener {
    public final GarreVoCreateFragment host;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str;
        BattleAnalytics battleBiHandlerFor = GarreVoCreateFragment.getBattleBiHandlerFor(this.host);
        if (battleBiHandlerFor != null) {
            PlaygroundGame playgroundGame = this.host.playgroundGame;
            Long battleId = null;
            if (playgroundGame != null) {
                str = playgroundGame.getGenre();
            } else {
                str = null;
            }
            BattleEvent battleEvent = this.host.battleEvent;
            if (battleEvent != null) {
                battleId = Long.valueOf(battleEvent.getBattleId());
            }
            // Genre and battle id are sent as null when the fragment has no game or event. The
            // mask 48 sets bits 4 and 5, so the last two parameters take their declared defaults.
            BattleAnalytics.trackGenericClick$default(battleBiHandlerFor, "private_match_join_game", "create_new_private_match", str, battleId, null, null, 48);
        }
        LocalizedTextView localizedTextView = (LocalizedTextView) this.host.getCachedView(ViewIds.create_game_button);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "create_game_button");
        final Animation loadAnimation = AnimationUtils.loadAnimation(localizedTextView.getContext(), R.anim.btn_released_anim);
        ((LocalizedTextView) this.host.getCachedView(ViewIds.create_game_button)).startAnimation(loadAnimation);
        // The posted action runs only after the animation has been started. The lobby enters
        // CREATING before sendCreateRequest is called.
        GarreVoCreateFragment.getDebounce(this.host).post(new Runnable() {
            @Override
            public final void run() {
                GarreVoCreateFragment.applyState(CreateGameClickListener.this.host, GarreVoCreateFragment.LobbyState.CREATING);
                GarreVoCreateFragment.getViewModelFor(CreateGameClickListener.this.host).sendCreateRequest();
            }
        });
    }

    public CreateGameClickListener(GarreVoCreateFragment garreVoCreateFragment) {
        this.host = garreVoCreateFragment;
    }
}
