/*
 * Holds a deferred start for a playground game from the result screen. invoke chooses between
 * playing after an ad and launching directly, and passes the stored fragment and mode to the
 * Companion helpers.
 */
package app.playground.challenge;

import com.draviria.joyride.AppManager;

import app.fue.FueManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeferredGameStart extends Lambda<Unit> implements Function0<Unit> {
    public final PlaygroundGameResultFragment $this_run;
    public final int mode;

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        // The ad path needs both conditions: ads due for this session and FueManager finished. If
        // either fails, the game launches at once.
        if (appManager.getSessionHelper().shouldShowAd()) {
            FueManager fueManager = FueManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
            if (fueManager.isFinished()) {
                PlaygroundGameResultFragment.Companion.playAfterAd(this.$this_run, this.mode);
            } else {
                PlaygroundGameResultFragment.Companion.launchGame(this.$this_run, this.mode);
            }
        } else {
            PlaygroundGameResultFragment.Companion.launchGame(this.$this_run, this.mode);
        }
        return Unit.INSTANCE;
    }

    /**
     * Arity 0: the lambda takes no arguments, so everything invoke needs is captured here.
     */
    public DeferredGameStart(PlaygroundGameResultFragment playgroundGameResultFragment, int mode) {
        super(0);
        this.$this_run = playgroundGameResultFragment;
        this.mode = mode;
    }
}
