/*
 * Starts first-use steps on the battle result screen on the first layout pass that finds the
 * fragment's skipFue flag unset; the flag is then set, so later global layouts do nothing. For the
 * friend request step during a rematch, the step is attached to the result view with the opponent,
 * genre and battle id. For the rematch step, the fragment sets up the rematch flow. Other steps do
 * nothing.
 */
package app.battle.result;

import android.view.ViewTreeObserver;

import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import app.battle.profile.PvpBattleResultView;
import app.battle.viewmodel.BattleResultViewModel;
import app.fue.FueManager;
import app.fue.FueStep;

import kotlin.jvm.internal.Intrinsics;

public final class FueLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BattleResultFragment fragment;
    public final FueManager fueManager;
    public final PvpBattleResultView resultView;

    public FueLayoutListener(BattleResultFragment battleResultFragment, FueManager fueManager, PvpBattleResultView pvpBattleResultView) {
        this.fragment = battleResultFragment;
        this.fueManager = fueManager;
        this.resultView = pvpBattleResultView;
    }

    @Override
    public final void onGlobalLayout() {
        GameSession gameSession;
        if (!this.fragment.skipFue) {
            // The flag is set before the step is checked, so a step that matches neither case is
            // not retried on later layouts.
            this.fragment.skipFue = true;
            FueManager fueManager = this.fueManager;
            Intrinsics.checkExpressionValueIsNotNull(fueManager, "fueManager");
            FueStep currentStep = fueManager.getCurrentStep();
            if (currentStep == FueStep.PublicGameFriendRequest) {
                BattleResultViewModel battleViewModel = this.fragment.viewModel;
                // Comparing with true treats a missing view model or a null isRematch as not a
                // rematch, so control falls to the check below, which does nothing for this step.
                if (Intrinsics.areEqual((Object) (battleViewModel != null ? battleViewModel.isRematch() : null), (Object) true)) {
                    PvpBattleResultView pvpBattleResultView = this.resultView;
                    Intrinsics.checkExpressionValueIsNotNull(fueManager, "fueManager");
                    // The opponent is null when the view model or its game session is missing.
                    ExtendedUserModel opponentInfo = (battleViewModel == null || (gameSession = battleViewModel.getGameSession()) == null) ? null : gameSession.getOpponentInfo();
                    PlaygroundGame playgroundGame = this.fragment.playgroundGame;
                    String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
                    pvpBattleResultView.attachFueStep(fueManager, currentStep, opponentInfo, genre, battleViewModel != null ? battleViewModel.getBattleIdFromFlow() : null);
                    return;
                }
            }
            if (currentStep == FueStep.PublicGameRematch) {
                BattleResultFragment battleResultFragment = this.fragment;
                Intrinsics.checkExpressionValueIsNotNull(fueManager, "fueManager");
                battleResultFragment.setupRematchFue(fueManager);
            }
        }
    }
}
