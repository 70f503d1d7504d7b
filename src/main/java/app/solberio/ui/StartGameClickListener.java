/*
 * Handles the start button. When an analytics handler exists, it logs the click with genre, battle
 * id and the current room id. It then animates the button and, through the fragment's debounce,
 * asks the view model to send the start request.
 */
package app.solberio.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ViewIds;
import app.battle.analytics.BattleAnalytics;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.garreVo.model.GarreVoInfo;

import kotlin.jvm.internal.Intrinsics;

public final class StartGameClickListener implements View.OnClickListener {
    public final GarreVoCreateFragment host;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str;
        BattleAnalytics battleBiHandlerFor = GarreVoCreateFragment.getBattleBiHandlerFor(this.host);
        if (battleBiHandlerFor != null) {
            PlaygroundGame playgroundGame = this.host.playgroundGame;
            String str3 = null;
            if (playgroundGame != null) {
                str = playgroundGame.getGenre();
            } else {
                str = null;
            }
            BattleEvent battleEvent = this.host.battleEvent;
            Long l = null;
            if (battleEvent != null) {
                l = Long.valueOf(battleEvent.getBattleId());
            }
            // The room id comes from the view model's game session; a missing session or missing
            // info leaves it null.
            GameSession gameSession = GarreVoCreateFragment.getViewModelFor(this.host).getGameSession();
            GarreVoInfo garreVoInfo;
            if (!(gameSession == null || (garreVoInfo = gameSession.getGarreVoInfo()) == null)) {
                str3 = garreVoInfo.getRoomId();
            }
            // Mask 32 sets only bit 5, so the room id in the fifth parameter is passed through and
            // only the last parameter takes its default. The create listener uses 48 and does not
            // send a room id.
            BattleAnalytics.trackGenericClick$default(battleBiHandlerFor, "private_match_join_game", "start_private_match", str, l, str3, null, 32);
        }
        LocalizedTextView localizedTextView = (LocalizedTextView) this.host.getCachedView(ViewIds.start_button);
        Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "start_button");
        final Animation loadAnimation = AnimationUtils.loadAnimation(localizedTextView.getContext(), R.anim.btn_released_anim);
        ((LocalizedTextView) this.host.getCachedView(ViewIds.start_button)).startAnimation(loadAnimation);
        // The start request is sent from the posted action, after the release animation has been
        // started.
        GarreVoCreateFragment.getDebounce(this.host).post(new Runnable() {
            @Override
            public final void run() {
                GarreVoCreateFragment.getViewModelFor(StartGameClickListener.this.host).sendStartRequest();
            }
        });
    }

    public StartGameClickListener(GarreVoCreateFragment garreVoCreateFragment) {
        this.host = garreVoCreateFragment;
    }
}
