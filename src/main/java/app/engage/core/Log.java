package app.engage.core;

import com.moengage.core.logger.Printer;

import k.p.b.logger.LogPrinter;

/**
 * Logger class
 */
public class Log {

    /**
     * Every helper below writes through this shared printer and passes no throwable, so
     * reassigning it redirects all of them.
     */
    public static Printer logger = new LogPrinter();

    public static void logDebug( String tag) {
        logger.d(tag, null);
    }
    
    
    public static void logError( String tag) {
        logger.e(tag, null);
    }

    public static void logWarn( String tag) {
        logger.f(tag, null);
    }

    public static void logInfo(String tag) {
        logger.i(tag, null);
    }

    public static void logVerbose( String tag) {
        logger.v(tag, null);
    }

}
