/*
 * Kotlin no-argument lambda that starts profile picture editing through the owner's data helper
 * and reports a "camera" click. It then dismisses the owner's dialog if showing, and returns Unit.
 */
package app.profilepopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CameraEditAction extends Lambda implements Function0 {
    public final SelfProfilePopup owner;

    public CameraEditAction(SelfProfilePopup owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        owner.dataHelper.oneProfilePicEditClicked();
        owner.reportClick("camera");
        SelfProfilePopup.getDialog(owner).dismissIfShowing();
        return Unit.INSTANCE;
    }
}
