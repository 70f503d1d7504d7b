/*
 * Runs a CreateOptionsAction through the browse fragment's click debouncer. Taps that come too
 * quickly are therefore dropped.
 */
package app.audition.actions;

import kotlin.jvm.functions.Function0;

public final class ShareInviteSetup extends kotlin.jvm.internal.Lambda implements Function0 {


    public Object invoke() {
        owner.clickDebouncer.runIfElapsed((Function0)(new CreateOptionsAction(this)));
        return kotlin.Unit.INSTANCE;
    }

    public ShareInviteSetup(AuditionBrowseFragment owner) {
        super(0);
        this.owner = owner;
    }

    public final AuditionBrowseFragment owner;
}
