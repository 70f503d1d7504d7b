/*
 * Runs a ShareInviteAction through the browse fragment's click debouncer. Taps that come too
 * quickly are therefore dropped before the invite opens.
 */
package app.audition.actions;

import kotlin.jvm.functions.Function0;

public final class ShareInviteLauncher extends kotlin.jvm.internal.Lambda implements Function0 {


    public Object invoke() {
        this.owner.clickDebouncer.runIfElapsed((Function0)(new ShareInviteAction(this)));
        return kotlin.Unit.INSTANCE;
    }

    public ShareInviteLauncher(AuditionBrowseFragment owner) {
        super(0);
        this.owner = owner;
    }

    public final AuditionBrowseFragment owner;
}
