/*
 * Adapts a two-argument callback to a Kotlin Function2 so callers can reach the fragment. invoke
 * casts the profile, unboxes the Boolean, calls the fragment and returns Unit. The name, owner and
 * signature getters describe the callable for Kotlin reflection and are not used by invoke.
 */
package app.playground.challenge;

import com.draviria.joyride.models.UserPublicProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Reference to LpPlaygroundFragment.challengerProfileClicked, bound to the fragment passed in;
 * invoking it forwards to onChallengerProfileAction.
 */
public final class ChallengerProfileClickFunction extends FunctionReference implements Function2 {
    public ChallengerProfileClickFunction(LpPlaygroundFragment challengesFragment) {
        // Arity 2, with the fragment as the bound receiver; invoke reads that receiver back and
        // casts it.
        super(2, challengesFragment);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object userPublicProfile, Object bool) {
        UserPublicProfile userPublicProfile2 = (UserPublicProfile) userPublicProfile;
        // A null flag throws here on unboxing, while the profile is forwarded with no null check.
        boolean booleanValue = ((Boolean) bool).booleanValue();
        ((LpPlaygroundFragment) this.receiver).onChallengerProfileAction(userPublicProfile2, booleanValue);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "challengerProfileClicked";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LpPlaygroundFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "challengerProfileClicked(Lcom/draviria/joyride/models/UserPublicProfile;Z)V";
    }
}
