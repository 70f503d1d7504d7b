package app.support;

import com.draviria.joyride.AppManager;

/**
 * Whether an audition is being recorded: the camera is then taken as by a session.
 */
public class AuditionAdapter {

    public static boolean isActive() {
        return AppManager.getInstance().getStorageHelper().createAuditionController.recordingInProgress;
    }
}
