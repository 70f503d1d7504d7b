/*
 * Adapts the fragment's challenge start to a Kotlin Function2. invoke casts a game and its
 * challenge data, requires both to be non-null and passes them to startChallengeGame. The getters
 * report the name, owning class and JVM signature for reflection and are not used by invoke.
 */
package app.playground.challenge;

import com.draviria.joyride.playground.models.LPChallengeData;
import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Reference to LpPlaygroundFragment.takeChallenge, bound to the fragment passed in; invoking it
 * forwards to startChallengeGame.
 */
public final class TakeChallengeFunction extends FunctionReference implements Function2 {
    public TakeChallengeFunction(LpPlaygroundFragment challengesFragment) {
        // Arity 2, with the fragment bound as the receiver; invoke casts it back.
        super(2, challengesFragment);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object playgroundGame, Object lPChallengeData) {
        // An argument of the wrong type fails here with ClassCastException, before any null check.
        PlaygroundGame playgroundGame2 = (PlaygroundGame) playgroundGame;
        LPChallengeData lPChallengeData2 = (LPChallengeData) lPChallengeData;
        // The game is checked first, so when both are null only p1 is reported.
        if (playgroundGame2 == null) {
            // Always throws because its argument is null; the same holds for the p2 check below.
            Intrinsics.checkParameterIsNotNull(null, "p1");
            throw null;
        } else if (lPChallengeData2 != null) {
            ((LpPlaygroundFragment) this.receiver).startChallengeGame(playgroundGame2, lPChallengeData2);
            return Unit.INSTANCE;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "p2");
            throw null;
        }
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "takeChallenge";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LpPlaygroundFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "takeChallenge(Lcom/draviria/joyride/playground/models/PlaygroundGame;Lcom/draviria/joyride/playground/models/LPChallengeData;)V";
    }
}
