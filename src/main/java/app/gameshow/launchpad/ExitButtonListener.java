/*
 * Posts a generic notification-click event on the default EventBus when the exit button is tapped.
 */
package app.gameshow.launchpad;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.adjust.request.EventRequest;

public class ExitButtonListener implements View.OnClickListener {

    public final Map eventParams;

    public ExitButtonListener(GameShowFragment gameShowFragment, Map eventParams) {

        this.eventParams = eventParams;
    }

    @Override
    public void onClick(View view) {
        // This writes into the caller's own map, so the key stays there afterwards, and repeated
        // taps overwrite the same entry.
        eventParams.put("buttonName", "exit_button");
        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", this.eventParams));
    }
}
