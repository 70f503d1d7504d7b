/*
 * Handles audition deeplinks. isAuditionDeeplink checks whether the Branch manager's first-name
 * value is "audition". showAuditionEntryFragment queues a task on the main-thread handler that
 * opens AuditionEntryFragment as a dialog over the current activity.
 */
package app.audition;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.audition.model.AuditionEvent;

import app.audition.actions.AuditionEntryFragment;
import app.concurrent.ThreadManager;
import app.referral.BranchManager;
import app.support.AppUtils;

public final class AuditionDeeplinkHelper {

    public final boolean isAuditionDeeplink() {
        BranchManager mDeeplinkService = BranchManager.getInstance();
        // With the constant first, a null first name gives false.
        return "audition".equals(mDeeplinkService.getFirstName());
    }

    public final void showAuditionEntryFragment(int audEntryId, AuditionEvent auditionModel) {
        // shows the entry fragment on the main thread
        ShowEntryFragmentTask task = new ShowEntryFragmentTask(audEntryId, auditionModel);
        ThreadManager.getInstance().mainExecutor.handler.post(task);
    }

    private static final class ShowEntryFragmentTask implements Runnable {
        private final int audEntryId;
        private final AuditionEvent auditionModel;

        ShowEntryFragmentTask(int audEntryId, AuditionEvent auditionModel) {
            this.audEntryId = audEntryId;
            this.auditionModel = auditionModel;
        }

        @Override
        public void run() {
            Activity activity = AppUtils.getCurrentActivity();
            // With no current activity the request is dropped and not retried.
            if (activity != null) {

                AuditionEntryFragment dialog = AuditionEntryFragment.Companion.newInstance(
                        audEntryId,
                        auditionModel, "audition_deeplink");

                // The current activity must be an AppCompatActivity, or this cast throws.
                dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Audition_Entry_Fragment");
            }

        }
    }
}
