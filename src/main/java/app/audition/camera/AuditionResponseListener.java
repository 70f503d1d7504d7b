/*
 * Network callback for an audition request. On success it passes a non-null Audition to the
 * AuditionDetailViewModel held in a shared Kotlin reference; on failure it only logs the
 * throwable.
 */
package app.audition.camera;

import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.audition.viewmodel.AuditionDetailViewModel;
import app.support.Logger;

import kotlin.jvm.internal.Ref;

public final class AuditionResponseListener implements IResponseListener<Audition> {
    public final Ref.ObjectRef viewModelRef;

    @Override // com.draviria.joyride.network.interfaces.IResponseListener
    public void failure(Throwable throwable, String error) {
        Logger.logException(throwable);
    }

    public AuditionResponseListener(Ref.ObjectRef objectRef) {
        this.viewModelRef = objectRef;
    }

    @Override // com.draviria.joyride.network.interfaces.IResponseListener
    public void success(Audition audition) {
        if (audition != null) {
            // The reference is read when the callback fires, so the view model present at that
            // moment receives the audition, and a null element drops the result.
            AuditionDetailViewModel viewModel = (AuditionDetailViewModel) this.viewModelRef.element;
            if (viewModel != null) {
                viewModel.setAudition(audition);
            }
        }
    }
}
