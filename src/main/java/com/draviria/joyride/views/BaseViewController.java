/*
 * Base full-screen activity that ties EventBus registration to onStart and onStop and announces
 * each appear and disappear with the subclass's simple name. It passes DataNotification events
 * into onNotification, forwards permission results to PermissionManager and builds the shared
 * popup dialog. Subclasses implement handleData and shouldReloadOnResume, and may override the
 * onPreClose, cleanupTimers and onPendingStart hooks. If resumePending is set before the next
 * onStart, onPendingStart runs once at that start.
 */
package com.draviria.joyride.views;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.launchpad.MenuDelegate;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import app.util.Utils;
import app.popup.SkippableAlertDialog;
import app.domain.PopupType;
import app.adjust.request.DataNotification;
import app.adjust.request.Notification;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import app.permission.prompt.PermissionManager;

public abstract class BaseViewController extends BaseFullScreenActivity implements MenuDelegate {
    public boolean resumePending;
    public boolean googleSignInPending =  false;

    public BaseViewController() {
        new HashMap<>();
        new HashMap<>();
        googleSignInPending = false;
    }

    /**
     * Matches the event name first by hash code and then by equals, so a hash collision cannot
     * select a branch. Only NOTIFICATION_GOOGLE_SIGNIN leads to an action here, clearing
     * googleSignInPending; other names fall through with no effect.
     */
    public void onNotification(Notification notification) {
        String eventName = notification.eventName;
        Map information = notification.params;
        Object object =  notification.payload;
        Logger.log(4, "BaseViewController", "Received Notification with name =" + eventName);
        Logger.log(4, "BaseViewController", "Information =" + information);
        // 65535 is the largest char value and means no name matched.
        char c = 65535;
        int hashCode = eventName.hashCode();
        if (hashCode != -1474704778) {
            if (hashCode == 711104532 && eventName.equals("NOTIFICATION_GOOGLE_SIGNIN")) {
                c = 0;
            }
        } else if (eventName.equals("NOTIFICATION_PRESENCE_EVENT_RECEIVED")) {
            c = 1;
        }
        if (c == 0) {
            clearGoogleSignInPending();
        }
    }
    public final void clearGoogleSignInPending(){
        googleSignInPending = false;
    }

    @Override
    public boolean canStartGame() {
        return false;
    }

    /**
     * The isRegistered check lets this run on every onStart, because EventBus throws if the same
     * subscriber registers twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Timers are cleaned up before the onPreClose hook runs, so the hook runs with no timers left
     * from this controller.
     */
    public void closeView() {
        cleanupTimers();
        onPreClose();
    }

    public void onPreClose() {
    }

    public void cleanupTimers() {
    }

    @Override
    public void onCloseButtonTapped() {
        closeView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static boolean isAutoDismissEnabled() {
        return false;
    }

    /**
     * EventBus calls this only while the controller is registered, which is between onStart and
     * onStop.
     */
    @Subscribe
    public void onEvent(final DataNotification dataNotification) {
        onNotification(dataNotification);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    public abstract void handleData(Map map);

    @Override
    public void onResume() {
        super.onResume();
        ElapsedTimeClock.getInstance().getElapsedSeconds();
    }

    public abstract boolean shouldReloadOnResume();

    /** True whenever the controller is not in the foreground (between onPause and onResume). */
    public boolean isPaused() {
        return !getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus();
        // The flag is cleared before the hook runs, so onPendingStart runs once for each time
        // resumePending is set.
        if (this.resumePending) {
            this.resumePending = false;
            onPendingStart();
        }
        // The bus is registered a few lines earlier, so this controller can itself receive its own
        // appear notification.
        Utils.postHashAction("NOTIFICATION_VIEW_APPEAR", Utils.newHashMapTwo("CLASS_NAME_KEY", getClass().getSimpleName()), EventBus.getDefault());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering first means this controller does not receive its own disappear
        // notification.
        unregisterEventBus();
        Utils.postHashAction("NOTIFICATION_VIEW_DISAPPEAR", Utils.newHashMapTwo("CLASS_NAME_KEY", getClass().getSimpleName()), EventBus.getDefault());
    }

    public void onPendingStart() {
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Wraps SkippableAlertDialog. The primary, secondary and close buttons each call the matching
     * ICommonClickListener callback, and a null listener turns them into no-ops. Only a primary
     * tap is set to dismiss the dialog, skip is enabled, and the dialog is shown through showAsync
     * instead of being returned.
     */
    public void showCommonDialog(PopupType popupType, String title, String message, String primaryButtonText, String secondaryButtonText, Map extras, final AnimatedDialog.Builder.ICommonClickListener clickListener, boolean showCloseButton, Map<String, BaseSpanAttr> spanAttrMap) {
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(popupType, title, message);
        builder.primaryButtonText = primaryButtonText;
        builder.secondaryButtonText = secondaryButtonText;
        SkippableAlertDialog.Builder builder2 = builder.putExtras(extras);
        builder2.spanAttrs = spanAttrMap;
        builder2.showCloseButton = showCloseButton;
        builder2.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.primaryCallback();
                }
            }
        };
        builder2.dismissOnPrimaryClick = true;
        builder2.skipButtonEnable = true;
        builder2.secondaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.skipCallback();
                }
            }
        };
        builder2.closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.closeCallback();
                }
            }
        };
        builder2.showAsync();
    }
}
