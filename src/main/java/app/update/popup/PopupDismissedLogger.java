/*
 * Singleton no-argument function that writes a debug log line when invoked and returns the int
 * result of Log.d, boxed as Object.
 */
package app.update.popup;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PopupDismissedLogger extends Lambda<Object> implements Function0<Object> {

    public static final PopupDismissedLogger instance = new PopupDismissedLogger();

    @Override
    public Object invoke() {
        return Log.d("Robin", "Popup Dismissed");
    }

    public PopupDismissedLogger() {
        super(0);
    }
}
