/*
 * Starts a share flow for an invite trigger. Each call builds a new DralaNiaHandler from the
 * trigger and both maps, stores it in the field, and shows its share popup. A null trigger throws
 * before anything is created.
 */
package app.dralania;

import com.draviria.joyride.invite.InviteTrigger;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ShareDispatcher {
    /**
     * Replaced on every startShare call, so it holds the handler of the most recent share.
     */
    public DralaNiaHandler dralaNiaHandler;

    public final void startShare(InviteTrigger inviteTrigger, Map<Object, ? extends Object> map, Map<Object, ? extends Object> map2) {
        if (inviteTrigger != null) {
            this.dralaNiaHandler = new DralaNiaHandler(inviteTrigger, map, map2);
            DralaNiaHandler dralaNiaHandler2 = this.dralaNiaHandler;
            if (dralaNiaHandler2 != null) {
                dralaNiaHandler2.showSharePopup();
            } else {
                // Cannot be reached, because the field was assigned just above.
                Intrinsics.throwUninitializedPropertyAccessException("dralaNiaHandler");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "inviteTrigger");
            throw null;
        }
    }
}
