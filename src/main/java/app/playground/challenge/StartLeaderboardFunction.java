/*
 * Adapts the fragment's leaderboard action to a Kotlin Function1. invoke casts its one argument to
 * PlaygroundGame, rejects null and forwards it. The getters report the name, owner class and JVM
 * signature for reflection and are not used by invoke.
 */
package app.playground.challenge;

import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * One-argument reference to LpPlaygroundFragment.startLeaderboard, bound to the fragment passed in;
 * invoking it forwards to showLeaderboard.
 */
public final class StartLeaderboardFunction extends FunctionReference implements Function1 {
    public StartLeaderboardFunction(LpPlaygroundFragment challengesFragment) {
        // Arity 1, with the fragment as the bound receiver, which invoke casts back to
        // LpPlaygroundFragment.
        super(1, challengesFragment);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "startLeaderboard";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LpPlaygroundFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "startLeaderboard(Lcom/draviria/joyride/playground/models/PlaygroundGame;)V";
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object playgroundGame) {
        PlaygroundGame playgroundGame2 = (PlaygroundGame) playgroundGame;
        if (playgroundGame2 != null) {
            ((LpPlaygroundFragment) this.receiver).showLeaderboard(playgroundGame2);
            return Unit.INSTANCE;
        }
        // The value passed is null, so this check always throws and names the parameter p1; the
        // throw below is never reached.
        Intrinsics.checkParameterIsNotNull(null, "p1");
        throw null;
    }
}
