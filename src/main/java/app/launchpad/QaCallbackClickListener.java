/*
 * Forwards a console button click to its callback's clear request; the callback must be a
 * QaClearRequestListener, since the cast throws ClassCastException for any other QAConsoleMarker.
 */
package app.launchpad;

import android.view.View;

import com.draviria.joyride.launchpad.QAConsoleActivity;

public class QaCallbackClickListener implements View.OnClickListener
{
    public final QAConsoleActivity.QAConsoleMarker callback;
    public QaCallbackClickListener(QAConsoleActivity qaConsoleActivity, QAConsoleActivity.QAConsoleMarker callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(View view)
    {
        QaClearRequestListener qaClearData = (QaClearRequestListener) this.callback;
        qaClearData.onClearRequested();
    }
}
