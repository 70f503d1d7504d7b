/*
 * Installs itself as the process-wide handler for uncaught exceptions. On each crash it cleans up
 * the presence client, records the crash, and schedules the notification listener service to
 * restart. It then hands the crash to the handler that was installed before it. Creating an
 * instance is what activates it.
 */
package app.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.analytics2.BiEventManager;
import app.support.Logger;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.NotificationListenerService;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getSimpleName();
    public final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The previous default is read before this handler replaces it. In the other order,
     * defaultHandler would point back at this handler.
     */
    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Sends a caught exception to Logger. If logging itself throws, the logging error and the
     * original exception (when not null) are printed to standard error instead.
     */
    public static void reportException(Throwable ex){
        try {
            Logger.logException(ex);
        } catch (Exception e) {
            e.printStackTrace();
            if (ex != null)
                ex.printStackTrace();

        }
        return;
    }

    /**
     * All the steps share one try block, so a failure in cleanup, reporting or scheduling is
     * swallowed and the finally block still forwards the crash.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (AppManager.getInstance().getPresenceClient() != null) {
                AppManager.getInstance().getPresenceClient().onCleanUp();
            }
            // The full stack trace is rendered into a string so it can be logged as the event's
            // detail next to the message.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            BiEventManager.getDefaultInstance().logAppException(ex.getMessage(), writer.toString(), "0");
            // Schedule the notification service to be started again after the crash
            Intent restartService = new Intent(JoyrideApplication.instance, NotificationListenerService.class);
            // FLAG_ONE_SHOT lets this PendingIntent be sent once. The alarm below fires it about
            // one second of elapsed realtime later and may wake the device to do so.
            PendingIntent pendingIntent = PendingIntent.getService(JoyrideApplication.instance, 1001, restartService, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) JoyrideApplication.instance.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
        }
        catch (Exception e){
//      Do nothing
        }
        finally {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
