package app.engage.core;

import com.moengage.core.logger.Printer;

/**
 * The SDK logger used during init, writing through the shared printer.
 */
public class InitLog {

    public static Printer printer = Log.logger;

    public static void logError(String message) {
        printer.e(message, null);
    }

    public static void logInfo(String message) {
        printer.i(message, null);
    }
}
