/*
 * Handles taps on a profile's notifications button. Each tap is handed to a ThrottledAction, whose
 * runIfElapsed decides whether the toggle runs. The toggle updates the icon, logs a click, flips
 * the stored flag in the user data and passes the user to the view's action listener.
 */
package app.profile.popup.actions;

import android.view.View;
import android.widget.ImageView;

import app.ViewIds;
import app.support.ThrottledAction;

import com.draviria.joyride.R;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileActionView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NotificationToggleListener implements View.OnClickListener {

    public final BaseProfileActionView profileActionView;
    public final ThrottledAction dispatcher;

    public NotificationToggleListener(
            BaseProfileActionView profileActionView,
            ThrottledAction dispatcher) {
        this.profileActionView = profileActionView;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onClick(View v) {
        dispatcher.runIfElapsed(new ToggleNotificationsAction());
    }

    /**
     * A new one is built on every click; it reaches the profile view through the enclosing
     * listener.
     */
    private final class ToggleNotificationsAction extends Lambda implements Function0 {
        ToggleNotificationsAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The flag read here decides both the icon and the event name, and it is flipped only
            // afterwards. For example, a false flag shows the off icon on the grey background,
            // logs creator_notification_toggle_off, then stores true. With no user data the state
            // counts as off and nothing is flipped.
            ProfilePopupUserDataModel model = BaseProfileActionView.getUserData(profileActionView);
            boolean isOn = model != null && model.isPrivateProfile();
            if (isOn) {
                ((ImageView) NotificationToggleListener.this.profileActionView
                        ._$_findCachedViewById(ViewIds.notifications_icon))
                        .setImageResource(R.drawable.ic_notifications_on);
                ((ImageView) NotificationToggleListener.this.profileActionView
                        ._$_findCachedViewById(ViewIds.notifications_icon))
                        .setBackgroundResource(R.drawable.background_rounded_corner_circular);
            } else {
                ((ImageView) NotificationToggleListener.this.profileActionView
                        ._$_findCachedViewById(ViewIds.notifications_icon))
                        .setImageResource(R.drawable.ic_notifications_off);
                ((ImageView) NotificationToggleListener.this.profileActionView
                        ._$_findCachedViewById(ViewIds.notifications_icon))
                        .setBackgroundResource(R.drawable.background_rounded_corner_circular_coolgrey);
            }

            String action = isOn ? "creator_notification_toggle_on" : "creator_notification_toggle_off";
            profileActionView.trackButtonClick(action);

            ProfilePopupUserDataModel model2 = BaseProfileActionView.getUserData(profileActionView);
            if (model2 != null) {
                model2.setPrivateProfile(!isOn);
            }

            // Called even when there is no user data.
            profileActionView
                    .actionListener
                    .onMuteClick(BaseProfileActionView.getUser(profileActionView));

            return Unit.INSTANCE;
        }
    }
}
