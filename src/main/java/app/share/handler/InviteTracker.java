/*
 * Holds an invite message builder and logs Facebook app invite events. trackInvite sends the given
 * state as a string to the BI event manager, together with the device's Android ID, the
 * "fb_app_invite" channel and the value of the launchpad direct trigger.
 */
package app.share.handler;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.invite.InviteTrigger;

import app.analytics2.BiEventManager;
import app.invite.InviteMessageBuilder;
import app.support.DeviceInfo;

public class InviteTracker {

    public InviteMessageBuilder textProvider;

    public InviteTracker(InviteMessageBuilder builder) {
        this.textProvider = builder;
    }

    public void trackInvite(int state) {
        BiEventManager.getDefaultInstance().logInvite(null, DeviceInfo.getAndroidId(JoyrideApplication.instance), String.valueOf(state), -1, "fb_app_invite", InviteTrigger.LaunchpadDirectFbApp.getBiValueForTrigger(), null);
    }
}
