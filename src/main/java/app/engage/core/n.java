package app.engage.core;

import com.moengage.core.logger.Printer;

/**
 * The SDK logger used during init: a is the shared printer, b logs an error, e an info line.
 */
public class n {

    public static Printer a = Log.logger;

    public static void b(String message) {
        a.e(message, null);
    }

    public static void e(String message) {
        a.i(message, null);
    }
}
