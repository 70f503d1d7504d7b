/*
 * Chooses the capture dialog fragment for an audition layout type and shows it with the audition
 * event, its id and the retake flag as arguments. A null activity, layout type or event, or an
 * event without an id, ends in a Kotlin null-check exception before anything is shown.
 */
package app.audition.creation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.audition.model.AuditionEvent;

import app.audition.creation.layout.AuditionLayoutType;
import app.audition.camera.AuditionJumpCutFragment;
import app.audition.camera.CaptureDialogFragment;
import app.audition.camera.CreateAuditionFaceSwapFragment;
import app.audition.camera.CreateAuditionHalfHorizontalFragment;
import app.audition.camera.CreateAuditionHalfVerticalFragment;
import app.audition.camera.DynamicCameraFragment;
import app.audition.camera.FaceTimeVideoFragment;
import app.audition.camera.VideoCameraFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionFragmentLauncher {
    /**
     * isRetake is passed through as the "isRetake" argument.
     */
    public final void showCreateAudition(AppCompatActivity appCompatActivity, AuditionLayoutType auditionLayoutType, AuditionEvent auditionEvent, boolean isRetake) {
        CaptureDialogFragment captureDialogFragment;
        // The checks run in parameter order, so when several arguments are null the exception
        // names the first one: activity, then auditionLayoutType, then audition.
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (auditionLayoutType == null) {
            Intrinsics.checkParameterIsNotNull(null, "auditionLayoutType");
            throw null;
        } else if (auditionEvent != null) {
            // CardLayout and FaceTimeVideoGameOn both use DynamicCameraFragment. The only
            // remaining type, HalfHalfDiagonal, falls to the plain VideoCameraFragment.
            switch (auditionLayoutType) {
                case AltFullScreen:
                    captureDialogFragment = new AuditionJumpCutFragment();
                    break;
                case CardLayout:
                    captureDialogFragment = new DynamicCameraFragment();
                    break;
                case FaceTimeVideo:
                    captureDialogFragment = new FaceTimeVideoFragment();
                    break;
                case FaceSwapVideo:
                    captureDialogFragment = new CreateAuditionFaceSwapFragment();
                    break;
                case FaceTimeVideoGameOn:
                    captureDialogFragment = new DynamicCameraFragment();
                    break;
                case HalfHalfHorizontal:
                    captureDialogFragment = new CreateAuditionHalfHorizontalFragment();
                    break;
                case HalfHalfVertical:
                    captureDialogFragment = new CreateAuditionHalfVerticalFragment();
                    break;
                default:
                    captureDialogFragment = new VideoCameraFragment();
                    break;
            }
            // The bundle is attached only once the id is known, so an event without an id throws
            // before the fragment gets arguments or is shown.
            Bundle bundle = new Bundle();
            bundle.putParcelable("AuditionEvent", auditionEvent);
            Long auditionId = auditionEvent.getAuditionId();
            if (auditionId != null) {
                bundle.putLong("AuditionEventId", auditionId);
                bundle.putBoolean("isRetake", isRetake);
                captureDialogFragment.setArguments(bundle);
                // The fragment is shown through the activity's support fragment manager under the
                // tag "CreateAuditionFragment".
                captureDialogFragment.show(appCompatActivity.getSupportFragmentManager(), "CreateAuditionFragment");
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "audition");
            throw null;
        }
    }
}
