/*
 * Runnable that shows a long toast through the application context, telling the user to wait after
 * reconnecting before pressing the Show Question button.
 */
package app.gameshow.launchpad;

import android.widget.Toast;

import com.draviria.joyride.JoyrideApplication;

public class ReconnectToast implements Runnable {


    public ReconnectToast(GameShowFragment fragment)
    {

    }


    @Override
    public void run() {
        Toast.makeText(JoyrideApplication.appContext,
                "Reconnected.. wait for some time before pressing Show Question button",
                Toast.LENGTH_LONG).show();
    }
}
