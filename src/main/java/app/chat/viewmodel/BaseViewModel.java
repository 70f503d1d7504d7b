/*
 * Base for view models that receive three notification types from the default EventBus and turn
 * each event name into a lifecycle hook or a hand-off to the view controller. register and
 * unregister check the current registration first, so repeated calls are harmless. The subscriber
 * methods only receive events while the object is registered.
 */
package app.chat.viewmodel;

import android.util.Log;

import com.draviria.joyride.views.BaseViewController;

import java.util.Map;

import app.adjust.request.Notification;
import app.support.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseViewModel {
    /**
     * Set at construction; the in-app-click event passes its params map to this controller.
     */
    public BaseViewController baseViewController;

    public BaseViewModel(BaseViewController baseViewController) {
        this.baseViewController = baseViewController;
    }

    /**
     * Pause and resume names call the overridable hooks, and the in-app-click name hands params to
     * the controller. Any other name is only logged.
     */
    public void handleNotification(Notification notification) {
        String eventName = notification.eventName;
        Map<String, Object> info = notification.params;
        Object sender = notification.payload;
        Logger.log(Log.INFO, "BaseViewModel", "Received Notification with name =" + eventName);
        Logger.log(Log.INFO, "BaseViewModel", "Information =" + info);
        // -1 means no match. The hashCode test narrows the candidates and equals confirms the
        // exact name, so a different string with the same hash still leaves -1, and the switch
        // then does nothing.
        byte handle = -1;
        int hashCode = eventName.hashCode();
        if (hashCode != -267269180) {
            if (hashCode != 365485055) {
                if (hashCode == 1241606680 && eventName.equals("NOTIFICATION_IN_APP_NOTIFICATION_CLICK")) {
                    handle = 2;
                }
            } else if (eventName.equals("NOTIFICATION_APP_RESUME")) {
                handle = 1;
            }
        } else if (eventName.equals("NOTIFICATION_APP_PAUSE")) {
            handle = 0;
        }

        switch (handle) {
            case 0:
                onPause2();
                break;
            case 1:
                onResume();
                break;
            case 2:
                baseViewController.handleData(info);
        }

    }

    /**
     * Empty by default; subclasses override these hooks to react to the pause and resume events.
     */
    public void onPause2() {
    }

    public void onResume() {
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe
    public void onEvent(Notification.EmptyNotification20 notification) {
        handleNotification(notification);
    }

    @Subscribe
    public void onEvent(Notification.EmptyNotification19 notification) {
        handleNotification(notification);
    }

    @Subscribe
    public void onEvent(Notification.InAppNotificationClicked notification) {
        handleNotification(notification);
    }
}
