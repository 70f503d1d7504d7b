/*
 * Fans each log call out to a list of adapters under one shared tag, which setTag can replace. The
 * six printer methods map to numeric levels: i 0, f 1, e 2, w 3, d 4, v 5. Each adapter that
 * accepts the level and tag gets the message followed by " : " and the throwable's full stack
 * trace. If the throwable or any of its causes is an UnknownHostException, the adapter gets only
 * the message and the separator.
 */
package k.p.b.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moengage.core.logger.LogAdapter;
import com.moengage.core.logger.Printer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to append logs to various adapters.
 */

public class LogPrinter implements Printer {

    public List<LogAdapter> adapters;

    /**
     * Default tag for every level method; setTag changes it only for later calls.
     */
    public String tag = "MoEngage_v10202";

    public LogPrinter() {

        adapters = new ArrayList<>();
    }

    /**
     * @see Printer#i(String, Throwable)
     */
    @Override
    public void i(String message, @Nullable Throwable throwable) {
        log(0, tag, message, throwable);
    }

    /**
     * @see Printer#d(String, Throwable)
     */
    @Override
    public void d(String message, @Nullable Throwable throwable) {
        log(4, tag, message, throwable);
    }

    /**
     * @see Printer#w(String, Throwable)
     */
    @Override
    public void w(String message, @Nullable Throwable throwable) {
        log(3, tag, message, throwable);
    }

    /**
     * @see Printer#e(String, Throwable)
     */
    @Override
    public void e(String message, @Nullable Throwable throwable) {
        log(2, tag, message, throwable);
    }

    /**
     * @see Printer#v(String, Throwable)
     */
    @Override
    public void v(String message, @Nullable Throwable throwable) {
        log(5, tag, message, throwable);
    }

    /**
     * @see Printer#f(String, Throwable)
     */
    @Override
    public void f(String message, @Nullable Throwable throwable) {
        log(1, tag, message, throwable);
    }

    /**
     * Passes the log to every adapter that accepts the level and tag.
     */
    @Override
    public void log(int level, String tag, String message, @Nullable Throwable throwable) {
        // Adapters are asked in insertion order, and the message is rebuilt for each one that
        // accepts, so the stack trace is formatted once per accepting adapter.
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(level, tag)) {
                String logMessage = message;
                if (throwable != null) {
                    StringBuilder builder = new StringBuilder().append(message).append(" : ");

                    Throwable temp = throwable;
                    // Walks the cause chain. For an IOException caused by an UnknownHostException,
                    // the loop stops with temp on the UnknownHostException; for a chain without
                    // one, temp ends as null.
                    while (temp != null && !(temp instanceof UnknownHostException)) {
                        temp = temp.getCause();
                    }
                    // Here the message reaches the adapter ending in " : " with no trace after it.
                    if (temp != null) {
                        // case where exception is UnknownHost Exception
                        builder.append("");
                    } else {
                        // printStackTrace writes the whole trace including causes; the flush makes
                        // sure it is all in the writer before it is read.
                        StringWriter writer = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(writer);
                        throwable.printStackTrace(printWriter);
                        printWriter.flush();
                        builder.append(writer.toString());
                    }
                    logMessage = builder.toString();
                }

                adapter.log(level, tag, logMessage);
            }
        }
    }

    /**
     * @see Printer#addAdapter(LogAdapter)
     */
    @Override
    public void addAdapter(@NonNull LogAdapter adapter) {
        // Null adapters are dropped, so the log loop never calls a null adapter. Adding the same
        // adapter twice makes it receive each message twice.
        if (adapter != null) {
            adapters.add(adapter);
        }
    }

    /**
     * @see Printer#removeAdapter(LogAdapter)
     */
    @Override
    public void removeAdapter(@NonNull LogAdapter adapter) {
        if (adapter != null) {
            // List.remove drops only the first matching entry, so an adapter added twice needs two
            // removals.
            adapters.remove(adapter);
        }
    }

    /**
     * @see Printer#clearAllAdapters()
     */
    @Override
    public void clearAllAdapters() {
        adapters.clear();
    }

    /**
     * @see Printer#setTag(String)
     */
    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
