/*
 * Click listener for the blocking launch popup's primary button; it forwards its stored action key
 * to AppUpdateManager.handleUpdateAction exactly as EventClickListener does.
 */
package app.update.popup;

import android.view.View;

public class EventTrackingClickListener implements View.OnClickListener {
    public final AppUpdateManager manager;
    public final String buttonName;

    public EventTrackingClickListener(AppUpdateManager manager, String buttonName) {
        this.manager = manager;
        this.buttonName = buttonName;
    }

    @Override
    public void onClick(View v) {
        manager.handleUpdateAction(buttonName);
    }
}
