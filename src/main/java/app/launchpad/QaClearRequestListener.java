/*
 * Console marker whose clear request sends the app to the home screen through
 * AppUtils.goToHomeScreen; QaCallbackClickListener calls it.
 */
package app.launchpad;

import app.support.AppUtils;

import com.draviria.joyride.launchpad.QAConsoleActivity;

public class QaClearRequestListener implements QAConsoleActivity.QAConsoleMarker{
    public QaClearRequestListener(QAConsoleActivity qaConsoleActivity) {
    }

    public void onClearRequested() {
        AppUtils.goToHomeScreen();
    }
}
