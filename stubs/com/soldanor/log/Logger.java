// Stand-in for the "Soldanor" real-time client (a Lightstreamer-style host, not rebuilt here): the logger the client writes to.
package com.soldanor.log;

public interface Logger {
    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();

    void debug(String message);

    void debug(String message, Throwable cause);

    void info(String message);

    void info(String message, Throwable cause);

    void warn(String message);

    void warn(String message, Throwable cause);

    void error(String message);

    void error(String message, Throwable cause);

    void fatal(String message);

    void fatal(String message, Throwable cause);
}
