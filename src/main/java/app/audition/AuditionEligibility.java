package app.audition;

import android.text.TextUtils;

import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.milenor.model.enums.EventStatus;

import app.update.popup.AppUpdateManager;

/**
 * Whether the user may record an entry for an audition: it must be running and this app version
 * must be at least the audition's minimum Android version.
 */
public final class AuditionEligibility {

    private AuditionEligibility() {
    }

    public static boolean isEligible(AuditionEvent event) {
        if (event == null || event.getStatus() != EventStatus.started) {
            return false;
        }
        String minVersion = event.getAndroidMinAppVersion();
        return TextUtils.isEmpty(minVersion) || !AppUpdateManager.getInstance().isBelowVersion(minVersion);
    }
}
