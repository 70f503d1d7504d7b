/*
 * Three-argument adapter into the fragment's game selection. invoke casts the game, takes an int
 * from any Number, unboxes the Boolean and then calls selectGame. The getters describe the
 * callable for reflection and are not used by invoke.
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
 * Behaves exactly like StartPlaygroundGameFunction and reports the same name and signature.
 * Invoking it forwards to selectGame.
 */
public final class StartPlaygroundGameAltFunction extends FunctionReference implements Function3 {
    public StartPlaygroundGameAltFunction(LpPlaygroundFragment challengesFragment) {
        super(3, challengesFragment);
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object playgroundGame, Object num, Object bool) {
        PlaygroundGame playgroundGame2 = (PlaygroundGame) playgroundGame;
        // Any Number works: a Long 7 becomes int 7, and values outside int range are narrowed by
        // intValue.
        int intValue = ((Number) num).intValue();
        boolean booleanValue = ((Boolean) bool).booleanValue();
        // The casts and unboxing run before this null test, so a null count or flag throws even
        // when the game is present.
        if (playgroundGame2 != null) {
            ((LpPlaygroundFragment) this.receiver).selectGame(playgroundGame2, intValue, booleanValue);
            return Unit.INSTANCE;
        }
        // Always throws for a null game, naming it p1.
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
