/*
 * Ties the playground's parts together: a flow controller, the repository holding challenge and
 * rules-visibility data, analytics events and a random range provider. Construction loads the
 * saved rules-visibility counts into the repository. saveRulesVisibilityCount writes them back, so
 * counts changed in the repository persist only after that save.
 */
package app.playground.flow;

import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.local.models.SocialData;
import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse;

import app.playground.config.RandomRangeProvider;
import app.support.PreferenceStore;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PlaygroundViewModel {

    public PlaygroundFlowController loadChallenges = new PlaygroundFlowController();

    public final PlaygroundRepository challengesHolder = new PlaygroundRepository();

    public final PlaygroundBiEvents playgroundBiEvents = new PlaygroundBiEvents();

    public final RandomRangeProvider rangeProvider = new RandomRangeProvider();

    public PlaygroundViewModel() {
        challengesHolder.loadRulesVisibility();
    }

    public final void postChallenges() {

        // postValue lets this run off the main thread. Observers receive the latest posted value,
        // which is null when no social data is available yet.
        MutableLiveData mutableLiveData = this.challengesHolder.socialChallengesLiveData;
        AppManager appManager = AppManager.instance;
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.instance");
        SocialData socialData = appManager.getDataManager().getSocialDataHandler().getSocialData();
        mutableLiveData.postValue(socialData != null ? socialData.getChallenges() : null);
    }

    public final void saveRulesVisibilityCount() {
        // The per-game counts are saved as one map under a fixed preference key, the one that
        // PlaygroundRepository.loadRulesVisibility reads back.
        PreferenceStore.putObject("playgroundGameRulesVisibilityCount", this.challengesHolder.gameRulesVisibility);
    }

    public final void loadLeaderboard(String gameGenre, long battleId, Function1<? super PlaygroundLeaderboardResponse, Unit> callback) {
        // A null genre is rejected with an exception, so submitScore never receives null.
        if (gameGenre == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameGenre");
            throw null;
        }
        // The callback is passed through as is; when it runs is decided by the repository.
        this.challengesHolder.submitScore(gameGenre, battleId, callback);
    }
}
