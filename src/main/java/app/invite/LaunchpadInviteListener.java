/*
 * Reacts to the launchpad being shown. Once registered on the default EventBus, a
 * MappedNotification named NOTIFICATION_LAUNCHPAD_SHOWN starts a 500 ms delay. After the delay,
 * openInvite runs on the main executor with the LaunchpadOpen trigger and calls
 * showLaunchpadSurfaces. register must run before any event can arrive.
 */
package app.invite;

import android.os.Handler;

import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.views.BaseViewController;

import app.adjust.request.BaseNotification;
import app.adjust.request.MappedNotification;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.quest.AttributionManager;
import app.share.viral.ViralInviteFactory;

public class LaunchpadInviteListener {

    public InviteEligibility inviteGate;

    public LaunchpadInviteListener(InviteEligibility gate) {
        inviteGate = gate;
    }

    /**
     * Checks isRegistered first, so repeated calls register only once.
     */
    public void register() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    public static void openInvite(LaunchpadInviteListener controller, InviteTrigger trigger) {
        controller.showLaunchpadSurfaces(trigger);
    }

    public final void postOpenInvite () {
        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        executor.handler.post(new Runnable() {
            @Override
            public void run() {
              LaunchpadInviteListener.openInvite(LaunchpadInviteListener.this, InviteTrigger.LaunchpadOpen);
            }
        });
    }

    public static void triggerOpenInvite(LaunchpadInviteListener controller) {
        controller.postOpenInvite();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(BaseNotification baseNotification) {
        throw null;
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(MappedNotification mappedNotification) {
        // Events without a name are ignored.
        if (mappedNotification.eventName != null) {
            String eventName = mappedNotification.eventName;
            if (eventName.equals("NOTIFICATION_LAUNCHPAD_SHOWN")) {
                // new Handler() uses the looper of the thread delivering the event, since the
                // subscription keeps the default posting thread mode; the delayed runnable then
                // moves to the main executor through postOpenInvite.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LaunchpadInviteListener.triggerOpenInvite(LaunchpadInviteListener.this);
                    }
                }, 500L);
            }
        }
    }



    public final void showLaunchpadSurfaces(InviteTrigger eventTrigger) {
        BaseViewController.isAutoDismissEnabled();
        AttributionManager.getInstance().isMotiveUser();
        ViralInviteFactory.trackInviteCheck();
    }

}
