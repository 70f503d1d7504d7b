/*
 * Three-argument Function3 adapter that forwards a game, an int and a flag to the fragment's
 * selectGame after casting and unboxing them. The getters supply the name, owning class and JVM
 * signature for Kotlin reflection and are not used by invoke.
 */
package app.playground.challenge;

import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Reference to LpPlaygroundFragment.startPlaygroundGame, bound to the fragment passed in; invoking
 * it forwards to selectGame.
 */
public final class StartPlaygroundGameFunction extends FunctionReference implements Function3 {
    public StartPlaygroundGameFunction(LpPlaygroundFragment challengesFragment) {
        super(3, challengesFragment);
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object playgroundGame, Object num, Object bool) {
        PlaygroundGame playgroundGame2 = (PlaygroundGame) playgroundGame;
        // intValue narrows any Number, so Integer 3 and Long 3 both pass 3 to selectGame.
        int intValue = ((Number) num).intValue();
        boolean booleanValue = ((Boolean) bool).booleanValue();
        // A null count or flag has already thrown at unboxing before the game is tested here.
        if (playgroundGame2 != null) {
            ((LpPlaygroundFragment) this.receiver).selectGame(playgroundGame2, intValue, booleanValue);
            return Unit.INSTANCE;
        }
        // Throws for a null game and names it p1; the throw below is not reached.
        Intrinsics.checkParameterIsNotNull(null, "p1");
        throw null;
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "startPlaygroundGame";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LpPlaygroundFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "startPlaygroundGame(Lcom/draviria/joyride/playground/models/PlaygroundGame;IZ)V";
    }
}
