/*
 * Runs a ShareInviteAction2 through the browse fragment's click debouncer. Taps that come too
 * quickly are therefore dropped before the invite opens.
 */
package app.audition.actions;

import kotlin.jvm.functions.Function0;

public final class ShareInviteSetup2 extends kotlin.jvm.internal.Lambda implements Function0 {

    public Object invoke() {

        owner.clickDebouncer.runIfElapsed((Function0)(new ShareInviteAction2(this)));
        return kotlin.Unit.INSTANCE;
    }

    public ShareInviteSetup2(AuditionBrowseFragment owner) {
        super(0);
        this.owner = owner;
    }

    public final AuditionBrowseFragment owner;

}
