/*
 * Click listener for the optional launch popup's primary button; it forwards its stored action key
 * to AppUpdateManager.handleUpdateAction.
 */
package app.update.popup;

import android.view.View;

public class EventClickListener implements View.OnClickListener {
    public final AppUpdateManager manager;
    public final String buttonName;

    public EventClickListener(AppUpdateManager manager, String buttonName) {
        this.manager = manager;
        this.buttonName = buttonName;
    }

    @Override
    public void onClick(View v) {
        manager.handleUpdateAction(buttonName);
    }
}
