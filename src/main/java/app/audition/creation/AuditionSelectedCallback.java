/*
 * A one-argument Kotlin callback that stores the selected audition event on the controller, pushes
 * the CreateAuditionFragment step and processes the action stack. A null selection throws before
 * the controller is touched.
 */
package app.audition.creation;

import com.draviria.joyride.audition.model.AuditionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuditionSelectedCallback extends Lambda implements Function1 {
    public final CreateAuditionController controller;

    @Override
    public Object invoke(Object selected) {
        AuditionEvent auditionEvent = (AuditionEvent) selected;
        if (auditionEvent != null) {
            CreateAuditionController createAuditionController = this.controller;
            createAuditionController.auditionEvent = auditionEvent;
            // The event is stored first, so it is already on the controller when
            // processActionStack runs.
            createAuditionController.actionStack.push(AuditionFlowState.CreateAuditionFragment);
            this.controller.processActionStack();
            return Unit.INSTANCE;
        }
        Intrinsics.checkParameterIsNotNull(null, "it");
        throw null;
    }

    public AuditionSelectedCallback(CreateAuditionController createAuditionController) {
        super(1);
        this.controller = createAuditionController;
    }
}
